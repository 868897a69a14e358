package com.dalterex.app.core;

import android.app.Application;

import androidx.annotation.NonNull;

import com.xiaojinzi.component.anno.ModuleAppAnno;
import com.xiaojinzi.component.application.IApplicationLifecycle;

/**
 * Registered as a module application; both lifecycle callbacks are deliberately empty.
 */
@ModuleAppAnno
public class CoreApplication implements IApplicationLifecycle {
    @Override
    public void onCreate(@NonNull Application application) {
    }

    @Override
    public void onDestroy() {
    }
}
