/*
 * Holds one device's settings as public fields, most of them int values starting at
 * ITEM_UNSUPPORT_DEV (-1), many paired with a GPID field defaulting to -1 and with parallel
 * Labels/Options string arrays. The static lookup helpers turn a value reported by the device into
 * a position in such an options array, and each has its own result for a miss: -1, 0, the nearest
 * lower entry, or ITEM_UNSUPPORT_ENV. getCamCount combines camNumIndex, camNumOptions,
 * camOnlineOptions, the device type and SocUtils into a camera count, and may store a larger count
 * through the CameraService DAO. cleanMultiStorage resets the storage fields (sdcard,
 * sdcardOptions/Labels, storageList, isCanCopy) together.
 */
package com.dalterex.app.core.modules.camera.model;

import app.util.VideoUtils;
import app.util.FileLogger;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.service.CameraService;

import tortenia.com.GPCamLib.GPXMLParse;

import app.share.StringUtils;

import java.util.ArrayList;
import java.util.List;

import app.camera.device.SocUtils;

public class DeviceParamInfo implements Cloneable {

    /**
     * Default for the setting fields below; getCamCount treats camNumIndex equal to it as
     * single-camera, and the index helpers also return -1 on a miss, so a failed lookup and an
     * unset field hold the same value.
     */
    public final static int ITEM_UNSUPPORT_DEV = -1;

    /**
     * indexOf and indexOrZero return this when the value is the string "255", in place of a real
     * position, so a caller that indexes an options array with their result needs to handle it
     * separately.
     */
    public final static int ITEM_UNSUPPORT_ENV = 255;

    public final static String TAG = DeviceParamInfo.class.getSimpleName();

    public final static int DEV_FRONT_CAM = 0;

    public final static int DEV_REAR_CAM = 1;

    public final static int DEV_INNER_CAM = 2;

    public int connectauth = ITEM_UNSUPPORT_DEV;

    public int voiceMicrophone = ITEM_UNSUPPORT_DEV;
    /**
     * Each ...GPID field starts at -1 and sits beside the setting it is named after; no method in
     * this class reads or writes any of them.
     */
    public int voiceMicrophoneGPID = -1;

    public int audioRecord = ITEM_UNSUPPORT_DEV;

    public int autoRecord = ITEM_UNSUPPORT_DEV;

    public int rearMirror = ITEM_UNSUPPORT_DEV;

    public int headLightAlert = ITEM_UNSUPPORT_DEV;

    public int formatAlert = ITEM_UNSUPPORT_DEV;

    public int motionCheck = ITEM_UNSUPPORT_DEV;
    public int motionCheckGPID = -1;

    public int motionDetect = ITEM_UNSUPPORT_DEV;

    public int tiltSnapshootSwitch = ITEM_UNSUPPORT_DEV;

    public int toneSwitch = ITEM_UNSUPPORT_DEV;
    public int toneSwitchGPID = -1;

    /**
     * 启动提示音开关
     */
    public int startupVoiceSwitch = ITEM_UNSUPPORT_DEV;

    /**
     * 熄火提示音开关
     */
    public int powerOffVoiceSwitch = ITEM_UNSUPPORT_DEV;

    /**
     * GPS 就绪提示音开关
     */
    public int gpsReadyVoiceSwitch = ITEM_UNSUPPORT_DEV;

    public int snapshotVoiceGestureSwitch = ITEM_UNSUPPORT_DEV;

    public int snapshotVoiceGsensorSwitch = ITEM_UNSUPPORT_DEV;

    public int snapshotVoicePhoneSwitch = ITEM_UNSUPPORT_DEV;

    public int snapshotVoiceMonitorSwitch = ITEM_UNSUPPORT_DEV;

    public int powerSaveSwitch = ITEM_UNSUPPORT_DEV;
    public int wdrSwitch = ITEM_UNSUPPORT_DEV;
    public int wdrSwitchGPID = -1;

    public int videoDistortedCorrection = ITEM_UNSUPPORT_DEV;
    public int videoOsd = ITEM_UNSUPPORT_DEV;
    public int videoOsdGPID = -1;

    public int displayLiveOSD = ITEM_UNSUPPORT_DEV;
    public int photoOsd = ITEM_UNSUPPORT_DEV;

