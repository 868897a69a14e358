/*
 * Event-bus message for device-side camera events, generic in its payload type so each ID can
 * carry its own kind of param. The int constants are the values placed in msgId, covering
 * connection and login state, recording, battery, GPS, tire and AR analysis, SD card, preview
 * restarts and upgrades. Both constructors forward to EventBusMsg, and neither sets param2.
 */
package com.dalterex.app.core.fw.msg;

public class CameraEBusMsg<T> extends EventBusMsg<T>{

    /**
     * The description comes before the payload here, matching EventBusMsg's (msgId, des, param)
     * form; its other three-argument form takes param2 instead, so argument order decides which
     * field is filled.
     */
    public CameraEBusMsg(int msgId, String des, T param) {
        super(msgId, des, param);
    }
    public CameraEBusMsg(int msgId, T param) {
        super(msgId, param);
    }

    /**
     * Java accepts both 0X and 0x prefixes, so the mixed casing below does not change any value.
     */
    public static final int   DEVICE_LOGON_FAILED       = 0X40004;    /* 登录失败 */
    public static final int   DEVICE_WIFI_ACCOUNT_CHANGE = 0X40201;   /* 设备wifi账号变化 */
    public static final int   DEVICE_WIFI_DISCONNECTED  = 0X40202;    /* 设备无线状态连接断开 */
    public static final int   DEVICE_POWEROFF_MSG       = 0X40001;    /* 设备即将关机 */
    public static final int   DEVICE_SESSION_TIMEOUT    = 0X40006;   /* 设备登录超时需要重新登录 */
    public static final int   DEVICE_CONNECTED          = 0X40501;   /* 设备成功链接 */
    public static final int   DEVICE_DISCONNECTED       = 0X40502;   /* 设备断开连接 */
    public static final int   DEVICE_BT_DISCONNECTED    = 0X40503;   /* 设备断开连接*/
    public static final int   DEVICE_SDCARD_FORMAT_SUCCESS = 0X40401;   /* 设备sdcard格式化成功 */
    public static final int   DEVICE_OTHER_USER_LOGIN   = 0X40801;   /* 其他用户登录 */
    public static final int   DEVICE_RECORD_STATUS_CHANGE= 0X40901; /* 录像状态改变，isRecording true 录像启动 false录像停止*/
    /**
     * No description is given; the value 0x40902 directly follows DEVICE_RECORD_STATUS_CHANGE.
     */
    public static final int DEVICE_SENSOR_RECORD_STATUS_CHANGE= 0X40902;
    public static final int DEVICE_BATTARY_EXHAUSTED = 0X40904;     /* 设备电池电量不足*/
    public static final int DEVICE_BATTARY_STATUS_CHANGED = 0X40905;/* 电池状态变化消息*/
    public static final int DEVICE_BATTARY_VALUE_CHANGED = 0X40906; /* 电池电量变化消息*/
    public static final int DEVICE_GPS_CHANGED = 0X40E01;           /* 设备GPS插件插上拔出事件，T为 1说明插入  0说明拔出 */
    public static final int GPS_SIGNAL_CHANGE = 0X40E03;            /* gps信号变化*/
    public static final int GPS_SIGNAL_DATA_CHANGE = 0X40E04;       /* gps数据位置变化信息*/
    public static final int DEVICE_LOGO_CHANGED = 0X40E02;           /* 设备LOGO 配置变化*/
    public static final int TIRE_INFO_DATA_CHANGE = 0X40E05;        /* 胎压信息*/
    /**
     * These three IDs continue the 0x40E0x block after the tire message and document no payload
     * type, so check the sender before reading param.
     */
    public static final int VOLT_INFO_DATA_CHANGE = 0X40E06;
    public static final int TIRE_INFO_DATA_EXCHANGE = 0X40E07;
    public static final int TIRE_INFO_FIRST_COME = 0X40E08;
    public static final int DEVICE_AR_CHANGED = 0X40E09;            /* 设备酷园变形情况*/
    public static final int VIDEO_AR_ANALYZE_START = 0x40E0A;       /* ar分析视频开始*/
    public static final int VIDEO_AR_ANALYZE_DONE = 0x40E0B;        /* ar分析视频完成*/
    public static final int VIDEO_AR_ANALYZE_PROGRESS = 0x40E0C;    /* ar分析视频进度*/
    public static final int DEVICE_CONNECTED_FIRST = 0X405011;     /* 设备第一次连接开启的事件通知*/
    public static final int DEVICE_CONNECTED_DONE = 0X405011;      /* 设备连接处理完成再进行其他操作*/
    public static final int DEVICE_RECORD_TIME_CHANGED = 0X40D12;     /* 正在录像时间改变消息、用于设备放在车里，前0-1S没有获取到参数，用此时更新正确的录像状态*/
    public static final int DEVICE_WORKMODE_CHANGED = 0X40D11;       /* 工作模式改变 */
    public static final int DEVICE_LIST_DATA_CHANGE = 0X40A01;       /* 已经发现设备列表有数据变化 */
    /**
     * The NVT_ and later IDs sit in the 0x9000x and 0x901xx range instead of the 0x40xxx range
     * used above.
     */
    public static final int NVT_SD_CARD_FULL = 0x90003;             /* 设备SD卡已满*/
    public static final int NVT_SD_CARD_ERR = 0x90004;              /* 设备SD卡异常*/
    public static final int NVT_SD_CARD_SLOW = 0x90005;             /* 设备SD卡写较慢*/
    public static final int MIC_STATUS_CHANGED = 0x90006;           /* MIC状态改变*/
    public static final int DEVICE_GPS_PLUGIN_STATUS_CHANGED = 0x90007;/* GPS插件 拔出插入状态改变 */

    public static final int SD_CARD_STATUS_CHANGED = 0x90008;/* SD卡状态改变，T为SdcardStatus */

    public static final int  NETDEV_BIND_STATUS_CHANGED= 0x90101; /* 看车绑定状态改变 */
    public static final int  DEVICE_NEED_RESTART_PREVIEW_BY_REC_CHANGED= 0x9000A; /* 录音状态变化重启预览 */
    public static final int  DEVICE_NEED_RESTART_PREVIEW= 0x9000B; /* 需要重启取流 */
    public static final int DEV_CAM_NUM_STATUS_CHANGED = 0x90009; /* 相机数改变 1为1路相机 2为2路相机 */
    /**
     * No payload type is documented for this ID.
     */
    public static final int CHECK_SERVICE_FW_UPDATE = 0x9000C;
    public static final int CHECK_SERVICE_VERSION_REFRESH = 0x9000D;/* 升级外壳状态查询或固件版本信息 */
    public static final int DEVICE_UPGRADE_COMPLETE = 0X9000E; /* 外壳或者固件升级完成 */
    public static final int  PLAYBACK_STAUTS_JIELI     = 0X80001;   /*回放认证状态*/
}
