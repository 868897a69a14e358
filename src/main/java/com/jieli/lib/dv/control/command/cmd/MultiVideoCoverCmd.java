/*
 * Sends a list of file paths on the MULTI_COVER_FIGURE topic (PUT) and records the device's
 * progress from each reply. Callers set the paths with setFilePaths before the parameters are
 * built. The status in each reply decides ready or finish, and error type 11 also records a path
 * from the reply.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Description: 抽取视频帧生成视频封面
 */
public class MultiVideoCoverCmd extends BaseCmd {
    private boolean finish;
    private boolean ready;
    private String failedPath;
    private List<String> filePaths = new ArrayList<>();

    public MultiVideoCoverCmd() {
        super("MULTI_COVER_FIGURE", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        // Keys are numbered by list position, so the paths [a, b] go out as path_0=a and path_1=b.
        for(int i = 0; i < filePaths.size(); i++) {
            String path = filePaths.get(i);
            params.put("path_" + i, path);
        }

        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // A missing status reads as -1, so both flags end false; status 0 sets only ready, and
        // status 1 sets only finish.
        int status = object.optInt("status", -1);
        ready = (status == 0);
        finish = (status == 1);
        if (getErrorType() == 11) {
            failedPath = object.optString("path");
        }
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

    public void setFilePaths(List<String> filePaths) {
        this.filePaths = filePaths;
    }
}
