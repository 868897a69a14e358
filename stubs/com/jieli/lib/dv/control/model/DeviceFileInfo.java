// Stand-in for the Jieli DV SDK's DeviceFileInfo (not served): a type holding the values of a file
// that the camera has just written.
package com.jieli.lib.dv.control.model;

public class DeviceFileInfo {
    private int type;
    private int camera;
    private int width;
    private int height;
    private int frameRate;
    private int duration;
    private String path;
    private String createTime;
    private String endTime;
    private long size;

    public void setType(int type) { this.type = type; }
    public void setCamera(int camera) { this.camera = camera; }
    public void setWidth(int width) { this.width = width; }
    public void setHeight(int height) { this.height = height; }
    public void setFrameRate(int frameRate) { this.frameRate = frameRate; }
    public void setDuration(int duration) { this.duration = duration; }
    public void setPath(String path) { this.path = path; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public void setSize(long size) { this.size = size; }
}
