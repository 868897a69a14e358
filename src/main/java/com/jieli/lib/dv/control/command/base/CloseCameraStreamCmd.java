/*
 * Command that always requests status "1" and records whether the reply's status equals "1".
 */
package com.jieli.lib.dv.control.command.base;

import androidx.collection.ArrayMap;

import org.json.JSONObject;

public abstract class CloseCameraStreamCmd extends BaseCmd {

    private boolean closed;

    public CloseCameraStreamCmd(String topic, String operation) {
        super(topic, operation);
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("status", "1");
        return map;
    }

    @Override
    public int parseTopicParam(JSONObject params) {
        // optString turns a numeric 1 into "1" as well, so either form marks the stream closed;
        // any other value, including a missing status, leaves it false.
        closed = "1".equals(params.optString("status"));
        return 0;
    }

    public boolean isClosed() {
        return closed;
    }
}
