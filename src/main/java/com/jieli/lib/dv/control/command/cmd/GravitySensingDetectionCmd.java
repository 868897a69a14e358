/*
 * Handles topic GEN_CHK (NOTIFY), whose status becomes the detected flag. getTopicParam can also
 * echo that flag back as "1" or "0".
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 重力感应检查
 */
public class GravitySensingDetectionCmd extends BaseCmd {
    private boolean detected;
    public GravitySensingDetectionCmd() {
        super("GEN_CHK", "NOTIFY");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> temp = new ArrayMap<>();
        temp.put("status", detected ? "1" : "0");
        return temp;
    }

    @Override
    public int parseTopicParam(JSONObject root) {
        // Any status other than "1", including a missing one, means not detected.
        detected = "1".equals(root.optString("status"));
        return 0;
    }

    public boolean isDetected() {
        return detected;
    }
}