    /**
     * 全镜像模式（旋转180度）
     */
    public int allMirrorMode = ITEM_UNSUPPORT_DEV;

    /**
     * 水平镜像
     */
    public int horizontalMirrorMode = ITEM_UNSUPPORT_DEV;

    /**
     * 垂直镜像
     */
    public int verticalMirrorMode = ITEM_UNSUPPORT_DEV;
    public int verticalMirrorGPID = -1;

    /**
     * 供电模式
     */
    public int powerSupplyMode = ITEM_UNSUPPORT_DEV;

    /**
     * 延时录像
     */
    public int timelapseRecMode = ITEM_UNSUPPORT_DEV;
    public int timelapseRecSwitchGPID = -1;

    /**
     * 速度数据显示
     */
    public int osdSpeed = ITEM_UNSUPPORT_DEV;

    /**
     * Gps Flag 数据显示
     */
    public int osdGps = ITEM_UNSUPPORT_DEV;

    /**
     * 超强夜视
     */
    public int videoSuperNight = ITEM_UNSUPPORT_DEV;

    /**
     * 低照度增强
     */
    public int videoLER = ITEM_UNSUPPORT_DEV;

    /**
     * 情绪提醒
     */
    public int emotionTip = ITEM_UNSUPPORT_DEV;
    /**
     * 双路优先录制
     */
    public int doubleCamRec = ITEM_UNSUPPORT_DEV;
    /**
     * 停车监控
     */
    public int parkProtect = ITEM_UNSUPPORT_DEV;
    public int parkProtectGPID = -1;

    /**
     * 抗碰撞
     */
    public int antiProtect = ITEM_UNSUPPORT_DEV;

    /**
     * 抓拍关联视频文件开关
     */
    public int snapshotAssociateVideoSwitch = ITEM_UNSUPPORT_DEV;

    /**
     * 车道偏移开关
     */
    public int ldwsSwitch = ITEM_UNSUPPORT_DEV;

    /**
     * 前车碰撞开关
     */
    public int fcwsSwitch = ITEM_UNSUPPORT_DEV;

    /**
     * 电子狗开关
     */
    public int edogSwitch = ITEM_UNSUPPORT_DEV;

    public int voiceSpeakerSwitch = ITEM_UNSUPPORT_DEV;
    public int voiceSpeakerGPID = -1;

    public int voiceCtrlSwitch = ITEM_UNSUPPORT_DEV;
    public int voiceCtrlSwitchGPID = -1;

    public String iccid;
    public String imei;

    public int adasSwitch = ITEM_UNSUPPORT_DEV;

    public int gpsSyncTime = ITEM_UNSUPPORT_DEV;

    public int dmsSwitch = ITEM_UNSUPPORT_DEV;

    /**
     * 多抓
     */
    public int captureSequenceSwitch = ITEM_UNSUPPORT_DEV;
    public int captureSequenceSwitchGPID = -1;

    /**
     * 摄像头防抖开关
     */
    public int captureAntiShakingSwitch = ITEM_UNSUPPORT_DEV;
    public int captureAntiShakingSwitchGPID = -1;

    /**
     * 手机同步时间
     */
    public int phoneSyncDateSwitch = ITEM_UNSUPPORT_DEV;

    /**
     * 超速抓拍开关
     */
    public int speedSnapshotSwitch = ITEM_UNSUPPORT_DEV;

    /**
     * 先启动后视录像
     */
    public int rearFirstPreviewSwitch = ITEM_UNSUPPORT_DEV;

    /**
     * 外接录像
     */
    public int externalRecSwitch = ITEM_UNSUPPORT_DEV;

    /**
     * 震动录像
     */
    public int vibrationRecSwitch = ITEM_UNSUPPORT_DEV;
    /**
     * 紧急录像加锁
     */
    public int emrRecLockSwitch = ITEM_UNSUPPORT_DEV;
    /**
     * logo osd
     */
    public int logoOSDSwitch = ITEM_UNSUPPORT_DEV;
    /**
     * 预录功能
     */
    public int preRecSwitch = ITEM_UNSUPPORT_DEV;

    public int delayRecSwitch = ITEM_UNSUPPORT_DEV;

    public int bsdVoiceSwitch = ITEM_UNSUPPORT_DEV;
    public int backCarSignalSwitch = ITEM_UNSUPPORT_DEV;

