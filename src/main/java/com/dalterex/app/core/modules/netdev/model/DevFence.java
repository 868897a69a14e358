/*
 * Describes a circle or polygon geofence, with its alarm direction, repeat interval and open or
 * closed state chosen from its constants. equals and hashCode use only id, so two fences with the
 * same id count as one in sets and maps. A new fence starts at id -1, radius 500, drive-in alarm,
 * a single alarm per ACC on, and closed status.
 */
package com.dalterex.app.core.modules.netdev.model;

import java.util.Objects;

public class DevFence {
    public long id = -1L;
    public long userid;
    public String certid;

    public static final int FENCE_TYPE_CIRCLE = 0;
    public static final int FENCE_TYPE_POLYGON = 1;
    public int fenceType;

    public static final int MINI_RADIUS = 500;
    public int radius = MINI_RADIUS;
    /**
     * -sum(lat,lng|)
     * lat/lng都是float类型
     */
    public String points;
    public static final int ALARM_TYPE_DRIVER_IN = 0;
    public static final int ALARM_TYPE_DRIVER_OUT = 1;
    public int alarmType = ALARM_TYPE_DRIVER_IN;
    public String address;
    public double longitude;
    public double latitude;
    public String name;
    public static final int ALARM_INTERVAL_ONCE_BY_ACC_ON = 0;
    /**
     * The day intervals are in seconds: 24*60*60 = 86400 for one day and 2592000 for thirty.
     * ONCE_BY_ACC_ON is 0 instead of a duration.
     */
    public static final int ALARM_INTERVAL_DAY_1 = 24 * 60 * 60;
    public static final int ALARM_INTERVAL_DAY_3 = 3 * 24 * 60 * 60;
    public static final int ALARM_INTERVAL_DAY_7 = 7 * 24 * 60 * 60;
    public static final int ALARM_INTERVAL_DAY_30 = 30 * 24 * 60 * 60;
    public int alarmInterval = ALARM_INTERVAL_ONCE_BY_ACC_ON;
    public long lastAlarmTime;

    public static final int STATUS_CLOSE = 0;
    public static final int STATUS_OPEN = 1;
    public int status = STATUS_CLOSE;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DevFence fence = (DevFence) o;
        // Any two fences still at id -1 are equal to each other.
        return id == fence.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
