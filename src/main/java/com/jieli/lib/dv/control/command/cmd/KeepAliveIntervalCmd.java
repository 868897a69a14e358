/*
 * Queries topic KEEP_ALIVE_INTERVAL (GET) without parameters and keeps the reply's timeout value
 * as timeInterval.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 查询心跳时间间隔CMD
 */
public class KeepAliveIntervalCmd extends BaseCmd {
    private int timeInterval;
    public KeepAliveIntervalCmd() {
        super("KEEP_ALIVE_INTERVAL", "GET");
    }

    @Override
    public int parseTopicParam(JSONObject root) {
        // 未返回时默认3000毫秒
        timeInterval = root.optInt("timeout", 3000);
        return 0;
    }

    /**
     * Before any reply is parsed this is 0, not 3000, because the 3000 fallback is applied only
     * inside parseTopicParam.
     */
    public int getTimeInterval() {
        return timeInterval;
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        return null;
    }
}
