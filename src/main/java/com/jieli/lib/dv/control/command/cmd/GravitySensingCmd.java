/*
 * Writes or reads one integer level for topic GRA_SEN (PUT) under key gra. The constants name the
 * levels 0 to 3.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 重力感应灵敏度设置
 */
public class GravitySensingCmd extends BaseCmd {
    public static final int GRAVITY_OFF = 0;
    public static final int GRAVITY_LOW = 1;
    public static final int GRAVITY_MEDIUM = 2;
    public static final int GRAVITY_HIGH = 3;
    /**
     * getTopicParam sends this as is, and nothing limits it to the four constants.
     */
    private int type;

    public GravitySensingCmd() {
        super("GRA_SEN", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> temp = new ArrayMap<>();
        temp.put("gra", String.valueOf(type));
        return temp;
    }

    @Override
    public int parseTopicParam(JSONObject root) {
        // A missing or non-numeric gra gives -1, which callers can tell apart from GRAVITY_OFF.
        type = root.optInt("gra", -1);
        return 0;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
