/*
 * Holds one boolean talk on/off switch, written to the "status" parameter as "1" or "0" and
 * restored from the reply's "status" key.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 语音对讲命令
 */
public class VoiceIntercomCmd extends BaseCmd {
    private boolean open;

    public VoiceIntercomCmd() {
        super("RT_TALK_CTL", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("status", open ? "1" : "0");
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // A missing status becomes an empty string from optString and so reads as closed; parsing
        // always returns 0.
        open = "1".equals(object.optString("status"));
        return 0;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
