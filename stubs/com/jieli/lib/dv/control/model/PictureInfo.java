// Stand-in for the Jieli DV SDK's PictureInfo (not served): a type holding a thumbnail frame's file
// path and size.
package com.jieli.lib.dv.control.model;

public class PictureInfo {
    private String path;
    private int width;
    private int height;

    public String getPath() { return path; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
