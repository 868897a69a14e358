/*
 * Capability profile whose behaviour branches on the device's model string. resetUnsupportedParams
 * runs the base reset and then writes -1 into a model-dependent set of parameters. initTopicList
 * builds a fixed topic list, and initTopicMap remaps one topic. initParamOptions clears many
 * inherited option lists and then adds model-specific choices. Model comparisons ignore case in
 * both methods: equalsIgnoreCase is used in one and toLowerCase in the other.
 */
package app.devicemodels;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;

import app.capability2.DeviceCapability;
import app.cmd.LabeledItem;
import app.share.StringUtils;

public class JlCapabilityModel extends DeviceCapability {
    /**
     * Set once in the constructor to a fixed string and never reassigned.
     */
    public final String capabilityName;

    public JlCapabilityModel(Device device) {
        super(device);
        capabilityName = "PasensJlCapability";
    }

    @Override
    public void resetUnsupportedParams(Device device) {
        super.resetUnsupportedParams(device);

        DeviceParamInfo params = device.params;
        params.motionCheck = -1;
        params.startupVoiceSwitch = -1;

        // Calling equalsIgnoreCase on the literal means a null model goes to the else branch
        // instead of throwing.
        if ("A88".equalsIgnoreCase(device.model)) {
            device.params.gSensor = -1;
            device.params.parkProtect = -1;
            device.params.captureQuality = -1;
            device.params.toneSwitch = -1;
            device.params.videoOsd = -1;
        } else if ("f2".equalsIgnoreCase(device.model)) {
            device.params.gSensor = -1;
            device.params.parkProtect = -1;
            device.params.timelapseRecDuration = -1;
            device.params.captureQuality = -1;
            device.params.toneSwitch = -1;
        } else {
            // Every model other than the two above, null included, gets only this extra reset.
            device.params.autoScreenSaverDuration = -1;
        }
    }

    @Override
    public void initTopicMap() {
        super.initTopicMap();
        // VIDEO_INV maps to a LabeledItem built from LAPSE_REC. VIDEO_INV is also in the topic
        // list below.
        topicMap.put("VIDEO_INV", new LabeledItem("LAPSE_REC"));
    }

    @Override
    public void initTopicList(Device device)
    {
        // The base initTopicList is not called, so these fifteen topics, in this order, are all
        // this method adds.
        topicList.add("VIDEO_SIZE");
        topicList.add("VIDEO_PARAM");
        topicList.add("PHOTO_QUALITY");
        topicList.add("SCREEN_PRO");
        topicList.add("VIDEO_MIC");
        topicList.add("VIDEO_DATE");
        topicList.add("KEY_VOICE");
        topicList.add("LIGHT_FRE");
        topicList.add("GRA_SEN");
        topicList.add("VIDEO_PAR_CAR");
        topicList.add("VIDEO_INV");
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

        // Clears ten inherited option and label arrays. Only the a88 case below gives two of those
        // pairs new values.
        params.displayModeOptions = null;
        params.displayModeLabels = null;
        params.captureResolutionOptions = null;
        params.captureResolutionLabels = null;
        params.antiFlickerLabels = null;
        params.antiFlickerOptions = null;
        params.autoScreenSaverDurationLabels = null;
        params.autoScreenSaverDurationOptions = null;
        params.movieExposureLabels = null;
        params.movieExposureOptions = null;

        // Set before the early return, so a device with a blank model or brand still gets these
        // time-lapse choices.
        params.timelapseRecFrameRateOptions = new String[] {"0", "1", "2", "3"};
        params.timelapseRecFrameRateLabels = new String[] {"off", "1SEC", "2SEC", "3SEC"};

        // A blank brand skips every model case, even though the switch itself looks only at the
        // model.
        if (StringUtils.isBlank(device.model) || StringUtils.isBlank(device.brand))
        {
            return;
        }

        // Lowercasing lets the lowercase case labels match the model in any letter case.
        String modelName = device.model.toLowerCase();

        switch (modelName)
        {
            case "f2":
            {
                params.recordFileDurationOptions = new String[]{"0", "1", "3", "5"};
                params.recordFileDurationLabels = new String[]{"OFF", "1MIN", "3MIN", "5MIN"};

                break;
            }

            case "m1pro":
            {
                params.videoGraphicQCOptions = null;
                params.videoGraphicQCLabels = null;

                break;
            }

            // This is the last case, so leaving out break changes nothing. A model with no
            // matching case keeps the arrays cleared above.
            case "a88":
            {
                params.videoGraphicQCOptions = null;
                params.videoGraphicQCLabels = null;

                params.autoScreenSaverDurationOptions = new String[] {"0", "30", "60", "120"};
                params.autoScreenSaverDurationLabels = new String[] {"off", "30SEC", "60SEC","120SEC"};

                params.antiFlickerOptions = new String[] {"50", "60"};
                params.antiFlickerLabels = new String[] {"50Hz","60Hz"};
            }
        }
    }
}
