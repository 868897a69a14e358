/*
 * Capability profile with three recording resolutions, a fixed topic list and a remapped
 * time-lapse topic. The static createForSp picks the profile from the device's sp string: two
 * codes yield a BrandParamPreset and anything else yields this class. initParamOptions layers
 * fixed choices on top of the base setup and then clears five label arrays.
 */
package app.devicemodels;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseRspMsg;

import app.camera.presets.BrandParamPreset;
import app.capability2.DeviceCapability;
import app.cmd.LabeledItem;
import app.share.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class Resolution1440Model extends DeviceCapability
{
    public static DeviceCapability createForSp(Device device)
    {
        String sp = device.sp;

        // isNotBlank rules out null before the case-insensitive comparisons, so a null or blank sp
        // falls through to this class.
        if (StringUtils.isNotBlank(sp) &&
            (sp.equalsIgnoreCase("zh") || sp.equalsIgnoreCase("zhizheng")))
        {
            // The declared return type is DeviceCapability, so callers cannot assume they get a
            // Resolution1440Model.
            return(new BrandParamPreset(device));
        }

        return(new Resolution1440Model(device));
    }

    public Resolution1440Model(Device device)
    {
        super(device);
    }

    @Override
    public void initTopicMap() {
        super.initTopicMap();
        // VIDEO_INV maps to LAPSE_REC. LAPSE_REC is in the topic list below; VIDEO_INV is not.
        topicMap.put("VIDEO_INV", new LabeledItem("LAPSE_REC"));
    }

    @Override
    public BaseRspMsg queryStatus(Device device)
    {
        return(super.queryStatus(device));
    }

    @Override
    public void initTopicList(Device device)
    {
        // There is no base call, so these thirteen topics, in this order, are all this method
        // adds.
        topicList.add("VIDEO_LOOP");
        topicList.add("VIDEO_MIC");
        topicList.add("BOARD_VOICE");
        topicList.add("VIDEO_DATE");
        topicList.add("PHOTO_QUALITY");

        topicList.add("VIDEO_SIZE");
        topicList.add("VIDEO_PARAM");
        topicList.add("LAPSE_REC");
        topicList.add("GRA_SEN");
        topicList.add("VIDEO_PAR_CAR");
        topicList.add("TF_CAP");
        topicList.add("SD_STATUS");
        topicList.add("PULL_VIDEO_STATUS");
    }

    @Override
    public void initParamOptions(Device device)
    {
        super.initParamOptions(device);
        DeviceParamInfo params = device.params;

        List<DeviceParamInfo.RecordResolutionInfo> options = null;
        DeviceParamInfo.RecordResolutionInfo option1440p = null;
        DeviceParamInfo.RecordResolutionInfo option1080p = null;
        DeviceParamInfo.RecordResolutionInfo option720p = null;

        // Each index equals its list position and label slot: 0 is 2560x1440 labelled 1440P, 1 is
        // 1920x1080 labelled 1080P, and 2 is 1280x720 labelled 720P.
        options = new ArrayList<>();
        option1440p = new DeviceParamInfo.RecordResolutionInfo();
        option1440p.format = "1";
        option1440p.height = 1440;
        option1440p.width = 2560;
        option1440p.audioSample = "8000";
        option1440p.fps = "30";
        option1440p.index = 0;

        option1080p = new DeviceParamInfo.RecordResolutionInfo();
        option1080p.format = "1";
        option1080p.height = 1080;
        option1080p.width = 1920;
        option1080p.audioSample = "8000";
        option1080p.fps = "30";
        option1080p.index = 1;

        option720p = new DeviceParamInfo.RecordResolutionInfo();
        option720p.format = "1";
        option720p.height = 720;
        option720p.width = 1280;
        option720p.audioSample = "8000";
        option720p.fps = "30";
        option720p.index = 2;

        options.add(option1440p);
        options.add(option1080p);
        options.add(option720p);

        params.videoGraphicQCOptions = options;
         params.videoGraphicQCLabels = new String[] {"1440P", "1080P", "720P"};
        // Options pair with labels by position, so "2" shows as 3MIN and "3" as 5MIN.
        params.recordFileDurationOptions = new String[]{"0", "1", "2", "3"};
        params.recordFileDurationLabels = new String[]{"OFF", "1MIN", "3MIN", "5MIN"};
        params.timelapseRecFrameRateOptions = new String[]{"0", "1", "2", "3"};
        params.timelapseRecFrameRateLabels = new String[]{"OFF", "1SEC", "2SEC", "3SEC"};

        // Only labels are cleared here. The matching option arrays keep whatever the base setup
        // gave them.
        params.displayModeLabels = null;
        params.antiFlickerLabels = null;
        params.autoScreenSaverDurationLabels = null;
        params.movieExposureLabels = null;
        params.captureResolutionLabels = null;
    }
}
