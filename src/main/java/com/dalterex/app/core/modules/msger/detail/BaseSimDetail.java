/*
 * SIM card fields, keyed by iccid, shared by SIM notification details.
 */
package com.dalterex.app.core.modules.msger.detail;

/**
 * SIM卡消息
 */
public class BaseSimDetail extends BaseDetail {
    public String iccid;
    public String devName;
    public String devModel;
}
