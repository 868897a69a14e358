/*
 * Carries one time-lapse interval value: getTopicParam writes the interval field as the "gap"
 * parameter, and parseTopicParam reads "gap" back into the same field, so the outgoing value and
 * the reply value share that state.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 延时摄影命令
 */
public class TimelapseVideoCmd extends BaseCmd {
    public static final int INTERVAL_OFF = 0;
    public static final int INTERVAL_LONG = 500;
    public static final int INTERVAL_MEDIUM = 200;
    public static final int INTERVAL_SHORT= 100;

    private int interval;

    public TimelapseVideoCmd() {
        super("VIDEO_INV", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("gap", String.valueOf(interval));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // A missing or non-numeric "gap" stores -1, which matches none of the INTERVAL constants;
        // parsing still always reports 0.
        interval = object.optInt("gap", -1);
        return 0;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
