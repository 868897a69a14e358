/*
 * Numeric message codes, each tied to a group. fromCode turns an incoming integer into its
 * constant, or into null when no constant has that code.
 */
package com.dalterex.app.core.custom.impl.soc.allwin;

import app.util.FileLogger;

public enum AllWinMailMsg {
    REC_STATUS_STATE(5001, 1),
    SD_PLUGIN_STATE(5002, 1),
    AHD_PLUGIN_STATE(5003, 1),
    MIC_STATE(5004, 1),
    SENSOR_REC_STATE(5005, 1),
    WIFIAPP_GPS_GNRMC(19001, 1),
                            ;

    public int code;
    public int group;

    AllWinMailMsg(int code, int group) {
        this.code = code;
        this.group = group;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose code matches. For
     * example, 5003 gives AHD_PLUGIN_STATE, and an unknown code such as 0 gives null. Only an
     * exception inside the loop is logged.
     */
    public static AllWinMailMsg fromCode(int code) {
        try {
            AllWinMailMsg[] mailMsgs = AllWinMailMsg.values();
            for (AllWinMailMsg msg : mailMsgs) {
                if (msg.code == code) {
                    return msg;
                }
            }
        } catch (Exception e) {
            FileLogger.error("MailMsg", "unknow msg:" + code);
            return null;
        }
        return null;
    }
}
