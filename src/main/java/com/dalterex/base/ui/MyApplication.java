/*
 * Application object that the rest of the app reaches through a static instance. onCreate, on the
 * main thread only, registers the component modules, opens the shared preferences and starts
 * activity tracking. exitApp later finishes every activity, waits for them, shuts down the service
 * locator and ends the process. The initialized flag it clears is checked by AbsActionbarActivity
 * before any page is built.
 */
package com.dalterex.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDexApplication;

import app.activity.ActivityListManager;
import locator.ServiceLocator;
import app.util.FileLogger;
import app.util.NamedThread;

import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.Config;
import com.xiaojinzi.component.impl.application.ModuleManager;

public class MyApplication extends MultiDexApplication {

    /**
     * Set at the start of onCreate, so it is null only before the application is created.
     */
    public static MyApplication instance;
    public static boolean isInitStrictModeCheck = false;
    public        Handler mainHandler           = null;
    public ActivityListManager activityTracker;
    public Activity currentActivity;

    public boolean isExiting = false;
    /**
     * exitApp clears it; AbsActionbarActivity refuses to create a page unless it is true.
     */
    public boolean initialized = false;

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * try to get the app level context
     */
    public static Context getAppContext() {
        return instance;
    }

    /**
     * The wait runs on a new thread because activities finish through main-thread callbacks that a
     * wait there would block. maxCnt is a budget in milliseconds: 2000 / 100 gives at most 20
     * sleeps, about two seconds, before going on anyway.
     */
    public void exitApp() {
        activityTracker.finishAll();
        new Thread() {
            @Override
            public void run() {
                int           maxCnt = 2000;
                while (!getActivityTracker(MyApplication.this).isActivityStackEmpty()) {
                    if (maxCnt > 0) {
                        NamedThread.sleep(100L);
                        maxCnt -= 100;
                        FileLogger.verbose("MyApplication", "activity is not empty ,wait 10ms.");
                    } else {
                        break;
                    }
                }

                try {
                    ServiceLocator.getInstance().shutdown();
                } catch (Exception ex) {
                    FileLogger.errorException("MyApplication", ex);
                }

                initialized = false;
                // The process ends from the main thread, after shutdown has returned or failed.
                mainHandler.post(() -> exitProcess());
            }

            private void exitProcess() {
                System.exit(0);
            }
        }.start();
    }

    public void stopActivityTracking() {
        if (activityTracker != null) {
            activityTracker.setKeepForeground(true);
        }
    }

    public void initComponents() {

        Component.init(false, Config.with(this).build());
        ModuleManager moduleManager = ModuleManager.getInstance();

        moduleManager.registerArr("app", "modbase", "core",
                "modweb", "modpush", "modbaidupan",
                "modplatformlive", "modhfk", "modhonn",
                "modyqx", "modvip", "modzxingscan");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Re-apply the app's own locale once the SDK has been initialized.
        if (ServiceLocator.getInstance().isInitialized()) {
            DalterexSDK.configMgr.updateAppLocale();
        }
    }

    @Override
    public void onCreate() {
        final long startTime = System.currentTimeMillis();
        super.onCreate();
        instance = this;

        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Only initialize when running on the main thread.
            return;
        }

        // An early return above leaves mainHandler and activityTracker null; isForeground and
        // stopActivityTracking check for that.
        initComponents();
        // The preferences file is named after the package; for example, package a.b gives
        // a.b_dalterex_params.
        final String name = getPackageName() + "_dalterex_params";
        SharedPrefsUtil.init(this, name);

        // The no-argument Handler binds to the current thread's looper, which the check above
        // makes the main one.
        mainHandler = new Handler();
        activityTracker = new ActivityListManager();
        registerActivityLifecycleCallbacks(activityTracker);
        FileLogger.verbose("MyApplication", "APP start cost--- onCreate：" + (System.currentTimeMillis() - startTime));
    }

    public boolean isForeground() {
        return activityTracker != null && activityTracker.isForeground();
    }

    public static ActivityListManager getActivityTracker(MyApplication application) {
        return application.activityTracker;
    }
}
