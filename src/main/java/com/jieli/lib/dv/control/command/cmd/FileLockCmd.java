/*
 * Asks to lock or unlock one file for topic FILE_LOCK (PUT). setFileLock sets both the path and
 * the state before getTopicParam sends them under path and status.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 文件锁定
 */
public class FileLockCmd extends BaseCmd {
    private String path;
    private boolean lock;
    public FileLockCmd() {
        super("FILE_LOCK", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> temp = new ArrayMap<>();
        temp.put("path", path);
        temp.put("status", lock ? "1" : "0");
        return temp;
    }

    @Override
    public int parseTopicParam(JSONObject root) {
        // Only status is read back. The path stays as the caller set it.
        lock = "1".equals(root.optString("status"));
        return 0;
    }

    public void setFileLock(String path, boolean lock) {
        this.path = path;
        this.lock = lock;
    }

    public boolean isLock() {
        return lock;
    }
}
