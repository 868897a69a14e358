/* Stand-in for the router library com.xiaojinzi.component, which no registry serves. */
package com.xiaojinzi.component.impl.interceptor;

import androidx.annotation.NonNull;

import com.xiaojinzi.component.impl.RouterInterceptor;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Base of a module's generated interceptor table: named interceptors and global ones. */
public abstract class ModuleInterceptorImpl {
    protected final Map<String, Class<? extends RouterInterceptor>> interceptorMap = new HashMap<>();

    public void initInterceptorMap() {
    }

    public abstract String getHost();

    @NonNull
    public List<InterceptorBean> globalInterceptorList() {
        return Collections.emptyList();
    }

    @NonNull
    public Map<String, Class<? extends RouterInterceptor>> getInterceptorMap() {
        return interceptorMap;
    }
}
