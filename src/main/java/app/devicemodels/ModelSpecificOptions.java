/*
 * Capability profile that trims the topic list to a small fixed set, drops several label arrays,
 * and fills shared recording choices for a listed group of model strings. queryStatus runs the
 * base query and then calls resetUnsupportedParams again, so the -1 values written there are in
 * place after every query. resetUnsupportedParams does not call the base version; it marks a long
 * list of parameters as -1.
 */
package app.devicemodels;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseRspMsg;

import app.capability2.DeviceCapability;

import java.util.ArrayList;
import java.util.List;

public class ModelSpecificOptions extends DeviceCapability
{
    public ModelSpecificOptions(Device device)
    {
        super(device);
    }

    @Override
    public BaseRspMsg queryStatus(Device device)
    {
        BaseRspMsg rspMsg = super.queryStatus(device);

        // The reset runs after the base call, so any of the reset fields that the base query
        // touches ends up -1 again.
        this.resetUnsupportedParams(device);

        return(rspMsg);
    }

    @Override
    public void initTopicList(Device device)
    {

        // There is no base call, so these eight topics, in this order, are all this method adds.
        topicList.add("VIDEO_LOOP");
        topicList.add("VIDEO_MIC");
        topicList.add("VIDEO_DATE");

        topicList.add("VIDEO_SIZE");
        topicList.add("VIDEO_PARAM");
        topicList.add("TF_CAP");
        topicList.add("SD_STATUS");
        topicList.add("PULL_VIDEO_STATUS");
    }

    @Override
    public void initParamOptions(Device device)
    {
        super.initParamOptions(device);

        DeviceParamInfo params = device.params;

        // Only label arrays are cleared here. The matching option arrays from the base setup stay
        // unless the switch below reassigns them.
        params.displayModeLabels = null;
        params.antiFlickerLabels = null;
        params.autoScreenSaverDurationLabels = null;
        params.movieExposureLabels = null;
        params.timelapseRecFrameRateLabels = null;

        String model = device.model;

        // A null model is treated as unknown and takes the default branch; the match is
        // case-sensitive.
        switch (model == null ? "" : model)
        {
            // Only this model also gets capture-resolution choices, six of them. The other cases
            // in the group go straight to the shared block.
            case "f730x":
                params.captureResolutionOptions = new String[] {"0", "1", "2", "3", "4", "5"};
                params.captureResolutionLabels = new String[] {"VGA", "1.3M", "2M", "3M", "5M", "8M"};
                // falls through: f730x also uses the shared options below
            case "f985w":
            case "f976x":
            case "f995x":
            case "f965x":
            case "f965w":
            case "f985x":
            {
                // Options pair by index with labels, so "0" is 50Hz and "1" is 60Hz.
                // BasicResolutionModel and JlCapabilityModel use "50" and "60" for the same labels
                // instead.
                params.antiFlickerOptions = new String[] {"0", "1"};
                params.antiFlickerLabels = new String[] {"50Hz","60Hz"};

                params.recordFileDurationOptions = new String[] {"1","2","3"};
                params.recordFileDurationLabels = new String[] {"1MIN", "2MIN", "3MIN"};

                // Screen saver option "0" pairs with off, "1" with 1MIN and "2" with 2MIN.
                params.autoScreenSaverDurationOptions = new String[] {"0","1","2"};
                params.autoScreenSaverDurationLabels = new String[] {"off", "1MIN","2MIN"};

                // Three resolutions, largest first. Each index equals its list position and its
                // slot in videoGraphicQCLabels, so index 1 is 2304x1296, labelled 1296P.
                List<DeviceParamInfo.RecordResolutionInfo> options = null;
                DeviceParamInfo.RecordResolutionInfo recRes2k = null;
                DeviceParamInfo.RecordResolutionInfo recRes1296p = null;
                DeviceParamInfo.RecordResolutionInfo recRes1080p = null;

                options = new ArrayList<>();
                recRes2k = new DeviceParamInfo.RecordResolutionInfo();
                recRes2k.format = "1";
                recRes2k.height = 1440;
                recRes2k.width = 2560;
                recRes2k.audioSample = "8000";
                recRes2k.fps = "30";
                recRes2k.index = 0;

                recRes1296p = new DeviceParamInfo.RecordResolutionInfo();
                recRes1296p.format = "1";
                recRes1296p.height = 1296;
                recRes1296p.width = 2304;
                recRes1296p.audioSample = "8000";
                recRes1296p.fps = "30";
                recRes1296p.index = 1;

                recRes1080p = new DeviceParamInfo.RecordResolutionInfo();
                recRes1080p.format = "1";
                recRes1080p.height = 1080;
                recRes1080p.width = 1920;
                recRes1080p.audioSample = "8000";
                recRes1080p.fps = "30";
                recRes1080p.index = 2;

                options.add(recRes2k);
                options.add(recRes1296p);
                options.add(recRes1080p);
                params.videoGraphicQCLabels = new String[] {"2K", "1296P", "1080P"};

                params.videoGraphicQCOptions =  options;

                break;
            }
            // Unlisted models, including a null model, keep the base options apart from the five
            // label arrays cleared above.
            default:
            {
               break;
            }
        }
    }

    @Override
    public void resetUnsupportedParams(Device device) {
        // Every write is -1 and the base reset is never called, so fields not listed keep their
        // values.
        DeviceParamInfo params = device.params;

        params.captureQuality = -1;

        params.movieExposure = -1;

        params.toneSwitch = -1;

        params.photoOsd = -1;

        params.antiFlicker = -1;

        params.wdrSwitch = -1;

        params.motionCheck = -1;

        params.gSensor = -1;
        params.parkProtect = -1;

        params.timelapseRecFrameRate = -1;
        params.captureResolution = -1;
        params.captureQuality = -1;

        params.antiProtect= -1;

        params.displayMode = -1;
        params.startupVoiceSwitch = -1;

        params.autoPowerOffDuration = -1;
        params.autoScreenSaverDuration = -1;
        params.edogSwitch = -1;
        params.dmsSwitch = -1;
        params.gpsSyncTime = -1;
    }
}
