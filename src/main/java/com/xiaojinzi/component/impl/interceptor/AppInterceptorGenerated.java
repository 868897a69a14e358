/*
 * Declares the interceptors for the "app" host. LoginInterceptor is registered under the name
 * "user_login" after the parent class fills its own entries, and the module adds no global
 * interceptors.
 */
package com.xiaojinzi.component.impl.interceptor;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.dalterex.app.ui.handler.interceptor.LoginInterceptor;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.InterceptorGeneratedAnno;

import java.util.Collections;
import java.util.List;

/** * 分组 : app 的拦截器列表  */
@Keep
@ComponentGeneratedAnno
@InterceptorGeneratedAnno
public final class AppInterceptorGenerated extends ModuleInterceptorImpl {

    @Override
    public void initInterceptorMap() {
        super.initInterceptorMap();
        interceptorMap.put("user_login", LoginInterceptor.class);
    }

    @Override
    public String getHost() {
        return "app";
    }

    @NonNull
    @Override
    public List<InterceptorBean> globalInterceptorList() {
        return Collections.emptyList();
    }

}
