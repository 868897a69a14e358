/* Stand-in for the router library com.xiaojinzi.component, which no registry serves. */
package com.xiaojinzi.component.impl;

import androidx.annotation.NonNull;

/** Outcome of a route, told to the caller on the main thread. */
public interface Callback {
    void onSuccess(@NonNull RouterResult result);

    void onError(@NonNull RouterErrorResult errorResult);
}
