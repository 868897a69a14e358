package com.kingja.loadsir.target;

import android.view.View;
import android.view.ViewGroup;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import com.kingja.loadsir.core.LoadLayout;

/**
 * Stand-in for LoadSir's view target (com.kingja.loadsir, not served by a registry): the
 * LoadLayout takes the view's place in its parent, with the same layout params, and holds the
 * view as its success page.
 */
public class DefaultViewConvertor implements TargetConvertor {

    @Override
    public boolean isSupport(Object target) {
        return target instanceof View;
    }

    @Override
    public LoadLayout replaceView(Object target, Callback.OnReloadListener onReloadListener) {
        View oldContent = (View) target;
        ViewGroup parent = (ViewGroup) oldContent.getParent();
        int index = 0;
        if (parent != null) {
            index = parent.indexOfChild(oldContent);
            parent.removeView(oldContent);
        }
        LoadLayout loadLayout = new LoadLayout(oldContent.getContext(), onReloadListener);
        ViewGroup.LayoutParams params = oldContent.getLayoutParams();
        if (parent != null) {
            if (params != null) {
                parent.addView(loadLayout, index, params);
            } else {
                parent.addView(loadLayout, index);
            }
        }
        loadLayout.setupSuccessLayout(new SuccessCallback(oldContent, oldContent.getContext(), onReloadListener));
        return loadLayout;
    }
}
