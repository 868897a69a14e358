/*
 * Capability profile that also acts as a selector. The static create returns a preset chosen by
 * the device's sp string and otherwise a LapseRecDeviceSettings; it never constructs this class
 * directly. The instance methods set a fixed topic list, remap one topic, replace some option
 * arrays, and mark two parameters as -1 after each status query.
 */
package app.devicemodels;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseRspMsg;

import app.camera.presets.BrandFallbackDeviceSettings;
import app.camera.presets.LapseRecDeviceSettings;
import app.camera.presets.WjcParamPreset;
import app.capability2.DeviceCapability;
import app.cmd.LabeledItem;
import app.share.StringUtils;

public class SpecializedDeviceFactory extends DeviceCapability
{
    public SpecializedDeviceFactory(Device device)
    {
        super(device);
    }

    public static DeviceCapability create(Device device)
    {
        // A switch on a null String throws, so the blank check must come first. Matching here is
        // case-sensitive, unlike createForSp in Resolution1440Model.
        if (!StringUtils.isBlank(device.sp)) {
            switch (device.sp) {
                case "LIANTE":
                    return (WjcParamPreset.create(device));
                case "FH":
                    return BrandFallbackDeviceSettings.create(device);
            }
        }

        // Reached for a blank sp and for any sp without a case, including a listed code written in
        // different letter case.
        return(new LapseRecDeviceSettings(device));
    }

    @Override
    public void initTopicMap() {
        super.initTopicMap();
        // VIDEO_INV maps to LAPSE_REC. The topic list below holds LAPSE_REC but not VIDEO_INV.
        topicMap.put("VIDEO_INV", new LabeledItem("LAPSE_REC"));
    }

    @Override
    public void initTopicList(Device device) {
        // There is no base call, so these fifteen topics, in this order, are all this method adds.
        topicList.add("VIDEO_SIZE");
        topicList.add("VIDEO_PARAM");
        topicList.add("PHOTO_QUALITY");
        topicList.add("VIDEO_MIC");
        topicList.add("VIDEO_DATE");
        topicList.add("KEY_VOICE");
        topicList.add("BOARD_VOICE");
        topicList.add("LIGHT_FRE");

        topicList.add("GRA_SEN");
        topicList.add("VIDEO_PAR_CAR");
        topicList.add("LAPSE_REC");
        topicList.add("VIDEO_LOOP");
        topicList.add("TF_CAP");
        topicList.add("SD_STATUS");
        topicList.add("PULL_VIDEO_STATUS");
    }

    @Override
    public void initParamOptions(Device device)
    {
        super.initParamOptions(device);

        DeviceParamInfo params = device.params;

        params.displayModeOptions = null;
        params.displayModeLabels = null;
        params.captureResolutionOptions = null;
        params.captureResolutionLabels = null;

        // Options pair by position with labels, so "2" shows as 2SEC and "0" as off.
        params.timelapseRecFrameRateOptions = new String[] {"0", "1", "2", "3"};
        params.timelapseRecFrameRateLabels = new String[] {"off", "1SEC", "2SEC", "3SEC"};
    }

    @Override
    public BaseRspMsg queryStatus(Device device)
    {
        BaseRspMsg rspMsg = super.queryStatus(device);

        DeviceParamInfo params = device.params;

        // Written after the base query, so these two fields stay -1 whatever the query left in
        // them.
        params.motionCheck = -1;
        params.autoScreenSaverDuration = -1;

        return(rspMsg);
    }
}
