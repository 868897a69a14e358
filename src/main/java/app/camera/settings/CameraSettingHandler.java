/*
 * Converts camera-setting replies into device state, and device state into outgoing setting
 * commands. onResponse accepts only an XML reply with faultNo zero. It takes the reply's Device
 * and that device's DeviceParamInfo, then passes the XML document to the shared applier for the
 * query, capability, resolution and plate APIs. buildParams works the other way: it starts from
 * the text returned by buildCommand, appends the value for the given api read from device.params,
 * and stores the finished command in sendMsg.sendCmdStr. Many setters index an option array in
 * params by the stored selection, so that array must be non-null and the selection in range
 * whenever the command is built.
 */
package app.camera.settings;

import app.album.remote.NvtConfigHelper;
import app.camera.capability.NeoMeFeatures;
import app.nvt.NvtUtils;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.SendMsg;
import com.dalterex.libs.transport.model.XmlRspMsg;
import com.dalterex.libs.transport.model.BaseRspMsg;

public class CameraSettingHandler extends BaseCommandHandler {

    /**
     * A single helper instance, created with the handler and reused by every call to onResponse,
     * receives all parsed replies; it is public, so other code can replace it.
     */
    public NvtConfigHelper applier = new NvtConfigHelper();

    @Override
    public void onResponse(AbsApi api, BaseRspMsg baseRspMsg) {
        // Replies of any other type, or with a non-zero fault number, are ignored and leave the
        // device untouched.
        if (baseRspMsg instanceof XmlRspMsg && baseRspMsg.faultNo == 0) {
            XmlRspMsg rspMsg = (XmlRspMsg) baseRspMsg;
            // The reply's device is cast unchecked to Device, so a reply carrying another device
            // type throws here; device.params is read before the null-document check below.
            Device device = ((Device) baseRspMsg.device);
            DeviceParamInfo deviceParamInfo = device.params;
            // A reply without a parsed document ends handling here, even for Manage_Reset_Config,
            // which then keeps its faultNo of zero.
            if (rspMsg.document == null) {
                return;
            }
            // APIs without a case here need no work on reply and fall through with no change to
            // the device.
            switch (api) {
                case Config_All_Items_Value:
                    applier.applyQueryResponse(device, deviceParamInfo, rspMsg.document, (XmlRspMsg) baseRspMsg);
                    break;
                case Config_All_Capability:
                    applier.loadMenuOptions(device, deviceParamInfo, rspMsg.document);
                    break;
                case Config_Video_RecordResolution_Capability:
                    applier.loadRecordResolutions(device, deviceParamInfo, rspMsg.document);
                    break;
                case Plate_Num_Watermark:
                    applier.applyPlateInfo(device, api, ((XmlRspMsg) baseRspMsg));
                    break;
                case Manage_Reset_Config:
                    // For a reset, faultNo is overwritten with the status that NvtUtils reads from
                    // the reply, narrowed to int, so callers that check faultNo afterwards see the
                    // device's reported result rather than the zero that let the reply through.
                    rspMsg.faultNo = (int) NvtUtils.getStatus(((XmlRspMsg) baseRspMsg));
                    break;
            }
        }
    }





