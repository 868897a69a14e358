/*
 * Integer message categories, the same 0, 1 and 2 values held in EventType.category.
 */
package com.dalterex.app.core.modules.netdev.fw;

public class MsgDetail {

    // 系统信息
    public static final int CATEGORY_SYSTEM = 0;
    // 用户交互
    public static final int CATEGORY_INTERACT = 1;
    // 设备信息
    public static final int CATEGORY_DEVICE = 2;

}
