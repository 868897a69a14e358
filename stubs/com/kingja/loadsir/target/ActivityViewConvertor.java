package com.kingja.loadsir.target;

import android.app.Activity;
import android.view.ViewGroup;

import com.kingja.loadsir.callback.Callback;

import com.kingja.loadsir.core.LoadLayout;

/**
 * Stand-in for LoadSir's activity target (com.kingja.loadsir, not served by a registry): the
 * activity's content view is the target.
 */
public class ActivityViewConvertor implements TargetConvertor {

    @Override
    public boolean isSupport(Object target) {
        return target instanceof Activity;
    }

    @Override
    public LoadLayout replaceView(Object target, Callback.OnReloadListener onReloadListener) {
        ViewGroup content = ((Activity) target).findViewById(android.R.id.content);
        return new DefaultViewConvertor().replaceView(content.getChildAt(0), onReloadListener);
    }
}
