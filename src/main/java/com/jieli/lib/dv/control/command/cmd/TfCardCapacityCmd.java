/*
 * Queries TF_CAP with GET and no parameters, and stores the available and total figures from the
 * reply's left and total keys.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * Description: 内存卡容量
 */
public class TfCardCapacityCmd extends BaseCmd {
    /**
     * int 可用容量
     */
    private int available;
    /**
     * int 总容量
     */
    private int capacity;

    public TfCardCapacityCmd() {
        super("TF_CAP", "GET");
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // Each figure falls to -1 on its own when its key is missing or not numeric.
        available = object.optInt("left", -1);
        capacity = object.optInt("total", -1);
        return 0;
    }

    public int getAvailable() {
        return available;
    }

    public int getCapacity() {
        return capacity;
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        return null;
    }
}
