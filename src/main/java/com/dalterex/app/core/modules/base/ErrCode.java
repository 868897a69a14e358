package com.dalterex.app.core.modules.base;

/**
 * Error codes shared across modules; negative values are generic failures, 0 is success.
 */
public class ErrCode {
    //-100s
    public final static int COMN_UNSUPPORT_ERR = -99;//不支持这个功能

    //-1s
    public final static int COMN_FAILED = -1;
    public final static int UNKNOWN_ERR = -2;
    public final static int COMN_NETWORK_ERR = -3;
    public final static int COMM_DEFINITION = 999999;

    //0s ok
    public final static int COMN_OK = 0;
    // file download error code
    public static final int DOWN_SIZE_INCORRECT = 0x1001;
    public static final int DOWN_SIZE_NULL = 0x1002;
    public static final int DOWN_SERVER_NO_RSP = 0x1003;
    public static final int DOWN_MANUAL_STOP = 0x1004;
    // file upload error code
    public static final int UPLOAD_SERVER_ERR = 0x1005;
    public static final int UPLOAD_IO_ERR = 0x1006;
    //network error code
    public static final int COMN_PHRASE_MSG_JSON_ERR = 0x1008;
    public static final int COMN_PHRASE_MSG_XML_ERR = 0x1009;
    public static final int TRANSPORT_LAYER_ERR = 0x100A;
    //AV sdk define
    public static final int AV_TCP_DISCONNECTED = 0x100C;
    public static final int AV_TCP_END = 0x100D;
    public static final int AV_TCP_EXP = 0x100B;
    // camera device error codes
    public static final int CONN_DEV_NOT_SUPPORT = 8195;//设备不支持此种连接模式
    public static final int DEV_CAPNEGOTIATION_FAILED = 8193;//RTSP协商失败，参数错误
    public static final int DEV_LEGAL_ERR = 8194;//RTSP协商失败，不合法连接请求
    public static final int LOGIN_SESSION_TIMEOUT = 8197;//连接超时
    public static final int LOGIN_SESSION_ERROR = 8198;//连接处于非法状态
    public static final int DEV_EMR_REC_ON_ERR = 8199;//开启App远程录制
    /**
     * Has the same value as DEV_CAMERA_NO_EXIST, so the two cannot be told apart by code alone.
     */
    public static final int DEV_COPY_TFCARD_FULL = 8200;//TF卡空间不足，无法完成保存;
    public static final int DEV_CAMERA_NO_EXIST = 8200;//摄像头不存在;
    public static final int DEV_COPY_TFCARD_UNPLUGIN = 8201;//TF卡已被拔出
    public static final int NORMAL_SESSION_TIMEOUT = 8196;//超时
    public static final int DEV_SWITCH_STORAGE_FAILED = -13;//切换存储设备失败

    // camera control (system error)
    public final static int COMM_NOTFOUND = 200001;//请求内容没有找到
    public final static int COMM_REPETITION = 200002;//请求的内容已经存在
    public final static int COMM_SYSTEM_ERROR = 200003;//系统错误
    public final static int COMM_EXPIRE = 200004;//token失效
    public final static int COMM_SDCAR_ERROR = 200005;//SD卡错误
    public final static int COMM_FUNC_LIMITATION = 200006;//系统限制

    public final static int ACCOUNT_ERR_NOTEXIST = 65540;//账号不存在


    //------MQTT related error code--------
    public final static int MQTT_CLIENT_NOFOUND = 300001;
    public final static int MQTT_BROKER_OFFLINE = 300002;
    public final static int MQTT_P2P_UNREACHABLE = 300003;
    public final static int MQTT_WIRTE_ERROR = 300004;
    /**
     * Has the same value as MQTT_WIRTE_ERROR.
     */
    public final static int MQTT_READ_TIMEOUT = 300004;

    /* Client request error definition */
    public final static int REQ_PARAM_ERROR = 100001; //error param
    public final static int REQ_FREQUENTLY = 100002; //request frequently
    public final static int REQ_NO_RIGHT = 100003; //permission mismatch
    public final static int REQ_REJECT = 100004; //request rejected by the server

}
