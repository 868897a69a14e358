/*
 * Plain data holder for one banner entry returned by AppBootScreenNao.queryAppBanner.
 */
package com.dalterex.app.core.modules.skin.model;

public class RspBanner {
    public int id;
    public int priority;
    public int formatType;
    public String url;
    public String name; //描述
    public String webTitle;
    public String webLink;
}
