/*
 * Binding notice detail that adds the binding user's id and names to the device fields.
 */
package com.dalterex.app.core.modules.msger.detail.dev;

import com.dalterex.app.core.modules.msger.detail.BaseDevDetail;

/**
 * 绑定通知
 */
public class DeviceBinderDetail extends BaseDevDetail {
    public long userid;
    public String nickname;
    public String username;
}
