/*
 * Holds the per-device topic list and menu state for a connected camera, and fills the device's
 * parameter option tables. The constructor builds the topic map and list, and create picks a
 * preset by the device's sp string. queryStatus sends one GET request per listed topic through the
 * manager singleton. It then marks unsupported parameters with -1 and hides their menu topic in a
 * set shared by all instances. initParamOptions runs separately and writes value and label arrays
 * that pair by index.
 */
package app.capability2;

import android.text.TextUtils;

import app.util.FileLogger;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;

import app.share.StringUtils;

import app.cmd.LabeledItem;
import app.command2.CmdRequest;
import app.jieli.JieliManager;

import com.dalterex.libs.transport.model.BaseRspMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.camera.presets.BrandFallbackDeviceSettings;
import app.camera.presets.KyDeviceSettings;
import app.camera.presets.DefaultDeviceSettings;
import app.camera.presets.N22ParamPreset;
import app.camera.presets.BrandParamPreset;
import app.camera.presets.WjcParamPreset;

public class DeviceCapability {
    // Topics whose menu entries are hidden
    public static  Set<String> hideMenuTopic = new HashSet<>();

    /**
     * Filled by initTopicMap from the constructor; as shown it holds a single VIDEO_INV entry
     * keyed by its own topic name.
     */
    public Map<String, LabeledItem> topicMap = new HashMap<>();

    /**
     * Ordered topics, one GET request each in queryStatus, sent in list order; built by
     * initTopicList during construction.
     */
    public List<String> topicList = new ArrayList<>();

    public String devUuid;

    /**
     * Copies the device uuid and builds the topic map and list. initParamOptions is not run here,
     * so the device's option arrays stay unchanged until it is called.
     */
    public DeviceCapability(Device device) {
        devUuid = device.devUuid;
        initTopicMap();
        initTopicList(device);
    }

    /**
     * Picks a preset factory by the device's sp string. The switch is case-sensitive and two
     * spellings share one preset. A blank or unlisted sp returns null, so callers must handle a
     * null result.
     */
    public static DeviceCapability create(Device connectDevice) {
        if (!StringUtils.isBlank(connectDevice.sp)) {

            switch (connectDevice.sp) {
                case "FH":
                    return BrandFallbackDeviceSettings.create(connectDevice);
                case "HAOWEI":
                    return KyDeviceSettings.create(connectDevice);
                case "RONGQIN":
                    return DefaultDeviceSettings.create(connectDevice);

                case "zhizheng":
                case "zh":
                    return BrandParamPreset.create(connectDevice);

                case "XD":
                    return N22ParamPreset.create(connectDevice);

                case "LIANTE":
                    return WjcParamPreset.create(connectDevice);
            }

        }
        return null;
    }

    // 去除不支持命令的参数控制
    public void resetUnsupportedParams(Device connectDevice) {
        // -1 marks each of these four params as unsupported; TV_MODE is also hidden from the menu
        // through the shared static set.
        connectDevice.params.displayMode = -1;  // "TV_MODE"
        hideMenuTopic.add("TV_MODE");

        connectDevice.params.motionCheck = -1;

        connectDevice.params.autoPowerOffDuration = -1;

        connectDevice.params.movieExposure = -1;


    }


