/*
 * Holds the constants shared by the SDK and its callers: the broadcast action and message key,
 * setting keys, device type strings, int return codes, callback event types, setting kinds, record
 * and capture modes, file type names and JSON field names. Return codes use 0 for success and the
 * negative values -1 to -15 for distinct failures, so a result below 0 means some failure.
 * Callback event types run from 8196 to 53266 and so cannot be mistaken for return codes.
 */
package com.lanterel.api;

/**
 *
 * <p>全局参数
 */
public class W18Global {

    /**
     * 关于广播的 type
     */
    public static final String W18_BROADCAST_TAG_ACTION = "W18RTNMSG";
    /**
     * Paired with the W18RTNMSG action string above; the two together name the broadcast and the
     * field holding its message.
     */
    public static final String W18_BROADCAST_TAG_RTNMSG = "rtnMsg";

    /**
     * 针对设备通用的状态
     */
    public static final String W18_SET_SPEC_TAG_RESET = "reset";
    /**
     * Only the Wi-Fi key uses the ml_device_ form in this group; the other keys here are short
     * names.
     */
    public static final String W18_SET_SPEC_TAG_WIFIONOFF = "ml_device_wireless";
    public static final String W18_SET_SPEC_TAG_TFCARD = "tfcard_info";
    public static final String W18_SET_SPEC_TAG_SYNCTIME = "date_time";
    public static final String W18_SET_SPEC_TAG_FORMAT = "format";
    /**
     * 针对设备通用的状态
     */
    public static final String W18_SET_SPEC_TAG_RESET2 = "ml_device_resetfactory";
    /**
     * Second naming of the reset, SD card, time and format keys with an ml_device_ prefix, so the
     * same setting has two key strings, e.g. reset and ml_device_resetfactory.
     */
    public static final String W18_SET_SPEC_TAG_TFCARD2 = "ml_device_deviceinfo_sd";
    public static final String W18_SET_SPEC_TAG_SYNCTIME2 = "ml_device_time_config";
    public static final String W18_SET_SPEC_TAG_FORMAT2 = "ml_device_format";

    /**
     * *********************************************************************
     * 设备相关信息
     */
    public static final String W18_DEVINFO_DEVTYPE_V316 = "V316";
    /**
     * V3 is a prefix of V316, so a startsWith test on V3 would also match V316; compare whole
     * strings to tell them apart.
     */
    public static final String W18_DEVINFO_DEVTYPE_V3 = "V3";
    /**
     * Product type constant whose name ties it to the V316 device type.
     */
    public static final String W18_DEVINFO_PRODUCTTYPE_V316_HJX = "HJX";

    /**
     * 返回码
     */
    /* 返回值-成功 */
    public static final int W18_RTN_CODE_SUCCESS = 0;
    /* 返回值-失败 */
    public static final int W18_RTN_CODE_FAIL = -1;
    /* 无设备 */
    public static final int W18_RTN_CODE_NO_DEV = -2;
    /* 未连接设备 */
    public static final int W18_RTN_CODE_DEV_NOTCONNECT = -3;
    /* 已经有设备 */
    public static final int W18_RTN_CODE_HAS_DEV = -4;
    /* 正在搜索 */
    public static final int W18_RTN_CODE_ISSEARCHING = -5;
    /* 非法调用API */
    public static final int W18_RTN_CODE_ILLEGALAPP = -6;
    /* 参数不合法 */
    public static final int W18_RTN_CODE_PARAMSNULL = -7;
    /* 预览组件未初始化 */
    public static final int W18_RTN_CODE_VIDEOVIEW_NOTINIT = -8;
    /* 正在推流中 */
    public static final int W18_RTN_CODE_VIDEO_IS_STREAMING = -9;
    /* 没有正在推流中 */
    public static final int W18_RTN_CODE_VIDEO_NOT_STREAMING = -10;
    /* 设备正在忙，不可执行其它命令 */
    public static final int W18_RTN_CODE_DEV_IS_BUSY = -11;
    /* 设备正在空闲 */
    public static final int W18_RTN_CODE_DEV_IS_IDLE = -12;
    /* 没有设备SD卡 */
    public static final int W18_RTN_CODE_NO_TFCARD = -13;
    /* SD卡空间不足 */
    public static final int W18_RTN_CODE_STORAGE_NOT_ENOUGTH = -14;
    /* 不支持 */
    public static final int W18_RTN_CODE_NOT_SUPPORT = -15;

