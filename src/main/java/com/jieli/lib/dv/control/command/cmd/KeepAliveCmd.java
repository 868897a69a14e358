/*
 * Names topic CTP_KEEP_ALIVE with method PUT and carries no data. getTopicParam returns null and
 * parseTopicParam ignores the reply, returning 0.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 用于加入心跳时Socket保活
 */
public class KeepAliveCmd extends BaseCmd {

    public KeepAliveCmd() {
        super("CTP_KEEP_ALIVE", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        return null;
    }

    @Override
    public int parseTopicParam(JSONObject root) {
        return 0;
    }
}
