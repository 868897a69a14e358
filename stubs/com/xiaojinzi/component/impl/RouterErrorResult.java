/* Stand-in for the router library com.xiaojinzi.component, which no registry serves. */
package com.xiaojinzi.component.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** A route that failed, with the reason. */
public class RouterErrorResult {
    private final RouterRequest originalRequest;
    private final Throwable error;

    public RouterErrorResult(@Nullable RouterRequest originalRequest, @NonNull Throwable error) {
        this.originalRequest = originalRequest;
        this.error = error;
    }

    @Nullable
    public RouterRequest getOriginalRequest() {
        return originalRequest;
    }

    @NonNull
    public Throwable getError() {
        return error;
    }
}
