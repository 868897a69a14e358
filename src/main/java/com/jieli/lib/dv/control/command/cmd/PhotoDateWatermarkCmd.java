/*
 * Carries one on/off flag for the PHOTO_DATE topic (PUT): getTopicParam sends it as "dat" set to
 * "1" or "0", and parseTopicParam reads that key back.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * Description: 拍照日期水印
 */
public class PhotoDateWatermarkCmd extends BaseCmd {
    private boolean open;

    public PhotoDateWatermarkCmd() {
        super("PHOTO_DATE", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("dat", isOpen() ? "1" : "0");
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // Only the exact string "1" means on; a missing dat reads as empty text and leaves the
        // flag off.
        open = "1".equals(object.optString("dat"));
        return 0;
    }


    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
