/*
 * Writes or reads the light-source frequency for topic LIGHT_FRE (PUT) under key fre, with
 * constants for 50 and 60.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 光源设置
 */
public class LightFrequencyCmd extends BaseCmd {
    public static final int FREQ_50 = 50;
    public static final int FREQ_60 = 60;
    /**
     * Starts at 0, which is neither constant, until it is set or parsed.
     */
    private int frequency;
    public LightFrequencyCmd() {
        super("LIGHT_FRE", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> temp = new ArrayMap<>();
        temp.put("fre", String.valueOf(frequency));
        return temp;
    }

    @Override
    public int parseTopicParam(JSONObject root) {
        // A missing fre falls back to FREQ_50 rather than -1, so a reply without the key cannot be
        // told apart from a real 50.
        frequency = root.optInt("fre", 50);
        return 0;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }
}
