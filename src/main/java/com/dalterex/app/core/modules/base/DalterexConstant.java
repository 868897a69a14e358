/*
 * Holds the SDK's fixed values: platform type, version and build-type strings, a
 * shared-preferences name suffix, a .nomedia marker name, and the keys under which DalterexSDK
 * stores its services.
 */
package com.dalterex.app.core.modules.base;

/**
 * Module keys are the names used with DalterexSDK.getModule(String).
 */
public final class DalterexConstant {

    public static final int SDK_TYPE_ANDROID = 0;//android sdk
    // SDK 版本号(2-2-x）主版本-特性版本-迭代版本-build修改版本
    public static final String SDK_VERSION = "v1.0.0.1";
    // SDK 版本构建类型：beta(内测版)  release（发布版）
    public static final String SDK_BUILD_TYPE_BETA="beta";
    public static final String SDK_BUILD_TYPE_RELEASE="release";
    /**
     * Appended to the package name by DalterexSDK.initStorage to form the preferences file name.
     */
    public static final String SHARED_PREFERENCES_NAME = "_dalterex_params";
    public static final String SHUN_ALBUM_TAG =".nomedia";
    //==== sub service name definition=========
    public static final String MODULE_ACCOUNT = "module_account";
    public static final String MODULE_PHONE = "module_phone";
    public static final String MODULE_CAMERA="module_camera";
    public static final String MODULE_ALBUM = "module_album";
    public static final String MODULE_CLOUD = "module_cloud";
    public static final String MODULE_MEDIA = "module_media";
    public static final String MODULE_MSGER = "module_msger";
    public static final String MODULE_NETDEV = "module_netdev";
    public static final String MODULE_UPDATE = "module_update";
    public static final String MODULE_LICENSE_MGR = "module_llmgr";
    public static final String MODULE_CUSTOM = "module_custom";
    public static final String MODULE_CONFIG = "module_config";
}
