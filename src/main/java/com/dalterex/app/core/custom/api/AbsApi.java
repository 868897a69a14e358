/*
 * Maps each device operation the app can ask for to the request strings it can be sent as, tagged
 * with a numeric group id. Each constant passes two to six positional arguments. The shorter
 * constructors fill the missing trailing ones with null and delegate down to the six-argument
 * constructor. That constructor stores the arguments and derives two more fields: it splits a
 * "name@key" command into command and paramKey, and it pulls the value of the cmd parameter out of
 * the url into cmdId. All constants are built once when the enum class initializes.
 */
package com.dalterex.app.core.custom.api;

import app.share.StringUtils;

/**
 * Constants carry up to four request strings in separate syntaxes: a bare command such as
 * "getsdinfo", a "/?custom=1&cmd=..." path, a "get&property=..." or "set&property=..." string, and
 * a ".cgi?" path. A null argument means that constant has no string of that form. Because the
 * arguments are positional, a constant that only needs cgiPath must still pass null for the three
 * arguments before it.
 */
@SuppressWarnings("unused")
public enum AbsApi {

    /**
     * 基础 命令
     */
    Basic_GetModel(7, "getproductinfo", "/?custom=1&cmd=9090"),//获取产品信息
    /**
     * Three-argument form, so propertyQuery and cgiPath end up null. cmdId is parsed from the url
     * as "9091".
     */
    Basic_Device_GetMac(7, null, "/?custom=1&cmd=9091"),//获取产品唯一标识码
    /**
     * The cmd value keeps its '#', because parsing splits only on '&' and '='; cmdId comes out as
     * "3023#3035". The cgiPath ends at "-ip=" and stores no value after it.
     */
    Basic_Auth_Logon(7, "enterrecorder", "/?custom=1&cmd=3023#3035",null, "/client.cgi?&-operation=register&-ip="),//注册
    /**
     * command is null, so the '@' split is skipped and paramKey stays null. cmdId comes out as
     * "9100", because the trailing "par=" splits into a single piece and never matches.
     */
    Basic_Auth_Shakehand(7, null, "/?custom=1&cmd=9100&par=",null, null),//APP和设备 握手
    /**
     * Three cmd numbers joined by '#' stay together, giving cmdId "9104#3036#3035".
     */
    Basic_Auth_Logout(7, "exitrecorder", "/?custom=1&cmd=9104#3036#3035",null, "/client.cgi?&-operation=unregister&-ip="),//注销
    /**
     * With command and url both null, every string field stays null and only groupId is set.
     */
    Basic_User_connect(7, null, null),//用户连接
    Basic_User_Disconnect(7, null, null),//用户断开连接
    /**
     * All four request forms are present here: command, url (cmdId "3016"), propertyQuery and
     * cgiPath. extraParam stays null.
     */
    Basic_Msg_MailBox(7, "getparamvalue?param=rec", "/?custom=1&cmd=3016","get&property=Camera.Preview.MJPEG.status.record","getdeviceattr.cgi?"),//通知、公告
    Basic_Msg_MailBox_2(7, null, null),
    Basic_Msg_MailBox_3(7, null, null),
    Basic_Device_GetSupportCmd(7, null, "/?custom=1&cmd=3002"),//支持的命令ID
    /**
     * This is the only constant that passes a non-null sixth argument, so extraParam is "UUID"
     * here and null on every other constant.
     */
    Basic_Device_GetBaseinfo(7, "getdeviceattr", "/?custom=1&cmd=3017","get&property=Net.WIFI_AP.SSID","getdeviceattr.cgi?","UUID"),//获取设备的固件版本等信息
    Basic_Device_GetCapability(7, "capability", "/?custom=1&cmd=9143","get&property=Camera.Menu.DeviceCapability"),//设备能力集
    /**
     * command holds a query with '?' and '=' but no '@', so it is stored unchanged and paramKey
     * stays null. cmdId is "3008".
     */
    Basic_Device_SetLanguage(7, "setparamvalue?param=language&value=", "/?custom=1&cmd=3008&par="),//设置语言
    Basic_Device_SetTimeFormat(7, null, null),//设置时间格式
    /**
     * All four strings end in "=" with no value. cmdId is "3005", because the parser keeps only
     * the segment whose key is exactly cmd.
     */
    Basic_Device_SetDate(7, "setsystime?date=", "/?custom=1&cmd=3005&str=","set&property=TimeSettings&value=","setsystime.cgi?&-time="),//设置日期
    Basic_Device_SetTime(7, null, "/?custom=1&cmd=3006&str="),//设置时间
    Basic_Device_SetTimeZone(7, "settimezone?timezone=", "/?custom=1&cmd=9146&par="),//设置时区
    Basic_Device_SetTheme(7, null, "/?custom=1&cmd=8022&par=",null, null),//设置主题
    /**
     * command "setcertinfo" has no '@' and url is null, so paramKey and cmdId both stay null.
     */
    Basic_Device_SetCertinfo(7, "setcertinfo", null,null, null),//设置证书信息

    /**
     * 设备 命令
     */
    DEV_GET_BATTERY_STATUS(1, "getbatteryinfo", "/?custom=1&cmd=3019","get&property=Camera.Battery.Level","getbatterycapacity.cgi?"),//获取电量信息
    DEV_GET_BATTERY_VALUE(1, null, null),//获取电池电压
    DEV_SDCARD_STATUS_QUERY(1, "getsdinfo", "/?custom=1&cmd=3024","get&property=Camera.Menu.SDInfo","getsdstatus.cgi?"),//查询SD卡状态
    /**
     * command and url are null but a property string is passed. It lands in propertyQuery because
     * the fourth argument is always propertyQuery, whatever comes before it.
     */
    DEV_SDCARD_STATUS_QUERY1(1, null, null,"get&property=Camera.Menu.CardInfo.*",null),//查询SD卡状态
    DEV_EMMC_STATUS_QUERY(1, null, null,"get&property=Camera.Menu.EmmcInfo.*"),//查询EMMC状态
    DEV_GET_VERSION(1, null, "/?custom=1&cmd=3012"),//获取版本号
    DEV_GET_OTA_VERSION(1, null, "/?custom=1&cmd=9096"),//获取远程升级版本号
    /**
     * Two-argument form with a null command, so every field except groupId is null.
     */
    DEV_GET_REALTIME_GPS_POS(1, null),//获取实时GPS定位位置
    DEV_QUERY_GPS_PLUGIN_STATUS(1, null, "/?custom=1&cmd=8006"),//获取GPS 插拔状态
    /**
     * cmdId is "2019". The cgiPath ends at "-camid=" with no camera id stored.
     */
    Media_Video_GetStreamUrl(1, "getmediainfo", "/?custom=1&cmd=2019",null,"getcamchnl.cgi?&-camid="),//获取实时流的 URL
    /**
     * "factory_test" has no '@', so it stays whole in command. url is null, so cmdId is null.
     */
    DEV_Factory_Test(1,"factory_test",null),//工厂测试
    DEV_QUERY_BLE_info(1, null, "/?custom=1&cmd=9801"),//获取蓝牙信息