    /**
     * 回调的type
     */
    /* 连接成功 */
    public static final int W18_TYPE_CONNECT_DEV_SUCCESS = 12289;
    /* 连接失败 */
    public static final int W18_TYPE_CONNECT_DEV_FAIL = 12290;
    /* 丢失连接 */
    public static final int W18_TYPE_CONNECT_DEV_LOST = 8196;
    /**
     * 连接错误
     */
    public static final int W18_TYPE_CONNECT_DEV_ERROR = 52994;
    /* 复位成功 */
    public static final int W18_TYPE_RESET_SUCCESS = 49163;
    /* 电池更新 */
    public static final int W18_TYPE_GET_BATTERY = 49164;
    /* 快照 */
    public static final int W18_TYPE_SHOTCUT = 49161;
    /* TF卡状态更新 */
    public static final int W18_TYPE_UPDATE_TFCARD_STATUS = 49162;
    /* 状态条目更新 */
    public static final int W18_TYPE_UPDATE_DEVICE_STATUS = 53000;
    /* 开启实时播放 */
    public static final int W18_TYPE_VIDEOFRAME_SHOW = 53266;
    /* 关闭实时播放 */
    public static final int W18_TYPE_VIDEOFRAME_END = 53265;
    /* 搜索超时 */
    public static final int W18_TYPE_SEARCH_OVERTIME = 52993;
    /* 设置更新状态：成功 */
    public static final int W18_TYPE_REFRESH_SET_SYS_SUCCESS = 52997;
    /* 设置更新状态：失败 */
    public static final int W18_TYPE_REFRESH_SET_SYS_FAIL = 52998;
    /* 刷新文件系统：成功 */
    public static final int W18_TYPE_REFRESH_FILE_SYS_SUCCESS = 52995;
    /* 刷新文件系统：失败 */
    public static final int W18_TYPE_REFRESH_FILE_SYS_FAIL = 52996;
    /* 刷新文件缩略图 */
    public static final int W18_TYPE_REFRESH_FILE_THUMB = 52999;


    /* 状态回调类型 */
    public static final int W18_TYPE_SET_LIST = 0;
    /**
     * Setting kinds 0 to 2 reuse small numbers, so kind 0 equals W18_RTN_CODE_SUCCESS and must be
     * read by context, not compared against return codes.
     */
    public static final int W18_TYPE_SET_ONOFF = 1;
    public static final int W18_TYPE_SET_ITEM = 2;

    /**
     * 录像(0-3) / 拍照(4-7)
     */
    public static final int W18_MODE_RECORD_NORMAL = 0;
    /**
     * A mode below 4 is a recording mode and 4 or above a capture mode; for example LAPSE (3)
     * records while CAPTURE_AUTO (5) captures.
     */
    public static final int W18_MODE_RECORD_SLOW = 1;
    public static final int W18_MODE_RECORD_LOOP = 2;
    public static final int W18_MODE_RECORD_LAPSE = 3;
    public static final int W18_MODE_CAPTURE_NORMAL = 4;
    public static final int W18_MODE_CAPTURE_AUTO = 5;
    public static final int W18_MODE_CAPTURE_MOTION = 6;
    /**
     * TIMER (7) is the last capture mode; no mode constant is above 7.
     */
    public static final int W18_MODE_CAPTURE_TIMER = 7;

    /**
     * 文件的类型
     */
    public static final String W18_FILE_TYPE_VIDEO = "video";
    /**
     * Only two file kinds are defined, both as lowercase strings.
     */
    public static final String W18_FILE_TYPE_PHOTO = "photo";

    /**
     * TYPE
     */
    public static final String W18_JSON_TYPE = "type";

    /**
     * 设置参数的JSON
     */
    public static final String W18_JSON_TAG_SET_0_TAG = "tag";
    /**
     * The digits in these names order the fields as tag, name, type, values, though TYPE (2) is
     * declared before NAME (1); W18_JSON_TYPE, this key and W18_JSON_TAG_FILE_1_TYPE all hold the
     * same string, type.
     */
    public static final String W18_JSON_TAG_SET_2_TYPE = "type";
    public static final String W18_JSON_TAG_SET_1_NAME = "name";
    public static final String W18_JSON_TAG_SET_3_VALUES = "values";

    /**
     * 文件查询的JSON
     */
    public static final String W18_JSON_TAG_FILE_0_NAME = "name";
    /**
     * File record keys are numbered 0 to 6; NAME and TYPE hold the same strings as the setting
     * keys SET_1_NAME and SET_2_TYPE.
     */
    public static final String W18_JSON_TAG_FILE_1_TYPE = "type";
    public static final String W18_JSON_TAG_FILE_2_URL = "url";
    public static final String W18_JSON_TAG_FILE_3_SIZE = "size";
    public static final String W18_JSON_TAG_FILE_4_THUMBURL = "thumburl";
    /**
     * Two further URL keys beyond url and thumburl, with underscored names unlike the single-word
     * keys before them.
     */
    public static final String W18_JSON_TAG_FILE_5_URLSEC = "url_sec_video";
    public static final String W18_JSON_TAG_FILE_6_URLTHUMBPIC = "url_thumb_pic";

    /**
     * 设置快照的TAG
     */
    public static final String W18_JSON_TAG_SHOTCUT_0_PATH = "shotcut_path";

    /**
     * *********************************************************************
     * 设备版本相关信息
     */
    public static final String W18_DEVINFO_TAG_HARDWAREVERSION = "hardwareversion";
    /**
     * Version keys are all lowercase single words, unlike the camelCase keys in the second device
     * block below.
     */
    public static final String W18_DEVINFO_TAG_SOFTWAREVERSION = "softwareversion";
    public static final String W18_DEVINFO_TAG_PRODUCTTYPE = "producttype";
    public static final String W18_DEVINFO_TAG_MANUFACTURER = "manufacturer";

    /**
     * *********************************************************************
     * 设备版本相关信息
     */
    public static final String W18_DEVINFO_TAG_DEVTYPE = "devType";
    /**
     * This block repeats the heading of the block above but defines camelCase keys, so devType and
     * producttype are distinct strings.
     */
    public static final String W18_DEVINFO_TAG_BUILDBYWHO = "buildByWho";
    public static final String W18_DEVINFO_TAG_UPDATED = "updated";
    public static final String W18_DEVINFO_TAG_BUILDTIME = "buildTime";
}
