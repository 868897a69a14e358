/*
 * Adapts a device family that supports few settings and uses its own topics. After every status
 * query, queryStatus wipes unsupported fields in device.params to -1. initTopicList builds the
 * subscribed topic list itself instead of extending the superclass list. initParamOptions takes
 * the superclass defaults, clears some label arrays and then picks resolution and timelapse tables
 * by brand. One brand keeps the timelapse interval, gets the image-inversion topic and has its
 * interval labels restored, so those three places must stay in step.
 */
package app.camera.presets;

import app.capability2.DeviceCapability;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseRspMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * Preset that overrides status handling as well as the reset, topic and option hooks.
 */
public class WjcParamPreset extends DeviceCapability {

    /**
     * Factory returning the preset through its DeviceCapability type.
     */
    public static DeviceCapability create(Device device) {
        return new WjcParamPreset(device);
    }

    public WjcParamPreset(Device device) {
        super(device);
    }

    /**
     * Returns the superclass response unchanged, but only after forcing unsupported fields back to
     * -1.
     */
    @Override
    public BaseRspMsg queryStatus(Device device) {
        BaseRspMsg rspMsg = super.queryStatus(device);
        // The reset must follow super.queryStatus: run before it, any values the superclass writes
        // into device.params would survive. Here, the reset wins after every refresh.
        resetUnsupportedParams(device);
        return rspMsg;
    }

    /**
     * Writes -1 into every listed field, with no superclass call.
     */
    @Override
    public void resetUnsupportedParams(Device device) {
        DeviceParamInfo params = device.params;
        // 图片质量
        params.captureQuality = -1;
        // 录像曝光
        params.movieExposure = -1;
        // 提示音
        params.toneSwitch = -1;
        // 拍照时间水印
        params.photoOsd = -1;
        // 频闪
        params.antiFlicker = -1;
        // wdr
        params.wdrSwitch = -1;
        // 运动侦测
        params.motionCheck = -1;
        // g-sensor
        params.gSensor = -1;
        // 停车监控
        params.parkProtect = -1;
        // capture resolution
        params.captureResolution = -1;
        // anti protect
        params.antiProtect = -1;
        // display mode
        params.displayMode = -1;
        // startup voice switch
        params.startupVoiceSwitch = -1;
        // auto power off duration
        params.autoPowerOffDuration = -1;
        // auto screen saver duration
        params.autoScreenSaverDuration = -1;
        // edog switch
        params.edogSwitch = -1;
        // dms
        params.dmsSwitch = -1;
        // 同步GPS时间
        params.gpsSyncTime = -1;
        // Only one brand keeps its timelapse interval value; it is the same brand that later gets
        // interval options and labels in initParamOptions. device.params here is the same object
        // as the local params.
        if (!"DYXC".equalsIgnoreCase(device.brand)) {
            // 延时摄影拍摄间隔
            device.params.timelapseRecFrameRate = -1;
        }

    }

    /**
     * Does not call super.initTopicList, so the superclass topics are never added through this
     * method; only the entries below are appended to topicList.
     */
    @Override
    public void initTopicList(Device device) {
        //循环录像
        topicList.add("VIDEO_LOOP");
        //录音开关
        topicList.add("VIDEO_MIC");
        //录像时间戳
        topicList.add("VIDEO_DATE");
        //录影尺寸
        topicList.add("VIDEO_SIZE");
        //录影参数
        topicList.add("VIDEO_PARAM");
        //ACC弱电休眠时长
        topicList.add("MONITOR_TIME");
        // 存储卡容量
        topicList.add("TF_CAP");
        // 存储卡状态
        topicList.add("SD_STATUS");
        // 下载录像状态
        topicList.add("PULL_VIDEO_STATUS");

        // The image-inversion topic is added only for the one brand whose timelapse interval
        // survives the reset.
        if ("DYXC".equalsIgnoreCase(device.brand)) {
            // 影像倒置
            topicList.add("VIDEO_INV");
        }
    }

