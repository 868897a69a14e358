/*
 * Requests topic FORMAT (PUT) with no parameters. The reply's frm value decides success, which is
 * true only for the exact string "1".
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 格式化SD卡命令
 */
public class FormatCardCmd extends BaseCmd {
    private boolean success;
    public FormatCardCmd() {
        super("FORMAT", "PUT");
    }

    @Override
    public int parseTopicParam(JSONObject root) {
        success = "1".equals(root.optString("frm"));
        return 0;
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        // No parameters are sent, so this returns null rather than an empty map.
        return null;
    }

    public boolean isSuccess() {
        return success;
    }
}
