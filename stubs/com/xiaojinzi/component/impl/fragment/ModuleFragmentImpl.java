/* Stand-in for the router library com.xiaojinzi.component, which no registry serves. */
package com.xiaojinzi.component.impl.fragment;

import android.app.Application;

import java.util.HashSet;

/** Base of a module's generated fragment table; onCreate registers its factories. */
public abstract class ModuleFragmentImpl {
    public void onCreate(Application application) {
    }

    public void onDestroy() {
    }

    public abstract HashSet<String> getFragmentNameSet();

    public abstract String getHost();
}