    /**
     * 配置项 命令
     */
    Config_All_Capability(5, "getparamitems?param=all"
            , "/?custom=1&cmd=3031&str=all"),//查询所有 参数项
    /**
     * Arguments may wrap onto the next line; the url "/?custom=1&cmd=3014" still yields cmdId
     * "3014".
     */
    Config_All_Items_Value(5, "getparamvalue?param=all"
            , "/?custom=1&cmd=3014","get&property=Camera.Menu.*"),//查询所有 参数项的  值
    /**
     * Two-argument form with a plain command, so url, and with it cmdId, stay null.
     */
    Config_All_ADAS_Capability (5, "getadasitems?param=all"),//查询所有  ADAS 参数项
    Config_All_ADAS_Items_Value (5, "getadasvalue?param=all"),//查询所有  ADAS 参数项：值


    /**
     * Passes empty strings, not null, for command and propertyQuery. An empty command has no '@',
     * so it is kept as "". A caller that checks only for null will treat these two fields as
     * present.
     */
    Config_All_Save_Value(5, "","/?custom=1&cmd=3021",""),//保存所有 参数项的  值
    /**
     * Three-argument url plus explicit nulls; cmdId is "2028".
     */
    Config_Dev_WorkMode(5, null, "/?custom=1&cmd=2028&par=",null, null),//MJPEG / MP4

    //查询是否支持编码设置
    Config_QUERY_Video_ENC_Capability(5,"API_GeneralSave@video_codec",null,null,"getcommparamcapability.cgi?&-type=ENC_PAYLOAD_TYPE"),
    /**
     * The command "API_GeneralSave@video_codec" is split at '@' into command "API_GeneralSave" and
     * paramKey "video_codec". The url gives cmdId "2032#9103".
     */
    Config_QUERY_Video_ENC(5,"API_GeneralSave@video_codec","/?custom=1&cmd=2032#9103&par=",null,"getcommparam.cgi?&-type=ENC_PAYLOAD_TYPE"),
    Config_Video_ENC(5, "setparamvalue?param=encodec&value=", "/?custom=1&cmd=2032#9103&par=",null,"setcommparam.cgi?&-type=ENC_PAYLOAD_TYPE&-value="),//编码：H.264 / H.265
    Config_Video_FILE_FORMAT(5, null, "/?custom=1&cmd=9130&par=",null, null),//文件类型：MP4 / AVI

    //录像分辨率
    Config_Video_RecordResolution_Capability(5, null, "/?custom=1&cmd=3030",null,"getcamparamcapability.cgi?&-workmode=NORM_REC&-type=MEDIAMODE"),//查询录像分辨率能力
    Config_QUERY_Video_RecordResolution(5, "getparamvalue?param=rec_resolution", "/?custom=1&cmd=2002",null,"getcamparam.cgi?&-workmode=NORM_REC&-type=MEDIAMODE"),//查询录像分辨率
    /**
     * All five request arguments are non-null here; cmdId is "2002".
     */
    Config_Video_RecordResolution(5, "setparamvalue?param=rec_resolution&value=", "/?custom=1&cmd=2002&par=","set&property=Videores&value=","setcamparam.cgi?&-workmode=NORM_REC&-type=MEDIAMODE&-value="),//录像分辨率

    //视频时长
    Config_Video_FileDuration_Capability(5, null, null,null,"getcamparamcapability.cgi?&-workmode=NORM_REC&-type=Rec_Split_Time"),//获取视频时长能力
    /**
     * command and cgiPath are set but url is null, so cmdId stays null.
     */
    Config_Query_Video_FileDuration(5, "getparamvalue?param=rec_split_duration",null,null,"getcamparam.cgi?&-workmode=NORM_REC&-type=Rec_Split_Time"),//查询视频时长
    Config_Video_FileDuration(5, "setparamvalue?param=rec_split_duration&value=", "/?custom=1&cmd=2003&par=","set&property=LoopingVideo&value=","setcamparam.cgi?&-workmode=NORM_REC&-type=Rec_Split_Time&-value="),//视频时长：1分钟 - 60分钟
    //宽动态模式
    Config_Query_Video_WideDynamic_Capability(5,"API_GeneralSave@wdr_enable",null,null,"getcamparamcapability.cgi?&-workmode=NORM_REC&-type=WDR"),//查询宽动态模式支持
    /**
     * The split gives command "API_GeneralSave" and paramKey "wdr_enable". url is null, so cmdId
     * is null.
     */
    Config_Query_Video_WideDynamic(5,"API_GeneralSave@wdr_enable",null,null,"getcamparam.cgi?&-workmode=NORM_REC&-type=WDR"),//查询宽动态模式
    Config_Video_WideDynamic(5, "setparamvalue?param=wdr&value=", "/?custom=1&cmd=2004&par=","set&property=Hdr&value=","setcamparam.cgi?&-workmode=NORM_REC&-type=WDR&-value="),//宽动态模式：开启/关闭
    //录制画面曝光
    Config_Query_Video_Exposure_Capability(5, null, null, null, null),//获取video exposure
    /**
     * Shares cmdId "2005" with Config_Video_Exposure below. The constructor does nothing to keep
     * cmdId values distinct across constants.
     */
    Config_Query_Video_Exposure(5, null, "/?custom=1&cmd=2005&par=", null, null),//获取video exposure
    Config_Video_Exposure(5, "setparamvalue?param=ev&value=", "/?custom=1&cmd=2005&par=","set&property=Exposure&value=",null),//录制画面曝光：亮 +2.0、+1.0、0、-1.0、-2.0 暗
    //疲劳驾驶预警
    Config_Driving_Fatigue(5, null, "/?custom=1&cmd=9141&par=","Config.cgg?action=set&property=Camera.Menu.DriverAlert&value=",null),//疲劳驾驶预警：开启 /关闭
    //移动侦测
    Config_Video_MotionCheck(5, null, "/?custom=1&cmd=9139&par="),//移动侦测：开启/关闭
    //循环录像
    Config_Video_AutoRecord(5, null, "/?custom=1&cmd=2012&par=",null),//循环录像：开启/关闭
    //手动触发保护
    Config_Tilt_Snapshoot(5, null, "/?custom=1&cmd=2026&par=",null,null),//触发保护:  开启 / 关闭
    //显示模式
    Config_Video_DisplayMode(5, null, "/?custom=1&cmd=3009&par="),///显示模式：4:3/16:9
    //镜头矫正
    Config_Video_DistortedCorrection(5,"API_GeneralSave@ldc_switch"),
    //慢动作
    Config_Video_Play_SlowMotion(5, null, "/?custom=1&cmd=9134&par="),//回放慢动作：开启/关闭

