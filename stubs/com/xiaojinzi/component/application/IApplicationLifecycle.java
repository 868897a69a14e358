/* Stand-in for the router library com.xiaojinzi.component, which no registry serves. */
package com.xiaojinzi.component.application;

import android.app.Application;

import androidx.annotation.NonNull;

/** A module's start and stop, called by ModuleManager. */
public interface IApplicationLifecycle {
    void onCreate(@NonNull Application app);

    void onDestroy();
}
