package com.kingja.loadsir.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for LoadSir's LoadLayout (com.kingja.loadsir, not served by a registry): the frame
 * that takes the target's place and shows one page at a time, the target itself (SuccessCallback)
 * or a registered status page.
 */
public class LoadLayout extends FrameLayout {

    public final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    public final Callback.OnReloadListener onReloadListener;
    public Class<? extends Callback> currentCallback;

    public LoadLayout(Context context, Callback.OnReloadListener onReloadListener) {
        super(context);
        this.onReloadListener = onReloadListener;
    }

    /** Holds the target's own view as the success page and shows it. */
    public void setupSuccessLayout(Callback callback) {
        callbacks.put(callback.getClass(), callback);
        showCallback(callback.getClass());
    }

    public void setupCallback(Callback callback) {
        Callback page = callback.copy();
        page.setCallback(null, getContext(), onReloadListener);
        callbacks.put(page.getClass(), page);
    }

    public Class<? extends Callback> getCurrentCallback() {
        return currentCallback;
    }

    public void showCallback(final Class<? extends Callback> status) {
        if (!callbacks.containsKey(status)) {
            throw new IllegalArgumentException(status.getSimpleName() + " is not registered");
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(status);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(status);
                }
            });
        }
    }

    public void show(Class<? extends Callback> status) {
        if (status == currentCallback) {
            return;
        }
        View success = successView();
        removeAllViews();
        if (success != null) {
            // The target stays attached under a status page, hidden, so its state is kept.
            success.setVisibility(status == SuccessCallback.class ? View.VISIBLE : View.INVISIBLE);
            addView(success);
        }
        if (status != SuccessCallback.class) {
            View view = callbacks.get(status).getRootView();
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            addView(view);
        }
        currentCallback = status;
    }

    private View successView() {
        Callback success = callbacks.get(SuccessCallback.class);
        return success == null ? null : success.rootView;
    }
}
