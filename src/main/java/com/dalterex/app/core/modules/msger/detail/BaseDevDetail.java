/*
 * Device message detail fields, where the GPS position is kept as a string and turned into a
 * DevGpsPoint on demand.
 */
package com.dalterex.app.core.modules.msger.detail;

import com.dalterex.app.core.modules.netdev.model.DevGpsPoint;

/**
 * 设备消息
 */
public class BaseDevDetail extends BaseDetail {
    public String gpsPoint;
    public String devModel;
    public String devName;
    public long devTime;
    public String certid;

    /**
     * Builds a new DevGpsPoint on each call, and nothing is cached.
     */
    public DevGpsPoint optGpsPoint() {
        return new DevGpsPoint(gpsPoint);
    }
}
