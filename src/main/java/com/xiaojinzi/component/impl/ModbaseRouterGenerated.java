/*
 * Registers the single route of the "modbase" host. initMap maps the key default scheme +
 * "://modbase/common_activity" to a RouterBean for CommonFragmentActivity with an empty
 * interceptor list. getHost returns the matching host string.
 */
package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

import com.dalterex.base.ui.activity.CommonFragmentActivity;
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
public final class ModbaseRouterGenerated extends ModuleRouterImpl {

    @Override
    public void initMap() {
        super.initMap();
        String defaultScheme = Component.getConfig().getDefaultScheme();

        RouterBean routerBean_base_activity_CommonFragmentActivity = new RouterBean();
        routerBean_base_activity_CommonFragmentActivity.setDesc("");
        routerBean_base_activity_CommonFragmentActivity.setTargetClass(CommonFragmentActivity.class);
        routerBean_base_activity_CommonFragmentActivity.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(defaultScheme + "://modbase/common_activity", routerBean_base_activity_CommonFragmentActivity);

    }

    @Override
    public String getHost() {
        return "modbase";
    }

}
