/*
 * Queries SD_STATUS with GET and no parameters, recording whether the reply's online key equals
 * "1".
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 查询TF卡状态
 */
public class TfCardStatusCmd extends BaseCmd {
    private boolean online; //1：TF在线   other : TF不在线

    public TfCardStatusCmd() {
        super("SD_STATUS", "GET");
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // optString turns a numeric 1 into "1" as well, so either form counts as online.
        online = "1".equals(object.optString("online"));
        return 0;
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        return null;
    }

    public boolean isOnline() {
        return online;
    }
}
