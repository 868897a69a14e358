/*
 * Capability profile that extends the base topic list and adjusts recording, time-zone and screen
 * saver choices by brand and model. initTopicList adds an auto-shutdown topic for every device and
 * a time-zone topic for one model. initParamOptions runs three independent checks in order. Each
 * matching block assigns its arrays outright, replacing values from the base setup or from an
 * earlier block.
 */
package app.devicemodels;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;

import app.camera.capability.OemUtils;
import app.capability2.DeviceCapability;

import java.util.ArrayList;
import java.util.List;

public class TimeZoneModel extends DeviceCapability {
    public TimeZoneModel(Device device) {
        super(device);
    }

    public static DeviceCapability create(Device device) {
        return(new TimeZoneModel(device));
    }

    @Override
    public void initTopicMap() {
        super.initTopicMap();
    }

    @Override
    public void initTopicList(Device device) {
        // This profile keeps the base topics and appends to them, where several other profiles
        // here build the list from scratch.
        super.initTopicList(device);
        topicList.add("AUTO_SHUTDOWN");

        // Comparing on the literal means a null model simply skips the time-zone topic.
        if ("MT35B HW".equalsIgnoreCase(device.model)) {
            topicList.add("TIME_ZONE");
        }
    }

    @Override
    public void initParamOptions(Device device) {
        super.initParamOptions(device);
        DeviceParamInfo params = device.params;

        // Brand and model are both compared without regard to case. A null brand or model just
        // fails the check.
        if (("KY".equalsIgnoreCase(device.brand)) &&
                ("MT53".equalsIgnoreCase(device.model)
                        || "MT31D".equalsIgnoreCase(device.model))) {
            // Options pair with labels by position, so "2" shows as 3MIN.
            params.recordFileDurationOptions = new String[]{"0", "1", "2", "3"};
            params.recordFileDurationLabels = new String[]{"OFF", "1MIN", "3MIN", "5MIN"};
        }

        if (("MT35B HW".equalsIgnoreCase(device.model)
                || "MT50D".equalsIgnoreCase(device.model))) {
            // Twenty-five options, "0" to "24", pair by position with labels running from GMT -12
            // to GMT +12. So "12" is GMT 0 and "20" is GMT +8.
            params.timeZoneOptions = new String[]{"0", "1", "2", "3", "4", "5",
                    "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16",
                    "17", "18", "19", "20", "21", "22", "23", "24"};

            params.timeZoneLabels = new String[]{"GMT -12", "GMT -11", "GMT -10", "GMT -9",
                    "GMT -8", "GMT -7", "GMT -6","GMT -5","GMT -4","GMT -3","GMT -2","GMT -1",
                    "GMT 0", "GMT +1", "GMT +2","GMT +3","GMT +4","GMT +5","GMT +6","GMT +7",
                    "GMT +8", "GMT +9", "GMT +10","GMT +11","GMT +12"};

            // Here the options are 0, 1, 3 and 5, matching the minute counts in the labels.
            params.recordFileDurationOptions = new String[]{"0", "1", "3", "5"};
            params.recordFileDurationLabels = new String[]{"OFF", "1MIN", "3MIN", "5MIN"};

            // Options pair by position with labels, so "60" shows as 1MIN and "180" as 3MIN.
            params.autoScreenSaverDurationOptions = new String[]{"60", "120", "180"};
            params.autoScreenSaverDurationLabels = new String[]{"1MIN", "2MIN", "3MIN"};
        }

        if (OemUtils.isBrandIn(device,"KY")) {
            // The model check only runs when the brand check passes.
            if (OemUtils.isModelIn(device,"MT56")) {
                params.recordFileDurationOptions = new String[]{"0", "1", "3", "5"};
                params.recordFileDurationLabels = new String[]{"OFF", "1MIN", "3MIN", "5MIN"};

                List<DeviceParamInfo.RecordResolutionInfo> options = null;
                DeviceParamInfo.RecordResolutionInfo option1080p = null;

                options = new ArrayList<>();
                // A single 1080p entry at index 0 replaces any resolution list the base setup
                // built.
                option1080p = new DeviceParamInfo.RecordResolutionInfo();
                option1080p.format = "1";
                option1080p.height = 1080;
                option1080p.width = 1920;
                option1080p.audioSample = "8000";
                option1080p.fps = "30";
                option1080p.index = 0;

                options.add(option1080p);

                params.videoGraphicQCOptions = options;
                params.videoGraphicQCLabels = new String[]{"1080P"};
            }
        }
    }
}
