/*
 * Sends an ISO value under "iso" on the PHOTO_ISO topic (PUT) and stores the value a reply
 * carries.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * Description: 拍照灵敏度
 */
public class PhotoIsoCmd extends BaseCmd {
    /**
     * The constants are the literal values sent; for example, ISO_HIGH goes out as iso=400, and 0
     * is the off setting.
     */
    public static final int ISO_OFF = 0;
    public static final int ISO_LOW = 100;
    public static final int ISO_MEDIUM = 200;
    public static final int ISO_HIGH = 400;
    private int sensibility;

    public PhotoIsoCmd() {
        super("PHOTO_ISO", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("iso", String.valueOf(getSensibility()));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // A missing or non-numeric iso yields -1, which matches none of the constants.
        sensibility = object.optInt("iso", -1);
        return 0;
    }

    public int getSensibility() {
        return sensibility;
    }

    public void setSensibility(int sensibility) {
        this.sensibility = sensibility;
    }
}
