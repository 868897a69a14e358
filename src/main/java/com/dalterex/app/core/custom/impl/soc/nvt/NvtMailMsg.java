/*
 * Maps numeric codes to named messages. Each message carries a code and a type number, and
 * valueOfCode finds a message by its code. Codes can be negative, such as -7 to -10, or large,
 * such as 8002 to 8040. Only SNAPSHOT_IMG_EVENT has type 2.
 */
package com.dalterex.app.core.custom.impl.soc.nvt;

import app.util.FileLogger;

public enum NvtMailMsg {

    REC_STARTED(1, 1),
    REC_STOPPED(2, 1),
    WIFIAPP_RET_DISCONNET(3, 1),
    WIFIAPP_RET_MIC_ON(4, 1),
    WIFIAPP_RET_MIC_OFF(5, 1),
    WIFIAPP_RET_POWER_OFF(6, 1),
    OTHER_USER_LOGIN(7, 1),
    SENSOR_NUM_CHANGED(8, 1),
    TF_PLUGED(9, 1),
    TF_UNPLUGED(10, 1),
    SENSOR_NUM_CHANGED_1_PLUGIN(16,1),
    SENSOR_NUM_CHANGED_1_UNPLUGIN(17,1),
    SNAPSHOT_IMG_EVENT(100, 2),//拍摄图片事件
    WIFIAPP_RET_MOVIE_FULL(-7, 1),
    WIFIAPP_RET_MOVIE_WR_ERROR(-8, 1),
    WIFIAPP_RET_MOVIE_SLOW(-9, 1),
    WIFIAPP_RET_BATTERY_LOW(-10, 1),

    WIFIAPP_GPS_GNRMC(8002, 1),
    WIFIAPP_GPS_PLUGIN_STATUS(8007, 1),
    WIFIAPP_BATTERY_STATUS(8003, 1),
    WIFIAPP_BATTERY_VALUE(8004, 1),
    GPS_SATELLITE_SIGNAL(8040, 1),
    WIFIAPP_BATTERY_STATUS_UNPLUGIN(507, 1),
    WIFIAPP_BATTERY_STATUS_PLUGIN(506, 1),
    SENSOR_REC_STARTED(20, 1),
    SENSOR_REC_STOPPED(21, 1),
    AUDIO_REC_STARTED(22, 1),
    AUDIO_REC_STOPPED(23, 1),
    FORMAT_ALERT(24, 1),
    TF_CARD_FULL(25, 1),
    RESTART_PREVIEW(26, 1),
    MODE_TO_PHOTO(501, 1),
    MODE_TO_MOVIE(502, 1),
    MOVIE_TIMELAPSE_START(1011, 1),
    MOVIE_TIMELAPSE_STOP(1012, 1),
    MOVIE_CARMODE_START(1013, 1),
    MOVIE_CARMODE_STOP(1014, 1),
    VSCREEN_START(1015, 1),
    VSCREEN_STOP(1016, 1),
    MOVIE_GOLF_START(1017, 1),
    MOVIE_GOLF_STOP(1018, 1),
    MOVIE_MOVIEPHOTO_START(1019, 1),
    MOVIE_MOVIEPHOTO_STOP(1020, 1),
    PHOTO_TIMELAPSE_START(1021, 1),
    PHOTO_TIMELAPSE_STOP(1022, 1),

    /**
     * The lone semicolon ends the constant list, so new constants go above it.
     */
    ;
    public int code = 0;
    public int type = 0;
    /**
     * Enum constants are single shared instances, so a value stored in extra is seen by every
     * holder of that constant until it is overwritten.
     */
    public Object extra;

    NvtMailMsg(int code, int type) {
        this.code = code;
        this.type = type;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose code matches. For
     * example, 8003 gives WIFIAPP_BATTERY_STATUS. A code that no constant has falls through to
     * null, so callers must check for null. Adding a second constant with an existing code makes
     * it unreachable by this lookup.
     */
    public static NvtMailMsg valueOfCode(int code) {
        try {
            for (NvtMailMsg msg : NvtMailMsg.values()) {
                if (msg.code == code)
                    return msg;
            }
        } catch (Exception e) {
            FileLogger.error("MailMsg", "unknow msg:" + code);
        }
        return null;
    }
}