    // 初始化 TOP命令
    public void initTopicList(Device connectDevice){
        topicList.add("PULL_VIDEO_STATUS");
        topicList.add("THIRD_VIDEO_STATUS");
        topicList.add("KEY_VOICE"); //"电容键盘操作声音"
        topicList.add("AUTO_SHUTDOWN"); //自动关机

        topicList.add("SCREEN_PRO"); //"车机屏幕亮度"
        topicList.add("TV_MODE"); //TV 信号制式
        topicList.add("VIDEO_LOOP"); //"循环录影间隔"
        topicList.add("SPEAKER_VOLUME");

        topicList.add("DOUBLE_VIDEO"); //双路录影
        topicList.add("VIDEO_WDR"); //宽动态

        topicList.add("VIDEO_EXP"); //视频曝光补偿
        topicList.add("MOVE_CHECK"); //"运动检测"

        topicList.add("VIDEO_MIC"); //"录音"
        topicList.add("VIDEO_DATE"); //"视频日期戳"
        topicList.add("LIGHT_FRE"); //"防闪烁"
        topicList.add("GRA_SEN"); //G-sensor灵敏度


        topicList.add("VIDEO_PAR_CAR"); //"停车监控"
        topicList.add("VIDEO_INV"); //  文件录制模式 行车和停车

        topicList.add("MONITOR_TIME"); //延时录影间隔
        topicList.add("MONITOR_MODE"); //"延时录影及间隔录影得间隔时间"

        topicList.add("PHOTO_RESO"); //"照片分辨率"
        topicList.add("PHOTO_QUALITY"); //"照片质量"

        topicList.add("ANTI_TREMOR"); //"防抖"
        topicList.add("PHOTO_DATE"); //"照片日期戳"


        topicList.add("VIDEO_SIZE"); //"视频分辨率"
        topicList.add("VIDEO_PARAM"); //"录影参数配置"

        topicList.add("PULL_VIDEO_PARAM");
        topicList.add("THIRD_VIDEO_PARAM");

        topicList.add("BOARD_VOICE"); //"语音播报"

        topicList.add("VIDEO_RDER"); //"导航"
        topicList.add("VIDEO_SYNC"); //"GPS时间同步"
        topicList.add("VIDEO_EDOG"); //"电子狗播报"
        topicList.add("MIRROR_HOR"); //"视频镜像"
        topicList.add("FLIP_VER");   //视频翻转
        topicList.add("FW_VERSION"); // 固件版本

        topicList.add("CAMERA_CAPABILITY"); // 获取摄像头功能
        topicList.add("TF_CAP"); // 获取TF卡容量
        topicList.add("SD_STATUS"); // 获取TF卡状态

        // TV_MODE, MOVE_CHECK and AUTO_SHUTDOWN were each added once above and are removed here,
        // so queryStatus never requests them; resetUnsupportedParams later sets their params to
        // -1.
        topicList.remove("TV_MODE");

        topicList.remove("MOVE_CHECK");
        topicList.remove("AUTO_SHUTDOWN");

    }

