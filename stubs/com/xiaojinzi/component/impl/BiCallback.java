/* Stand-in for the router library com.xiaojinzi.component, which no registry serves. */
package com.xiaojinzi.component.impl;

import androidx.annotation.NonNull;

/** Outcome of a route that also hands back a value, such as the page's result Intent. */
public interface BiCallback<T> {
    void onSuccess(@NonNull RouterResult result, @NonNull T t);

    void onError(@NonNull RouterErrorResult errorResult);

    class BiCallbackAdapter<T> implements BiCallback<T> {
        @Override
        public void onSuccess(@NonNull RouterResult result, @NonNull T t) {
        }

        @Override
        public void onError(@NonNull RouterErrorResult errorResult) {
        }
    }
}
