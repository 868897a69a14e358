/*
 * Sends a zoom direction and a multiple for topic DIGITAL_ZOOM (PUT) under keys key_0 and key_1.
 * parseTopicParam reads both back from the same keys.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 数码变焦设置
 */
public class DigitalZoomCmd extends BaseCmd {
    /**
     * These are the values for zoomMode. Neither setter checks its argument, so other numbers are
     * sent unchanged.
     */
    public static final int ZOOM_OUT = 0;
    public static final int ZOOM_IN = 1;
    private int zoomMode;
    private int multiple;

    public DigitalZoomCmd() {
        super("DIGITAL_ZOOM", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> temp = new ArrayMap<>();
        temp.put("key_0", String.valueOf(zoomMode));
        temp.put("key_1", String.valueOf(multiple));
        return temp;
    }

    @Override
    public int parseTopicParam(JSONObject root) {
        // Each missing key gives -1. For example, a reply with only key_0=1 yields mode ZOOM_IN
        // and multiple -1.
        zoomMode = root.optInt("key_0", -1);
        multiple = root.optInt("key_1", -1);
        return 0;
    }

    public int getMultiple() {
        return multiple;
    }

    public int getZoomMode() {
        return zoomMode;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public void setZoomMode(int zoomMode) {
        this.zoomMode = zoomMode;
    }
}