    // 初始化控制参数
    public void initParamOptions(Device connectDevice){
        // Each Options array holds the values for the device, and the Labels array at the same
        // index holds the display text, so each pair must keep the same length and order.
        FileLogger.verbose("JlBaseCapability", connectDevice.toModelInfo());
        DeviceParamInfo params = connectDevice.params;


        params.voiceSpeakerOptions = new String[]{"0", "1", "2", "3"};
        params.voiceSpeakerLabels = new String[]{"off","low","middle","high"};

        params.antiFlickerOptions = new String[]{"0", "1"};
        params.antiFlickerLabels = new String[]{"50Hz","60Hz"};

        params.autoPowerOffDurationOptions = new String[]{"0", "1", "2", "3"};
        params.autoPowerOffDurationLabels = new String[]{"off","3MIN","5MIN","10MIN"};

        // 自动息屏时长：SSID 以 "CC_" 开头的设备不提供此选项
        if (!TextUtils.isEmpty(connectDevice.ssid) && connectDevice.ssid.startsWith("CC_")){
            params.autoScreenSaverDurationOptions = null;
            params.autoScreenSaverDurationLabels = null;
        }else{
            params.autoScreenSaverDurationOptions = new String[]{"0", "1", "2", "3"};
            params.autoScreenSaverDurationLabels = new String[]{"off","30SEC","1MIN","2MIN"};
        }

        params.displayModeOptions = new String[]{"0", "1"};
        params.displayModeLabels = new String[]{"pal","ntsc"};

        params.recordFileDurationOptions = new String[]{"0","1", "2", "3"};
        params.recordFileDurationLabels = new String[]{ "OFF","3MIN","5MIN","10MIN"};

        // Values run downward while labels run upward in thirds: index 0 pairs option "12" with
        // "-2", index 6 pairs "6" with "0", and index 12 pairs "0" with "+2".
        params.movieExposureOptions = new String[]{"12","11", "10", "9", "8", "7", "6", "5", "4", "3",
                "2", "1", "0"};
        params.movieExposureLabels = new String[]{"-2","-5/3","-4/3","-1","-2/3","-1/3","0","+1/3","+2/3",
                "+1","+4/3","+5/3", "+2"};

        params.gSensorOptions = new String[]{"0", "1", "2", "3"};
        params.gSensorLabels = new String[]{"off","low","middle","high"};

        params.parkingSensorOptions = new String[]{"0", "1", "2", "3"};
        params.parkingSensorLabels = new String[]{"off","low","middle","high"};


        params.timelapseRecFrameRateOptions = new String[]{"0", "1", "2", "3"};
        params.timelapseRecFrameRateLabels = new String[]{"off","100ms","200ms","500ms"};

        // These options carry the hour count itself rather than an index, so "24" pairs with
        // "24H".
        params.timelapseRecDurationOption = new String[]{ "0", "6", "12", "24", "48", "96"};
        params.timelapseRecDurationLabels = new String[]{"off", "6H", "12H", "24H", "48H", "96H"};

        params.parkModeOptions = new String[]{ "0", "1", "2"};
        params.parkModeLabels = new String[]{"off", "timelapse", "normalrec"};

        // 抓拍分辨率
        params.captureResolutionOptions =new String[]{ "0", "1", "2", "3", "4", "5", "6", "7"};
        params.captureResolutionLabels =new String[]{"VGA","1.3M","2M","3M","5M","8M","10M","12M" };

        // 抓拍质量
        params.captureQualityOptions =new String[]{ "0", "1", "2"};
        params.captureQualityLabels =new String[]{  "low", "middle", "high"};

        // Two presets, 1920x1080 at index 0 and 1280x720 at index 1, match the two
        // videoGraphicQCLabels entries by position; both use format "1", 30 fps and an 8000 audio
        // sample rate.
        List<DeviceParamInfo.RecordResolutionInfo> qcList = new ArrayList<>();

        DeviceParamInfo.RecordResolutionInfo qcParms = new DeviceParamInfo.RecordResolutionInfo();
        qcParms.format = "1";
        qcParms.height = 1080;
        qcParms.width = 1920;
        qcParms.audioSample = "8000";
        qcParms.fps = "30";
        qcParms.index = 0;

        DeviceParamInfo.RecordResolutionInfo qcParms720P = new DeviceParamInfo.RecordResolutionInfo();
        qcParms720P.format = "1";
        qcParms720P.height = 720;
        qcParms720P.width = 1280;
        qcParms720P.audioSample = "8000";
        qcParms720P.fps = "30";
        qcParms720P.index = 1;

        qcList.add(qcParms);
        qcList.add(qcParms720P);

        params.videoGraphicQCOptions = qcList;

        params.videoGraphicQCLabels = new String[]{ "1080P","720P"};
        // The current selection is cleared, so no resolution is marked chosen after this call.
        params.videoGraphicQC = null;

    }
    public void refresh(Device connectDevice) {

    }
    //  Query Current Settings
    public BaseRspMsg queryStatus(Device connectDevice){

        // Requests go out in topicList order. Unsupported params are reset only after every
        // request is sent. The returned message is newly built, not taken from any reply.
        for (String topic : topicList) {
            CmdRequest request = CmdRequest.newGetRequest(topic);
            JieliManager.getInstance().sendCommand(request);
        }
        resetUnsupportedParams(connectDevice);

        return new BaseRspMsg();
    }

    public void initTopicMap(){
        topicMap.put("VIDEO_INV", new LabeledItem("VIDEO_INV"));
    }
}
