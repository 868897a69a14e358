/* Stand-in for the router library com.xiaojinzi.component, which no registry serves. */
package com.xiaojinzi.component.support;

import androidx.annotation.NonNull;

import com.xiaojinzi.component.impl.Callback;
import com.xiaojinzi.component.impl.RouterErrorResult;
import com.xiaojinzi.component.impl.RouterResult;

/** Callback with empty methods; callers override what they need. */
public class CallbackAdapter implements Callback {
    @Override
    public void onSuccess(@NonNull RouterResult result) {
    }

    @Override
    public void onError(@NonNull RouterErrorResult errorResult) {
    }
}
