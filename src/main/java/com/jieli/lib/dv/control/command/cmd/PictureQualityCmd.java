/*
 * Sends and reads a quality level under the "qua" key of the PHOTO_QUALITY topic (PUT).
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * Description: 拍照质量
 */
public class PictureQualityCmd extends BaseCmd {
    /**
     * The levels 0 to 2 are sent as is; for example, QUALITY_MEDIUM goes out as qua=1.
     */
    public static final int QUALITY_LOW = 0;
    public static final int QUALITY_MEDIUM = 1;
    public static final int QUALITY_HIGH = 2;
    private int quality;


    public PictureQualityCmd() {
        super("PHOTO_QUALITY", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("qua", String.valueOf(getQuality()));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // A missing or non-numeric qua gives -1, which matches no level.
        quality = object.optInt("qua", -1);
        return 0;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }
}
