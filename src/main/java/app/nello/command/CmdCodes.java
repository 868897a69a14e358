/*
 * Defines the integer command codes of a binary command protocol, each with a short Chinese
 * description, and maps a code back to its constant name for logs. Several requests and their
 * replies sit at consecutive values, such as 0X7003 and 0X7004 or 0X8007 and 0X8008. NelloCmdInfo
 * stores the code as a long and calls nameOf when it prints a message, so nameOf takes a long and
 * narrows it.
 */
package app.nello.command;

/**
 * Holds only static constants and one static method; the codes are plain ints rather than an enum,
 * so any int can be sent or looked up, including values not listed here.
 */
public class CmdCodes
{

    /** 产品信息 **/
    public static final int CMD_SYNC_PRODUCT_INFO = 0X0001;
    /** 型号信息**/
    public static final int CMD_SYNC_MODEL_INFO = 0X0002;

    /** 心跳包，保持连接 **/
    public static final int CMD_HEART_BEAT = 0X11111111;
    /** 客户端请求断开信息 **/
    public static final int CMD_DISCONNECT_BY_CLIENT = 0X11111112;
    /** 服务器端请求断开信息 **/
    public static final int CMD_DISCONNECT_BY_SERVER = 0X11111113;
    /** 服务器端更新通用录像的JSON **/
    public static final int CMD_COMMON_VIDEO_JSON_UPDATE = 0X3001;

    /** 服务器端更新报警图片的JSON **/
    public static final int CMD_ALARM_JPG_JSON_UPDATE = 0X3002;
    /** 服务器端更新报警视频的JSON **/
    public static final int CMD_ALARM_VIDEO_JSON_UPDATE = 0X3003;
    /** 停止录像 **/
    public static final int CMD_RECORD_STOP = 0X4001;
    /** 取消停止录像 **/
    public static final int CMD_RECORD_RESUME = 0X4002;
    /** 停车拍照 **/
    public static final int CMD_CARCAM_SHAPSHOT = 0X4003;
    /** 绿色灯闪烁开启 **/
    public static final int CMD_GREEN_LED_FLASH_START = 0X4004;
    /** 绿色灯闪烁关闭 **/
    public static final int CMD_GREEN_LED_FLASH_STOP = 0X4005;

    /** 服务器端文件删除更新 **/
    public static final int CMD_FILE_DELETE_UPDATE = 0X3005;
    /** 准备停止录像 **/
    public static final int CMD_RECORD_STOP_READY = 0X3004;
    /** 系统更新时间 **/
    public static final int CMD_SYSTEMTIME_NEED_FORCE_UPDATE = 0X6001;
    /** 通知DVR更新系统时间
     */
    public static final int CMD_SYSTEMTIME_SEND_TO_SYS = 0X6003;
    /**
     * 请求授权认证
     */
    public static final int CMD_ACCESS_AUTH = 0X1001;
    /**
     * 需要授权码
     */
    public static final int CMD_ACCESS_AUTH_NEED_CODE = 0X1002;
    /**
     * 发送授权码
     */
    public static final int CMD_ACCESS_AUTH_SEND_CODE = 0X1003;
    /**
     * 授权码校验结果
     */
    public static final int CMD_ACCESS_AUTH_VERIFY_RESULT = 0X1004;
    /**
     * 请求授权码
     */
    public static final int CMD_ACCESS_AUTH_REQ_CODE = 0X1005;
    /**
     * 请求删除报警图片
     */
    public static final int CMD_DELETE_ALARM_IMG_FILE = 0X8001;
    /**
     * 报警图片删除回复
     */
    public static final int CMD_DELETE_ALARM_IMG_FILE_REPLY = 0X8002;
    /**
     * 请求删除报警视频
     */
    public static final int CMD_DELETE_ALARM_VIDEO_FILE = 0X8003;
    /**
     * 报警视频删除回复
     */
    public static final int CMD_DELETE_ALARM_VIDEO_FILE_REPLY = 0X8004;

    /**
     * 请求删除通用录像
     */
    public static final int CMD_DELETE_COMMON_VIDEO_FILE = 0X8005;
    /**
     * 通用录像删除回复
     */
    public static final int CMD_DELETE_COMMON_VIDEO_FILE_REPLY = 0X8006;
    /**
     * 获取SD卡信息
     */
    public static final int CMD_GET_SD_INFO = 0X8007;

    /**
     * 获取SD卡信息回复
     */
    public static final int CMD_GET_SD_INFO_REPLY = 0X8008;

    /**
     * 格式化SD卡
     */
    public static final int CMD_FORMAT_SD_CARD = 0X800F;

    /**
     * 格式化SD卡返回
     */
    public static final int CMD_FORMAT_SD_CARD_REPLY = 0X8010;

