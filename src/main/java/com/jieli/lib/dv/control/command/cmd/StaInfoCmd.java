/*
 * Sends a network name, password and save flag on the STA_SSID_INFO topic (PUT) as ssid, pwd and
 * status. A reply overwrites the name and password but not the save flag, which keeps its last set
 * value.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * @ClassName: StaInfoCmd
 * @Description: 加入指定wifi
 */
public class StaInfoCmd extends BaseCmd {
    private String password;
    private String ssid;
    private boolean save;

    public StaInfoCmd() {
        super("STA_SSID_INFO", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("ssid", ssid);
        params.put("pwd", password);
        // status is "1" only after setSave(true); otherwise it is "0".
        params.put("status", save ? "1" : "0");
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // optString returns an empty string for a missing key, so a reply lacking ssid or pwd
        // replaces the value set earlier with empty text.
        ssid = object.optString("ssid");
        password = object.optString("pwd");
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

    public void setSave(boolean save) {
        this.save = save;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
