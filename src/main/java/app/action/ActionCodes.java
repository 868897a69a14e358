/*
 * Defines integer action codes that name device settings and setting groups, plus one predicate
 * that tests a code. The constants are sorted by section comments into on/off switches, selections
 * from a fixed list of choices, and other actions, which include confirmations, radar options and
 * ADAS parameters. Numbers are sparse, and the 4xx block is split across sections: 401–432 and
 * 456–459 are switches, 433–455 are selections, and 461–464 are other actions. A constant's
 * section therefore cannot be read from its value. Higher blocks hold management items
 * (8000–8005), group headers (9000–9005 and 9100) and ADAS parameters (7000–7012).
 */
package app.action;

/**
 * Every field is a static final int with a constant initializer, so the Java compiler copies each
 * value into the classes that use it. Any class that reads a constant must be recompiled after a
 * value here changes, or it keeps the old number. Keep the values distinct, because a shared value
 * would make two actions look the same wherever codes are compared.
 */
public class ActionCodes {

    // ==================== Switch 类型 action codes (开关) ====================
    /** 自动录像开关 */
    public static final int ACTION_SWITCH_AUTO_RECORD = 7;
    /** 麦克风开关 */
    public static final int ACTION_SWITCH_MICRO = 4;
    /** WDR宽动态开关 */
    public static final int ACTION_SWITCH_WIDE_DYNAMIC = 5;
    /** 运动感应开关 */
    public static final int ACTION_SWITCH_SPORT_SENSE = 6;
    /** 快速录像开关 */
    public static final int ACTION_SWITCH_QUICK_VIDEO_SWITCH = 9;
    /** 视频水印开关 */
    public static final int ACTION_SWITCH_VIDEO_WATER_SWITCH = 10;
    /** 视频镜像(水平)开关 */
    public static final int ACTION_SWITCH_VIDEO_HOR_MIRROR_SWITCH = 11;
    /** 视频翻转(垂直)开关 */
    public static final int ACTION_SWITCH_VIDEO_VER_FLIP_SWITCH = 12;
    /** 视频全镜像开关 */
    public static final int ACTION_SWITCH_VIDEO_ALL_MIRROR_SWITCH = 13;
    /** 视频编码开关 */
    public static final int ACTION_SWITCH_VIDEO_ENCODE = 14;
    /** 系统提示音开关 */
    public static final int ACTION_SWITCH_TONE = 15;
    /** 倾斜检测开关 */
    public static final int ACTION_SWITCH_TILT = 16;
    /** 省电开关 */
    public static final int ACTION_SWITCH_POWER_SAVE = 17;
    /** OSD速度显示开关 */
    public static final int ACTION_SWITCH_OSD_SPEED = 18;
    /** 停车监控开关 */
    public static final int ACTION_SWITCH_PARK_PROTECT = 19;
    /** 防破坏开关 */
    public static final int ACTION_SWITCH_ANTI_PROTECT = 20;
    /** 开机语音开关 */
    public static final int ACTION_SWITCH_VOICE_POWERON = 21;
    /** 关机语音开关 */
    public static final int ACTION_SWITCH_VOICE_POWEROFF = 22;
    /** GPS语音提示开关 */
    public static final int ACTION_SWITCH_VOICE_GPS_READY = 23;
    /** 抓拍关联视频开关 */
    public static final int ACTION_SWITCH_SNAPSHOT_ASSOCIA_VIDEO = 24;
    /** 车道偏离预警开关 */
    public static final int ACTION_SWITCH_LDWS = 25;
    /** 前车碰撞预警开关 */
    public static final int ACTION_SWITCH_FCWS = 26;
    /** 手势抓拍语音开关 */
    public static final int ACTION_SWITCH_GESTURE_SNAP_VOICE = 27;
    /** GSENSOR抓拍语音开关 */
    public static final int ACTION_SWITCH_GSENSOR_SNAP_VOICE = 28;
    /** 手机抓拍语音开关 */
    public static final int ACTION_SWITCH_PHONE_SNAP_VOICE = 29;
    /** 实时监控抓拍语音开关 */
    public static final int ACTION_SWITCH_MONITOR_SNAP_VOICE = 30;
    /** 抓拍蜂鸣器开关 */
    public static final int ACTION_SWITCH_EMOTION_TIP = 31;
    /** eDOG开关 */
    public static final int ACTION_SWITCH_EDOG = 32;
    /** 语音播报开关 */
    public static final int ACTION_SWITCH_VOICE_SPEAKER = 33;
    /** 语音识别开关 */
    public static final int ACTION_SWITCH_VOICE_CTRL = 34;
    /** ADAS开关 */
    public static final int ACTION_SWITCH_ADAS = 35;
    /** GPS同步时间开关 */
    public static final int ACTION_SWITCH_GPS_SYNC_TIME = 36;
    /** DMS开关 */
    public static final int ACTION_SWITCH_DMS = 37;
    /** 拍照序列开关 */
    public static final int ACTION_SWITCH_CAPTURE_SEQUENCE = 38;
    /** 拍照防抖开关 */
    public static final int ACTION_SWITCH_CAPTURE_ANTISHAKING = 39;
    /** 后视镜视频切换开关 */
    public static final int ACTION_SWITCH_REAR_MIRROR = 40;
    /** 大灯提醒开关 */
    public static final int ACTION_SWITCH_HEADLIGHT_ALERT = 41;
    /** 30天自动格式化提示开关 */
    public static final int ACTION_SWITCH_30_DAYS_FORMATTING_ALERT = 42;
    /** 手机同步日期开关 */
    public static final int ACTION_SWITCH_PHONE_SYNC_DATE = 43;
    /** 测速自动抓拍开关 */
    public static final int ACTION_SWITCH_SPEED_SNAPSHOT = 44;
    /** 后摄优先开关 */
    public static final int ACTION_SWITCH_REAR_FIRST = 45;
    /** 使用外部存储录像开关 */
    public static final int ACTION_SWITCH_EXTERNAL_STORAGE_REC = 46;
    /** 碰撞录像开关 */
    public static final int ACTION_SWITCH_VIBRATION_REC = 47;
    /** BSDS语音开关 */
    public static final int ACTION_SWITCH_BSD_VOICE = 48;
    /** 倒车信号开关 */
    public static final int ACTION_SWITCH_BACKCAR_SIGNAL = 49;
    /** 循环录像开关 */
    public static final int ACTION_SWITCH_CYCLE_REC = 50;
    /** 录像灯开关 */
    public static final int ACTION_SWITCH_STATUS_LED = 51;
    /** OSD GPS开关 */
    public static final int ACTION_SWITCH_OSD_GPS = 52;
    /** 隐形抓拍开关 */
    public static final int ACTION_SWITCH_SECRET_SNAPSHOT = 53;
    /** HoursType 开关 */
    public static final int ACTION_SWITCH_HoursType = 54;
    /** 经纬度水印开关 */
    public static final int ACTION_SWITCH_LonLatStamp = 55;
    /** 角度水印开关 */
    public static final int ACTION_SWITCH_AngleStamp = 56;
    /** 方位角水印开关 */
    public static final int ACTION_SWITCH_AzimuthStamp = 57;
    /** 海拔水印开关 */
    public static final int ACTION_SWITCH_AltitudeStamp = 58;
    /** 气压水印开关 */
    public static final int ACTION_SWITCH_PressureStamp = 59;
    /** 呼吸控制开关 */
    public static final int ACTION_SWITCH_BreathControl = 60;
    /** WIFI开关 */
    public static final int ACTION_SWITCH_WIFI = 61;
    /** 预录像开关 */
    public static final int ACTION_SWITCH_Pre_Rec = 431;
    /** Logo 水印开关 */
    public static final int ACTION_SWITCH_Logo_OSD = 430;
    /** 紧急录像锁定 */
    public static final int ACTION_SWITCH_EmrRecLock = 429;
    /** 延时录像 */
    public static final int ACTION_SWITCH_Delay_Rec = 432;
    /** 车辆模式 */
    public static final int ACTION_SWITCH_CAR_MODE = 456;
    /** 内录开关 */
    public static final int ACTION_SWITCH_INSIDE_RECORD = 457;
    /** 前摄翻转 */
    public static final int ACTION_SWITCH_FRONT_VER_FLIP = 458;
    /** 超速提醒 */
    public static final int ACTION_SPEED_OVER = 459;
    /** 快速抓拍 */
    public static final int ACTION_QUICK_CAPTURE = 468;
    /** RADIS */
    public static final int ACTION_SWITCH_RADIS = 416;
    /** 机器人 */
    public static final int ACTION_SWITCH_ROBOT = 415;
    /** 克雷捷特 */
    public static final int ACTION_SWITCH_KRECHET = 414;
    /** CORDON */
    public static final int ACTION_SWITCH_CORDON = 413;
    /** KRIS */
    public static final int ACTION_SWITCH_KRIS = 410;
    /** 电子狗（Laser） */
    public static final int ACTION_SWITCH_Laser = 409;
    /** 电子狗（K波段） */
    public static final int ACTION_SWITCH_Kband = 408;
    /** 电子狗（X波段） */
    public static final int ACTION_SWITCH_Xband = 407;
    /** 电子狗（GPS测速） */
    public static final int ACTION_SWITCH_GPS = 406;
    /** 电子狗（固定测速） */
    public static final int ACTION_SWITCH_SpeedCam = 405;
    /** 演示模式 */
    public static final int ACTION_SWITCH_DemoMode = 404;
    /** 额外静音 */
    public static final int ACTION_SWITCH_ExtraMute = 403;
    /** 人声 */
    public static final int ACTION_SWITCH_HumanVoice = 402;
    /** 自动静音 */
    public static final int ACTION_SWITCH_AutoMute = 401;
    /** BINAR */
    public static final int ACTION_SWITCH_BINAR = 412;
    /** ARENA */
    public static final int ACTION_SWITCH_ARENA = 418;
    /** VIZIR */
    public static final int ACTION_SWITCH_VIZIR = 417;
    /** SKAT */
    public static final int ACTION_SWITCH_SKAT = 419;
    /** OSKON */
    public static final int ACTION_SWITCH_OSKON = 420;
    /** CYCLOPE */
    public static final int ACTION_SWITCH_CYCLOPE = 421;
    /** VOCORD */
    public static final int ACTION_SWITCH_VOCORD = 422;
    /** CW */
    public static final int ACTION_SWITCH_CW = 423;
    /** POLISCAN */
    public static final int ACTION_SWITCH_POLISCAN = 425;
    /** LISD */
    public static final int ACTION_SWITCH_LISD = 426;
    /** STRELKA */
    public static final int ACTION_SWITCH_Strelka = 428;
    /** AMATA */
    public static final int ACTION_SWITCH_AMATA = 427;
    /** SOKOL */
    public static final int ACTION_SWITCH_SOKOL = 424;

