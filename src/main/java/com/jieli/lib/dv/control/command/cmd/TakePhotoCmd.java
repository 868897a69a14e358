/*
 * Triggers PHOTO_CTRL with PUT and no parameters, then fills one DeviceFileInfo from the reply.
 * The reply's desc field is itself a JSON string, so it is parsed a second time and its short keys
 * are copied into the photo info. getPhotoInfo returns that same object, which later replies
 * overwrite.
 */
package com.jieli.lib.dv.control.command.cmd;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;
import com.jieli.lib.dv.control.model.DeviceFileInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:  拍照
 */
public class TakePhotoCmd extends BaseCmd {
    private final DeviceFileInfo photoInfo;

    public TakePhotoCmd() {
        super("PHOTO_CTRL", "PUT");
        photoInfo = new DeviceFileInfo();
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // Error type 2 ends parsing with -1 before desc is read.
        if(getErrorType() == 2){
            return -1;
        }
        // -2 marks a reply whose desc is empty or is not valid JSON; photoInfo then keeps its
        // earlier values.
        int status = -2;
        String desc = object.optString("desc");
        if (TextUtils.isEmpty(desc)) {
            return status;
        }
        JSONObject descObject = null;
        try {
            descObject = new JSONObject(desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (descObject == null) {
            return status;
        }

        // Keys without a fallback read as 0 or empty text, while camera, height and width use -1
        // when absent.
        photoInfo.setType(descObject.optInt("y"));
        photoInfo.setCamera(descObject.optInt("c", -1));
        photoInfo.setHeight(descObject.optInt("h", -1));
        photoInfo.setWidth(descObject.optInt("w", -1));
        photoInfo.setPath(descObject.optString("f"));
        photoInfo.setCreateTime(descObject.optString("t"));
        photoInfo.setEndTime(descObject.optString("e"));
        photoInfo.setSize(descObject.optLong("s"));

        return 0;
    }

    public DeviceFileInfo getPhotoInfo() {
        return photoInfo;
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        return null;
    }
}
