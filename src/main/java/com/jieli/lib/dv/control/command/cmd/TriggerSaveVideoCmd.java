/*
 * Sends a save-trigger request with no parameters, since getTopicParam returns null, and records
 * from the reply whether "status" equals "1".
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 触发视频保存命令
 */
public class TriggerSaveVideoCmd extends BaseCmd {
    private boolean success;

    public TriggerSaveVideoCmd() {
        super("VIDEO_CYC_SAVEFILE", "PUT");
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // Any status other than the exact string "1", including a missing one, reads as failure.
        success = "1".equals(object.optString("status"));
        return 0;
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        return null;
    }

    public boolean isSuccess() {
        return success;
    }
}
