/* Stand-in for the router library com.xiaojinzi.component, which no registry serves. */
package com.xiaojinzi.component.impl.application;

import android.app.Application;

import com.xiaojinzi.component.application.IApplicationLifecycle;

import java.util.ArrayList;
import java.util.List;

/** Base of a module's generated application list; initList fills moduleAppList. */
public abstract class ModuleApplicationImpl {
    protected final List<IApplicationLifecycle> moduleAppList = new ArrayList<>();

    public void initList() {
    }

    public int getPriority() {
        return 0;
    }

    public abstract String getHost();

    public void onCreate(Application application) {
        for (IApplicationLifecycle app : moduleAppList) {
            app.onCreate(application);
        }
    }

    public void onDestroy() {
        for (IApplicationLifecycle app : moduleAppList) {
            app.onDestroy();
        }
    }
}
