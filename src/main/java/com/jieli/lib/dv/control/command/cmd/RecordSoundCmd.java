/*
 * Carries one on/off flag for the VIDEO_MIC topic (PUT), sent as "mic" set to "1" or "0" and read
 * back from the same key.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * Description: 录音
 */
public class RecordSoundCmd extends BaseCmd {
    private boolean open;

    public RecordSoundCmd() {
        super("VIDEO_MIC", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("mic", isOpen() ? "1" : "0");
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // Only the exact string "1" counts as on; a missing mic leaves the flag off.
        open = "1".equals(object.optString("mic"));
        return 0;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
