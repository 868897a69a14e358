/*
 * Configures a stream on the NET_SCR topic (PUT). Width, height and frame rate are sent as w, h
 * and fps, and the on/off flag as status "1" or "0". A reply overwrites all four fields, so after
 * parseTopicParam they hold the device's values rather than the last setter calls.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * Description: 网络投屏
 */
public class ScreenProjectionCmd extends BaseCmd {
    private int width; //int	网络摄像图传宽度
    private int height;//int	网络摄像图传高度
    private int frameRate;//int	图片帧率
    private boolean open;

    public ScreenProjectionCmd() {
        super("NET_SCR", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        // Fields that were never set go out as 0; for example, calling only setOpen(true) sends
        // w=0, h=0, fps=0 and status=1.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("w", String.valueOf(this.width));
        params.put("h", String.valueOf(this.height));
        params.put("fps", String.valueOf(this.frameRate));
        params.put("status", open ? "1" : "0");
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // Missing numbers become -1, and any status other than "1" turns the flag off.
        width = object.optInt("w", -1);
        height = object.optInt("h", -1);
        frameRate = object.optInt("fps", -1);
        this.open = "1".equals(object.optString("status"));
        return 0;
    }

    public boolean isOpen() {
        return open;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
