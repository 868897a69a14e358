/*
 * Holds one device event report: the event code, position, speed and heading, device and server
 * times, and the raw basestatus text.
 */
package com.dalterex.app.core.modules.netdev.model;

import com.dalterex.app.core.modules.netdev.fw.EventType;

public class DevEvent {
    public String certid;
    public String pcode;
    public String username;
    public int event = EventType.UNKNOWN.event;
    public double latitude;
    public double longitude;
    public float altitude;
    public float speed;
    public float direction;
    public String extend;
    /**
     * 0-正常 1-异常
     */
    public int status;
    /**
     * unix时间戳（单位秒）
     */
    public long devtime;
    public long svrtime;

    public String basestatus;
}
