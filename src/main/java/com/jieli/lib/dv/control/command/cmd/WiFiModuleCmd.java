/*
 * Extends AbsWiFiChannelCmd rather than BaseCmd and carries one integer channel value under the
 * "status" key: setChannel fills what getTopicParam sends, and parseTopicParam overwrites it from
 * the reply.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.AbsWiFiChannelCmd;

import org.json.JSONObject;

/**
 * WiFi模块命令
 */
public class WiFiModuleCmd extends AbsWiFiChannelCmd {

    private int channel;//支持的wi-fi模块

    public WiFiModuleCmd() {
        super("WIFI_MODE", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("status", String.valueOf(channel));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // A missing status gives -1, which getSupportChannel then returns as is.
        channel = object.optInt("status", -1);
        return 0;
    }

    public int getSupportChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
