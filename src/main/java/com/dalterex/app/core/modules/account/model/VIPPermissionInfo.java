/*
 * Describes a VIP entitlement, with isEffective deciding whether it applies at the current time.
 */
package com.dalterex.app.core.modules.account.model;

import java.util.List;

public class VIPPermissionInfo {
    public String username;
    public int vip;
    public long vipend;
    public long expire;
    public long actime;
    public int alarm;
    public List<String> func;
    public String card;

    /**
     * Permanent entitlements ignore the clock; others stay valid up to and including the vipend
     * instant, in milliseconds.
     */
    public boolean isEffective() {
        if (isPermanent()) {
            return true;
        }
        return (System.currentTimeMillis() <= vipend);
    }

    /**
     * Permanent means both times are set and vipend is at least 933120000000 ms, 10800 days, after
     * actime.
     */
    public boolean isPermanent() {
        if (actime > 0) {
            // 30 * 360 天
            if (vipend > 0 && (vipend - actime) >= 933120000000L) {
                return true;
            }
        }
        return false;
    }
}
