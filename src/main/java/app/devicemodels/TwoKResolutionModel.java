/*
 * Capability profile that keeps the base topics and adds three more. It sets fixed recording,
 * time-lapse and resolution choices, and adds screen saver and voltage choices for one model.
 * resetUnsupportedParams skips the base version and marks four parameters as -1. queryStatus and
 * initTopicMap only delegate.
 */
package app.devicemodels;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseRspMsg;

import app.capability2.DeviceCapability;
import app.share.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TwoKResolutionModel extends DeviceCapability
{
    public void initTopicMap() {
        super.initTopicMap();
    }

    public void initTopicList(Device device) {
        // The base topics come first, so the three added here follow them.
        super.initTopicList(device);

        topicList.add("VIDEO_PAR_VSIX");
        topicList.add("MONITOR_TIME");
        topicList.add("VOLTAGE_PRO");
    }

    public static DeviceCapability create(Device device) {
        return(new TwoKResolutionModel(device));
    }

    public TwoKResolutionModel(Device device) {
        super(device);
    }

    @Override
    public BaseRspMsg queryStatus(Device device) {
        return(super.queryStatus(device));
    }

    @Override
    public void initParamOptions(Device device) {
        super.initParamOptions(device);

        DeviceParamInfo params = device.params;

        // Options pair with labels by position, so "3" shows as 3MIN.
        params.recordFileDurationOptions = new String[] {"0", "1", "2", "3"};
        params.recordFileDurationLabels = new String[] {"OFF", "1MIN", "2MIN", "3MIN"};

        // Options pair by position with labels, so "200" is 5fps, "1000" is 1fps and "0" is off.
        params.timelapseRecFrameRateOptions = new String[] {"0", "200", "500", "1000"};
        params.timelapseRecFrameRateLabels = new String[] {"off", "5fps", "2fps", "1fps"};

        String model = device.getModel();

        // isNotBlank rules out null before the case-insensitive match.
        if(StringUtils.isNotBlank(model) && model.equalsIgnoreCase("V6")) {
            // Screen saver "0" is off, "2" is 30SEC and "4" is 2MIN.
            params.autoScreenSaverDurationOptions = new String[] {"0", "1", "2", "3", "4"};
            params.autoScreenSaverDurationLabels = new String[] {"off", "10SEC", "30SEC", "1MIN", "2MIN"};

            // The voltage options skip "3", so "2" pairs with 12.2V and "4" with 12.5V.
            params.voltageOptions = new String[]{"0", "1", "2", "4"};
            params.voltageLabels = new String[]{"11.8V", "12V", "12.2V", "12.5V"};
        }


        // Three resolutions, largest first. Each index equals its list and label position: 0 is
        // 2560x1440 labelled 2K, and 2 is 1280x720 labelled 720P.
        List<DeviceParamInfo.RecordResolutionInfo> options = null;
        DeviceParamInfo.RecordResolutionInfo rec_res_2k = null;
        DeviceParamInfo.RecordResolutionInfo rec_res_1080p = null;
        DeviceParamInfo.RecordResolutionInfo rec_res_720p = null;

        options = new ArrayList<>();
        rec_res_2k = new DeviceParamInfo.RecordResolutionInfo();
        rec_res_2k.format = "1";
        rec_res_2k.height = 1440;
        rec_res_2k.width = 2560;
        rec_res_2k.audioSample = "8000";
        rec_res_2k.fps = "30";
        rec_res_2k.index = 0;

        rec_res_1080p = new DeviceParamInfo.RecordResolutionInfo();
        rec_res_1080p.format = "1";
        rec_res_1080p.height = 1080;
        rec_res_1080p.width = 1920;
        rec_res_1080p.audioSample = "8000";
        rec_res_1080p.fps = "30";
        rec_res_1080p.index = 1;

        rec_res_720p = new DeviceParamInfo.RecordResolutionInfo();
        rec_res_720p.format = "1";
        rec_res_720p.height = 720;
        rec_res_720p.width = 1280;
        rec_res_720p.audioSample = "8000";
        rec_res_720p.fps = "30";
        rec_res_720p.index = 2;

        options.add(rec_res_2k);
        options.add(rec_res_1080p);
        options.add(rec_res_720p);
        params.videoGraphicQCLabels = new String[]{"2K", "1080P", "720P"};
        params.videoGraphicQCOptions = options;
    }

    @Override
    public void resetUnsupportedParams(Device device) {
        // The base reset is not called, so only these four fields change.
        DeviceParamInfo params = device.params;

        params.displayMode = -1;
        params.captureResolution = -1;
        params.movieExposure = -1;
        params.motionCheck = -1;
    }
}
