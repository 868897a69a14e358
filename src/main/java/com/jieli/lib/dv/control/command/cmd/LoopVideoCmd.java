/*
 * Writes or reads the loop-recording interval for topic VIDEO_LOOP (PUT) under key cyc. The
 * constants offer 0, 3, 5 and 10.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 循环录像设置
 */
public class LoopVideoCmd extends BaseCmd {
    public static final int INTERVAL_OFF = 0;
    public static final int INTERVAL_SHORT = 3;
    public static final int INTERVAL_MEDIUM = 5;
    public static final int INTERVAL_LONG = 10;
    /**
     * getTopicParam sends this unchecked, so a value outside the constants reaches the map as its
     * decimal string; for example, 7 becomes "7".
     */
    private int interval;
    public LoopVideoCmd() {
        super("VIDEO_LOOP", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> temp = new ArrayMap<>();
        temp.put("cyc", String.valueOf(interval));
        return temp;
    }

    @Override
    public int parseTopicParam(JSONObject root) {
        // A missing or non-numeric cyc yields -1, which is distinct from INTERVAL_OFF.
        interval = root.optInt("cyc", -1);
        return 0;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