    /**
     * 循环录像
     */
    public int cycleRecSwitch = ITEM_UNSUPPORT_DEV;

    public int statusLedSwitch = ITEM_UNSUPPORT_DEV;

    /**
     * 视频压缩格式
     */
    public int videoEncode = ITEM_UNSUPPORT_DEV;

    /**
     * 视频保存格式
     */
    public int videoFileFormat = ITEM_UNSUPPORT_DEV;

    public int voiceSpeaker = ITEM_UNSUPPORT_DEV;
    public int voiceSpeakerItemGPID = -1;
    public int micSensitivity = ITEM_UNSUPPORT_DEV;

    /**
     * Resolution entries start as null rather than -1; the rear and third variants below follow
     * the same rule.
     */
    public RecordResolutionInfo videoGraphicQC = null;
    public int videoGraphicQCGPID = -1;
    public RecordResolutionInfo videoRearGraphicQC = null;

    public RecordResolutionInfo videoThirdGraphicQC = null;

    /**
     * 抓拍分辨率
     */
    public int captureResolution = ITEM_UNSUPPORT_DEV;
    public int captureResolutionGPID = -1;

    /**
     *抓拍质量
     */
    public int captureQuality = ITEM_UNSUPPORT_DEV;
    public int captureQualityGPID = -1;

    /**
     *抓拍锐度
     */
    public int captureSharpness = ITEM_UNSUPPORT_DEV;
    public int captureSharpnessGPID = -1;

    /**
     *抓拍ISO
     */
    public int captureISO = ITEM_UNSUPPORT_DEV;
    public int captureISOGPID = -1;

    /**
     *抓拍时间水印
     */
    public int captureOSDItem = ITEM_UNSUPPORT_DEV;
    public int captureOSDItemGPID = -1;

    /**
     *抓拍白平衡
     */
    public int captureWhiteBalance = ITEM_UNSUPPORT_DEV;
    public int captureWhiteBalanceGPID = -1;

    public int captureDelay = ITEM_UNSUPPORT_DEV;
    public int captureDelayGPID = -1;

    /**
     * 延时录像帧率
     */
    public int timelapseRecFrameRate = ITEM_UNSUPPORT_DEV;
    public int timelapseRecFrameRateGPID = -1;

    /**
     * 停车模式
     */
    public int parkMode = ITEM_UNSUPPORT_DEV;
    public int parkModeGPID = -1;

    /**
     * 延时摄影时长
     */
    public int timelapseRecDuration = ITEM_UNSUPPORT_DEV;

    /**
     * 延时录像时长是否从app.xml中设置
     */
    public boolean timelapseRecDurationLabelsFromAppXml = false;
    public int timelapseRecDurationGPID = -1;

    /**
     * 文件分段时长
     */
    public int recordFileDuration = ITEM_UNSUPPORT_DEV;
    public int recordFileDurationGPID = -1;

    public int gSensor = ITEM_UNSUPPORT_DEV;
    public int gSensorGPID = -1;

    public int parkingSensor = ITEM_UNSUPPORT_DEV;
    public int parkingSensorGPID = -1;

    public int gestureSensor = ITEM_UNSUPPORT_DEV;

    public int speedUnit = ITEM_UNSUPPORT_DEV;
    public int speedUnitGPID = -1;

    /**
     * 防闪灯
     */
    public int antiFlicker = ITEM_UNSUPPORT_DEV;
    public int antiFlickerGPID = -1;

    public int displayMode = ITEM_UNSUPPORT_DEV;

    /**
     * 录像曝光追加值
     */
    public int movieExposure = ITEM_UNSUPPORT_DEV;
    public int movieExposureGPID = -1;

    /**
     * 抓拍曝光追加值
     */
    public int captureExposure = ITEM_UNSUPPORT_DEV;
    public int captureExposureGPID = -1;

    /**
     * 设备电池电压
     */
    public float voltage = 0f;

    /**
     * 设备电池电压
     */
    public int voltageIndex = -1;
    public int voltageGPID = -1;

    /**
     * 格式化类型
     */
    public int formateType = ITEM_UNSUPPORT_DEV;

    /**
     * 格式化时长
     */
    public int formateTimeDuration = ITEM_UNSUPPORT_DEV;

