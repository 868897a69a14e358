/*
 * Maps one boolean on/off switch to a "status" string, sending "1" or "0" and reading the reply's
 * "status" back into the same open field.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 视频控制(开关视频)命令
 */
public class VideoControlCmd extends BaseCmd {
    private boolean open;

    public VideoControlCmd() {
        super("VIDEO_CTRL", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("status", open ? "1" : "0");
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // Only the exact string "1" means open; a missing key or any other value, such as "true",
        // reads as closed.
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
