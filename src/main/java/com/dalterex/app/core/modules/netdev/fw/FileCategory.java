/*
 * Maps numeric file category codes to a folder name and an expiry value, and looks up a constant
 * by its code, falling back to UNKNOWN.
 */
package com.dalterex.app.core.modules.netdev.fw;

public enum FileCategory {
    // 未定义
    UNKNOWN(0, "unknown", 180),

    // 用户头像
    USER_AVATAR(1, "avatar", 180),

    // 用户日志
    USER_LOG(2, "log", 180),

    // 用户车辆图片
    USER_CAR(3, "car", 180),

    // 设备相册
    DEV_ALBUM(101, "{certid}album", 86400 * 3),

    // 设备轨迹信息
    DEV_TRACK(102, "{certid}track", 86400 * 3),

    // 设备熄火（ACC OFF）文件
    DEV_ACCOF(103, "{certid}accoff", 86400 * 3),

    // 设备日志
    DEV_LOG(104, "{certid}log", 86400 * 3);

    public final int category;
    public final String folder;
    /**
     * Device categories use 86400 * 3 = 259200; user categories use 180.
     */
    public final int expires;

    private FileCategory(int category, String folder, int expires) {
        this.category = category;
        this.folder = folder;
        this.expires = expires;
    }

    /**
     * Scans every constant in declaration order, so get(5) returns UNKNOWN, the same as get(0).
     */
    public static FileCategory get(int category) {
        for (FileCategory type : values()) {
            if (type.category == category) return type;
        }
        return UNKNOWN;
    }
}