    // ==================== Quotation 类型 action codes (自定义数组选择) ====================
    /** 防闪烁选择 */
    public static final int ACTION_SELECT_ANTI_FLICKER = 208;
    /** 车牌 */
    public static final int ACTION_CAR_PLATE = 465;
    /** 个性化OSD */
    public static final int ACTION_PERSONAL_OSD = 466;
    /** 车牌识别 */
    public static final int ACTION_PLATE_RECOGNITION = 467;
    /** 屏显选择 */
    public static final int ACTION_SCREEN_SHOW = 460;
    /** 自动关机选择 */
    public static final int ACTION_AUTO_POWEROFF = 218;
    /** 录像曝光选择 */
    public static final int ACTION_SELECT_MOVICE_EXPOSURE = 210;
    /** 录像分辨率选择 */
    public static final int ACTION_SELECT_RECORD_RESOLUTION = 201;
    /** 传感器灵敏度选择 */
    public static final int ACTION_SELECT_SENSOR_SENSITIVITY = 202;
    /** 停车灵敏度选择 */
    public static final int ACTION_SELECT_PARKING_SENSITIVITY = 203;
    /** 抓拍质量 */
    public static final int ACTION_SELECT_PHOTO_QUALITY = 204;
    /** 录像文件时长选择 */
    public static final int ACTION_SELECT_RECODE_FILE_DURATION = 205;
    /** 快速录像文件时长 */
    public static final int ACTION_SELECT_RECODE_QUICK_FILE_DURATION = 207;
    /** 喇叭音量 */
    public static final int ACTION_SELECT_SPEAKER_LEVEL = 209;
    /** 快速录像帧率 */
    public static final int ACTION_SELECT_RECODE_QUICK_FILE_FRAME_RATE = 211;
    /** 屏幕保护 */
    public static final int ACTION_INTO_SCREEN_SAVER = 217;
    /** 屏幕保护时间(秒) */
    public static final int ACTION_INTO_SCREEN_SAVER_SEC = 250;
    /** 红外选择 */
    public static final int ACTION_IR_MODE = 251;
    /** 码率选择 */
    public static final int ACTION_SELECT_BIT_RATE = 244;
    /** 色彩选择 */
    public static final int ACTION_SELECT_VIDEO_COLOR = 245;
    /** BSD开关 */
    public static final int ACTION_SELECT_BSD = 246;
    /** BSD语音提示 */
    public static final int ACTION_SELECT_BSD_VOICE_MODE = 247;
    /** HUD */
    public static final int ACTION_SELECT_HUD_MODE = 248;
    /** 拍照延时 */
    public static final int ACTION_SELECT_CAPTURE_DELAY = 249;
    /** 屏幕保护 */
    public static final int ACTION_SELECT_SCREEN_SAVER_MODE = 242;
    /** 慢动作回放 */
    public static final int ACTION_SELECT_SLOW_MOTION_PLAY = 241;
    /** 时间格式 */
    public static final int ACTION_SELECT_DEV_TIME_FORMAT_ITEMS = 240;
    /** 小时制 */
    public static final int ACTION_SELECT_HOUR_CLOCK = 243;
    /** 视频录像格式 */
    public static final int ACTION_SELECT_VIDEO_FILE_FORMAT_ITEMS = 239;
    /** 时区 */
    public static final int ACTION_SELECT_TIME_ZONE_ITEMS = 238;
    /** 移动侦测 */
    public static final int ACTION_SELECT_Motion_Detect = 237;
    /** 白平衡 */
    public static final int ACTION_SELECT_CAPTURE_WHITEBALANCE_ITEMS = 236;
    /** 曝光 */
    public static final int ACTION_SELECT_CAPTURE_EXPOSURE_ITEMS = 232;
    /** 清晰度 */
    public static final int ACTION_SELECT_CAPTURE_SHARPNESS_ITEMS = 233;
    /** 驾驶疲劳间隔 */
    public static final int ACTION_SELECT_DRIVING_FATIGUE_DURATION = 231;
    /** ISO设置 */
    public static final int ACTION_SELECT_CAPTURE_ISO_ITEMS = 234;
    /** 语言选择 */
    public static final int ACTION_SELECT_LANGUAGE_ITEMS = 230;
    /** 图像OSD */
    public static final int ACTION_SELECT_CAPTURE_OSD_ITEMS = 235;
    /** 电压告警 */
    public static final int ACTION_SELECT_VOLTAGE_ITEMS = 229;
    /** ADAS告警开关 */
    public static final int ACTION_SELECT_ADAS_ITEMS = 228;
    /** SDCard是否需要重新格式化 */
    public static final int ACTION_SELECT_SDCARD_SWITCH_FORMAT = 227;
    /** 格式化时间选择 */
    public static final int ACTION_SELECT_FORMAT_TIME_DURATION = 225;
    /** 单位选择 */
    public static final int ACTION_SELECT_UNIT_SPEED_ITEM = 224;
    /** 主题选择 */
    public static final int ACTION_SELECT_DEV_THEME = 226;
    /** 手势SNAPSHOT选择 */
    public static final int ACTION_SELECT_SNAPSHOT_GESTURE_LEVEL_ITEM = 223;
    /** 工作模式选择 */
    public static final int ACTION_SELECT_DEV_WORKMODE = 214;
    /** 视频OSD选择 */
    public static final int ACTION_SELECT_VIDEO_OSD_ITEM = 222;
    /** 麦克风灵敏度选择 */
    public static final int ACTION_SELECT_MIC_SENSITIVITY = 215;
    /** 屏幕亮度选择 */
    public static final int ACTION_SCREEN_LIGHT = 216;
    /** 停车模式选择 */
    public static final int ACTION_SELECT_PARKING_MODEL = 221;
    /** 照片分辨率选择 */
    public static final int ACTION_SELECT_PHOTO_RES = 220;
    /** 格式化类型选择 */
    public static final int ACTION_SELECT_FORMAT_TYPE = 213;
    /** 制式 */
    public static final int ACTION_TV_MODE = 219;
    /** 延时录像间隔 */
    public static final int ACTION_Delay_Rec_duration = 433;
    /** TPMS复位 */
    public static final int ACTION_TPMS_RESET = 260;
    /** 延时拍照间隔 */
    public static final int ACTION_snapshot_pivtimer = 434;
    /** 低压报警 */
    public static final int ACTION_SELECT_LowPressureValue = 254;
    /** 高压报警 */
    public static final int ACTION_SELECT_HighPressureValue = 253;
    /** 旋转传感器 */
    public static final int ACTION_sensor_rotate = 435;
    /** 压力单位 */
    public static final int ACTION_SELECT_PressureUnit = 252;
    /** 快速录像时长 */
    public static final int ACTION_quick_rec = 436;
    /** 温度单位 */
    public static final int ACTION_SELECT_TemperatureUnit = 255;
    /** 慢速录像帧率 */
    public static final int ACTION_slow_rec = 437;
    /** 超高温告警 */
    public static final int ACTION_SELECT_HighTemperatureValue = 256;
    /** 速度告警震动 */
    public static final int ACTION_speed_vibration_reminder = 438;
    /** 延时拍摄速率 */
    public static final int ACTION_SELECT_SHOT_TIMELAPSE_RATE = 257;
    /** 曝光时长 */
    public static final int ACTION_exp_duration = 439;
    /** 延时拍摄时长 */
    public static final int ACTION_SELECT_SHOT_TIMELAPSE_TIME = 258;
    /** 延时拍摄计次 */
    public static final int ACTION_count_shapshot = 441;
    /** 格式化告警 */
    public static final int ACTION_SELECT_FORMATTING_ALERT = 259;
    /** 饱和度 */
    public static final int ACTION_baohedu = 442;
    /** 对比度 */
    public static final int ACTION_duibidu = 443;
    /** 图像设置 */
    public static final int ACTION_GROUP_IMAGE = 9001;
    /** 测试补光灯 */
    public static final int ACTION_test_light = 444;
    /** 高级设置 */
    public static final int ACTION_GROUP_ADVANCE = 9002;
    /** 语音校正 */
    public static final int ACTION_yuyan_jiaozheng = 445;
    /** 停车设置 */
    public static final int ACTION_GROUP_PARKING = 9003;
    /** 语音校正(黑盒后装) */
    public static final int ACTION_yuyan_jiaozheng_1 = 446;
    /** 管理 */
    public static final int ACTION_GROUP_MGR = 9004;
    /** 镜头角度 */
    public static final int ACTION_fov = 447;
    /** TPMS plus */
    public static final int ACTION_GROUP_TPMS = 9005;
    /** 视频降噪 */
    public static final int ACTION_video_jiangzao = 448;
    /** 间隔抓拍时长 */
    public static final int ACTION_Interval_snapshot_duration = 440;
    /** 补光 */
    public static final int ACTION_img_light = 449;
    /** 声音控制 */
    public static final int ACTION_audio_volumn = 450;
    /** 安全&ADAS 分组 */
    public static final int ACTION_GROUP_SEC_ADAS = 9100;
    /** 麦克风降噪 */
    public static final int ACTION_audio_jiangzao = 451;
    /** 相机补光灯 */
    public static final int ACTION_led = 452;
    /** 提示音选择 */
    public static final int ACTION_promp_voice = 453;
    /** 隐型抓拍类型 */
    public static final int ACTION_secret_snapshot = 454;
    /** 红外灯补光 */
    public static final int ACTION_infrared_led = 455;
    /** 电压保护 */
    public static final int ACTION_VOLTAGE_PROTECTION = 469;
    /** 视频设置 */
    public static final int ACTION_GROUP_VIDEO = 9000;
    /** WIFI名称 */
    public static final int ACTION_MGR_WIFI_NAME = 8000;
    /** WIFI密码 */
    public static final int ACTION_MGR_WIFI_PWD = 8001;
    /** 固件版本 */
    public static final int ACTION_MGR_FW_VERSION = 8002;
    /** 二维码 */
    public static final int ACTION_MGR_QR_CODE = 8003;
    /** 卫星个数 */
    public static final int ACTION_MGR_GPS_SIGNAL = 8004;
    /** 后摄固件版本 */
    public static final int ACTION_MGR_REAR_FW_VERSION = 8005;

