/*
 * Keeps one on/off flag for topic DOUBLE_VIDEO (PUT). The flag is sent and read back as "1" or "0"
 * under key two.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 双路录像开关设置
 */
public class DualVideoCmd extends BaseCmd {
    private boolean open;

    public DualVideoCmd() {
        super("DOUBLE_VIDEO", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> temp = new ArrayMap<>();
        temp.put("two", open ? "1" : "0");
        return temp;
    }

    @Override
    public int parseTopicParam(JSONObject root) {
        // Only "1" turns open on. A missing two reads as off.
        open = "1".equals(root.optString("two"));
        return 0;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
