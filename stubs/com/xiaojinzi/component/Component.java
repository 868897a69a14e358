/* Stand-in for the router library com.xiaojinzi.component, which no registry serves. */
package com.xiaojinzi.component;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/** Holds the router's Config and tracks the top activity for requests that start from a plain context. */
public class Component {
    private static Config config;
    private static boolean debug;
    private static WeakReference<Activity> topActivity = new WeakReference<>(null);

    private Component() {
    }

    public static void init(boolean isDebug, Config c) {
        debug = isDebug;
        config = c;
        if (c.getApplication() != null) {
            c.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityCreated(Activity a, Bundle b) { topActivity = new WeakReference<>(a); }
                @Override public void onActivityStarted(Activity a) { }
                @Override public void onActivityResumed(Activity a) { topActivity = new WeakReference<>(a); }
                @Override public void onActivityPaused(Activity a) { }
                @Override public void onActivityStopped(Activity a) { }
                @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
                @Override public void onActivityDestroyed(Activity a) {
                    if (topActivity.get() == a) topActivity = new WeakReference<>(null);
                }
            });
        }
    }

    public static Config getConfig() {
        if (config == null) {
            throw new IllegalStateException("Component.init was not called");
        }
        return config;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static Activity getTopActivity() {
        return topActivity.get();
    }
}
