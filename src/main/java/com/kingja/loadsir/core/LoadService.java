/*
 * Wraps a LoadLayout that shows one registered callback state at a time. Construction registers
 * every callback from the builder on the layout. It then posts the display of the builder's
 * success callback, so that runs after the constructor returns. The post needs new Handler(),
 * which requires the constructing thread to have a Looper.
 */
package com.kingja.loadsir.core;

import android.os.Handler;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;


import java.util.List;

public class LoadService<T> {
    public final String tag = getClass().getSimpleName();

    public LoadLayout loadLayout;

    public LoadService(Convertor<T> convertor, LoadLayout loadLayout, LoadSir.Builder builder) {
        this.loadLayout = loadLayout;
        setupCallbacks(builder);
    }

    public final void setupCallbacks(LoadSir.Builder builder) {
        List<Callback> callbacks = builder.getCallbacks();
        final Class defaultCallback = builder.getSuccessCallback();
        //初始化注册的Callbacks
        if (null != callbacks && callbacks.size() > 0) {
            for (Callback callback : callbacks) {
                loadLayout.setupCallback(callback);
            }
        }
        //让默认的展示最后，覆盖其它的Callback
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // With no success callback set, this post shows nothing.
                if (defaultCallback != null)
                    loadLayout.showCallback(defaultCallback);
            }
        });
    }

    /**
     * Shows the registered callback of the given class.
     *
     * @param callback the class of the callback to show
     */
    public void showCallback(Class<? extends Callback> callback) {
        loadLayout.showCallback(callback);
    }

    public void showSuccess() {
        loadLayout.showCallback(SuccessCallback.class);
    }
}
