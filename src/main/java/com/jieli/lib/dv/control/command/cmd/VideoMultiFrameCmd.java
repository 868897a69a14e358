/*
 * Requests a run of video thumbnails: the four setters fill path, offset, number and interval,
 * which getTopicParam sends as "path", "offset", "num" and "timeinv". parseTopicParam then turns
 * the reply into ready and finish flags, or, when the base error type is 11, stores the reply's
 * path as failedPath and returns -1.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 视频多帧命令
 */
public class VideoMultiFrameCmd extends BaseCmd {

    private String path;//文件路径
    private int offset;//第N个缩略图开始
    private int number;//连续N张缩略图
    private int interval;//每张缩略图间隔时间
    private String failedPath;//请求失败时返回的文件路径
    private boolean ready;//status为0时表示缩略图可获取

    private boolean finish;//status为1时表示结束

    public VideoMultiFrameCmd() {
        super("THUMBNAILS", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("path", path);
        params.put("offset", String.valueOf(offset));
        params.put("num", String.valueOf(number));
        params.put("timeinv", String.valueOf(interval));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // On error type 11 the ready and finish flags keep their previous values.
        if (getErrorType() == 11) {//failure
            String failedPath = object.optString("path");
            this.failedPath = failedPath;
            return -1;
        }
        // A status of 0 sets ready, 1 sets finish, and anything else, including a missing key read
        // as -1, clears both.
        int status = object.optInt("status", -1);
        this.ready = status == 0;
        this.finish = status == 1;
        return 0;
    }

    public String getFailedPath() {
        return failedPath;
    }

    public boolean isFinish() {
        return finish;
    }

    public boolean isReady() {
        return ready;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