    //查询时间、日期、水印LOGO、里程
    Config_Query_Video_Watermark(5, "getparamvalue?param=osd",null,null,"getcamparam.cgi?&-workmode=NORM_REC&-type=OSD"),//查询时间、日期、水印LOGO、里程
    Config_Video_Watermark(5, "setparamvalue?param=osd&value=", "/?custom=1&cmd=2008&par=",null,"setcamparam.cgi?&-workmode=NORM_REC&-type=OSD&-value="),//水印LOGO：开启/关闭
    Config_Video_Watermark_LOGO(5, null, "/?custom=1&cmd=9013&par="),//水印LOGO：开启/关闭
    //查询录像码率
    Config_Video_bitRate(5, null, "/?custom=1&cmd=9024&par="),//录像码率：20bps-25bps-30bps-35bps-40bps-45bps-50bps-55bps-60bps
    //预录功能
    Config_Video_Pre_Rec(5, null, "/?custom=1&cmd=9032&par="),//预录功能：关闭/15s/30s/60s
    Config_Video_Delay_Rec(5, null, "/?custom=1&cmd=9033&par="),//延时录：20s ~ 60s
    Config_Video_color(5, null, "/?custom=1&cmd=1008&par="),//水印颜色：白色/黑色
    //简单设置
    Config_Simple_Setting_Capability(5,null,null),//获取简单设置能力
    Config_Simple_Setting_Query(5,null,null),//获取简单设置查询
    /**
     * The url holds two %s placeholders, so cmdId is parsed as the literal text "%s" rather than a
     * number.
     */
    Config_Simple_Setting(5,null,"/?custom=1&cmd=%s&par=%s"),//简单设置
    //获取水印信息
    Config_Query_Video_Watermark_Items_Capability(5,null,null,null,"getcommparamcapability.cgi?&-type=OSD_TIME_LOG"),//查询水印信息能力
    Config_Query_Video_Watermark_Items(5,null,null,null,"getcommparam.cgi?&-type=OSD_TIME_LOG"),//查询水印信息
    /**
     * The split gives paramKey "osd_switch". The url gives cmdId "2008", the same value as
     * Config_Video_Watermark.
     */
    Config_Video_Watermark_Items(5,"API_GeneralSave@osd_switch", "/?custom=1&cmd=2008&par=",null,"setcommparam.cgi?&-type=OSD_TIME_LOG&-value="),//水印信息

    /**
     * Every request argument is null; only groupId 5 is set.
     */
    Config_Video_Emr_Rec_Lock(5,null,null,null,null),//锁定视频类型，，Dms，ADAS，，，，
    //抗频闪
    Config_Video_AntiProtect(5, null, "/?custom=1&cmd=2022&par=",null,null),//图像处理： 关闭/1080P /720p
    //镜像
    Config_Video_ALL_MIRROR(5, null, "/?custom=1&cmd=9984&par=",null,null),

    //OSD速度
    Config_Query_Video_OSD_Speed(5,null,null,null,"getcamparam.cgi?&-workmode=NORM_REC&-type=SPEED_OSD"),// OSD速度
    /**
     * cmdId is "2031#9102".
     */
    Config_Video_OSD_Speed(5,null,"/?custom=1&cmd=2031#9102&par=",null,"setcamparam.cgi?&-workmode=NORM_REC&-type=SPEED_OSD&-value="),// OSD速度

    Config_Query_Video_OSD_GPS(5,null,null,null,"getcamparam.cgi?&-workmode=NORM_REC&-type=GPS_OSD"),//OSD GPS
    /**
     * Only cgiPath is set, so command, url, cmdId and paramKey are null.
     */
    Config_Video_OSD_GPS(5,null,null,null,"setcamparam.cgi?&-workmode=NORM_REC&-type=GPS_OSD&-value="),//OSD GPS

    //前后视镜像设置
    Config_Query_Video_Horizontal_MIRROR(5, "getparamvalue?param=video_mirror",null,null,"getcamparam.cgi?&-workmode=NORM_REC&-type=MIRROR"),//查询
    Config_Video_Horizontal_MIRROR(5, "setparamvalue?param=video_mirror&value=", "/?custom=1&cmd=2030&par=",null,"setcamparam.cgi?&-workmode=NORM_REC&-type=MIRROR&-value="),//镜像水平

    Config_Query_Video_Vertical_FLIP(5, "getparamvalue?param=video_flip",null,null,"getcamparam.cgi?&-workmode=NORM_REC&-type=FLIP"),//查询，，，GFlip
    Config_Video_Vertical_FLIP(5, "setparamvalue?param=video_flip&value=", "/?custom=1&cmd=2023&par=",null,"setcamparam.cgi?&-workmode=NORM_REC&-type=FLIP&-value="),//镜像翻转

    //扬声器音量
    Config_Voice_SpeakerLevelCapability(5,null,null,null,"getcommparamcapability.cgi?&-type=VOLUME"),//提示音扬声器音量能力,,sound_level
    /**
     * This "Config.cgg?" string with a %s placeholder is the fourth argument, so it is stored in
     * propertyQuery even though it does not start with "get&" or "set&".
     */
    Config_QUERY_Voice_SpeakerLevel(5, "getparamvalue?param=speaker",null,"Config.cgg?action=set&property=Camera.Menu.Speaker&value=%s","getcommparam.cgi?&-type=VOLUME"),//查询提示音扬声器音量
    /**
     * The url joins three cmd numbers, giving cmdId "8052#9952#9122".
     */
    Config_Voice_SpeakerLevel(5, "setparamvalue?param=speaker&value=", "/?custom=1&cmd=8052#9952#9122&par=","Config.cgg?action=set&property=Camera.Menu.Speaker&value=%s","setcommparam.cgi?&-type=VOLUME&-value="),//提示音扬声器音量：0-5 ,,sound_level
    /**
     * Four-argument form, so cgiPath is null; cmdId is "8009".
     */
    Config_Voice_Speaker_Switch(5,null,"/?custom=1&cmd=8009&par=",null),//扬声器开关：开启/关闭

    //语音控制
    Config_QUERY_Voice_Ctrl_Switch(5,"getparamvalue?param=voice_control","/?custom=1&cmd=8023&par=",null,"getcommparam.cgi?&-type=SPEECH"),//查询语音控制开关
    /**
     * Uses the same url, and so the same cmdId "8023", as the query constant above it.
     */
    Config_Voice_Ctrl_Switch(5,"setparamvalue?param=voice_control&value=","/?custom=1&cmd=8023&par=",null,"setcommparam.cgi?&-type=SPEECH&-value="),//语音开关

    //e-dog警报
    Config_EDOG_SWITCH(5,null,null),//edog警报开关： 关闭/开启,,,edog_alarm

    //麦克风
    Config_QUERY_Voice_Microphone(5, "getparamvalue?param=mic",null,null,"getcommparam.cgi?&-type=AUDIO"),//查询麦克
    Config_Voice_Microphone(5, "setparamvalue?param=mic&value=", "/?custom=1&cmd=2007&par=","set&property=SoundRecord&value=","setcommparam.cgi?&-type=AUDIO&-value="),//麦克：开启/关闭

