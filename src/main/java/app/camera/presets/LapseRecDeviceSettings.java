/*
 * Derives a reduced camera settings variant from the base capability. Each override calls super
 * first and then edits the result: it re-maps VIDEO_INV to LAPSE_REC, removes nine topics, nulls
 * some option and label pairs, and overwrites six status fields with -1 after every status query.
 * No factory method exists here, so instances come only from the public constructor.
 */
package app.camera.presets;

import app.capability2.DeviceCapability;
import app.cmd.LabeledItem;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseRspMsg;

public class LapseRecDeviceSettings extends DeviceCapability {

    public LapseRecDeviceSettings(Device device) {
        super(device);
    }

    @Override
    public void initTopicMap() {
        super.initTopicMap();
        topicMap.put("VIDEO_INV", new LabeledItem("LAPSE_REC"));
    }

    @Override
    public void initTopicList(Device device) {
        super.initTopicList(device);
        // List.remove(Object) drops only the first matching entry, and a name the base never added
        // is ignored without error.
        topicList.remove("VIDEO_INV");
        topicList.remove("KEY_VOICE");
        topicList.remove("SCREEN_PRO");
        topicList.remove("MOVE_CHECK");
        topicList.remove("LIGHT_FRE");
        topicList.remove("PHOTO_RESO");
        topicList.remove("TV_MODE");
        topicList.remove("GRA_SEN");
        topicList.remove("PHOTO_QUALITY");
    }

    @Override
    public void initParamOptions(Device device) {
        super.initParamOptions(device);
        DeviceParamInfo deviceParams = device.params;
        // Options and labels are cleared together for anti-flicker, display mode and capture
        // resolution.
        deviceParams.antiFlickerOptions = null;
        deviceParams.antiFlickerLabels = null;
        deviceParams.displayModeOptions = null;
        deviceParams.displayModeLabels = null;
        deviceParams.captureResolutionOptions = null;
        deviceParams.captureResolutionLabels = null;
        deviceParams.timelapseRecFrameRateOptions = new String[]{"0", "1", "2", "3"};
        deviceParams.timelapseRecFrameRateLabels = new String[]{"OFF", "1SEC", "2SEC", "3SEC"};
    }

    @Override
    public BaseRspMsg queryStatus(Device device) {
        BaseRspMsg rspMsg = super.queryStatus(device);
        DeviceParamInfo deviceParams = device.params;
        // These run after super.queryStatus, so they override whatever values the device reported.
        deviceParams.toneSwitch = -1;
        deviceParams.motionCheck = -1;
        deviceParams.autoScreenSaverDuration = -1;
        deviceParams.timelapseRecFrameRate = -1;
        deviceParams.gSensor = -1;
        deviceParams.captureQuality = -1;
        return rspMsg;
    }
}
