/*
 * Configures a device family that drops some settings, adjusts its subscribed topics, and gets its
 * own option tables. resetUnsupportedParams sets unsupported fields in device.params to -1.
 * initTopicList extends the superclass topic list, and initParamOptions overwrites option/label
 * pairs after the superclass defaults. Model and brand pairs pick variants for file-duration and
 * resolution choices.
 */
package app.camera.presets;

import app.capability2.DeviceCapability;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseRspMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * Preset whose status query is unchanged, but which overrides the reset, topic and option hooks.
 */
public class N22ParamPreset extends DeviceCapability {

    /**
     * Factory returning the preset through its DeviceCapability type.
     */
    public static DeviceCapability create(Device device) {
        return new N22ParamPreset(device);
    }

    public N22ParamPreset(Device device) {
        super(device);
    }

    @Override
    public BaseRspMsg queryStatus(Device device) {
        return super.queryStatus(device);
    }


    /**
     * Writes -1 into each listed field without calling the superclass, so only these six fields
     * are reset here; nothing in this class calls this method itself.
     */
    @Override
    public void resetUnsupportedParams(Device device) {
        DeviceParamInfo params = device.params;

        // 显示模式
        params.displayMode = -1;
        // 开机提示音
        params.startupVoiceSwitch = -1;
        // 拍照分辨率
        params.captureResolution = -1;
        // 频闪
        params.antiFlicker = -1;
        // wdr
        params.wdrSwitch = -1;
        // 录像曝光
        params.movieExposure = -1;
    }

    /**
     * The superclass list must be built first: the remove calls only act on entries it already
     * added, and List.remove(Object) just returns false when an entry is absent.
     */
    @Override
    public void initTopicList(Device device) {
        super.initTopicList(device);
        //版本号
        topicList.add("VIDEO_PAR_VSIX");
        //休眠时长
        topicList.add("MONITOR_TIME");
        //欠压保护电压
        topicList.add("VOLTAGE_PRO");
        //移动侦测
        topicList.add("MOVE_CHECK");
        //自动关机
        topicList.add("AUTO_SHUTDOWN");
        //提示音开关
        topicList.remove("BOARD_VOICE");
        //拍照分辨率操作
        topicList.remove("PHOTO_RESO");
        //闪光频率(50/60HZ)
        topicList.remove("LIGHT_FRE");
    }

    /**
     * Overwrites option tables in device.params after the superclass defaults. Parallel arrays
     * pair value i with label i.
     */
    @Override
    public void initParamOptions(Device device) {
        // Called first so the assignments below win, while fields not mentioned keep the
        // superclass values.
        super.initParamOptions(device);
        // The sleep-duration values here are small codes, not seconds: "1" pairs with "1MIN" and
        // "2" with "2MIN".
        DeviceParamInfo params = device.params;

        //自动休眠时长

        params.autoScreenSaverDurationOptions = new String[]{"0", "1", "2"};
        params.autoScreenSaverDurationLabels = new String[]{"off", "1MIN", "2MIN"};

        //录像分段时长
        params.recordFileDurationOptions = new String[]{"0", "1", "3", "5"};
        params.recordFileDurationLabels = new String[]{"OFF", "1MIN", "3MIN", "5MIN"};

        // Both model and brand must match; that device loses the "0"/"OFF" entry, leaving three
        // segment lengths starting at one minute.
        if ("DCQ5".equalsIgnoreCase(device.model) && "CHUANGYISHENG".equalsIgnoreCase(device.brand)) {
            params.recordFileDurationOptions = new String[]{"1", "3", "5"};
            params.recordFileDurationLabels = new String[]{"1MIN", "3MIN", "5MIN"};
        }

        //延时摄影的间隔时间
        params.timelapseRecFrameRateOptions = new String[]{"0", "100", "500", "1000"};
        // Interval values in milliseconds map to frame-rate labels: 100 ms gives 1000/100 = 10
        // frames per second, 500 gives 2 and 1000 gives 1.
        params.timelapseRecFrameRateLabels = new String[]{"off", "10fps", "2fps", "1fps"};
        //延时录像时长
        params.timelapseRecDurationOption = new String[]{"0", "8", "12", "24"};
        params.timelapseRecDurationLabels = new String[]{"off", "8H", "12H", "24H"};

        //欠压保护电压
        params.voltageOptions = new String[]{"0", "1", "2", "3"};
        // Options are indexes into the voltage labels, so sending "2" selects 12.2V.
        params.voltageLabels = new String[]{"11.8V", "12V", "12.2V", "12.5V"};

        //图片质量等级
        params.captureQualityOptions = new String[]{"0", "1", "2"};
        params.captureQualityLabels = new String[]{"economical", "normal", "fine"};

        // One model/brand pair gets two entries (1920x1080, 1280x720) with labels "2.7K" and
        // "1080P"; every other device takes the three-entry branch below.
        if ("N22".equalsIgnoreCase(device.model) && "V02".equalsIgnoreCase(device.brand)) {
            List<DeviceParamInfo.RecordResolutionInfo> options = new ArrayList<>();
            DeviceParamInfo.RecordResolutionInfo optionInfo_0 = new DeviceParamInfo.RecordResolutionInfo();
            DeviceParamInfo.RecordResolutionInfo optionInfo_1 = new DeviceParamInfo.RecordResolutionInfo();
            //录像分辨率

            optionInfo_0.format = "1";
            optionInfo_0.height = 1080;
            optionInfo_0.width = 1920;
            optionInfo_0.audioSample = "8000";
            optionInfo_0.fps = "30";
            optionInfo_0.index = 0;

            optionInfo_1.format = "1";
            optionInfo_1.height = 720;
            optionInfo_1.width = 1280;
            optionInfo_1.audioSample = "8000";
            optionInfo_1.fps = "30";
            optionInfo_1.index = 1;

            options.add(optionInfo_0);
            options.add(optionInfo_1);
            params.videoGraphicQCOptions = options;
            params.videoGraphicQCLabels = new String[]{"2.7K", "1080P"};
        } else {

            // Default three entries, 1920x1080, 1280x720 and 640x480, at indexes 0 to 2, matched
            // in order to "1080P", "720P" and "VGA".
            List<DeviceParamInfo.RecordResolutionInfo> options = new ArrayList<>();

            DeviceParamInfo.RecordResolutionInfo optionInfo_0 = new DeviceParamInfo.RecordResolutionInfo();
            DeviceParamInfo.RecordResolutionInfo optionInfo_1 = new DeviceParamInfo.RecordResolutionInfo();
            DeviceParamInfo.RecordResolutionInfo optionInfo_2 = new DeviceParamInfo.RecordResolutionInfo();
            //录像分辨率

            optionInfo_0.format = "1";
            optionInfo_0.height = 1080;
            optionInfo_0.width = 1920;
            optionInfo_0.audioSample = "8000";
            optionInfo_0.fps = "30";
            optionInfo_0.index = 0;

            optionInfo_1.format = "1";
            optionInfo_1.height = 720;
            optionInfo_1.width = 1280;
            optionInfo_1.audioSample = "8000";
            optionInfo_1.fps = "30";
            optionInfo_1.index = 1;

            optionInfo_2.format = "1";
            optionInfo_2.height = 480;
            optionInfo_2.width = 640;
            optionInfo_2.audioSample = "8000";
            optionInfo_2.fps = "30";
            optionInfo_2.index = 2;

            options.add(optionInfo_0);
            options.add(optionInfo_1);
            options.add(optionInfo_2);
            params.videoGraphicQCOptions = options;
            params.videoGraphicQCLabels = new String[]{"1080P", "720P", "VGA"};
        }


    }
}
