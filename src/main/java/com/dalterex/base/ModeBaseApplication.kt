package com.dalterex.base

import android.app.Application
import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IApplicationLifecycle
import loadstate.PageStateManager
import app.page.EmptyPage
import app.page.ErrorPage
import app.page.LoadingPage

@ModuleAppAnno
class ModeBaseApplication : IApplicationLifecycle {
    /**
     * Registers the empty, error and loading pages once at app start; loading is the default, so
     * pages start in the loading state.
     */
    override fun onCreate(app: Application) {
        PageStateManager.beginBuilder()
            .addPage(EmptyPage())
            .addPage(ErrorPage())
            .addPage(LoadingPage())
            .setDefaultPage(LoadingPage::class.java)
            .commit()
    }

    override fun onDestroy() {
    }
}
