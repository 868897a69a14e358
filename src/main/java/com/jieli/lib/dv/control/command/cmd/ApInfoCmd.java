/*
 * Holds an SSID, a password and a reboot flag for topic AP_SSID_INFO (PUT). getTopicParam writes
 * all three. parseTopicParam reads back only ssid and pwd, so rebootNow keeps whatever was last
 * set.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 获取SSID和密码
 */
public class ApInfoCmd extends BaseCmd {
    private String ssid;
    private String password;
    private boolean rebootNow;

    public ApInfoCmd() {
        super("AP_SSID_INFO", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> temp = new ArrayMap<>();
        // ssid and password are put in as they are, so an unset field puts a null value into the
        // map.
        temp.put("ssid", ssid);
        temp.put("pwd", password);
        temp.put("status", rebootNow ? "1": "0");
        return temp;
    }

    @Override
    public int parseTopicParam(JSONObject root) {
        // A missing key gives an empty string here, not null.
        ssid = root.optString("ssid");
        password = root.optString("pwd");
        return 0;
    }

    public String getPassword() {
        return password;
    }

    public String getSsid() {
        return ssid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRebootNow(boolean rebootNow) {
        this.rebootNow = rebootNow;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