    /**
     * 工作模式
     */
    public int devWorkMode = ITEM_UNSUPPORT_DEV;

    /**
     * 屏幕亮度
     */
    public int screenLight = ITEM_UNSUPPORT_DEV;

    public int camNumHistoryIndex = -1;
    /**
     * Position of the current camera selection; the unset value -1 makes getCamCount return 1, and
     * -1 or 0 both make isViewedFront return true.
     */
    public int camNumIndex = -1;

    public String originCamId;
    public String originAv;
    /**
     * 摄像头使用状况
     */
    public boolean camNeedSwitchByPlugin = false;
    /**
     * One flag per camera slot, with only the first marked online by default; getCamCount counts
     * the true entries, so this default gives 1, but it uses the count only for device types 2 and
     * 4.
     */
    public boolean[] camOnlineOptions = new boolean[]{true, false, false};

    /**
     * 是否是应用层rtsp，多路模式
     */
    public boolean isUseRtspAvAsMutilCamera = false;
    /**
     * 自动关机时长
     */
    public int autoPowerOffDuration = ITEM_UNSUPPORT_DEV;
    public int autoPowerOffDurationGPID = -1;

    /**
     * 自动锁屏时长
     */
    public int autoScreenSaverDuration = ITEM_UNSUPPORT_DEV;
    public int autoScreenSaverDurationGPID = -1;

    /**
     * 自动锁屏时长（秒）
     */
    public int autoScreenSaverSecDuration = ITEM_UNSUPPORT_DEV;
    public int autoScreenSaverSecDurationGPID = -1;

    /**
     * 屏幕保护器模式
     */
    public int screenSaverMode = ITEM_UNSUPPORT_DEV;
    public int screenSaverModeGPID = -1;

    /**
     * 视频、截图 水印项
     */
    public int videoOsdItem = ITEM_UNSUPPORT_DEV;
    public int videoOsdItemGPID = -1;
    /**
     * 语言
     */
    public int language = ITEM_UNSUPPORT_DEV;
    public int languageGPID = -1;

    /**
     * 主题
     */
    public int theme = ITEM_UNSUPPORT_DEV;

    /**
     * SD卡
     */
    public int sdcard = 0;
    /**
     * Cleared by cleanMultiStorage together with the storage arrays; the neighbouring isHasEmmc is
     * not touched there.
     */
    public boolean isCanCopy = false;
    public boolean isHasEmmc = false;

    /**
     * ADAS功能
     */
    public int adasItem = ITEM_UNSUPPORT_DEV;

    /**
     * 疲劳驾驶时长
     */
    public int drivingFatigueDuration = ITEM_UNSUPPORT_DEV;

    /**
     * 时区
     */
    public int timeZone = ITEM_UNSUPPORT_DEV;

    /**
     * 时间格式
     */
    public int timeFormat = ITEM_UNSUPPORT_DEV;
    public int timeFormatGPID = -1;

    /**
     * 慢动作播放
     */
    public int slowMotionPlay = ITEM_UNSUPPORT_DEV;

    /**
     * 时间制
     */
    public int hourClock = ITEM_UNSUPPORT_DEV;
    public int hourClockGPID = -1;

    /**
     * 码流设置
     */
    public int bitRate = ITEM_UNSUPPORT_DEV;

    /**
     * 色彩效果
     */
    public int videoColor = ITEM_UNSUPPORT_DEV;

    /**
     * BSD功能
     */
    public int bsd = ITEM_UNSUPPORT_DEV;

    /**
     * BSD 语音警报模式
     */
    public int bsdVoiceMode = ITEM_UNSUPPORT_DEV;

    /**
     * HUD 模式
     */
    public int hudMode = ITEM_UNSUPPORT_DEV;
    
    /**
     * 红外灯
     */
    public int irSwitch = ITEM_UNSUPPORT_DEV;

    /**
     * 胎压
     */
    public int tpmsreset = ITEM_UNSUPPORT_DEV;

    /**
     * TF卡已使用容量
     */
    public long sdUsed = 0L;

    /**
     * TF卡剩余容量
     */
    public long sdFree = 0L;

    /**
     * 是否需要重新连接wifi
     */
    public boolean needRebootWifi = false;


    /**
     * 是否需要分页
     */
    public boolean needPaging = false;