    //Super night
    Config_QUERY_Video_Super_night(5,null,"/?custom=1&cmd=9093&par=",null,null),//super night模式:关闭 / 自动 / 开启
    /**
     * Identical arguments to the query constant before it; only the constant name tells them
     * apart.
     */
    Config_Video_Super_night(5,null,"/?custom=1&cmd=9093&par=",null,null),

    //低照度增强模式
    Config_QUERY_Video_LER(5,null,"/?custom=1&cmd=9092&par=",null,null),
    Config_Video_LER(5,null,"/?custom=1&cmd=9092&par=",null,null),
    //灵敏度设置
    Config_Microphone_Record_Sentivity(5, null, "/?custom=1&cmd=2029&par=",null,null),//灵敏度设置：高 / 中 /低 / 关闭
    //碰撞提示音
    Config_QUERY_VIOCE_EMOTION_TIP(5,null,"/?custom=1&cmd=9973&par=",null,null),//查询提示音;索引：0 颠簸 1 撞门 2 危险驾驶
    Config_VOICE_EMOTION_TIP(5,null,"/?custom=1&cmd=9973&par=",null,null),//提示音;索引：0 颠簸 1 撞门 2 危险驾驶
    //提示音
    Config_QUERY_Voice_Tone(5, "getparamvalue?param=key_tone",  "/?custom=1&cmd=9135#9011&par=",null,"getcommparam.cgi?&-type=KEYTONE"),//查询：提示音
    Config_Voice_Tone(5, "setparamvalue?param=key_tone&value=", "/?custom=1&cmd=9135#9011&par=",null,"setcommparam.cgi?&-type=KEYTONE&-value="),//提示音：开启/关闭

    Config_QUERY_Voice_StartUp(5, "getparamvalue?param=boot_sound","/?custom=1&cmd=8038#9955#&par=",null,"getcommparam.cgi?&-type=BOOTSOUND"),//查询：开机启动音
    Config_Voice_StartUp(5, "setparamvalue?param=boot_sound&value=", "/?custom=1&cmd=8038#9955#9136&par=",null,"setcommparam.cgi?&-type=BOOTSOUND&-value="),//启动音：开启/关闭

    //后视作为预览第一优先级
    Config_Preview_Rear_first(5, "setparamvalue?param=rear_first&value=", null,"",null),

    //时区
    Config_Time_Zone(5,null,null,null,"",null),
    //GPS同步时间
    Config_GPS_SYNC_TIME(5,null,null,"",null),
    //手机时间同步
    Config_PHONE_SYNC_DATE(5,null,null,"",null),

    //速度单位
    Config_UNIT_SPEED_Capability(5,null,null,null,"getcommparamcapability.cgi?&-type=SPEED_UNIT"),
    /**
     * Only cgiPath is set.
     */
    Config_Query_UNIT_SPEED(5,null,null,null,"getcommparam.cgi?&-type=SPEED_UNIT"),
    /**
     * propertyQuery is "" rather than null, while the other four request fields carry values;
     * cmdId is "9129".
     */
    Config_UNIT_SPEED(5,"setparamvalue?param=speed_unit&value=","/?custom=1&cmd=9129&par=","","setcommparam.cgi?&-type=SPEED_UNIT&-value="),

    //LDWS
    Config_ALARM_LDWS(5,null,null,"",null),
    //FCWS
    Config_ALARM_FCWS(5,null,null,"",null),

    //adas
    Config_Query_ALARM_ADAS(5,null,null,null,"getcommparam.cgi?&-type=ADAS"),
    /**
     * command and cgiPath are set but url is null, so cmdId is null.
     */
    Config_ALARM_ADAS(5,"setparamvalue?param=adas&value=",null,"","setcommparam.cgi?&-type=ADAS&-value="),
    //adas之下的各个配置项
    Config_ALARM_ADAS_ITEMS(5,null,null,"",null),
    //DMS
    Config_ALARM_DMS(5,null,null,"",null),
    //SpeedCam
    Config_ALARM_SpeedCam(5,null,null,"",null),
    //GPS
    Config_VOICE_GPS(5,null,null,"",null),
    //Gesture Snapshot
    Config_VOICE_GESTURE_SNAPSHOT(5,null,null,"",null),
    //GSENSOR SNAPSHOT
    Config_VOICE_GSENSOR_SNAPSHOT(5,null,null,"",null),
    //PHONE SNAPSHOT
    Config_VOICE_PHONE_SNAPSHOT(5,null,null,"",null),
    //Monitor
    Config_VOICE_MONITOR(5,null,null,"",null),


    //拍照尺寸
    Config_Snapshot_ImageSize_Capability(5,null,null),//查询能力、、progressive snapshot
    Config_Snapshot_ImageSize(5,null,"/?custom=1&cmd=1002&par="),//照片尺寸：720p / 1080P / 1080SP ,,progressive snapshot
    //拍摄质量
    Config_Snapshot_ImageQuality(5,null,"/?custom=1&cmd=1005&par="),//照片质量：高/中/低，普通，高质量 ,,progressive snapshot
    //Gsensor灵敏度
    Config_Snapshot_SensorLevel_Capability(5,null,null,null,"getcommparamcapability.cgi?&-type=GSR_SENSITIVITY"),
    /**
     * propertyQuery reads "Camera.Menu.GSensor", and the url gives cmdId "2011".
     */
    Config_Query_Snapshot_SensorLevel(5,null,"/?custom=1&cmd=2011&par=","get&property=Camera.Menu.GSensor","getcommparam.cgi?&-type=GSR_SENSITIVITY"),
    Config_Snapshot_SensorLevel(5,"setparamvalue?param=gsr_sensitivity&value=","/?custom=1&cmd=2011&par=","set&property=Gsensor&value=","setcommparam.cgi?&-type=GSR_SENSITIVITY&-value="),//G-sensor灵敏度：high / middle / low / off
    //延时自动关闭，熄屏
    Config_PowerOff_Delay(5,"setparamvalue?param=auto_poweroff&value=",null,null,null),
    //移动检测查询
    Config_Motion_Detect(5,null,"/?custom=1&cmd=9138&par=",null,null),
    //智能按键
    Config_Snapshot_Gesture_level(5,null,null,"",null),

    //抗闪烁
    Config_ANTI_FLICKER_Capability(5,null,null,null,"getcamparamcapability.cgi?&-workmode=NORM_REC&-type=ANTIFLICKER"),
    /**
     * The "/?custom" url is passed as url, so the constructor reads cmdId "9132#3515" from it.
     */
    Config_Query_ANTI_FLICKER(5,null,"/?custom=1&cmd=9132#3515&par=",null,"getcamparam.cgi?&-workmode=NORM_REC&-type=ANTIFLICKER"),
    /**
     * Parsed the same way as the query constant above, so both end with cmdId "9132#3515".
     */
    Config_ANTI_FLICKER(5, "setparamvalue?param=light_fre&value=", "/?custom=1&cmd=9132#3515&par=","set&property=Flicker&value=","setcamparam.cgi?&-workmode=NORM_REC&-type=ANTIFLICKER&-value="),//频闪:50Hz、60Hz（默认 60Hz ）

