/*
 * Sets up the global LoadSir configuration with empty, error and loading pages when the host
 * application starts. onDestroy does nothing.
 */
package com.dalterex.base

import android.app.Application
import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IApplicationLifecycle
import com.kingja.loadsir.core.LoadSir
import app.page.EmptyPage
import app.page.ErrorPage
import app.page.LoadingPage

@ModuleAppAnno
class ModeBaseApplication : IApplicationLifecycle {
    /**
     * LoadingPage is registered both as a callback and as the success state.
     */
    override fun onCreate(app: Application) {
        LoadSir.newBuilder()
            .addCallback(EmptyPage())
            .addCallback(ErrorPage())
            .addCallback(LoadingPage())
            .setSuccessCallback(LoadingPage::class.java)
            .commit()
    }

    override fun onDestroy() {
    }
}
