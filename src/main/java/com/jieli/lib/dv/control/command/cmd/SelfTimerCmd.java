/*
 * Sends a timer setting as "phm" on the SELF_TIMER topic (PUT). Replies fill both that setting and
 * a remaining count from "timeleft". The remaining count can only be set by parseTopicParam.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * Description: 自拍设置
 */
public class SelfTimerCmd extends BaseCmd {
    public static final int TIMING_OFF = 0;
    public static final int TIMING_SHORT = 0;
    public static final int TIMING_LONG = 0;
    public static final int TIMING_LONGER = 0;
    private int timing;
    private int left;

    public SelfTimerCmd() {
        super("SELF_TIMER", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("phm", String.valueOf(getTiming()));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // Each key falls back to -1 on its own, so a reply carrying only timeleft leaves timing at
        // -1, and the next getTopicParam would then send phm=-1.
        left = object.optInt("timeleft", -1);
        timing = object.optInt("phm", -1);
        return 0;
    }

    public int getLeft() {
        return left;
    }

    public int getTiming() {
        return timing;
    }

    public void setTiming(int timing) {
        this.timing = timing;
    }
}