    /**
     * The url has no trailing "par=", but it still contains '&', so cmdId "9171" is found.
     */
    Config_Query_Power_Supply(5,null,"/?custom=1&cmd=9171",null,"getcommparam.cgi?&-type=POWER_SUPPLY"),//查询供电状态
    //Parking Time-lapse Video锁屏缩时录影
    Config_Query_Parking_TimeLapseSwitch(5,"API_GeneralSave@timelapse_rec_switch",null,null,"getcommparam.cgi?&-type=LOW_FPS_REC"),
    /**
     * paramKey is "timelapse_rec_switch". url is null, so cmdId is null.
     */
    Config_Parking_TimeLapseSwitch(5,"API_GeneralSave@timelapse_rec_switch",null,null,"setcommparam.cgi?&-type=LOW_FPS_REC&-value="),

    //停车守卫
    Config_Parking_Guard(5,"setparamvalue?param=parking_monitor&value=","/?custom=1&cmd=3101&par=",null,null),

    //停车模式
    Config_Query_Parking_Mode_Capability(5,null,null,null,null),
    /**
     * All request fields are null.
     */
    Config_Query_Parking_Mode(5,null,null,null,null),
    Config_Parking_Mode(5,"setparamvalue?param=parking_mode&value=","/?custom=1&cmd=9137&par=",null,null),

    //振动录制
    Config_Parking_Vibration_Rec(5,null,"/?custom=1&cmd=9140&par=",null,null),

    //停车录影时长
    Config_Parking_DurationLimit_Capability(5,null,null,null,"getcommparamcapability.cgi?&-type=LOW_FPS_REC_TIME"),
    /**
     * cmdId is "6015#9968#3041#9108". The setter below adds "8050", so the two constants carry
     * different cmdId values.
     */
    Config_Query_Parking_DurationLimit(5,null,"/?custom=1&cmd=6015#9968#3041#9108&par=",null,"getcommparam.cgi?&-type=LOW_FPS_REC_TIME"),
    Config_Parking_DurationLimit(5,"setparamvalue?param=park_record_time&value=","/?custom=1&cmd=6015#9968#3041#8050#9108&par=",null,"setcommparam.cgi?&-type=LOW_FPS_REC_TIME&-value="),
    Config_Parking_DurationLimit_Capability_1(5,null,null,null,"getcommparamcapability.cgi?&-type=FH_LAPESE"),
    Config_Query_Parking_DurationLimit_1(5,null,null,null,"getcommparam.cgi?&-type=FH_LAPESE"),
    /**
     * Only the cgiPath is set.
     */
    Config_Parking_DurationLimit_1(5,null,null,null,"setcommparam.cgi?&-type=FH_LAPESE&-value="),

    //停车模式缩时录影帧率
    Config_Parking_RecFrame_Capability(5,null,null,null,"getcommparamcapability.cgi?&-type=LOW_FPS_REC_INTERVAL"),
    /**
     * cmdId is "6013#9967#3040".
     */
    Config_Parking_RecFrame(5,"setparamvalue?param=timelapse_rate&value=","/?custom=1&cmd=6013#9967#3040&par=",null,"setcommparam.cgi?&-type=LOW_FPS_REC_INTERVAL&-value="),
    Config_Query_Parking_RecFrame(5,null,null,null,"getcommparam.cgi?&-type=LOW_FPS_REC_INTERVAL"),

    //Parking Sensor停车模式灵敏度
    Config_Parking_Sensor_Capability(5,null,null,null,"getcommparamcapability.cgi?&-type=GSR_PARKING"),
    Config_Query_Parking_Sensor(5,null,null,null,"getcommparam.cgi?&-type=GSR_PARKING"),
    /**
     * cmdId is "3038#8005#9106".
     */
    Config_Parking_Sensor(5,"setparamvalue?param=park_gsr_sensitivity&value=","/?custom=1&cmd=3038#8005#9106&par=",null,"setcommparam.cgi?&-type=GSR_PARKING&-value="),
    //停车电压
    Config_Volgate_level(5,null,"/?custom=1&cmd=6017&par=",null,null),
    //低电量保护
    Config_Volgate_level_items_Capability(5,null,null,null,""),
    /**
     * cgiPath is "" rather than null.
     */
    Config_Query_Volgate_level_items(5,null,null,null,""),
    Config_Volgate_level_items(5,"setparamvalue?param=low_power_protect&value=","/?custom=1&cmd=9001&par=",null,null),
    //SD卡格式化
    Config_format_type(5,null,"/?custom=1&cmd=6019&par=",null,null),
    Config_format_time_duration(5,null,"/?custom=1&cmd=6020&par=",null,null),
    //省电选项、休眠
    Config_Power_save(5,null,"/?custom=1&cmd=2027&par=",null,null),
    //屏幕锁屏
    Config_Query_Device_ScreenLight_Capability(5,null,null,null,"getcommparamcapability.cgi?&-type=SCREEN_DORMANT"),
    Config_Query_Device_ScreenLight(5,null,null,null,"getcommparam.cgi?&-type=SCREEN_DORMANT"),
    /**
     * Has a url and a cgiPath but no command; cmdId is "8021".
     */
    Config_Device_ScreenLight(5,null,"/?custom=1&cmd=8021&par=",null,"setcommparam.cgi?&-type=SCREEN_DORMANT&-value="),
    //待机【自动关屏/屏幕保护】
    Config_Device_ScreenSaverDuration(5,"setparamvalue?param=screen_standby&value=","/?custom=1&cmd=8060#9118#9012&par=","Config.cgg?action=set&property=Camera.Menu.LCDPower&value="),
    //后视镜像
    Config_Query_Rear_Mirror(5,null,"/?custom=1&cmd=9142&par=",null,"getcamparam.cgi?&-workmode=NORM_REC&-type=MIRROR"),
    /**
     * This propertyQuery starts with "Config.cgg?action=set", as the fourth argument.
     */
    Config_Rear_Mirror(5,"setparamvalue?param=rear_mirror&value=","/?custom=1&cmd=9142&par=","Config.cgg?action=set&property=Camera.Menu.MirrorFlip&value=","setcamparam.cgi?&-workmode=NORM_REC&-type=MIRROR&-value="),
    //HEADLIGHT 未开启报警
    Config_HeadLight_Alert(5,null,null,"Config.cgg?action=set&property=Camera.Menu.HeadlightAlert&value=",null),
    //SD卡格式化提前通知
    Config_Format_Alert(5,null,"/?custom=1&cmd=6019&par=","Config.cgg?action=set&property=Camera.Menu.FormatCardOnTime&value=",null),
    //双卡录影
    Config_Enable_external_storage(5,null,null,"Config.cgg?action=set&property=Camera.Menu.RecordWithSD&value=",null),

    //BSD
    Config_BSD_Item(5,null,null),
    /**
     * Three-argument form with both strings null, like the neighbouring BSD and HUD constants.
     */
    Config_BSD_Voice_Switch(5,null,null),
    Config_BSD_Voice_Mode(5,null,null),
    Config_HUD_Mode(5,null,null),
    Config_BackCar_Signal_Switch(5,null,null),

