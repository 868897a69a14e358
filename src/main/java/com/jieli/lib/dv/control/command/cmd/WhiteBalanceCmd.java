/*
 * Carries one integer white balance state, sent as "wbl" and read from the same key of a reply;
 * the value passes through unchecked in both directions.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 白平衡命令
 */
public class WhiteBalanceCmd extends BaseCmd {
    private int state;

    public WhiteBalanceCmd() {
        super("WHITE_BALANCE", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("wbl", String.valueOf(state));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // A missing or non-numeric "wbl" key stores -1.
        state = object.optInt("wbl", -1);
        return 0;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