    /**
     * SetFunc_ConnectAuth
     */
    public static final int CMD_SETFUNC_CONNECT_AUTH = 0X7001;
    /**
     * 接收返回
     */
    public static final int CMD_SETFUNC_CONNECT_AUTH_REPLY = 0X7002;
    /**
     * 修改音量
     */
    public static final int CMD_SETFUNC_PLAY_VOLUME = 0X7003;
    /**
     * 接收返回
     */
    public static final int CMD_SETFUNC_PLAY_VOLUME_REPLY = 0X7004;
    /**
     * 抓拍照片关联视频
     */
    public static final int CMD_SETFUNC_SNAPSHOT_ASSOCIATE_VIDEO = 0X7005;

    /**
     * 接受返回
     */
    public static final int CMD_SETFUNC_SNAPSHOT_ASSOCIATE_VIDEO_REPLY = 0X7006;

    /**
     * 启动关闭录音
     */
    public static final int CMD_SETFUNC_AUDIORECORD = 0X7007;
    /**
     * 接受返回
     */
    public static final int CMD_SETFUNC_AUDIORECORD_REPLY = 0X7008;
    /**
     * 设置gsensor等级
     */
    public static final int CMD_SETFUNC_GSENSOR_LEVEL = 0X7009;
    /**
     * 接受返回
     */
    public static final int CMD_SETFUNC_GSENSOR_LEVEL_REPLY = 0X700A;
    /**
     * 设置开机提示语音
     */
    public static final int CMD_SETFUNC_VOICE_POWERUP = 0X7101;

    /**
     * 接受返回
     */
    public static final int CMD_SETFUNC_VOICE_POWERUP_REPLY = 0X7102;


    /**
     * 设置关机提示语音
     */
    public static final int CMD_SETFUNC_VOICE_POWERDOWN = 0X7103;

    /**
     * 接受返回
     */
    public static final int CMD_SETFUNC_VOICE_POWERDOWN_REPLY = 0X7104;

    /**
     * 设置GPS提示语音
     */
    public static final int CMD_SETFUNC_VOICE_GPS = 0X7105;

    /**
     * 接受返回
     */
    public static final int CMD_SETFUNC_VOICE_GPS_REPLY = 0X7106;


