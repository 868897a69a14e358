/*
 * Sets a playback speed level on the TIME_AXIS_FAST_PLAY topic (PUT). setLevel stores the level,
 * getTopicParam sends it as "level", and a reply's level is read back into the same field.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * Description: 回放快进速度
 */
public class PlaybackFastForwardCmd extends BaseCmd {
    /**
     * The index is sent, not the multiplier, so FF_8X goes out as level=3 and FF_64X as level=6.
     */
    public static final int FF_NORMAL = 0;
    public static final int FF_2X = 1;
    public static final int FF_4X = 2;
    public static final int FF_8X = 3;
    public static final int FF_16X = 4;
    public static final int FF_32X = 5;
    public static final int FF_64X = 6;

    private int speed;

    public PlaybackFastForwardCmd() {
        super("TIME_AXIS_FAST_PLAY", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("level", String.valueOf(getSpeed()));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // -1 means the reply had no numeric level.
        speed = object.optInt("level", -1);
        return 0;
    }

    public int getSpeed() {
        return speed;
    }

    public void setLevel(int speed) {
        this.speed = speed;
    }
}