    public boolean cgiSwitch = true;
    public int allWinFileListType = 0;

    /**
     * 车机工作模式
     */
    public static int CAR_WORK_MODE = 1;

    /**
     * 摩托车工作模式
     */
    public static int MOTO_WORK_MODE = 0;

    /**
     * getCamCount starts from the length of this array; null or empty means one camera.
     */
    public String[] camNumOptions;

    public String[] camPreviewParams;

    public String[] liveModeRecOptions;
    public String[] liveModeSnapshotOptions;

    /**
     * The index helpers search ...Options arrays by raw string value; no method in this class
     * reads any ...Labels array.
     */
    public String[] rearMirrorOptions;
    public String[] rearMirrorLabels;

    public String[] motionDetectOptions;
    public String[] motionDetectLabels;

    public String[] wdrSwitchOptions;

    public String[] videoOsdSwitchOptions;

    public String[] voiceSpeakerLabels;
    public String[] voiceSpeakerOptions;

    public String[] micSensitivityLabels;
    public String[] micSensitivityOptions;

    public String[] videoEncodeOptions;
    public String[] videoEncodeLabels;

    public String[] videoFileFormatOptions;
    public String[] videoFileFormatLabels;

    public String[] videoGraphicQCLabels;

    /**
     * Candidate resolution entries, each a RecordResolutionInfo; null until assigned.
     */
    public List<RecordResolutionInfo> videoGraphicQCOptions;

    public String[] captureResolutionOptions;
    public String[] captureResolutionLabels;

    public String[] captureQualityOptions;
    public String[] captureQualityLabels;

    public String[] captureSharpnessOptions;
    public String[] captureSharpnessLabels;

    public String[] captureISOLabels;
    public String[] captureISOOptions;

    public String[] captureOSDItemOptions;
    public String[] captureOSDItemLabels;

    public String[] captureWhiteBalanceLabels;
    public String[] captureWhiteBalanceOptions;

    public String[] captureDelayLabels;
    public String[] captureDelayOptions;

    public String[] timelapseRecFrameRateLabels;
    public String[] timelapseRecFrameRateOptions;

    public String[] parkModeLabels;
    public String[] parkModeOptions;

    public String[] timelapseRecDurationLabels;
    public String[] timelapseRecDurationOption;

    public String[] recordFileDurationLabels;
    public String[] recordFileDurationOptions;

    public String[] gestureSensorLabels;
    public String[] gestureSensorOptions;

    public String[] gSensorLabels;
    public String[] gSensorOptions;

    public String[] parkingSensorLabels;
    public String[] parkingSensorOptions;

    public String[] speedUnitLabels;
    public String[] speedUnitOptions;

    public String[] antiFlickerLabels;
    public String[] antiFlickerOptions;

    public String[] displayModeLabels;
    public String[] displayModeOptions;

    public String[] captureExposureLabels;
    public String[] captureExposureOptions;

    public String[] movieExposureLabels;
    public String[] movieExposureOptions;

    public String[] voltageLabels;
    public String[] voltageOptions;

    public String[] formateTypeLabels;
    public String[] formateTypeOptions;

    public String[] formateTimeDurationLabels;
    public String[] formateTimeDurationOptions;

    public String[] devWorkModeLabels;
    public String[] devWorkModeOptions;

    public String[] screenLightLabels;
    public String[] screenLightOptions;

    public String[] autoPowerOffDurationLabels;
    public String[] autoPowerOffDurationOptions;

    public String[] autoScreenSaverDurationLabels;
    public String[] autoScreenSaverDurationOptions;

    public String[] autoScreenSaverSecDurationLabels;
    public String[] autoScreenSaverSecDurationOptions;

    public String[] screenSaverModeLabels;
    public String[] screenSaverModeOptions;

    public String[] videoOsdItemLabels;
    public String[] videoOsdItemOptions;

    public String[] languageLabels;
    public String[] languageOptions;

    public String[] themeLabels;
    public String[] themeOptions;

    public String[] sdcardLabels;
    public String[] sdcardOptions;
    public String xiaoCHXLocalPath;

                  /**
                   * Storage entries reported for the device; hasMultiStorage is true only while
                   * this list is non-null and non-empty, and cleanMultiStorage sets it back to
                   * null.
                   */
                  public List<DeviceSdCard> storageList;

