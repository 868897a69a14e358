/*
 * Reads the device's current channel from the "status" key of a reply; with no setter,
 * getTopicParam sends whatever value the last parse stored, or 0 before any parse.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.AbsWiFiChannelCmd;

import org.json.JSONObject;

/**
 * WiFi运行命令
 */
public class WiFiRunningCmd extends AbsWiFiChannelCmd {

    private int currentChannel; //当前设备工作的wifi模块

    public WiFiRunningCmd() {
        super("WIFI_RUN_MODE", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("status", String.valueOf(currentChannel));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // A missing or non-numeric status stores -1.
        currentChannel = object.optInt("status", -1);
        return 0;
    }

    public int getCurrentChannel() {
        return currentChannel;
    }

}
