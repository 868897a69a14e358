/*
 * Get or set command for camera video parameters, with the same five fields and keys as
 * OpenCameraStreamCmd. Setters fill width, height, frame rate, sample rate and format for the
 * request, and parseTopicParam replaces all of them from the reply.
 */
package com.jieli.lib.dv.control.command.base;

import androidx.collection.ArrayMap;

import org.json.JSONObject;

/**
 * 获取/修改Camera视频参数
 *
 */
public abstract class VideoParamCmd extends BaseCmd {

    /**
     * These fields start at 0, so any field left unset is sent as "0".
     */
    private int width;
    private int height;
    private int frameRate;
    private int videoFormat;
    private int sampleRate;

    public VideoParamCmd(String topic, String operation) {
        super(topic, operation);
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        // Each value goes out as a decimal string under a short key; for example, a frame rate of
        // 30 gives "fps":"30".
        ArrayMap<String, String> map = new ArrayMap<>();

        map.put("w", String.valueOf(width));
        map.put("h", String.valueOf(height));
        map.put("fps", String.valueOf(frameRate));
        map.put("rate", String.valueOf(sampleRate));
        map.put("format", String.valueOf(videoFormat));

        return map;
    }

    @Override
    public int parseTopicParam(JSONObject params) {
        // Missing keys become -1, except rate, which defaults to 8000; each call replaces all five
        // fields whether or not the reply contains them.
        width = params.optInt("w", -1);
        height = params.optInt("h", -1);
        frameRate = params.optInt("fps", -1);
        sampleRate = params.optInt("rate", 8000);
        videoFormat = params.optInt("format", -1);
        return 0;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getHeight() {
        return height;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getVideoFormat() {
        return videoFormat;
    }

    public int getWidth() {
        return width;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setVideoFormat(int videoFormat) {
        this.videoFormat = videoFormat;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