    public String[] adasItemLabels;
    public String[] adasItemOptions;

    public String[] drivingFatigueDurationLabels;
    public String[] drivingFatigueDurationOptions;

    public String[] timeZoneLabels;
    public String[] timeZoneOptions;

    public String[] timeFormatLabels;
    public String[] timeFormatOptions;

    public String[] slowMotionPlayLabels;
    public String[] slowMotionPlayOptions;

    public String[] hourClockLabels;
    public String[] hourClockOptions;

    public String[] bitRateLabels;
    public String[] bitRateOptions;

    public String[] videoColorLabels;
    public String[] videoColorOptions;

    public String[] bsdLabels;
    public String[] bsdOptions;

    public String[] bsdVoiceModeLabels;
    public String[] bsdVoiceModeOptions;

    public String[] hudModeLabels;
    public String[] hudModeOptions;
    public String[] irSwitchLabels;
    public String[] irSwitchOptions;
	
    public ArrayList<GPXMLParse.GPXMLCategory> xmlGategory;

    /**
     * Plain holder for one recording-resolution entry, used by the three videoGraphicQC fields and
     * by videoGraphicQCOptions; frame rate, audio rate, size and format are kept as strings, width
     * and height as ints.
     */
    public static class RecordResolutionInfo {
        public int index;
        public String name;
        public int position;
        public String value;
        public String frameRate; //帧率(fps)
        public String fps; //帧率(fps)
        public String audioSample; //音频采样率(Hz)
        public String size;
        public String format;
        public int width;
        public int height;
        public int iCatchId = 54789;
    }

    /**
     * Check if Device cam is online by mode
     */
    private boolean isCheckCamOnline(Device dev) {
        // Returns true only for device types 4 and 2 while camOnlineOptions is non-null; for every
        // other type getCamCount ignores the online flags. dev is dereferenced, so it must not be
        // null.
        if (camOnlineOptions != null) {
            if (dev.devType == 4
                    || dev.devType == 2) {
                return true;
            }
        }
        return false;
	}
	
    /**
     * Converts each option with VideoUtils.parseIntAuto and returns the first position whose
     * number equals v, or -1 for a null or empty array or when nothing matches.
     */
    public static int indexOfIntCompare(String[] options, int v)
    {
       if (options != null && options.length > 0)
       {
           for (int i = 0; i < options.length; i++)
           {
               int labelVal = VideoUtils.parseIntAuto(options[i]);
               if (labelVal == v)
               {
                   return i;
               }
           }
       }
       return -1;
    }

    /**
     * Tries an exact case-insensitive text match first, then a numeric search. With isBigCmp it
     * returns the position just before the first option >= v (0 when that is the first option).
     * Example: options {"1","3","5"}, v "4": 1 and 3 are below 4, 5 is not, so the result is 1,
     * the position of "3". A null or empty array or blank v gives -1.
     */
    public static int indexOfIntRang(String[] options, String v, boolean isBigCmp)
    {
        if (options != null && options.length > 0 && !StringUtils.isBlank(v))
        {
            int i = 0;
            for (String s : options)
            {
                if (s.equalsIgnoreCase(v))
                {
                    return i;
                }
                i++;
            }
            // A v or option that Integer.valueOf cannot parse ends the numeric search here, and
            // the method falls through to the final -1.
            try
            {
                int val = Integer.valueOf(v);
                int idx = 0;
                // index of the previous option (0 while on the first one)
                int sameIdx = 0;
                for (String s : options)
                {
                    int t = Integer.valueOf(s);
                    if (isBigCmp && t >= val)
                    {
                        return sameIdx;
                    }
                    else if (!isBigCmp && val >= t)
                    {
                        // Without isBigCmp the first option not above v wins; for descending
                        // options {"5","3","1"} and v "4" that is position 1.
                        return idx;
                    }
                    sameIdx = idx;
                    idx++;
                }
                // Reached when no option passes the comparison, e.g. isBigCmp with v "9" against
                // {"1","3","5"}.
                return -1;
            }
            catch (Exception e)
            {
            }
        }
        return -1;
    }

