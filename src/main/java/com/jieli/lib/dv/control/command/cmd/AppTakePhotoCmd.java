/*
 * Names topic APP_TAKE_PHOTO with method NOTIFY and carries no data. getTopicParam returns null
 * rather than an empty map, and parseTopicParam reads nothing and returns 0.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * app触发拍照
 */
public class AppTakePhotoCmd extends BaseCmd {
    public AppTakePhotoCmd() {
        super("APP_TAKE_PHOTO", "NOTIFY");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        return null;
    }

    @Override
    public int parseTopicParam(JSONObject root) {
        return 0;
    }
}
