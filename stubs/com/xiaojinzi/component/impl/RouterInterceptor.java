/* Stand-in for the router library com.xiaojinzi.component, which no registry serves. */
package com.xiaojinzi.component.impl;

import androidx.annotation.NonNull;

/** Runs before a page opens: proceed with the request, or end the route through the callback. */
public interface RouterInterceptor {
    void intercept(@NonNull Chain chain);

    interface Chain {
        @NonNull
        RouterRequest request();

        @NonNull
        Callback callback();

        void proceed(@NonNull RouterRequest request);
    }

    interface Callback {
        void onSuccess(@NonNull RouterResult result);

        void onError(@NonNull Throwable error);

        boolean isCanceled();

        boolean isComplete();

        boolean isEnd();
    }
}