    /**
     * Case-insensitive text search. When nothing matches, the string "255" maps to
     * ITEM_UNSUPPORT_ENV instead of -1, so an options array that does contain "255" still returns
     * that entry's real position. A null or empty array or blank v gives -1.
     */
    public static int indexOf(String[] options, String v)
    {
        if (options != null && options.length > 0 && !StringUtils.isBlank(v))
        {
            int index = 0;
            for (String s : options)
            {
                if (s.equalsIgnoreCase(v))
                {
                    return index;
                }
                index++;
            }
            if (v.equals(String.valueOf(ITEM_UNSUPPORT_ENV)))
            {
                return ITEM_UNSUPPORT_ENV;
            }
            return -1;
        }
        return -1;
    }

    /**
     * Differs from indexOf in two ways: "255" becomes ITEM_UNSUPPORT_ENV before the search, even
     * when an option equals it, and a non-blank value that matches nothing gives 0, the first
     * option, rather than -1. Only a null or empty array or blank v still yields -1.
     */
    public static int indexOrZero(String[] options, String v)
    {
        if (options == null || options.length == 0 || StringUtils.isBlank(v))
        {
            return -1;
        }
        else if ((v.equals(String.valueOf(ITEM_UNSUPPORT_ENV))))
        {
            return ITEM_UNSUPPORT_ENV;
        }
        else
        {
            for (int i = 0; i < options.length; i++)
            {
                if (v.equalsIgnoreCase(options[i]))
                {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * String.valueOf writes v in decimal, so -1 becomes "-1" and ITEM_UNSUPPORT_ENV becomes "255",
     * which comes back as 255 when unmatched.
     */
    public static int indexOf(String[] ops, int v)
    {
    	return indexOf(ops, String.valueOf(v));
    }

    /**
     * With the same conversion, the int 255 hits the ITEM_UNSUPPORT_ENV branch before any option
     * is compared.
     */
    public static int indexOrZero(String[] options, int v)
    {
        return indexOrZero(options, String.valueOf(v));
    }

    /**
     * Example: three camNumOptions on a type 2 device with camOnlineOptions {true, true, false}
     * gives 2, then 1 if SocUtils.isMultiCamAllowed rejects the device.
     */
    public int getCamCount(Device dev) {
        int result = 1;

        // An unset camNumIndex means a single camera, whatever the options array holds.
        if (camNumIndex == ITEM_UNSUPPORT_DEV) {
            result = 1;
        } else {
            if (camNumOptions == null || camNumOptions.length < 1) {
                result = 1;
            } else {
                FileLogger.verbose(TAG, "getCamCount,camNumOptions.length = "
                        + camNumOptions.length);
                result = camNumOptions.length;
                // Raises and stores dev.camCount before the online count is applied, so the stored
                // value is the option count and this method never lowers it.
                if (dev.camCount < result) {
                    dev.camCount = result;
                    DalterexSDK.getModule(CameraService.class).devDao.updateCamCount(dev);
                }
                // Add for checking online cam count
                if (isCheckCamOnline(dev)) {
                    int camOnlineCount = 0;
                    boolean[] camOnlineArr = camOnlineOptions;
                    for (boolean isCamOnline : camOnlineArr) {
                        if (isCamOnline) {
                            camOnlineCount += 1;
                        }
                    }
                    // Replaces the option count: with the default flags the result is 1 even when
                    // three options exist, and with no flag set it is 0.
                    result = camOnlineCount;

                }
                // Applied last, so it overrides whatever the earlier steps in this branch
                // produced.
                if (!SocUtils.isMultiCamAllowed(dev)) {
                    result = 1;
                }
            }
        }
        FileLogger.verbose(TAG, "get exist CamCount = " + result);
        return result;
    }

    /**
     * True for position 0 and for the unset value -1, so a device with no camera selection counts
     * as front.
     */
    public boolean isViewedFront() {
    	return camNumIndex <= 0;
    }

    /**
     * Puts sdcard back to 0, not ITEM_UNSUPPORT_DEV, and clears the list so hasMultiStorage
     * becomes false; isHasEmmc, sdUsed and sdFree keep their values.
     */
    public void cleanMultiStorage() {
        sdcard = 0;
        sdcardOptions = null;
        sdcardLabels = null;
        storageList = null;
        isCanCopy = false;
    }

    public boolean hasMultiStorage() {
        return storageList != null && storageList.size() > 0;
    }

    
}
