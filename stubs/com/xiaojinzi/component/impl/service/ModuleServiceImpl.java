/* Stand-in for the router library com.xiaojinzi.component, which no registry serves. */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

/** Base of a module's generated service table; onCreate registers its services. */
public abstract class ModuleServiceImpl {
    public void onCreate(Application application) {
    }

    public void onDestroy() {
    }

    public abstract String getHost();
}
