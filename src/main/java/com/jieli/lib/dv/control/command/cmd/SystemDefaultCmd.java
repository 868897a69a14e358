/*
 * Sends the SYSTEM_DEFAULT topic with PUT, carrying the factoryDefault flag as "def" set to "1" or
 * "0", and reads the same key from replies.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * Description: 系统默认
 */
public class SystemDefaultCmd extends BaseCmd {
    private boolean factoryDefault;

    public SystemDefaultCmd() {
        super("SYSTEM_DEFAULT", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("def", isFactoryDefault() ? "1" : "0");
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // Only the exact string "1" counts as set; a missing def leaves the flag false.
        factoryDefault = "1".equals(object.optString("def"));
        return 0;
    }

    public boolean isFactoryDefault() {
        return factoryDefault;
    }

    public void setFactoryDefault(boolean factoryDefault) {
        this.factoryDefault = factoryDefault;
    }
}
