/*
 * Holds one user feedback report: a catalog, an issue type, contact details, content, and client,
 * app and device information. The constructor fills clientVersion from the Android build brand and
 * release, joined by a space, and appVersion from ConfigMgr.appInfo. ConfigMgr.appInfo must
 * therefore be set before a Feedback is created. The caller fills every other field, and type
 * starts as TYPE_OTHER while catalog starts as CATALOG_ISSUE.
 */
package com.dalterex.app.core.modules.msger.model;

import com.dalterex.app.core.modules.base.service.ConfigMgr;

public class Feedback {
    /**
     * 应用反馈的问题分类：功能问题或其他问题
     */
    public static final int CATALOG_ISSUE = 0;
    public static final int CATALOG_SUGGEST = 1;

    /**
     * 问题类型：相册分享、设备连接、设备预览、设备回放下载、设备存储、硬件问题、其他问题
     */
    public static final int TYPE_ALBUM_SHARE = 2;
    public static final int TYPE_DEVICE_CONNECT = 3;
    public static final int TYPE_DEVICE_PREVIEE = 4;
    public static final int TYPE_DEVICE_DOWNLOAD = 5;
    public static final int TYPE_DEVICE_STORAGE = 6;
    public static final int TYPE_DEVICE_HARDWARE = 7;
    /**
     * TYPE_OTHER is 1, the same number as CATALOG_SUGGEST, so a value's meaning depends on whether
     * it sits in type or in catalog.
     */
    public static final int TYPE_OTHER = 1;

    /**
     * 问题类型
     */
    public int type = TYPE_OTHER;
    /**
     * 反馈问题的分类：功能问题、其他问题
     */
    public int catalog = CATALOG_ISSUE;
    /**
     * 问题联系方式
     */
    public String contact;
    /**
     * 联系方式类型
     */
    public int contactType;
    /**
     * 问题内容
     */
    public String content;
    /**
     * 手机信息：机型
     */
    public String clientModel = "android";

    /**
     * 手机信息：系统
     */
    public String clientVersion;
    /**
     * 当前的App版本号
     */
    public String appVersion;

    public String appModel;

    /**
     * 设备 产品UUID
     */
    public String uuid;
    /**
     * 设备 ＩＭＥＩ号
     */
    public String imei;

    /**
     * 设备 制造商
     */
    public String deviceBrand;

    /**
     * 设备 机型
     */
    public String deviceModel;

    /**
     * 设备 名称
     */
    public String deviceName;

    public String deviceSP;

    /**
     * 日志文件路径
     */
    public String logPath;
    /**
     * 截图地址
     */
    public String imgPaths;

    public Feedback() {
        // For a brand of "X" on release "12", clientVersion becomes "X 12".
        clientVersion = android.os.Build.BRAND + " "
            + android.os.Build.VERSION.RELEASE;
        appVersion = ConfigMgr.appInfo.appVersion;
    }

}
