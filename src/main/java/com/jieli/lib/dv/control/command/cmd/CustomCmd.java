/*
 * Lets the caller choose any topic and method at construction. It sends no parameters, since
 * getTopicParam returns null, and parseTopicParam ignores the reply.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 自定义命令
 */
public class CustomCmd extends BaseCmd {

    public CustomCmd(String topic, String method) {
        super(topic, method);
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
