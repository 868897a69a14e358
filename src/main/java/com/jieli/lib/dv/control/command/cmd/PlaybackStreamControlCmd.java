/*
 * Sends a start, pause or stop code as "status" on the TIME_AXIS_PLAY_CTRL topic (PUT) and reads
 * back the status a reply carries.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * Description: 回放流控制
 */
public class PlaybackStreamControlCmd extends BaseCmd {
    /**
     * Action codes are sent unchanged, so ACTION_PAUSE gives status=1.
     */
    public static final int ACTION_START = 0;
    public static final int ACTION_PAUSE = 1;
    public static final int ACTION_STOP = 2;
    private int action;

    public PlaybackStreamControlCmd() {
        super("TIME_AXIS_PLAY_CTRL", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("status", String.valueOf(getAction()));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // A missing or non-numeric status gives -1, which is none of the three actions.
        action = object.optInt("status", -1);
        return 0;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
