/*
 * Chooses and configures the fallback camera settings. create sends HP devices to
 * ModelSpecificOptions and every other device to this class. The overrides give a fixed
 * twelve-topic list, an off/on time-lapse choice and cleared labels for five parameters.
 * queryStatus lets the base query run first and then overwrites two fields in device.params,
 * returning the base response unchanged.
 */
package app.camera.presets;

import app.capability2.DeviceCapability;
import app.devicemodels.ModelSpecificOptions;
import app.share.StringUtils;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseRspMsg;

public class DefaultDeviceSettings extends DeviceCapability {

    public DefaultDeviceSettings(Device device) {
        super(device);
    }

    public static DeviceCapability create(Device device) {
        DeviceCapability styleSetting;
        // Brand is tested before the switch because switching on a null String throws
        // NullPointerException; a blank model also skips the brand lookup.
        if (StringUtils.isBlank(device.model) || StringUtils.isBlank(device.brand)) {
            styleSetting = null;
        } else {
            switch (device.brand) {
                // The match is exact and case-sensitive: "HP" gets ModelSpecificOptions, while
                // "hp" falls through to DefaultDeviceSettings.
                case "HP":
                    styleSetting = new ModelSpecificOptions(device);
                    break;
                default:
                    styleSetting = null;
                    break;
            }
        }

        if (styleSetting == null) {
            styleSetting = new DefaultDeviceSettings(device);
        }
        return styleSetting;
    }

    @Override
    public void initTopicList(Device device) {
        topicList.add("VIDEO_LOOP");
        topicList.add("VIDEO_MIC");
        topicList.add("VIDEO_DATE");
        topicList.add("PHOTO_QUALITY");
        topicList.add("VIDEO_SIZE");
        topicList.add("VIDEO_PARAM");
        topicList.add("VIDEO_INV");
        topicList.add("GRA_SEN");
        topicList.add("VIDEO_PAR_CAR");
        topicList.add("TF_CAP");
        topicList.add("SD_STATUS");
        topicList.add("PULL_VIDEO_STATUS");
    }

    @Override
    public BaseRspMsg queryStatus(Device device) {
        BaseRspMsg rspMsg = super.queryStatus(device);
        DeviceParamInfo deviceParams = device.params;
        // These are set after super.queryStatus, so they replace anything the query wrote to these
        // two fields.
        deviceParams.toneSwitch = -1;
        deviceParams.startupVoiceSwitch = -1;
        return rspMsg;
    }

    @Override
    public void initParamOptions(Device device) {
        super.initParamOptions(device);
        DeviceParamInfo deviceParams = device.params;
        // There are only two time-lapse choices: option "0" is labeled "off" and "500" is labeled
        // "on".
        deviceParams.timelapseRecFrameRateOptions = new String[]{"0", "500"};
        deviceParams.timelapseRecFrameRateLabels = new String[]{"off", "on"};

        deviceParams.displayModeLabels = null;
        deviceParams.antiFlickerLabels = null;
        deviceParams.autoScreenSaverDurationLabels = null;
        deviceParams.movieExposureLabels = null;
        deviceParams.captureResolutionLabels = null;
    }

}
