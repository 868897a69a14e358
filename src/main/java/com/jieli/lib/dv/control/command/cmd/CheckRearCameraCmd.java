/*
 * Queries topic PULL_VIDEO_STATUS (GET) without parameters. It turns the reply into an online flag
 * plus five video numbers: w, h, fps, rate and format.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 检测后摄是否在线
 */
public class CheckRearCameraCmd extends BaseCmd {
    private boolean online;
    private int width;
    private int height;
    private int frameRate;
    private int sampleRate;
    private int videoFormat;
    public CheckRearCameraCmd() {
        super("PULL_VIDEO_STATUS", "GET");
    }

    @Override
    public int parseTopicParam(JSONObject root) {
        online = "1".equals(root.optString("status"));
        // The numbers are read only when status is "1". When offline they keep their earlier
        // values, which are 0 on a fresh instance, so check isOnline first.
        if(online) {
            // Each missing field falls back to -1. For example, a reply with status "1" and only
            // w=1280 gives width 1280 and height -1.
            width = root.optInt("w", -1);
            height = root.optInt("h", -1);
            frameRate = root.optInt("fps", -1);
            sampleRate = root.optInt("rate", -1);
            videoFormat = root.optInt("format", -1);
        }
        return 0;
    }

    public boolean isOnline() {
        return online;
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

    @Override
    public ArrayMap<String, String> getTopicParam() {
        return null;
    }

    public int getVideoFormat() {
        return videoFormat;
    }

    public int getWidth() {
        return width;
    }
}
