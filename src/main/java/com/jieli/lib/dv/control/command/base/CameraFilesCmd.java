/*
 * Maps a file-list command to its request and reply. The request carries the list type and the
 * offset field under "num", and the reply supplies the type and a list path.
 */
package com.jieli.lib.dv.control.command.base;

import androidx.collection.ArrayMap;

import org.json.JSONObject;

/**
 * 获取Camera文件列表
 *
 */
public abstract class CameraFilesCmd extends BaseCmd {

    public static final int FILE_TYPE_NONE = 0x00;
    public static final int FILE_TYPE_ALL = 0x01;
    public static final int FILE_TYPE_VIDEO = 0x02;
    public static final int FILE_TYPE_PICTURE = 0x03;

    protected int type;
    protected int offset;
    protected String path;

    public CameraFilesCmd(String topic, String operation) {
        super(topic, operation);
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> map = new ArrayMap<>();
        // Types outside 0..3 are sent as FILE_TYPE_ALL; for example, type 7 goes out as "1".
        map.put("type", type >= 0 && type <= 3 ? String.valueOf(type) : String.valueOf(FILE_TYPE_ALL));
        map.put("num", String.valueOf(offset));
        return map;
    }

    @Override
    public int parseTopicParam(JSONObject params) {
        // A reply without a type resets it to FILE_TYPE_NONE, and a missing path becomes the empty
        // string.
        type = params.optInt("type", FILE_TYPE_NONE);
        path = params.optString("path");
        return 0;
    }

    public String getListPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setType(int type) {
        this.type = type;
    }
}
