/*
 * Carries one integer exposure value, sent as the "exp" parameter and overwritten from the "exp"
 * key of a reply, with parsing always reporting 0.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 调整视频曝光命令
 */
public class VideoExposureCmd extends BaseCmd {
    private int exposure;

    public VideoExposureCmd() {
        super("VIDEO_EXP", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("exp", String.valueOf(exposure));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // Unlike the sibling commands, there is no -1 fallback here: a missing or non-numeric
        // "exp" sets exposure to 0.
        exposure = object.optInt("exp");
        return 0;
    }

    public int getExposure() {
        return exposure;
    }

    public void setExposure(int exposure) {
        this.exposure = exposure;
    }
}
