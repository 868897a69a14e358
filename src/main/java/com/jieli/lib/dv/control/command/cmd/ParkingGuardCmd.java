/*
 * Holds one on/off flag for the VIDEO_PAR_CAR topic (PUT), written to and read from the "par" key
 * as "1" for on and "0" for off.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 停车监控
 */
public class ParkingGuardCmd extends BaseCmd {
    private boolean open;
    public ParkingGuardCmd() {
        super("VIDEO_PAR_CAR", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String,String> params = new ArrayMap<>();
        params.put("par", isOpen()? "1":"0");
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // Anything but exactly "1", including an absent key, reads as off.
        open = "1".equals(object.optString("par"));
        return 0;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
