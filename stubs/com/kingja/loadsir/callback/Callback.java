package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for LoadSir's status page (com.kingja.loadsir, not served by a registry): a view made
 * from onCreateView's layout that a LoadLayout shows over its target; a tap on it asks for a
 * reload unless onReloadEvent takes the tap.
 */
public abstract class Callback {

    /** Told when the user taps a status page to load again. */
    public interface OnReloadListener {
        void onReload(View v);
    }

    public View rootView;
    public Context context;
    public OnReloadListener onReloadListener;

    public Callback() {
    }

    public Callback(View view, Context context, OnReloadListener onReloadListener) {
        setCallback(view, context, onReloadListener);
    }

    public Callback setCallback(View view, Context context, OnReloadListener onReloadListener) {
        this.rootView = view;
        this.context = context;
        this.onReloadListener = onReloadListener;
        return this;
    }

    public View getRootView() {
        if (rootView == null) {
            int layout = onCreateView();
            rootView = layout == 0 ? new View(context) : View.inflate(context, layout, null);
        }
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReloadEvent(context, rootView)) {
                    return;
                }
                if (onReloadListener != null) {
                    onReloadListener.onReload(v);
                }
            }
        });
        return rootView;
    }

    /** The layout of the page; 0 for none. */
    protected abstract int onCreateView();

    /** Returns true to take a tap on the page instead of asking for a reload. */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    /** A fresh copy of this page for another LoadLayout; a page class needs a no-arg constructor. */
    public Callback copy() {
        try {
            return getClass().getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("status page " + getClass().getName() + " needs a no-arg constructor", e);
        }
    }
}
