/*
 * Issues NET_OTA_SINGLE with PUT, always sending status "1", and records whether the reply also
 * carries status "1".
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * @ClassName: NetOtaSingleCmd
 * @Description: 升级ota
 */
public class NetOtaSingleCmd extends BaseCmd {
    private boolean ready;
    public NetOtaSingleCmd() {
        super("NET_OTA_SINGLE", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("status", "1");
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // A missing status falls back to "0", so ready stays false; the comparison ignores case.
        ready = object.optString("status", "0").equalsIgnoreCase("1");
        return 0;
    }

    public boolean isReady() {
        return ready;
    }
}
