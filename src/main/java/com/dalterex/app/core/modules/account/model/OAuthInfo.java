/*
 * Groups login parameters and the tokens returned for them; the SOURCE_ constants are the string
 * values for source.
 */
package com.dalterex.app.core.modules.account.model;

public class OAuthInfo {
    public static final String SOURCE_WECHAT = "wechat";
    public static final String SOURCE_KUAISHOU = "kuaishou";
    public static final String SOURCE_PHONE = "phone";
    public static final String SOURCE_EMAIL = "email";
    public String source;
    public String appid;
    public String secret;
    public String accessCode;
    public String accessToken;
    public String openid;
}
