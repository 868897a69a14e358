/*
 * Maps string keys to named messages, each with a type number. Only FILE_DEL and FILE_COPY have
 * type 2.
 */
package com.dalterex.app.core.custom.impl.soc.vii;

import app.util.FileLogger;

public enum ViiMailMsg {

    FILE_DEL("file_del", 2),
    FILE_COPY("copy", 2),
    REC_STATUS("rec", 1),
    MIC_STATUS("mic", 1),
    SDCARD_STATUS("sd",1),
    BATTERY_STATUS("battery",1),
    GPS_RT_DATA("gps",1),
    GPS_SATELLITE_SIGNAL("gps_satellite",1),
    SENSOR_REC_STATE("rec_lock",1),
    SENSOR_NUM_CHANGED("cam_plugin",1),
    ADAS_RT_DATA("adas_result",1),
    WIFI_DISCONNECT("wifi_disconnect",1),
    GPS_PLUGIN_STATUS("gps_status",1),
    TIRE_INFO_FRONT("front_tpms",1),
    TIRE_INFO_REAR("rear_tpms",1),
    CAR_VOLTAGE_LEVEL("voltage",1)
    ;
    public String key;
    public int type=0;

    ViiMailMsg(String key,int type){
        this.key=key;
        this.type=type;
    }
    /**
     * Matches with case-sensitive equals, in declaration order. "gps" gives GPS_RT_DATA, while
     * "GPS" or a null key gives null.
     */
    public static ViiMailMsg fromKey(String key){
        try {
            for(ViiMailMsg msg:ViiMailMsg.values()){
                if(msg.key.equals(key))
                    return msg;
            }
        } catch (Exception e) {
            FileLogger.error("MailMsg","unknow msg:"+key);
        }
        return null;
    }
}
