/*
 * Client registration details held as plain strings; CLINET_MODEL fixes the client model to
 * android.
 */
package com.dalterex.app.core.modules.msger.model;

/**
 * user 注册信息
 */
public class TerminalClient {
    public static final String CLINET_MODEL = "android";

    public String imei;
    public String location;
    public String osInfo;
    public String model;
    public String appVendor;
    public String appVersion;

}
