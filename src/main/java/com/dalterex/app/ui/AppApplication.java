/*
 * Registers module lifecycle hooks through the component annotation; both callbacks are empty, so
 * application create and destroy do nothing here.
 */
package com.dalterex.app.ui;

import android.app.Application;

import androidx.annotation.NonNull;

import com.xiaojinzi.component.anno.ModuleAppAnno;
import com.xiaojinzi.component.application.IApplicationLifecycle;

@ModuleAppAnno
public class AppApplication implements IApplicationLifecycle {
    @Override
    public void onCreate(@NonNull Application application) {

    }

    @Override
    public void onDestroy() {

    }
}