    /**
     * Builds option tables after the superclass defaults and branches by brand for timelapse and
     * resolution choices.
     */
    @Override
    public void initParamOptions(Device device) {
        // Must run first: the null assignments and the tables below are meant to replace what the
        // superclass set.
        super.initParamOptions(device);
        DeviceParamInfo params = device.params;
        // These label arrays are cleared for every brand; only the brand that sets timelapse
        // interval options below gets interval labels back.
        params.displayModeLabels = null;
        params.movieExposureLabels = null;
        params.timelapseRecFrameRateLabels = null;

        //频闪
        params.antiFlickerOptions = new String[]{"0", "1"};
        params.antiFlickerLabels = new String[]{"50Hz", "60Hz"};

        //录像长度
        params.recordFileDurationOptions = new String[]{"1", "2", "3"};
        // No "0"/OFF entry, so a file length of one to three minutes is always chosen.
        params.recordFileDurationLabels = new String[]{"1MIN", "2MIN", "3MIN"};

        //自动休屏时长
        params.autoScreenSaverDurationOptions = new String[]{"0", "1", "2"};
        params.autoScreenSaverDurationLabels = new String[]{"off", "1MIN", "2MIN"};

        String brand = device.brand;
        // Brand matching is case-insensitive and an if/else-if chain, so exactly one resolution
        // block runs; a null brand falls to the final else.
        if ("WJC".equalsIgnoreCase(brand)) {

            // 延时摄影时长
            params.timelapseRecDurationOption = new String[]{"0", "1", "2"};
            // Duration values are indexes, not hours: "1" selects "12H" and "2" selects "24H".
            params.timelapseRecDurationLabels = new String[]{"off", "12H", "24H"};

            List<DeviceParamInfo.RecordResolutionInfo> options = new ArrayList<>();
            DeviceParamInfo.RecordResolutionInfo optionInfo_0 = new DeviceParamInfo.RecordResolutionInfo();
            DeviceParamInfo.RecordResolutionInfo optionInfo_1 = new DeviceParamInfo.RecordResolutionInfo();
            DeviceParamInfo.RecordResolutionInfo optionInfo_2 = new DeviceParamInfo.RecordResolutionInfo();
            //录像分辨率

            optionInfo_0.format = "1";
            optionInfo_0.height = 1440;
            optionInfo_0.width = 2560;
            optionInfo_0.audioSample = "8000";
            optionInfo_0.fps = "30";
            optionInfo_0.index = 0;

            optionInfo_1.format = "1";
            optionInfo_1.height = 1296;
            optionInfo_1.width = 2304;
            optionInfo_1.audioSample = "8000";
            optionInfo_1.fps = "30";
            optionInfo_1.index = 1;

            optionInfo_2.format = "1";
            optionInfo_2.height = 1080;
            optionInfo_2.width = 1920;
            optionInfo_2.audioSample = "8000";
            optionInfo_2.fps = "30";
            optionInfo_2.index = 2;

            options.add(optionInfo_0);
            options.add(optionInfo_1);
            options.add(optionInfo_2);

            params.videoGraphicQCLabels = new String[]{"2K", "1296P", "1080P"};
            params.videoGraphicQCOptions = options;
        } else if ("DYXC".equalsIgnoreCase(brand)) {
            // 延时摄影拍摄间隔
            params.timelapseRecFrameRateOptions = new String[]{"0", "100", "200", "500"};
            // Interval values in milliseconds pair with frames-per-second labels: 100 ms is 10
            // frames, 200 ms is 5 and 500 ms is 2 per second.
            params.timelapseRecFrameRateLabels = new String[]{"off", "10fps/s", "5fps/s", "2fps/s"};

            // 延时摄影时长
            params.timelapseRecDurationOption = new String[]{"0", "1", "2"};
            params.timelapseRecDurationLabels = new String[]{"off", "12H", "24H"};

            //录像分辨率
            List<DeviceParamInfo.RecordResolutionInfo> options = new ArrayList<>();
            DeviceParamInfo.RecordResolutionInfo optionInfo_0 = new DeviceParamInfo.RecordResolutionInfo();
            DeviceParamInfo.RecordResolutionInfo optionInfo_1 = new DeviceParamInfo.RecordResolutionInfo();

            optionInfo_0.format = "1";
            optionInfo_0.height = 1296;
            optionInfo_0.width = 2304;
            optionInfo_0.audioSample = "8000";
            optionInfo_0.fps = "30";
            optionInfo_0.index = 0;

            optionInfo_1.format = "1";
            optionInfo_1.height = 1080;
            optionInfo_1.width = 1920;
            optionInfo_1.audioSample = "8000";
            optionInfo_1.fps = "30";
            optionInfo_1.index = 1;

            options.add(optionInfo_0);
            options.add(optionInfo_1);

            params.videoGraphicQCLabels = new String[]{"2K", "1080P"};
            params.videoGraphicQCOptions = options;
        } else if ("R306".equalsIgnoreCase(brand)) {
            //录像分辨率
            List<DeviceParamInfo.RecordResolutionInfo> options = new ArrayList<>();
            // Three entries, 2560x1440, 1920x1080 and 1080x720, at indexes 0 to 2, with the three
            // labels assigned at the end of this block.
            DeviceParamInfo.RecordResolutionInfo optionInfo_0 = new DeviceParamInfo.RecordResolutionInfo();
            DeviceParamInfo.RecordResolutionInfo optionInfo_1 = new DeviceParamInfo.RecordResolutionInfo();
            DeviceParamInfo.RecordResolutionInfo optionInfo_2 = new DeviceParamInfo.RecordResolutionInfo();

            optionInfo_0.format = "1";
            optionInfo_0.height = 1440;
            optionInfo_0.width = 2560;
            optionInfo_0.audioSample = "8000";
            optionInfo_0.fps = "30";
            optionInfo_0.index = 0;

            optionInfo_1.format = "1";
            optionInfo_1.height = 1080;
            optionInfo_1.width = 1920;
            optionInfo_1.audioSample = "8000";
            optionInfo_1.fps = "30";
            optionInfo_1.index = 1;

            optionInfo_2.format = "1";
            optionInfo_2.height = 720;
            optionInfo_2.width = 1080;
            optionInfo_2.audioSample = "8000";
            optionInfo_2.fps = "30";
            optionInfo_2.index = 2;

            options.add(optionInfo_0);
            options.add(optionInfo_1);
            options.add(optionInfo_2);

            params.videoGraphicQCLabels = new String[]{"1080P", "720P", "VGA"};
            params.videoGraphicQCOptions = options;
        } else {
            //录像分辨率
            List<DeviceParamInfo.RecordResolutionInfo> options = new ArrayList<>();
            // Fallback for any brand not matched above, including a null brand: three resolutions
            // at indexes 0 to 2, with the timelapse duration table left as the superclass set it.
            DeviceParamInfo.RecordResolutionInfo optionInfo_0 = new DeviceParamInfo.RecordResolutionInfo();
            DeviceParamInfo.RecordResolutionInfo optionInfo_1 = new DeviceParamInfo.RecordResolutionInfo();
            DeviceParamInfo.RecordResolutionInfo optionInfo_2 = new DeviceParamInfo.RecordResolutionInfo();

            optionInfo_0.format = "1";
            optionInfo_0.height = 1440;
            optionInfo_0.width = 2560;
            optionInfo_0.audioSample = "8000";
            optionInfo_0.fps = "30";
            optionInfo_0.index = 0;

            optionInfo_1.format = "1";
            optionInfo_1.height = 1080;
            optionInfo_1.width = 1920;
            optionInfo_1.audioSample = "8000";
            optionInfo_1.fps = "30";
            optionInfo_1.index = 1;

            optionInfo_2.format = "1";
            optionInfo_2.height = 720;
            optionInfo_2.width = 1080;
            optionInfo_2.audioSample = "8000";
            optionInfo_2.fps = "30";
            optionInfo_2.index = 2;

            options.add(optionInfo_0);
            options.add(optionInfo_1);
            options.add(optionInfo_2);

            params.videoGraphicQCLabels = new String[]{"2K", "1080P", "720P"};
            params.videoGraphicQCOptions = options;

        }

        // Checked after the resolution chain and independent of it, so this brand also receives
        // the default resolution list plus a three-entry video overlay choice.
        if ("XHF".equalsIgnoreCase(brand)) {
            params.videoOsdItemOptions = new String[]{"0", "1", "2"};
            params.videoOsdItemLabels = new String[]{"OFF", "Date", "Time and Logo"};
        }

    }
}
