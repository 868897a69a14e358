/*
 * Extends the base camera capability with an IR switch and its own option tables. Each override
 * calls super first and then adds or replaces entries: the topic list gains IR_SWITCH,
 * captureQuality is forced to -1 after the base reset, and initParamOptions installs capture
 * resolution, screen-saver, IR and three fixed video-resolution entries. The model check runs
 * last, so the plain T5 model replaces two of those tables.
 */
package app.camera.presets;

import app.capability2.DeviceCapability;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;

import java.util.ArrayList;
import java.util.List;

public class T5DeviceSettings extends DeviceCapability {

    public T5DeviceSettings(Device device) {
        super(device);
    }

    @Override
    public void resetUnsupportedParams(Device device) {
        super.resetUnsupportedParams(device);
        // This runs after the base reset, so the base cannot overwrite this value.
        device.params.captureQuality = -1;
    }

    @Override
    public void initTopicList(Device device) {
        super.initTopicList(device);
        // It is appended after the base topics, so IR_SWITCH sits at the end of the list.
        topicList.add("IR_SWITCH");
    }

    @Override
    public void initParamOptions(Device device) {
        super.initParamOptions(device);
        DeviceParamInfo deviceParams = device.params;
        // Eight options pair with eight labels by index; for example, option "3" is shown as
        // "26M".
        deviceParams.captureResolutionOptions = new String[]{"0", "1", "2", "3", "4", "5", "6", "7"};
        deviceParams.captureResolutionLabels = new String[]{"4M", "8M", "14M", "26M", "34M", "40M", "48M", "58M"};
        deviceParams.autoScreenSaverDurationOptions = new String[]{"0", "1", "2", "3", "4"};
        deviceParams.autoScreenSaverDurationLabels = new String[]{"off", "30SEC", "1MIN", "2MIN", "5MIN"};
        deviceParams.irSwitchOptions = new String[]{"0", "1", "2"};
        deviceParams.irSwitchLabels = new String[]{"off", "manual", "auto"};

        // Entries are added in the same order as videoGraphicQCLabels, so list position i pairs
        // with label i; the entry with index 2 is 1920x1080 and is labeled "1080P".
        List<DeviceParamInfo.RecordResolutionInfo> videoQcInfoList = new ArrayList<>();
        DeviceParamInfo.RecordResolutionInfo recordResolution;
        recordResolution = new DeviceParamInfo.RecordResolutionInfo();
        recordResolution.format = "1";
        recordResolution.height = 1080;
        recordResolution.width = 1920;
        recordResolution.audioSample = "8000";
        recordResolution.fps = "30";
        recordResolution.index = 2;

        DeviceParamInfo.RecordResolutionInfo recordResolution2;
        recordResolution2 = new DeviceParamInfo.RecordResolutionInfo();
        recordResolution2.format = "1";
        recordResolution2.height = 720;
        recordResolution2.width = 1280;
        recordResolution2.audioSample = "8000";
        recordResolution2.fps = "30";
        recordResolution2.index = 3;

        DeviceParamInfo.RecordResolutionInfo recordResolution3;
        recordResolution3 = new DeviceParamInfo.RecordResolutionInfo();
        recordResolution3.format = "1";
        recordResolution3.height = 480;
        recordResolution3.width = 640;
        recordResolution3.audioSample = "8000";
        recordResolution3.fps = "30";
        recordResolution3.index = 4;

        videoQcInfoList.add(recordResolution);
        videoQcInfoList.add(recordResolution2);
        videoQcInfoList.add(recordResolution3);

        deviceParams.videoGraphicQCLabels = new String[]{
                "1080P", "720P", "480P"
        };
        deviceParams.videoGraphicQCOptions = videoQcInfoList;

        // The plain T5 model has fewer screen saver and IR switch choices
        if ("T5".equalsIgnoreCase(device.model)) {
            // Only an exact model match, ignoring case, takes this branch: "t5" does, while "T5S"
            // keeps the five-choice tables.
            deviceParams.autoScreenSaverDurationOptions = new String[]{"0", "1", "2", "3"};
            deviceParams.autoScreenSaverDurationLabels = new String[]{"off", "1MIN", "3MIN", "5MIN"};

            // Here option "0" is "manual", whereas the general table above maps "0" to "off".
            deviceParams.irSwitchOptions = new String[]{"0", "1"};
            deviceParams.irSwitchLabels = new String[]{"manual", "auto"};
        }
    }

    public static DeviceCapability create(Device device) {
        return new T5DeviceSettings(device);
    }
}
