/*
 * Keeps one on/off flag for topic BOARD_VOICE (PUT). The flag is written and read as "1" or "0"
 * under key bvo.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 开机声音设置
 */
public class BootSoundCmd extends BaseCmd {
    private boolean open;
    public BootSoundCmd() {
        super("BOARD_VOICE", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> temp = new ArrayMap<>();
        temp.put("bvo", open ? "1": "0");
        return temp;
    }

    @Override
    public int parseTopicParam(JSONObject root) {
        // Any value other than "1", a missing key included, leaves open false.
        open = "1".equals(root.optString("bvo"));
        return 0;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
