/*
 * Geofence notice detail that carries a DevFence object alongside the inherited device fields.
 */
package com.dalterex.app.core.modules.msger.detail.dev;

import com.dalterex.app.core.modules.msger.detail.BaseDevDetail;
import com.dalterex.app.core.modules.netdev.model.DevFence;

/**
 * 电子围栏
 */
public class DeviceFenceDetail extends BaseDevDetail {
    
    public DevFence fence;
}
