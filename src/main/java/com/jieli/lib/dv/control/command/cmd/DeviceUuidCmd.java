/*
 * Queries topic UUID (GET) with no parameters and keeps the uuid string from the reply. A missing
 * uuid leaves an empty string.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 获取设备uuid命令
 */
public class DeviceUuidCmd extends BaseCmd {
    private String deviceUuid;
    public DeviceUuidCmd() {
        super("UUID", "GET");
    }

    @Override
    public int parseTopicParam(JSONObject root) {
        deviceUuid = root.optString("uuid");
        return 0;
    }

    /**
     * Returns null until a reply has been parsed.
     */
    public String getDeviceUuid() {
        return deviceUuid;
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        return null;
    }
}
