/*
 * Queries topic BAT_STATUS (GET) with no parameters. It stores the returned level in state, to be
 * compared with the BATTERY_STATUS constants 0 to 4.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 电池电量
 */
public class BatteryStateCmd extends BaseCmd {
    public static final int BATTERY_STATUS_LOWER = 0;
    public static final int BATTERY_STATUS_LOW = 1;
    public static final int BATTERY_STATUS_MEDIUM = 2;
    public static final int BATTERY_STATUS_FULL = 3;
    public static final int BATTERY_STATUS_CHARGING = 4;//充电中
    private int state;

    public BatteryStateCmd() {
        super("BAT_STATUS", "GET");
    }

    @Override
    public int parseTopicParam(JSONObject root) {
        // An absent or non-numeric level gives -1, which is outside the constant range. Callers
        // can tell this "no reading" case apart from BATTERY_STATUS_LOWER.
        state = root.optInt("level", -1);
        return 0;
    }

    public int getState() {
        return state;
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        return null;
    }
}
