package com.kingja.loadsir.target;

import com.kingja.loadsir.callback.Callback;

import com.kingja.loadsir.core.LoadLayout;

/**
 * Stand-in for LoadSir's target adapter (com.kingja.loadsir, not served by a registry): puts a
 * LoadLayout in the place of a kind of target.
 */
public interface TargetConvertor {

    boolean isSupport(Object target);

    LoadLayout replaceView(Object target, Callback.OnReloadListener onReloadListener);
}