    // ==================== 其他 action codes ====================
    /** 确认格式化SD卡 */
    public static final int ACTION_CONFIRM_FORMAT_SDCARD = 101;
    /** 确认恢复默认设置 */
    public static final int ACTION_CONFIRM_RESET_CONFIG = 102;
    /** 确认倾斜检测 */
    public static final int ACTION_CONFIRM_TILT_DETECTION = 103;
    /** 强制录像 */
    public static final int ACTION_FORCED_RECORD = 461;
    /** 夏令时 */
    public static final int ACTION_DAYLIGHT_TIME = 462;
    /** 前摄曝光 */
    public static final int ACTION_EV_FRONT_EXPOSURE = 463;
    /** 后摄曝光 */
    public static final int ACTION_EV_REAR_EXPOSURE = 464;
    /** 雷达模式 */
    public static final int ACTION_OPTION_RadarMode = 301;
    /** 高速限速 */
    public static final int ACTION_OPTION_HighwaySpeedLimit = 302;
    /** 城市1限速 */
    public static final int ACTION_OPTION_City1SpeedLimit = 303;
    /** 城市2限速 */
    public static final int ACTION_OPTION_City2SpeedLimit = 304;
    /** 雷达限速 */
    public static final int ACTION_OPTION_RadarSpeedLimit = 305;
    /** 雷达静音速度 */
    public static final int ACTION_OPTION_RadarMuteSpeed = 306;
    /** 雷达关闭速度 */
    public static final int ACTION_OPTION_RadarOffSpeed = 307;
    /** 区域 */
    public static final int ACTION_OPTION_AREA = 308;
    /** 超速偏移量 */
    public static final int ACTION_OPTION_OverspeedOffset = 309;
    /** ADAS 车宽 */
    public static final int ACTION_ADAS_car_width = 7000;
    /** ADAS FCW 速度 */
    public static final int ACTION_ADAS_fcw_speed = 7001;
    /** ADAS PCW 速度 */
    public static final int ACTION_ADAS_pcw_speed = 7002;
    /** ADAS PLW 速度 */
    public static final int ACTION_ADAS_plw_speed = 7003;
    /** ADAS 摄像头离地高度 */
    public static final int ACTION_ADAS_camera_to_ground = 7004;
    /** ADAS 车头到摄像头距离 */
    public static final int ACTION_ADAS_car_head_to_camera = 7005;
    /** ADAS 摄像头到中线距离 */
    public static final int ACTION_ADAS_camera_to_middle = 7006;
    /** ADAS LDW 灵敏度 */
    public static final int ACTION_ADAS_ldw_sensitivity = 7007;
    /** ADAS HMW 灵敏度 */
    public static final int ACTION_ADAS_hmw_sensitivity = 7008;
    /** ADAS FCW 灵敏度 */
    public static final int ACTION_ADAS_fcw_sensitivity = 7009;
    /** ADAS PCW 灵敏度 */
    public static final int ACTION_ADAS_pcw_sensitivity = 7010;
    /** ADAS FMW 灵敏度 */
    public static final int ACTION_ADAS_fmw_sensitivity = 7011;
    /** ADAS 车型 */
    public static final int ACTION_ADAS_car_type = 7012;

    /**
     * 判断 action code 是否属于 GROUP_SEC_ADAS (安全&ADAS分组)。
     */
    public static boolean isSecAdasGroup(int code) {
        // This is a plain equality test against 9100, so it returns true for that one value only.
        // For example, isSecAdasGroup(9100) is true, but isSecAdasGroup(9000) is false even though
        // ACTION_GROUP_VIDEO is also a group code. The other group codes, 9000 to 9005, all return
        // false.
        return code == ACTION_GROUP_SEC_ADAS;
    }
}
