/*
 * Keeps one on/off flag for topic KEY_VOICE (PUT). getTopicParam writes it as "1" or "0" under key
 * kvo, and parseTopicParam reads it back.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 按键声音设置
 */
public class KeySoundCmd extends BaseCmd {
    private boolean open;
    public KeySoundCmd() {
        super("KEY_VOICE", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> temp = new ArrayMap<>();
        temp.put("kvo", open ? "1": "0");
        return temp;
    }

    @Override
    public int parseTopicParam(JSONObject root) {
        // A missing kvo or any value but "1" leaves open false.
        open = "1".equals(root.optString("kvo"));
        return 0;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