    @Override
    public String buildParams(AbsApi api, SendMsg sendMsg) {
        Device device = (Device) sendMsg.device;
        DeviceParamInfo params = device.params;
        // Every case appends exactly one value to this prefix. For example, with gSensor 2 and
        // gSensorOptions[2] equal to "3", the command is the prefix followed by "3".
        String cmd = buildCommand(api, device);
        switch (api) {
            case Config_Video_RecordResolution:  //分辨率
                // Resolution sends the index held by videoGraphicQC directly, not an entry looked
                // up in an options array.
                cmd += device.params.videoGraphicQC.index;
                break;
            case Config_Snapshot_SensorLevel:  //碰撞级别
                // Option-backed settings send options[selection]. A null array throws
                // NullPointerException, and a selection outside the array throws
                // ArrayIndexOutOfBoundsException, before sendCmdStr is set.
                cmd += params.gSensorOptions[device.params.gSensor];
                break;
            case Config_Video_Exposure:  //视频曝光,夜视模式
                cmd += params.movieExposureOptions[device.params.movieExposure];
                break;
            case Config_Snapshot_ImageSize:  //快照分辨率
                cmd += params.captureResolutionOptions[params.captureResolution];
                break;
            case Config_Snapshot_ImageQuality:  //图片品质
                cmd += params.captureQualityOptions[params.captureQuality];
                break;
            case Config_Video_DisplayMode:  //显示模式
                cmd += params.displayModeOptions[params.displayMode];
                break;
            case Config_Video_MotionCheck:  //运动检测
                // Plain switch values are appended as they are stored, through string
                // concatenation, with no range check.
                cmd += params.motionCheck;
                break;
            case Config_Video_AutoRecord:  //自动录像
                cmd += params.autoRecord;
                break;
            case Config_Format_Alert:   //格式化告警
                cmd += device.params.formatAlert;
                break;
            case Config_format_type:  //格式化类型
                cmd += params.formateTypeOptions[params.formateType];
                break;
            case Config_format_time_duration:  //定时格式化
                cmd += params.formateTimeDurationOptions[params.formateTimeDuration];
                break;
            case Config_Video_FILE_FORMAT:  //视频格式
                cmd += params.videoFileFormatOptions[params.videoFileFormat];
                break;
            case Config_Volgate_level:  //电压
                // The voltage is scaled by ten and truncated toward zero: 12.35 becomes 123.5 and
                // then 123, and 11.99 becomes 119.
                cmd += (int) (device.params.voltage * 10);
                break;
            case Basic_Device_SetLanguage:  //设备语言
                cmd += params.languageOptions[params.language];
                break;
            case Config_Voice_Ctrl_Switch:  //语音控制
                cmd += params.voiceCtrlSwitch;
                break;
            case Config_Power_save:  //省电模式
                cmd += params.powerSaveSwitch;
                break;
            case Config_Parking_Guard:   //驻车监控
                cmd += params.parkProtect;
                break;
            case Config_Parking_Sensor:  //停车监控设备
                cmd += params.parkingSensorOptions[device.params.parkingSensor];
                break;
            case Config_ALARM_ADAS:  //ADAS报警开关
                cmd += params.adasSwitch;
                break;
            case Config_ALARM_ADAS_ITEMS:  //ADAS项目
                cmd += params.adasItemOptions[params.adasItem];
                break;
            case Config_Video_WideDynamic:  //宽动态
                // On NeoMe devices the wide-dynamic value is inverted: a stored 1 sends 0, and any
                // other value, such as 0 or 2, sends 1. Other devices get the stored value.
                cmd += NeoMeFeatures.isNeoMe ? (params.wdrSwitch != 1 ? 1 : 0) : params.wdrSwitch;
                break;
            case Config_Voice_SpeakerLevel:  //扬声器音量
                cmd += params.voiceSpeakerOptions[params.voiceSpeaker];
                break;
            case Config_Voice_Speaker_Switch:  //扬声器开关
                cmd += params.voiceSpeakerSwitch;
                break;
            case Config_Video_FileDuration: //文件长度
                cmd += params.recordFileDurationOptions[params.recordFileDuration];
                break;
            case Config_Parking_RecFrame:   //停车延时录像帧率
                cmd += params.timelapseRecFrameRateOptions[params.timelapseRecFrameRate];
                break;
            case Config_Parking_DurationLimit:  //停车延时录像时长
                cmd += params.timelapseRecDurationOption[params.timelapseRecDuration];
                break;
            case Config_Parking_Mode: //停车模式
                cmd += params.parkModeOptions[params.parkMode];
                break;
            case Config_Rear_Mirror:  //后视镜像
                if (params.rearMirrorOptions != null) {
                    // When the device supplied rear-mirror options, the stored value is treated as
                    // an index into them; otherwise it is sent as the literal value.
                    cmd += params.rearMirrorOptions[params.rearMirror];
                } else {
                    cmd += params.rearMirror;
                }
                break;
            case Config_Video_Horizontal_MIRROR:  //水平镜像
                cmd += params.horizontalMirrorMode;
                break;
            case Config_Video_Vertical_FLIP:  //垂直翻转
                cmd += params.verticalMirrorMode;
                break;
            case Config_Video_ALL_MIRROR:  //视频全镜像
                cmd += params.allMirrorMode;
                break;
            case Config_Video_Watermark:   //水印
                cmd += params.videoOsd;
                break;
            case Config_Video_Play_SlowMotion:   //慢放
                cmd += params.slowMotionPlayOptions[params.slowMotionPlay];
                break;
            case Config_Motion_Detect:   //移动侦测
                cmd += params.motionDetectOptions[params.motionDetect];
                break;
            case Config_Tilt_Snapshoot:   //倾斜抓拍
                cmd += params.tiltSnapshootSwitch;
                break;
            case Config_Video_AntiProtect:  //防拆检测
                cmd += params.antiProtect;
                break;
            case Config_UNIT_SPEED:  //时速单位
                cmd += params.speedUnitOptions[params.speedUnit];
                break;
            case Config_Dev_WorkMode:  //设备模式
                cmd += params.devWorkModeOptions[params.devWorkMode];
                break;
            case Config_Voice_StartUp: //开机提示音
                cmd += params.startupVoiceSwitch;
                break;
            case Config_Voice_Tone: //按键音
                // Same NeoMe inversion as wide dynamic: a stored toneSwitch of 1 sends 0, and
                // anything else sends 1.
                cmd += NeoMeFeatures.isNeoMe ? (params.toneSwitch != 1 ? 1 : 0) : params.toneSwitch;
                break;
            case Config_Voice_Microphone: //录像声音
                cmd += params.voiceMicrophone;
                break;
            case Config_Driving_Fatigue:  //疲劳驾驶提示
                cmd += params.drivingFatigueDurationOptions[params.drivingFatigueDuration];
                break;
            case Config_Microphone_Record_Sentivity:   //录像麦克风灵敏度
                cmd += params.micSensitivityOptions[params.micSensitivity];
                break;
            case Config_Volgate_level_items:  // 电压档位
                // This voltage-level setter sends an entry from voltageOptions chosen by
                // voltageIndex. It is separate from Config_Volgate_level above, which sends the
                // scaled raw voltage.
                cmd += params.voltageOptions[params.voltageIndex];
                break;
            case Config_Parking_Vibration_Rec:   //停车震动录像
                cmd += params.vibrationRecSwitch;
                break;
            case Config_Video_OSD_Speed:  //时速
                cmd += params.osdSpeed;
                break;
            case Config_Video_Watermark_Items: //水印项目
                // Watermark items follow the option-lookup pattern, so videoOsdItemOptions must
                // cover videoOsdItem.
                cmd += params.videoOsdItemOptions[params.videoOsdItem];
                break;
            case Config_Video_Watermark_LOGO:  //logo
                cmd += params.logoOSDSwitch;
                break;
            case Config_Video_Pre_Rec:   //预录
                cmd += params.preRecSwitch;
                break;
            case Config_Video_Delay_Rec:   //延时录像
                cmd += params.delayRecSwitch;
                break;
            case Config_Video_bitRate:   //比特率
                cmd += params.bitRateOptions[params.bitRate];
                break;
            case Config_Video_ENC:  //编码器
                cmd += params.videoEncodeOptions[params.videoEncode];
                break;
            case Config_Device_ScreenLight:  //屏幕亮度
                // Screen brightness is also sent as an option entry, not as the selection index
                // itself.
                cmd += params.screenLightOptions[params.screenLight];
                break;
            case Config_Video_LER:  //低照度
                cmd += params.videoLER;
                break;
            case Config_VOICE_EMOTION_TIP: //语音提示
                cmd += params.emotionTip;
                break;
            case Config_Video_color: //图像效果
                cmd += params.videoColorOptions[params.videoColor];
                break;
            case Config_Device_ScreenSaverDuration: //屏保
                cmd += params.autoScreenSaverDurationOptions[params.autoScreenSaverDuration];
                break;
            case Config_PowerOff_Delay:  //自动关机时间
                cmd += params.autoPowerOffDurationOptions[params.autoPowerOffDuration];
                break;
            case Config_ANTI_FLICKER:   //抗闪烁
                cmd += params.antiFlickerOptions[params.antiFlicker];
                break;
            case Config_BSD_Item:
                // The blind-spot item is looked up in bsdOptions, while its voice switch below is
                // sent raw.
                cmd += params.bsdOptions[params.bsd];
                break;
            case Config_Video_Super_night:  //超级夜视
                cmd += params.videoSuperNight;
                break;
            case Config_HUD_Mode:  //车辆抬头显示
                cmd += params.hudModeOptions[params.hudMode];
                break;
            case Config_Cycle_Rec_Switch:
                cmd += params.cycleRecSwitch;
                break;
            case Config_BSD_Voice_Mode:
                cmd += params.bsdVoiceModeOptions[params.bsdVoiceMode];
                break;
            case Config_BSD_Voice_Switch:
                cmd += params.bsdVoiceSwitch;
                break;
            case Config_BackCar_Signal_Switch:  //倒车影像信号线开关
                cmd += params.backCarSignalSwitch;
                // Any api with no case here is sent as the bare buildCommand result, with no value
                // appended.
                break;
        }
        // The command is stored only after the switch completes, so a failed lookup above leaves
        // sendCmdStr as it was.
        sendMsg.sendCmdStr = cmd;
        return "";
    }
}
