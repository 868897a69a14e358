/*
 * Parses a notification only, since getTopicParam returns null, that reports recording status and
 * details of a finished video. The "desc" value is itself a JSON string that is parsed a second
 * time, and its one-letter keys are copied into the single DeviceFileInfo owned by this command.
 */
package com.jieli.lib.dv.control.command.cmd;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;
import com.jieli.lib.dv.control.model.DeviceFileInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频结束命令
 */
public class VideoFinishCmd extends BaseCmd {
    private final DeviceFileInfo videoFile;
    private boolean recording; //录像状态,0表示停止录像,1表示正在录像

    public VideoFinishCmd() {
        super("VIDEO_FINISH", "NOTIFY");
        videoFile = new DeviceFileInfo();
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // Recording status is set before the desc checks, so it is updated even when -1 or -2 is
        // returned.
        recording = "1".equals(object.optString("status"));
        String desc = object.optString("desc");
        if (TextUtils.isEmpty(desc)) return -1;
        JSONObject json = null;
        try {
            json = new JSONObject(desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A malformed desc string leaves json null, so -2 is returned after the stack trace and
        // videoFile is left unchanged.
        if (json == null) return -2;
        videoFile.setType(json.optInt("y"));
        videoFile.setDuration(json.optInt("d"));
        videoFile.setHeight(json.optInt("h"));
        videoFile.setWidth(json.optInt("w"));
        videoFile.setFrameRate(json.optInt("p"));
        videoFile.setPath(json.optString("f"));
        videoFile.setCreateTime(json.optString("t"));
        videoFile.setEndTime(json.optString("e"));
        videoFile.setSize(json.optLong("s"));
        // Camera falls back to -1 when "c" is absent; every other field falls back to 0 or an
        // empty string.
        videoFile.setCamera(json.optInt("c", -1));
        return 0;
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        return null;
    }

    public DeviceFileInfo getVideoFile() {
        return videoFile;
    }

    public boolean isRecording() {
        return recording;
    }
}