    //循环录影
    Config_Query_Cycle_Rec_Switch(5,null,null,null,"getcamparam.cgi?&-workmode=NORM_REC&-type=CYCLE_RECORD"),
    /**
     * cmdId is "9150"; the query constant above has only a cgiPath.
     */
    Config_Cycle_Rec_Switch(5,null,"/?custom=1&cmd=9150&par=",null,"setcamparam.cgi?&-workmode=NORM_REC&-type=CYCLE_RECORD&-value="),

    //指示灯
    Config_Status_Led_Switch(5,null,null),
    //车牌水印
    Plate_Num_Watermark(5,null,"/?custom=1&cmd=9166",null),
    //IR Model
    Config_IR_Model(5,null,null,null),

    /**
     * 功能管理 命令
     */
    Manage_Wifi_Name_And_Password(6, null, null, null,"setwifi.cgi?&-wifissid=%s&-wifikey=%s"), //修改wifi
    /**
     * url ends in "str=" rather than "par="; cmdId is still "3003".
     */
    Manage_Wifi_Name(6, "setwifi?wifissid=", "/?custom=1&cmd=3003&str=", "set&property=Net.WIFI_AP.SSID&value=","setwifi.cgi?&-wifissid="), //修改wifi
    Manage_Wifi_Password(6, "setwifi?wifipwd=", "/?custom=1&cmd=3004&str=", "set&property=Net.WIFI_AP.CryptoKey&value=","setwifi.cgi?&-wifipassword="), //修改wifi 密码
    /**
     * propertyQuery carries its full value "format", and cgiPath ends in "-format" with no '='.
     */
    Manage_Sdcard_Format(6, "sdformat?index=", "/?custom=1&cmd=3010&par=", "set&property=SD0&value=format","sdcommand.cgi?&-format"), //格式化SD卡
    Manage_EMMC_Format(6, null, null, "set&property=EMMC&value=format"), //格式化EMMC
    Manage_Sdcard_List(6, "getstorageinfo", "/?custom=1&cmd=8018"), //获取存储卡列表
    Manage_Sdcard_Select(6, "setstorage?index=", "/?custom=1&cmd=8019&par="), //选择存储卡
    Manage_Sdcard_SetDefault(6, null, "/?custom=1&cmd=8020&par="), //默认存储卡
    /**
     * propertyQuery already holds the value "FactoryReset".
     */
    Manage_Reset_Config(6, "reset", "/?custom=1&cmd=3011","set&property=FactoryReset&value=FactoryReset"), //重置所有模块的配置项
    Manage_Reboot_Wifi(6, "wifireboot", "/?custom=1&cmd=3018","set&property=Net&value=reset"), //重启wifi
    /**
     * Four-argument form with every string null.
     */
    Manage_Reboot_System(6,null,null,null), //重启系统

    /**
     * 图片视频、文件传输
     */
    Album_Emmc_copyto_sdcard(2, "copyfile?files=", null,null), //EMMC文件复制到SD卡
    Album_Emmc_copyto_sdcard_check_plugin(2, null, null), //复制前检查SD卡
    Album_Emmc_copyto_sdcard_progress(2, null, null), //复制进度
    /**
     * command "cancelcopyfile" has no '@', so paramKey stays null.
     */
    Album_cancel_Emmc_copyto_sdcard(2, "cancelcopyfile", null,null), //取消复制
    /**
     * Two-argument form: command "API_GetEachFileSize", and every other string field null.
     */
    Album_Each_FileSizeAllocation(2, "API_GetEachFileSize"),//单个文件大小分配
    Album_Sdcard_StorageInfo(2, "API_GetStorageInfo"),//卡剩余大小分配

    /**
     * 图片视频、文件
     */
    Album_Event_DeleteFile(2, "deletefile?file=", "/?custom=1&cmd=4003&str=","del&property=","deletefile.cgi?&-name="),//删除单个文件
    /**
     * cmdId is "3015". The next two constants reuse this propertyQuery, and only their names tell
     * them apart.
     */
    Album_Event_FileList(2, "getfilelist", "/?custom=1&cmd=3015","dir&property=DCIM&format=all"),//获取文件列表
    Album_Photo_FileList(2, null, null, "dir&property=DCIM&format=all"),//获取图片列表
    Album_Video_FileList(2, null, null, "dir&property=DCIM&format=all"),//获取视频列表
    /**
     * propertyQuery is "" rather than null.
     */
    Album_Park_FileList(2, null, null, ""),//获取文件列表
    Album_Audio_FileList(2, null, null, "dir&property=Audio&format=all"),//获取音频列表
    Album_Event_Rear_FileList(2, null, null, ""),//获取后视镜的文件列表
    Album_Photo_Rear_FileList(2, null, null, ""),//获取后视镜的图片列表
    Album_Video_Rear_FileList(2, null, null, ""),//获取后视镜的视频列表
    Album_Park_Rear_FileList(2, null, null, ""),//获取后视镜的文件列表

    /**
     * The four "middir" constants differ only in the property name inside propertyQuery.
     */
    Album_Event_Mid_FileList(2, null, null, "middir&property=Event&format=all"),//获取文件列表
    Album_Photo_Mid_FileList(2, null, null, "middir&property=Photo&format=all"),//获取图片列表
    Album_Video_Mid_FileList(2, null, null, "middir&property=Normal&format=all"),//获取视频列表
    Album_Park_Mid_FileList(2, null, null, "middir&property=Parking&format=all"),//获取文件列表

    /**
     * The "outsidedir" constants mirror the "middir" ones above, with the same property names.
     */
    Album_Event_Outside_FileList(2, null, null, "outsidedir&property=Event&format=all"),//获取文件列表
    Album_Photo_Outside_FileList(2, null, null, "outsidedir&property=Photo&format=all"),//获取图片列表
    Album_Video_Outside_FileList(2, null, null, "outsidedir&property=Normal&format=all"),//获取视频列表
    Album_Park_Outside_FileList(2, null, null, "outsidedir&property=Parking&format=all"),//获取文件列表


    Album_Event_FileCount(2, "APP_EventListReq"),//获取各类文件数量
    /**
     * cgiPath ends at "-dir=" with no directory stored.
     */
    Album_Playback_FileTotalCount(2, null, null, null,"getdirfilecount.cgi?&-dir="),//获取各类文件数量
    Album_Playback_FileDeleteAll(2, null, null,null,"deleteallfiles.cgi?"),//删除各类文件
    Album_Playback_FileFolderListQuery(2, null, null,null,"getdircapability.cgi?"),//文件夹列表查询
    Album_Playback_FilePagingStatus(2, "API_Get_PageFileListStatus",null,null),
    /**
     * The command has no '@', so it stays "APP_PlaybackListReq"; url is null.
     */
    Album_Playback_FileList(2, "APP_PlaybackListReq",null,null,"getdirfilelist.cgi?"),//获取分页文件列表
    Album_Playback_FileListReardev(2, "APP_PlaybackListReq_RearCam"),//获取分页文件列表
    Album_Playback_FileInfoQuery(2, "APP_PlaybackPageListReq",null,null,"getfileinfo.cgi?&-name="),//获取文件参数

