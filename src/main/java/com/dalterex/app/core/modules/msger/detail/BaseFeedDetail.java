/*
 * Poster fields shared by feed message details; title is an int, not text.
 */
package com.dalterex.app.core.modules.msger.detail;

/**
 * FEED消息基类
 */
public class BaseFeedDetail extends BaseDetail {
    public String nickname;
    public String username;
    public String avatar;
    public int title;
}
