/*
 * Sends a list of file paths for topic FILES_DELETE (PUT). It reads back a success flag and, when
 * error type 11 is reported, the path that failed.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 批量文件删除
 */
public class DeleteFilesCmd extends BaseCmd {
    private List<String> filePaths;
    private boolean success;
    private String failedPath;
    public DeleteFilesCmd() {
        super("FILES_DELETE", "PUT");
        // The list starts empty, so getTopicParam works before setFilePaths. setFilePaths stores
        // the caller's list itself, so later changes to that list show up here.
        filePaths = new ArrayList<>();
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> temp = new ArrayMap<>();
        // Each path gets an index key. For example, paths a and b become path_0=a and path_1=b,
        // and an empty list gives an empty map.
        for(int i = 0; i < filePaths.size(); i++) {
            temp.put("path_" + i, filePaths.get(i));
        }
        return temp;
    }

    @Override
    public int parseTopicParam(JSONObject root) {
        success = "1".equals(root.optString("status"));
        if(getErrorType() == 11) { //删除失败时返回失败的文件路径
            failedPath = root.optString("path");
            // This overrides a status of "1", so error type 11 always reports failure.
            success = false;
        }
        return 0;
    }

    public String getFailedPath() {
        return failedPath;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setFilePaths(List<String> filePaths) {
        this.filePaths = filePaths;
    }
}
