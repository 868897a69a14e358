/*
 * Sends topic APP_ACCESS (PUT) with a fixed type of "0" and the version string from
 * setVersionCode. The reply is not parsed into any field.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 通知侧开应用
 */
public class AppAccessCmd extends BaseCmd {
    private String versionCode;
    public AppAccessCmd() {
        super("APP_ACCESS", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> temp = new ArrayMap<>();
        temp.put("type", "0");
        temp.put("ver", versionCode);
        return temp;
    }

    /**
     * Returns a fresh instance. setVersionCode still has to be called before getTopicParam, or ver
     * is null.
     */
    public static AppAccessCmd builder() {
        return new AppAccessCmd();
    }

    @Override
    public int parseTopicParam(JSONObject root) {
        return 0;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
