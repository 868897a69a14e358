/*
 * Writes or reads one integer for topic AUTO_SHUTDOWN (PUT) under key aff. The public constants
 * give the values 0, 3, 5 and 10 that a caller can choose.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 延时待机设置
 */
public class AutoShutdownCmd extends BaseCmd {
    public static final int SHUTDOWN_OFF = 0;
    public static final int SHUTDOWN_SLOW = 5;
    public static final int SHUTDOWN_NORMAL = 3;
    public static final int SHUTDOWN_SLOWER = 10;
    /**
     * Nothing checks this against the constants, so any int set here is sent as is.
     */
    private int shutdownTime;

    public AutoShutdownCmd() {
        super("AUTO_SHUTDOWN", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> temp = new ArrayMap<>();
        temp.put("aff", String.valueOf(shutdownTime));
        return temp;
    }

    @Override
    public int parseTopicParam(JSONObject root) {
        // A missing or non-numeric aff yields -1, which matches none of the constants.
        shutdownTime = root.optInt("aff", -1);
        return 0;
    }

    public int getShutdownTime() {
        return shutdownTime;
    }

    public void setShutdownTime(int shutdownTime) {
        this.shutdownTime = shutdownTime;
    }
}
