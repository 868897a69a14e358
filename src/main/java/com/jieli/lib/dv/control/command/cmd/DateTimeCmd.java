/*
 * Writes or reads one date string for topic DATE_TIME (PUT) under key date. The string is passed
 * through without any format check.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 日期
 */
public class DateTimeCmd extends BaseCmd {
    private String time;

    public DateTimeCmd() {
        super("DATE_TIME", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> temp = new ArrayMap<>();
        temp.put("date", time);
        return temp;
    }

    @Override
    public int parseTopicParam(JSONObject root) {
        // A missing date yields an empty string rather than null.
        time = root.optString("date");
        return 0;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
