/*
 * Holds one message delivered to a user, with the event-specific payload kept as a raw map in
 * detail. optDetail turns that map into a typed detail object. It rebuilds JSON from the map,
 * picks a detail class from the event code through EventType, and parses the text with JsonUtils.
 */
package com.dalterex.app.core.modules.account.model;

import app.util.JsonUtils;

import com.dalterex.app.core.modules.msger.detail.BaseDetail;
import com.dalterex.app.core.modules.msger.detail.dev.DeviceBinderDetail;
import com.dalterex.app.core.modules.msger.detail.dev.DeviceCrashDetail;
import com.dalterex.app.core.modules.msger.detail.dev.DeviceFenceDetail;
import com.dalterex.app.core.modules.msger.detail.dev.DeviceStatusDetail;
import com.dalterex.app.core.modules.netdev.fw.EventType;
import com.dalterex.app.core.modules.netdev.model.DevFence;

import java.util.HashMap;

import org.json.JSONObject;

public class UserMessage {
    public long msgid;
    public long userid;
    public int category;
    public int event;
    public String title;
    public String content;
    public int openas;
    public long time;
    public String cover;
    public HashMap detail;

    /**
     * The result is cast unchecked to whatever T the caller expects, so a mismatch fails only at
     * the call site with a ClassCastException. A null detail, or an event type not listed below,
     * returns null.
     */
    public <T extends BaseDetail> T optDetail() {
        if (detail == null) {
            return null;
        }

        // Going through JSONObject and back to a string lets the map be passed to JsonUtils as
        // JSON text.
        JSONObject jsonObject = new JSONObject(detail);
        EventType eventType = EventType.get(event);
        switch (eventType) {
            // status event
            case STATUS_ACC_ON:
            case STATUS_ACC_OFF:
            case STATUS_SILENT_PARKING:
            case STATUS_ACTIVITY_WORKING:
            case ALARM_LOW_VOLTAGE:
            case ALARM_HYPERTHERMY_STANBY:
            case ALARM_HYPERTHERMY_SHUTDOWN:
                return (T) JsonUtils.parseJson(DeviceStatusDetail.class, jsonObject.toString());
            // crash event
            case ALARM_CRASH:
                return (T) JsonUtils.parseJson(DeviceCrashDetail.class, jsonObject.toString());
            // binder event
            case BINDER_REPLACED:
                return (T) JsonUtils.parseJson(DeviceBinderDetail.class, jsonObject.toString());
            // fence event
            case FENCE_DRIVE_IN:
            case FENCE_DRIVE_OUT:
                // The nested fence value is parsed separately from its own JSON text and set on
                // the result after the outer parse.
                DeviceFenceDetail deviceFenceDetail = JsonUtils.parseJson(DeviceFenceDetail.class,jsonObject.toString());
                deviceFenceDetail.fence = JsonUtils.parseJson(DevFence.class,jsonObject.optString("fence"));
                return (T) deviceFenceDetail;
        }
        return null;
    }
}
