/*
 * Sends the RESET topic with PUT and no parameters; getTopicParam returns null, and any reply is
 * accepted with result 0.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * Description:  重启
 */
public class RebootCmd extends BaseCmd {
    public RebootCmd() {
        super("RESET", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        return null;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        return 0;
    }
}
