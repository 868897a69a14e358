/*
 * Keeps a boolean date watermark flag that getTopicParam sends as "dat" with "1" or "0", and that
 * parseTopicParam reads back from the same key.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 日期水印命令
 */
public class VideoDateWatermarkCmd extends BaseCmd {
    private boolean open;

    public VideoDateWatermarkCmd() {
        super("VIDEO_DATE", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("dat", open ? "1" : "0");
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // optString gives an empty string for a missing "dat", so the flag then becomes false
        // rather than keeping its old value.
        open = "1".equals(object.optString("dat"));
        return 0;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