    /**
     * 实时流
     */
    Media_Start_Live(3, null, "/?custom=1&cmd=2015&par=",null,null),
    /**
     * cmdId is "2001". This cgiPath is the same string the next constant uses.
     */
    Media_Video_SetRecordStatus(3, "setparamvalue?param=rec&value=", "/?custom=1&cmd=2001&par=","set&property=Video&value=","workmodecmd.cgi?&-cmd="),//开始/停止录像
    Media_Video_GetRecordStatus(3, "getparamvalue?param=rec","/?custom=1&cmd=2016","get&property=Camera.Preview.MJPEG.status.record","workmodecmd.cgi?&-cmd="),//获取录像状态
    /**
     * cmdId is "2016", the same as Media_Video_GetRecordStatus. The cgiPath "getrectime.cgi" has
     * no '?'.
     */
    Media_Video_GetRecordDuration(3, "getrecduration","/?custom=1&cmd=2016",null,"getrectime.cgi"),//获取录像时长
    Media_Audio_SetRecordStatus(3, null,"/?custom=1&cmd=9149&par=",null,null),//设置录音状态
    /**
     * The cgiPath "workmodecmd.cgi?-cmd=trigger" has no '&' and already includes its value; cmdId
     * is "1001".
     */
    Media_Snapshot_TakePhotoByLive(3, "snapshot", "/?custom=1&cmd=1001","set&property=Video&value=capture","workmodecmd.cgi?-cmd=trigger"),//直播过程中拍照
    Media_Snapshot_TakePhotoByLiveSimple(3, null, "/?custom=1&cmd=2017",null,null),//直播过程中拍照
    Media_Video_SetPreviewAction(3, null,null),//通过外界事件触发视频预览模式，模拟双击动作 / 触发视频预览模式，模拟单击动作
    Media_Work_SetWorkMode(3, null, "/?custom=1&cmd=3001&par=",null,"setworkmode.cgi?&-workmode="),//进入拍照,录像等模式
    Media_Work_GetWorkMode(3, null, null,null,"getworkmode.cgi?"),//获取工作模式
    Media_Work_GetWorkModeState(3, null, null,null,"getworkstate.cgi?"),//获取工作状态
    Media_Video_SetRecordBitrate(3, null, "/?custom=1&cmd=2013&par="), //录像 码流率
    /**
     * The cgiPath is the same string as Media_Video_GetStreamUrl; cmdId is "3028".
     */
    Media_Play_SwitchCamera(3, "setparamvalue?param=switchcam&value=", "/?custom=1&cmd=3028&par=",null,"getcamchnl.cgi?&-camid="),//切换摄像头,1=后视
    Media_Play_GetCameraNum(3, null,"/?custom=1&cmd=9095",null,"getcamnum.cgi?"),//设备摄像头数量
    Media_Play_GetCameraPresentInfo(3, "getcamerainfo",null,null),//获取摄像头信息
    /**
     * Four-argument form with every string null.
     */
    Media_Play_GetMidCameraPresentInfo(3, null,null,null),//获取中后视镜摄像头信息

    /**
     * The url carries a value, "par=1". Parsing stops at "cmd=9133" first, and "par" would not
     * match the key check anyway.
     */
    Media_Video_Lock(3, "lockvideo", "/?custom=1&cmd=9133&par=1","set&property=Video&value=lock","workmodecmd.cgi?-cmd=emrbegin"),//锁定
    Media_Video_Query_LockStatus(3, "getlockvideostatus",null,null),//录像锁定状态

    /**
     * UI类
     */
    UI_Into_Setting(6, "setting?param=", null,"action=set&property=Setting&value=","setworkmode.cgi?&-workmode="), //进入设置界面
    /**
     * propertyQuery begins with "action=set" instead of "set&".
     */
    UI_Into_Playback(6, "playback?param=", null,"action=set&property=Playback&value=","setworkmode.cgi?&-workmode="), //进入回放界面


    /**
     * 升级类
     */
    DEV_SEND_UPDATE_CMD(1, null, "/?custom=1&cmd=3013"),//发送升级命令
    /**
     * Each upgrade query has only a url, so cmdId is "3025" here and "3026" and "9164" below.
     */
    DEV_QUERY_UPDATE_SOURCE(1, null, "/?custom=1&cmd=3025"),//查询是远程OTA升级 or 本地升级
    DEV_QUERY_UPDATE_UPLOAD_URL(1, null, "/?custom=1&cmd=3026"),//查询升级上传地址
    DEV_QUERY_UPDATE_MULTIPLE_INFO(1, null, "/?custom=1&cmd=9164"),//查询多项升级信息

    /**
     * Only propertyQuery is set, and it has no "&value=" part.
     */
    DEV_UPDATE_LOCAL(5,null,null,"set&property=localOTA"),//本地升级

    /**
     * 雷达
     */
    Alarm_All_Items_Value(9, null, null, "get&property=Alarm.*&value="),
    /**
     * Each Alarm constant uses group 9 and only propertyQuery. Each ends in "value=" and stores no
     * value.
     */
    Alarm_Info(9, null, null, "set&property=Alarm.Info&value="),
    Alarm_SpeedCam(9, null, null, "set&property=Alarm.SpeedCam&value="),
    Alarm_RadarMode(9, null, null, "set&property=Alarm.RadarMode&value="),
    Alarm_HighwaySpeedLimit(9, null, null, "set&property=Alarm.HighwaySpeedLimit&value="),
    Alarm_City1SpeedLimit(9, null, null, "set&property=Alarm.City1SpeedLimit&value="),
    Alarm_City2SpeedLimit(9, null, null, "set&property=Alarm.City2SpeedLimit&value="),
    Alarm_AutoMute(9, null, null, "set&property=Alarm.AutoMute&value="),
    Alarm_XBand(9, null, null, "set&property=Alarm.XBand&value="),
    Alarm_Kband(9, null, null, "set&property=Alarm.Kband&value="),
    Alarm_Laser(9, null, null, "set&property=Alarm.Laser&value="),
    Alarm_KRIS(9, null, null, "set&property=Alarm.KRIS&value="),
    Alarm_ISKRA(9, null, null, "set&property=Alarm.ISKRA&value="),
    Alarm_BINAR(9, null, null, "set&property=Alarm.BINAR&value="),
    Alarm_CORDON(9, null, null, "set&property=Alarm.CORDON&value="),
    Alarm_KRECHET(9, null, null, "set&property=Alarm.KRECHET&value="),
    Alarm_ROBOT(9, null, null, "set&property=Alarm.ROBOT&value="),
    Alarm_RADIS(9, null, null, "set&property=Alarm.RADIS&value="),
    Alarm_VIZIR(9, null, null, "set&property=Alarm.VIZIR&value="),
    Alarm_ARENA(9, null, null, "set&property=Alarm.ARENA&value="),
    Alarm_SKAT(9, null, null, "set&property=Alarm.SKAT&value="),
    Alarm_OSKON(9, null, null, "set&property=Alarm.OSKON&value="),
    Alarm_CYCLOPE(9, null, null, "set&property=Alarm.CYCLOPE&value="),
    Alarm_VOCORD(9, null, null, "set&property=Alarm.VOCORD&value="),
    Alarm_CW(9, null, null, "set&property=Alarm.CW&value="),
    Alarm_SOKOL(9, null, null, "set&property=Alarm.SOKOL&value="),
    Alarm_POLISCAN(9, null, null, "set&property=Alarm.POLISCAN&value="),
    Alarm_LISD(9, null, null, "set&property=Alarm.LISD&value="),
    Alarm_AMATA(9, null, null, "set&property=Alarm.AMATA&value="),
    Alarm_Strelka(9, null, null, "set&property=Alarm.Strelka&value="),
    /**
     * Same shape as the other Alarm entries; command, url and cgiPath are null.
     */
    Alarm_RadarMuteSpeed(9, null, null, "set&property=Alarm.RadarMuteSpeed&value="),
    Alarm_RadarOffSpeed(9, null, null, "set&property=Alarm.RadarOffSpeed&value="),
    Alarm_GPS(9, null, null, "set&property=Alarm.GPS&value="),
    Alarm_RadarSpeedLimit(9, null, null, "set&property=Alarm.RadarSpeedLimit&value="),
    Alarm_AREA(9, null, null, "set&property=Alarm.AREA&value="),
    Alarm_OverspeedOffset(9, null, null, "set&property=Alarm.OverspeedOffset&value="),
    Alarm_HumanVoice(9, null, null, "set&property=Alarm.HumanVoice&value="),
    Alarm_ExtraMute(9, null, null, "set&property=Alarm.ExtraMute&value="),
    Alarm_DemoMode(9, null, null, "set&property=Alarm.DemoMode&value="),

