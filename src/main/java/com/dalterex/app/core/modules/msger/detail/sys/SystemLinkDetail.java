/*
 * System link message detail: title starts as an empty string, while url and thumb start null.
 */
package com.dalterex.app.core.modules.msger.detail.sys;

import com.dalterex.app.core.modules.msger.detail.BaseDetail;

/**
 * 系统链接
 */
public class SystemLinkDetail extends BaseDetail {

    public String title = "";
    public String url;
    public String thumb;

}
