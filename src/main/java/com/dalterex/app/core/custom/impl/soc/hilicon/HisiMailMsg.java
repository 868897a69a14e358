/*
 * Named messages, each tied to a group; every constant here uses group 1. findByNameSuffix maps an
 * incoming name fragment to a constant by matching the end of mailName.
 */
package com.dalterex.app.core.custom.impl.soc.hilicon;

import app.util.FileLogger;

public enum HisiMailMsg {
    STATEMNG_EMR_BEGIN("STATEMNG_EMR_BEGIN", 1),
    STATEMNG_EMR_END("STATEMNG_EMR_END", 1),
    STATEMNG_START("STATEMNG_START", 1),
    STATEMNG_STOP("STATEMNG_STOP", 1),
    STATEMNG_SETTING("STATEMNG_SETTING", 1),
    /**
     * The mailName is "AUDIO", so a lookup must use that text and not the constant name.
     */
    SETTING_MIC_STATUS("AUDIO", 1),
    STORAGEMNG_DEV_ERROR("STORAGEMNG_DEV_ERROR", 1),
    STORAGEMNG_FS_CHECK_FAILED("STORAGEMNG_FS_CHECK_FAILED", 1),
    STORAGEMNG_FS_EXCEPTION("STORAGEMNG_FS_EXCEPTION", 1),
    STORAGEMNG_MOUNT_FAILED("STORAGEMNG_MOUNT_FAILED", 1),
    STORAGEMNG_DEV_UNPLUGED("STORAGEMNG_DEV_UNPLUGED", 1),
    STORAGEMNG_DEV_CONNECTING("STORAGEMNG_DEV_CONNECTING", 1),
    STORAGEMNG_FS_CHECKING("STORAGEMNG_FS_CHECKING", 1),
    /**
     * The mailName begins with STATEMNG_ even though the constant begins with STORAGEMNG_.
     */
    STORAGEMNG_SD_AVAILABLE("STATEMNG_SD_AVAILABLE", 1),
    STATEMNG_TRIGGER("STATEMNG_TRIGGER", 1),
    STORAGEMNG_MOUNTED("STORAGEMNG_MOUNTED", 1),
    STATEMNG_LIVE_SWITCH("STATEMNG_LIVE_SWITCH", 1),
    GPS_RTDATA("GPS_RTDATA", 1),
    /* gps sattellite */
    GPS_SATELLITE("GPS_SATELLITE", 1),
    /* camera plugIn */
    CAM_PLUGIN("CAM_PLUGIN", 1),

    /**
     * findByNameSuffix returns this constant only for a suffix that matches "UNKNOW". A suffix
     * with no match returns null, not UNKNOW.
     */
    UNKNOW("UNKNOW", 1),
    ;

    public String mailName;
    public int group;

    HisiMailMsg(String name, int group){
        this.mailName = name;
        this.group = group;
    }

    /**
     * Returns the first constant, in declaration order, whose mailName ends with the suffix.
     * "TRIGGER" gives STATEMNG_TRIGGER, and "END" gives STATEMNG_EMR_END. An empty suffix matches
     * STATEMNG_EMR_BEGIN. A null suffix makes endsWith throw NullPointerException, which is logged
     * and yields null.
     */
    public static HisiMailMsg findByNameSuffix(String nameSuffix) {
        try {
            HisiMailMsg[] mailMsgs = HisiMailMsg.values();
            for (HisiMailMsg msg : mailMsgs) {
                if (msg.mailName.endsWith(nameSuffix)) {
                    return msg;
                }
            }
        } catch (Exception e) {
            FileLogger.error("MailMsg", "unknow msg:" + nameSuffix);
            return null;
        }
        return null;
    }
}