    /**
     * Returns the constant's name for a known code and otherwise the decimal digits of the
     * original argument, never null; for example nameOf(0x7003) gives "CMD_SETFUNC_PLAY_VOLUME",
     * while nameOf(0x9000) gives "36864".
     */
    public static String nameOf(long cmd)
    {
        // The cast keeps only the low 32 bits, so 0x1_0000_0001L matches CMD_SYNC_PRODUCT_INFO,
        // while the default cmd of -1 used by NelloCmdInfo matches nothing and prints as "-1".
        int value = (int) cmd;
        // Case labels must be distinct constants, so a new constant that reuses an existing value
        // cannot also be listed here without a compile error; the order of the cases has no effect
        // on the result.
        switch (value)
        {
            case CMD_SYNC_PRODUCT_INFO:
                return "CMD_SYNC_PRODUCT_INFO";
            case CMD_SYNC_MODEL_INFO:
                return "CMD_SYNC_MODEL_INFO";
            // 0X11111111 lies far outside the 16-bit range of the other codes but is still a
            // positive int, so the narrowing cast leaves it unchanged.
            case CMD_HEART_BEAT:
                return "CMD_HEART_BEAT";
            case CMD_DISCONNECT_BY_CLIENT:
                return "CMD_DISCONNECT_BY_CLIENT";
            case CMD_DISCONNECT_BY_SERVER:
                return "CMD_DISCONNECT_BY_SERVER";
            case CMD_COMMON_VIDEO_JSON_UPDATE:
                return "CMD_COMMON_VIDEO_JSON_UPDATE";
            case CMD_ALARM_JPG_JSON_UPDATE:
                return "CMD_ALARM_JPG_JSON_UPDATE";
            case CMD_ALARM_VIDEO_JSON_UPDATE:
                return "CMD_ALARM_VIDEO_JSON_UPDATE";
            case CMD_RECORD_STOP:
                return "CMD_RECORD_STOP";
            case CMD_RECORD_RESUME:
                return "CMD_RECORD_RESUME";
            case CMD_CARCAM_SHAPSHOT:
                return "CMD_CARCAM_SHAPSHOT";
            case CMD_GREEN_LED_FLASH_START:
                return "CMD_GREEN_LED_FLASH_START";
            case CMD_GREEN_LED_FLASH_STOP:
                return "CMD_GREEN_LED_FLASH_STOP";
            case CMD_FILE_DELETE_UPDATE:
                return "CMD_FILE_DELETE_UPDATE";
            case CMD_RECORD_STOP_READY:
                return "CMD_RECORD_STOP_READY";
            // Only 0X6001 and 0X6003 exist in this group; 0X6002 has no constant in this class and
            // falls to the decimal result.
            case CMD_SYSTEMTIME_NEED_FORCE_UPDATE:
                return "CMD_SYSTEMTIME_NEED_FORCE_UPDATE";

            case CMD_SYSTEMTIME_SEND_TO_SYS:
                return "CMD_SYSTEMTIME_SEND_TO_SYS";


            // Every code from 0X1001 to 0X1005 has a named case.
            case CMD_ACCESS_AUTH:
                return "CMD_ACCESS_AUTH";
            case CMD_ACCESS_AUTH_NEED_CODE:
                return "CMD_ACCESS_AUTH_NEED_CODE";
            case CMD_ACCESS_AUTH_SEND_CODE:
                return "CMD_ACCESS_AUTH_SEND_CODE";
            case CMD_ACCESS_AUTH_VERIFY_RESULT:
                return "CMD_ACCESS_AUTH_VERIFY_RESULT";
            case CMD_ACCESS_AUTH_REQ_CODE:
                return "CMD_ACCESS_AUTH_REQ_CODE";
            // Of the delete commands, only the two requests for alarm images and alarm videos are
            // named here; their replies and both common-video codes appear in the group at the
            // end.
            case CMD_DELETE_ALARM_IMG_FILE:
                return "CMD_DELETE_ALARM_IMG_FILE";
            case CMD_DELETE_ALARM_VIDEO_FILE:
                return "CMD_DELETE_ALARM_VIDEO_FILE";

            // The SD card codes jump from 0X8008 to 0X800F, and the values between them have no
            // constant in this class.
            case CMD_GET_SD_INFO:
                return "CMD_GET_SD_INFO";
            case CMD_GET_SD_INFO_REPLY:
                return "CMD_GET_SD_INFO_REPLY";
            case CMD_FORMAT_SD_CARD:
                return "CMD_FORMAT_SD_CARD";
            case CMD_FORMAT_SD_CARD_REPLY:
                return "CMD_FORMAT_SD_CARD_REPLY";
            // The 0X7001 to 0X700A range is named except 0X7006, the snapshot reply, which is
            // listed at the end.
            case CMD_SETFUNC_CONNECT_AUTH:
                return "CMD_SETFUNC_CONNECT_AUTH";
            case CMD_SETFUNC_CONNECT_AUTH_REPLY:
                return "CMD_SETFUNC_CONNECT_AUTH_REPLY";
            case CMD_SETFUNC_PLAY_VOLUME:
                return "CMD_SETFUNC_PLAY_VOLUME";
            case CMD_SETFUNC_PLAY_VOLUME_REPLY:
                return "CMD_SETFUNC_PLAY_VOLUME_REPLY";
            case CMD_SETFUNC_SNAPSHOT_ASSOCIATE_VIDEO:
                return "CMD_SETFUNC_SNAPSHOT_ASSOCIATE_VIDEO";
            case CMD_SETFUNC_AUDIORECORD:
                return "CMD_SETFUNC_AUDIORECORD";
            case CMD_SETFUNC_AUDIORECORD_REPLY:
                return "CMD_SETFUNC_AUDIORECORD_REPLY";
            case CMD_SETFUNC_GSENSOR_LEVEL:
                return "CMD_SETFUNC_GSENSOR_LEVEL";
            case CMD_SETFUNC_GSENSOR_LEVEL_REPLY:
                return "CMD_SETFUNC_GSENSOR_LEVEL_REPLY";
            // The voice prompt codes 0X7101 to 0X7106 form a separate block from the other
            // settings, and each of them is named.
            case CMD_SETFUNC_VOICE_POWERUP:
                return "CMD_SETFUNC_VOICE_POWERUP";
            case CMD_SETFUNC_VOICE_POWERUP_REPLY:
                return "CMD_SETFUNC_VOICE_POWERUP_REPLY";
            case CMD_SETFUNC_VOICE_POWERDOWN:
                return "CMD_SETFUNC_VOICE_POWERDOWN";
            case CMD_SETFUNC_VOICE_POWERDOWN_REPLY:
                return "CMD_SETFUNC_VOICE_POWERDOWN_REPLY";
            case CMD_SETFUNC_VOICE_GPS:
                return "CMD_SETFUNC_VOICE_GPS";
            case CMD_SETFUNC_VOICE_GPS_REPLY:
                return "CMD_SETFUNC_VOICE_GPS_REPLY";
            // These five codes have no name of their own, so they break out of the switch and
            // return the same decimal text as an unknown code; CMD_DELETE_ALARM_IMG_FILE_REPLY
            // (0X8002) yields "32770".
            case CMD_DELETE_ALARM_IMG_FILE_REPLY:
            case CMD_DELETE_ALARM_VIDEO_FILE_REPLY:
            case CMD_DELETE_COMMON_VIDEO_FILE:
            case CMD_DELETE_COMMON_VIDEO_FILE_REPLY:
            case CMD_SETFUNC_SNAPSHOT_ASSOCIATE_VIDEO_REPLY:
                break;
        }

        // Uses the original long rather than the narrowed int, so a value above the int range
        // prints in full; 0x1_0000_0009L narrows to an unknown 9 and prints "4294967305".
        return String.valueOf(cmd);
    }
}
