/*
 * Sends and reads a sharpness level under the "acu" key of the PHOTO_SHARPNESS topic (PUT).
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * Description: 拍照锐度
 */
public class PhotoSharpnessCmd extends BaseCmd {
    /**
     * The levels are 0, 1 and 2 and are sent as those digits; for example, SHARPNESS_HIGH gives
     * acu=2.
     */
    public static final int SHARPNESS_LOW = 0;
    public static final int SHARPNESS_MEDIUM = 1;
    public static final int SHARPNESS_HIGH =  2;
    private int sharpness;

    public PhotoSharpnessCmd() {
        super("PHOTO_SHARPNESS", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("acu", String.valueOf(getSharpness()));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // -1 marks a missing or non-numeric acu, which falls outside the three levels.
        sharpness = object.optInt("acu", -1);
        return 0;
    }

    public int getSharpness() {
        return sharpness;
    }

    public void setSharpness(int sharpness) {
        this.sharpness = sharpness;
    }
}