    //TPMS
    Tire_info_front(5,null,null,"get&property=Camera.Front.TPMS"),
    /**
     * A "get&property" string in propertyQuery; the front and rear entries differ only in the
     * property path.
     */
    Tire_info_rear(5,null,null,"get&property=Camera.Rear.TPMS"),
    /**
     * command "tpmsreset" and a propertyQuery with its value "ON" already included.
     */
    TPMS_RESET(5,"tpmsreset",null,"set&property=TpmsReset&value=ON"),
    Album_Photo_DeleteFile(2, null, null),
    Album_Photo_Downloading_all(2, null, null),
    /**
     * Last constant. The lone semicolon below ends the constant list, and Java requires it before
     * the fields and constructors.
     */
    Album_Video_Transfering_all(2, null, null)
    ;



    /**
     * Public and not final, like the fields below, so other code can reassign it. Each constant is
     * one shared instance, so such a change is seen by every user of that constant. The constants
     * here use groups 1, 2, 3, 5, 6, 7 and 9.
     */
    public int groupId;//1设备；2文件；3媒体；5配置项；6功能管理；7注册登录；9雷达
    /**
     * After construction, holds the part before the first '@' when the argument split into two or
     * more pieces. Otherwise it holds the argument unchanged, including null or "".
     */
    public String command;
    /**
     * Never passed in. It is set only when command contains '@' and splits into at least two
     * pieces; "API_GeneralSave@ldc_switch" gives "ldc_switch". In every other case it stays null.
     */
    public String paramKey;
    /**
     * Never passed in, only read from url. It stays null when url is null, has no '&', or has no
     * segment of the exact form cmd=value.
     */
    public String cmdId;
    /**
     * Stored exactly as passed, with any trailing "par=" or "%s" left in place; cmdId is read from
     * it without changing it.
     */
    public String url;
    public String propertyQuery;
    public String cgiPath;
    /**
     * No constructor assigns this, so it starts null on every constant.
     */
    public String label;
    /**
     * Filled only through the six-argument constructor; the shorter ones pass null.
     */
    public String extraParam;

    /**
     * Two-argument form, for constants that need at most a command. url, propertyQuery, cgiPath
     * and extraParam become null through the chain.
     */
    AbsApi(int groupId, String command) {
        this(groupId, command, null);
    }

    /**
     * Each shorter constructor appends one null and delegates. All construction therefore ends in
     * the six-argument constructor, and its derivations run for every constant.
     */
    AbsApi(int groupId, String command, String url) {
        this(groupId, command, url, null);
    }

    /**
     * Adds a null cgiPath and passes on to the five-argument form.
     */
    AbsApi(int groupId, String command, String url, String propertyQuery) {
        this(groupId, command, url, propertyQuery, null);
    }

    /**
     * Adds a null extraParam and reaches the constructor that does the work.
     */
    AbsApi(int groupId, String command, String url, String propertyQuery,String cgiPath) {
        this(groupId,command,url,propertyQuery,cgiPath,null);
    }

    /**
     * Stores the raw arguments first, then derives paramKey and cmdId. The order matters because
     * the '@' split overwrites the command that was just stored.
     */
    AbsApi(int groupId, String command, String url, String propertyQuery,String cgiPath, String extraParam) {
        this.groupId = groupId;
        this.command = command;
        this.url = url;
        this.propertyQuery = propertyQuery;
        this.cgiPath = cgiPath;
        this.extraParam = extraParam;

        // "命令@参数名" 形式拆分为命令和参数名
        if (!StringUtils.isBlank(command) && command.contains("@")) {
            // split takes a regex, but '@' has no special meaning in one, so it splits on each
            // literal '@'. For "a@b@c" the result is command "a" and paramKey "b", and "c" is
            // dropped.
            String[] commands = command.split("@");
            // A command such as "name@" yields one piece, because split drops trailing empty
            // strings. This test then fails, so command keeps its '@' and paramKey stays null.
            if (commands.length >= 2) {
                this.command = commands[0];
                this.paramKey = commands[1];
            }
        }

        // 从 url 中取出 cmd 参数的值
        if (url != null && url.contains("&")) {
            // Splitting on '&' isolates each key=value pair. For "/?custom=1&cmd=9091" the pieces
            // are "/?custom=1" and "cmd=9091". The first piece keeps its "/?" prefix, so a cmd
            // placed right after '?' would read as key "/?cmd" and not match.
            String[] query = url.split("&");
            for (String s : query) {
                // '=' separates the key from its value. A segment like "par=" becomes one piece,
                // because trailing empty strings are dropped, and "a=b=c" becomes three; both fail
                // the length-two test.
                String[] keyValues = s.split("=");
                // The key must be exactly "cmd". "cmd=2032#9103" passes and gives "2032#9103",
                // with the '#' kept because it is not a split character.
                if (keyValues.length == 2 && "cmd".equals(keyValues[0])) {
                    this.cmdId = keyValues[1];
                    // Stops at the first match, so a later cmd segment in the same url would not
                    // replace it.
                    break;
                }
            }

        }
    }
}
