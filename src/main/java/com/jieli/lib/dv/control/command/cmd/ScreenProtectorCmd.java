/*
 * Sets or reads a countdown value under "pro" on the SCREEN_PRO topic (PUT).
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * Description: 屏幕保护倒计时
 */
public class ScreenProtectorCmd extends BaseCmd {
    /**
     * The constants are the values sent: 0 means off, and otherwise the count itself is sent, so
     * COUNTDOWN_MEDIUM goes out as pro=60.
     */
    public static final int COUNTDOWN_OFF = 0;
    public static final int COUNTDOWN_SHORT = 30;
    public static final int COUNTDOWN_MEDIUM = 60;
    public static final int COUNTDOWN_LONG = 120;

    private int countdown;

    public ScreenProtectorCmd() {
        super("SCREEN_PRO", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("pro", String.valueOf(getCountdown()));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // A missing pro falls back to 0, which equals COUNTDOWN_OFF rather than an out-of-range
        // marker like the -1 used by the photo settings.
        countdown = object.optInt("pro", 0);
        return 0;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }
}
