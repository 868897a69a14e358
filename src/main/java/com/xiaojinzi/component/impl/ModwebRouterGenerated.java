/*
 * Registers the two activity routes of the "modweb" host in the inherited routerBeanMap. Each is
 * keyed by the configured default scheme, "://modweb/" and a path, and carries no page
 * interceptors. getHost returns "modweb", the host used in both keys.
 */
package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

import com.dalterex.web.core.webview.CommonWebActivity;
import com.dalterex.web.ui.WebActivity;
import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.RouterGeneratedAnno;
import com.xiaojinzi.component.bean.PageInterceptorBean;
import com.xiaojinzi.component.bean.RouterBean;

import java.util.ArrayList;

/**
 * 这个类是自动生成的,不需要手动修改
 */
@Keep
@ComponentGeneratedAnno
@RouterGeneratedAnno
public final class ModwebRouterGenerated extends ModuleRouterImpl {

    @Override
    public void initMap() {
        super.initMap();
        String defaultScheme = Component.getConfig().getDefaultScheme();

        RouterBean routerBean_core_webview_CommonWebActivity = new RouterBean();
        routerBean_core_webview_CommonWebActivity.setDesc("");
        routerBean_core_webview_CommonWebActivity.setTargetClass(CommonWebActivity.class);
        routerBean_core_webview_CommonWebActivity.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        // CommonWebActivity is reached through app_common_web, while WebActivity below uses
        // app_web. The two paths differ only by the common_ part, so they are easy to confuse.
        routerBeanMap.put(defaultScheme + "://modweb/app_common_web", routerBean_core_webview_CommonWebActivity);

        RouterBean routerBean_ui_WebActivity = new RouterBean();
        routerBean_ui_WebActivity.setDesc("");
        routerBean_ui_WebActivity.setTargetClass(WebActivity.class);
        routerBean_ui_WebActivity.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(defaultScheme + "://modweb/app_web", routerBean_ui_WebActivity);

    }

    /**
     * Must stay equal to the host segment in both keys above.
     */
    @Override
    public String getHost() {
        return "modweb";
    }

}
