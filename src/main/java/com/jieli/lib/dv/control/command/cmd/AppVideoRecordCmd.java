/*
 * Handles topic APP_VIDEO_REC (NOTIFY) and keeps only its status flag. It sends no parameters, so
 * getTopicParam returns null.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * app触发录像
 */
public class AppVideoRecordCmd extends BaseCmd {
    private boolean open;

    public AppVideoRecordCmd() {
        super("APP_VIDEO_REC", "NOTIFY");
    }

    @Override
    public int parseTopicParam(JSONObject root) {
        // Only the string "1" sets open. A missing or different status clears it.
        open = "1".equals(root.optString("status"));
        return 0;
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        return null;
    }

    public boolean isOpen() {
        return open;
    }
}
