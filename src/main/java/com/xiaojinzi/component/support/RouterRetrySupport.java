/*
 * Turns a RetryAnno on an interceptor's class into retry wrapping. With no annotation, or with a
 * count of 1, the target comes back unchanged. A count below 1 throws IllegalArgumentException,
 * and larger counts wrap the target in RetryRouterInterceptor with that count.
 */
package com.xiaojinzi.component.support;

import androidx.annotation.NonNull;

import com.xiaojinzi.component.anno.RetryAnno;
import com.xiaojinzi.component.impl.RouterInterceptor;

public class RouterRetrySupport {

    private RouterRetrySupport() {
    }

    /**
     * 把 {@link RetryAnno } 注解的信息转换成对应的拦截器，如果没有配置注解，会原样返回
     *
     * @param target 目标拦截器
     * @return 重试拦截器或者原样返回，不会是 null
     */
    @NonNull
    public static RouterInterceptor assemblyRetry(@NonNull RouterInterceptor target) {
        RetryAnno retryAnno = target.getClass().getAnnotation(RetryAnno.class);
        if (retryAnno == null) {
            return target;
        }
        int retryCount = retryAnno.value();
        if (retryCount < 1) {
            throw new IllegalArgumentException("retry count must > 0");
        } else if (retryCount == 1) {
            return target;
        } else {
            return new RetryRouterInterceptor(
                    target,
                    retryCount
            );
        }
    }

}
