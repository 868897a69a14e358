/*
 * Sends an integer under the "exp" key of the PHOTO_EXP topic (PUT) and stores the value a reply
 * carries.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * Description: 拍照曝光
 */
public class PhotoExposureCmd extends BaseCmd {
    /**
     * These bounds give callers a range of -3 to 3; setExposure does not check it, so any int is
     * sent as given.
     */
    public static final int EXPOSURE_MAX = 3;
    public static final int EXPOSURE_MIN = -3;
    private int exposure;

    public PhotoExposureCmd() {
        super("PHOTO_EXP", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("exp", String.valueOf(getExposure()));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // No fallback is passed here, so a missing or non-numeric exp reads as 0, which lies
        // inside the range.
        exposure = object.optInt("exp");
        return 0;
    }

    public int getExposure() {
        return exposure;
    }

    public void setExposure(int exposure) {
        this.exposure = exposure;
    }
}
