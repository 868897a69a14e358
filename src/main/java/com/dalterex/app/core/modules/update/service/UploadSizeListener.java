/*
 * Adapts ValueCallback2 to UploadStateListener: each invoke casts its argument to Integer for
 * onUploadSize, so a null argument or one that is not an Integer throws.
 */
package com.dalterex.app.core.modules.update.service;

import app.functional.ValueCallback2;

import app.callback2.UploadStateListener;

/**
 * 上传文件大小监听
 */
public final class UploadSizeListener implements ValueCallback2 {

    public final UploadStateListener callback;

    public UploadSizeListener(UploadStateListener callback) {
        this.callback = callback;
    }

    @Override
    public final void invoke(Object arg) {
        callback.onUploadSize(((Integer) arg).intValue());
    }

}
