/*
 * Keeps one on/off flag for topic BURST_SHOT (PUT). getTopicParam and parseTopicParam both use key
 * cyt with "1" for on and "0" for off.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 连拍设置
 */
public class BurstShotCmd extends BaseCmd {
    private boolean open;

    public BurstShotCmd() {
        super("BURST_SHOT", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> temp = new ArrayMap<>();
        temp.put("cyt", open ? "1": "0");
        return temp;
    }

    @Override
    public int parseTopicParam(JSONObject root) {
        // A missing cyt gives an empty string, which reads as off.
        open = "1".equals(root.optString("cyt"));
        return 0;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
