/*
 * Stream-open command that carries five video and audio settings. The setters fill the request,
 * getTopicParam sends the five values as strings, and parseTopicParam overwrites all five from the
 * reply.
 */
package com.jieli.lib.dv.control.command.base;

import androidx.collection.ArrayMap;

import org.json.JSONObject;

public abstract class OpenCameraStreamCmd extends BaseCmd {

    /**
     * These fields default to 0 until they are set or parsed, so an unset value is sent as "0".
     */
    private int width;
    private int height;
    private int frameRate;
    private int videoFormat;
    private int sampleRate;

    public OpenCameraStreamCmd(String topic, String operation) {
        super(topic, operation);
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        // Keys are w, h, fps, rate and format, each holding a decimal string; for example, width
        // 1280 gives "w":"1280".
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
        // Keys missing from the reply become -1, except rate, which falls back to 8000. Every call
        // overwrites all five fields, so values set for the request do not survive a parsed reply.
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
