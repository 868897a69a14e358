/* Stand-in for the router library com.xiaojinzi.component, which no registry serves. */
package com.xiaojinzi.component.impl.interceptor;

import androidx.annotation.NonNull;

import com.xiaojinzi.component.impl.RouterInterceptor;

/** A global interceptor of a module; higher priority runs first. */
public class InterceptorBean {
    public final int priority;
    @NonNull
    public final RouterInterceptor interceptor;

    public InterceptorBean(int priority, @NonNull RouterInterceptor interceptor) {
        this.priority = priority;
        this.interceptor = interceptor;
    }
}
