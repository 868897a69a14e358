/*
 * Holds one analog output mode: getTopicParam sends the mode field as "tvm", while parseTopicParam
 * fills the same field from the "pro" key, so the request and the reply use different key names.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 模拟输出
 */
public class TvModeCmd extends BaseCmd {
    public static final int TV_MODE_PAL = 0;
    public static final int TV_MODE_NTSC = 1;

    private int mode;

    public TvModeCmd() {
        super("TV_MODE", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("tvm", String.valueOf(mode));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // A missing "pro" key leaves -1, which matches neither TV_MODE_PAL nor TV_MODE_NTSC.
        mode = object.optInt("pro", -1);
        return 0;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
