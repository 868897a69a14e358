/*
 * Asks the device to play the given path from an offset on the TIME_AXIS_PLAY topic (PUT); set
 * both values before getTopicParam runs.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * Description: 开始流
 */
public class PlaybackStreamOpenCmd extends BaseCmd {
    private String path;
    private int offset;

    public PlaybackStreamOpenCmd() {
        super("TIME_AXIS_PLAY", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("path", path);
        // Offset defaults to 0 and is sent as decimal text, so 1500 becomes "1500".
        params.put("offset", String.valueOf(offset));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // Nothing from the reply is kept, so parsing always returns 0.
        return 0;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
