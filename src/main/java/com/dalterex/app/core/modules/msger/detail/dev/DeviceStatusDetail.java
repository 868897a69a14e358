package com.dalterex.app.core.modules.msger.detail.dev;

import com.dalterex.app.core.modules.msger.detail.BaseDevDetail;

/**
 * 设备消息
 */
public class DeviceStatusDetail extends BaseDevDetail {
    
}
