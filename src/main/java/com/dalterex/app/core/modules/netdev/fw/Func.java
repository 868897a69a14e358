/*
 * Lists feature codes in two groups: "4g" codes starting with 1 and "vip" codes starting with 2,
 * with x000 as the base tier and x999 as the full tier. dft is true only for BASE_4G,
 * REMOTE_PREVIEW and REMOTE_SNAPSHOT.
 */
package com.dalterex.app.core.modules.netdev.fw;

public enum Func {

    // ? ------------------------------------------------------- 默认

    // 基础功能
    BASE_4G("1000", "4g", true, "基础功能"),
    // 全部功能
    FULL_4G("1999", "4g", false, "全部功能"),

    // ? ------------------------------------------------------- 4G
    // 远程回放
    REMOTE_FLAYBACK("1101", "4g", false, "远程回放"),
    // 远程预览
    REMOTE_PREVIEW("1102", "4g", true, "远程预览"),
    // 远程拍照
    REMOTE_SNAPSHOT("1103", "4g", true,  "远程拍照"),
    // 碰撞视频
    CRASH_VIDEO("1104", "4g", false, "碰撞视频"),

    // ? ------------------------------------------------------- VIP
    // 基础会员
    BASE_VIP("2000", "vip", false, "基础会员"),
    // 超级会员
    FULL_VIP("2999", "vip", false, "超级会员"),
    // AR特效
    VIP_AR("2101", "vip", false,  "AR特效"),
    // 百度网盘
    VIP_PAN("2102", "vip", false,  "百度网盘"),
    // 在线客服
    VIP_ONLINE_SERVICE("2103", "vip", false,  "在线客服"),
    // 视频画面缩放
    VIP_VIDEO_ZOOM("2104", "vip", false,  "视频画面缩放"),
    // 视频倍速播放导出
    VIP_VIDEO_RATE("2105", "vip", false,  "视频倍速播放导出"),
    // 视频个人头像水印
    VIP_VIDEO_AVATAR_WATERMARK("2106", "vip", false,  "视频个人头像水印"),
    // AR场景特效皮肤
    VIP_AR_SKIN("2107", "vip", false,  "AR场景特效皮肤"),
    // 视频叠加
    VIP_VIDEO_OVERLAY("2108", "vip", false,  "视频叠加"),
    // 车牌识别
    VIP_AR_PLATE("2109", "vip", false,  "车牌识别"),
    // 电子狗升级
    VIP_EDOG_UPGRADE("2110", "vip", false,  "电子狗升级");

    // 功能代码
    public final String code;
    // 功能名称
    public final String name;
    // 功能分组
    public final String group;
    // 默认功能
    public final boolean dft;

    /**
     * Parameters come in the order code, group, dft, name, so the display name is the last
     * constructor argument even though its field is declared second.
     */
    Func(String code, String group, boolean dft, String name) {
        this.code = code;
        this.dft = dft;
        this.group = group;
        this.name = name;
    }

    /**
     * Unlike the other lookups in this package, this returns null rather than a fallback constant
     * when no code matches. A null code also yields null, because equalsIgnoreCase(null) is false.
     */
    public static Func get(String code) {
        for (Func func : values()) {
            if (func.code.equalsIgnoreCase(code)) return func;
        }
        return null;
    }
}
