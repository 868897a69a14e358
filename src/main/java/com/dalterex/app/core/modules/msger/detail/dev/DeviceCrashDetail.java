/*
 * Collision notice detail that adds cfids, an address and basestatus to the inherited device
 * fields.
 */
package com.dalterex.app.core.modules.msger.detail.dev;

import com.dalterex.app.core.modules.msger.detail.BaseDevDetail;

/**
 * 碰撞通知
 */
public class DeviceCrashDetail extends BaseDevDetail {
    public String cfids;
    public String address;
    public String basestatus;
}
