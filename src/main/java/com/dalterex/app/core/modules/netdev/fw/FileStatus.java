/*
 * Maps stored and device-reported file status codes to lifecycle states; both lookups return
 * UNKNOWN when no code matches.
 */
package com.dalterex.app.core.modules.netdev.fw;

/**
 * 文件状态
 */
public enum FileStatus {
    // 创建准备中
    CREATE_PRE(0),

    // 创建完成
    FINISH(1),

    // 删除准备中
    DELETE_PRE(11),

    // 删除执行中
    DELETE_EXE(12),

    // 删除已确定
    DELETE_SURE(13),

    // 创建失败
    FAIL_CREATE(100),

    // 失败（可重试）
    FAIL_RETRY(200),

    // 文件已丢失
    FAIL_LOST(300),

    // 已过期
    FAIL_EXPIRES(400),

    // 已取消
    FAIL_CANCEL(500),

    // 超时
    FAIL_TIMEOUT(999),

    UNKNOWN(-1);

    public final int status;

    private FileStatus(int status) {
        this.status = status;
    }

    public static FileStatus get(int code) {
        for (FileStatus type : values()) {
            if (type.status == code) return type;
        }
        return UNKNOWN;
    }

    public static FileStatus getByDevice(int deviceCode) {
        if (deviceCode == 0) return FINISH;

        // 设备状态码放大100倍对应失败状态
        int status = deviceCode * 100;
        for (FileStatus type : FileStatus.values()) {
            if (type.status == status) return type;
        }
        return UNKNOWN;
    }
}
