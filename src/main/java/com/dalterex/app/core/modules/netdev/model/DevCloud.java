/*
 * Holds a cloud-bound device's identifiers, owner, raw basestatus text, last GPS line and
 * timestamps.
 */
package com.dalterex.app.core.modules.netdev.model;

public class DevCloud {
    public long userid;
    public String certid;
    public String uuid;
    public String imei;
    public String iccid;
    public String sdkver;
    public String basestatus;
    public static final int STATUS_SHUTDOWN = 0;
    public static final int STATUS_WORKING = 1;
    public static final int STATUS_PARKING =2;
    public static final int STATUS_STANDBY = 3;
    /**
     * Takes one of the STATUS_ constants, from 0 (shutdown) to 3 (standby).
     */
    public int status;
    public String gpslast;
    public long lastLoginTime;
    public long lastStatusTime;
    public long activateTime;
    public long bindtime;
    public String extend;
}
