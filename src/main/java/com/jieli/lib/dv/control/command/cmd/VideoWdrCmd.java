/*
 * Carries one boolean wide dynamic range switch, sent as "wdr" with "1" for open and "0" for
 * closed, and read back from the same key into the open field.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 宽动态命令
 */
public class VideoWdrCmd extends BaseCmd {
    private boolean open;

    public VideoWdrCmd() {
        super("VIDEO_WDR", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("wdr", open ? "1" : "0");
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // Anything but the exact string "1" clears the flag.
        open = "1".equals(object.optString("wdr"));
        return 0;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
