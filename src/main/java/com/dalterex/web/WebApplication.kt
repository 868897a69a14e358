/*
 * Hooks the web module into the component framework's application lifecycle; its onCreate and
 * onDestroy callbacks take no action.
 */
package com.dalterex.web

import android.app.Application
import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IApplicationLifecycle

@ModuleAppAnno
class WebApplication : IApplicationLifecycle {

    override fun onCreate(app: Application) {
    }

    override fun onDestroy() {
    }

}
