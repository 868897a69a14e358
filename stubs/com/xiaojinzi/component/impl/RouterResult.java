/* Stand-in for the router library com.xiaojinzi.component, which no registry serves. */
package com.xiaojinzi.component.impl;

import androidx.annotation.NonNull;

/** A route that opened its page: the request as asked and as the interceptors left it. */
public class RouterResult {
    private final RouterRequest originalRequest;
    private final RouterRequest finalRequest;

    public RouterResult(@NonNull RouterRequest originalRequest, @NonNull RouterRequest finalRequest) {
        this.originalRequest = originalRequest;
        this.finalRequest = finalRequest;
    }

    @NonNull
    public RouterRequest getOriginalRequest() {
        return originalRequest;
    }

    @NonNull
    public RouterRequest getFinalRequest() {
        return finalRequest;
    }
}
