/*
 * Carries one on/off flag for the MOVE_CHECK topic with method PUT: getTopicParam writes it as
 * "mot" set to "1" or "0", and parseTopicParam reads the same key back into the flag.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * Description: 移动侦测
 */
public class MotionDetectionCmd extends BaseCmd {
    private boolean open;

    public MotionDetectionCmd() {
        super("MOVE_CHECK", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("mot", isOpen() ? "1" : "0");
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // Only the exact string "1" turns the flag on; a missing key reads as an empty string and
        // leaves it off.
        open = "1".equals(object.optString("mot"));
        return 0;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
