/*
 * Resolves a camera id to a lens position and its display name; get returns unknown for unmatched
 * ids.
 */
package com.dalterex.app.core.modules.netdev.fw;

/**
 * 设备镜头
 */
public enum DeviceLens {
    /**
     * The fallback carries camid 99; id 0 belongs to outside_front, so get(0) returns that lens,
     * not unknown.
     */
    unknown(99, "unknown"),

    // 车外前路
    outside_front(0, "车外前路"),

    // 车外后路
    outside_rear(1, "车外后路"),

    // 车外左侧
    outside_left(2, "车外左侧"),

    // 车外右侧
    outside_right(3, "车外右侧"),

    // 车内前摄
    inside_front(4, "车内前摄"),

    // 车内后摄
    inside_rear(5, "车内后摄");

    public int camid;
    public String name;

    private DeviceLens(int camid, String name) {
        this.camid = camid;
        this.name = name;
    }

    public static DeviceLens get(int camid) {
        for (DeviceLens lens : values()) {
            if (lens.camid == camid) {
                return lens;
            }
        }
        return unknown;
    }
}
