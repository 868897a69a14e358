/*
 * Push token with its on or off status, one of the STATUS_ constants.
 */
package com.dalterex.app.core.modules.account.model;

public class WechatPushStatus {

    public static final int STATUS_OFF = 0;
    public static final int STATUS_ON = 1;
    public String token;
    public int status;
}
