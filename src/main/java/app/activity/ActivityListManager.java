/*
 * Keeps a newest-first list of live activities and counts how many are started, so the app can
 * tell whether it is in the foreground. Every lifecycle event first updates this bookkeeping and
 * is then forwarded to each registered callback in turn. Each forwarded call is wrapped so that an
 * exception from one callback is logged and the remaining callbacks still run. A separate
 * keepForeground flag can hold the foreground state while no activity is started, until the next
 * resume clears it.
 */
package app.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.util.FileLogger;

import java.util.ArrayList;

/**
 * Activity生命周期管理
 */
public class ActivityListManager  implements Application.ActivityLifecycleCallbacks {
    /**
     * Activities that have been created but not yet destroyed, newest at index 0; every method
     * here locks on this list before reading or changing it.
     */
    public final ArrayList<Activity> activities = new ArrayList<>();
    /**
     * Listeners that receive each lifecycle event after this manager's own bookkeeping; iterated
     * without a lock.
     */
    public final ArrayList<Application.ActivityLifecycleCallbacks> callbacks = new ArrayList<>();
    /**
     * Activities between onStart and onStop; a change from 0 to 1 means the app came to the
     * foreground, and from 1 to 0 means it went to the background.
     */
    public int startedCount = 0;
    /**
     * Lets isForeground report true while no activity is started; the next onActivityResumed
     * resets it to false.
     */
    public boolean keepForeground = false;

    /**
     * 停止并销毁所有的Activity
     */
    public void finishAll() {
        synchronized (activities) {
            for (Activity activity : activities) {
                // finish() only requests destruction; the activity leaves the list later, in
                // onActivityDestroyed.
                activity.finish();
            }
        }
    }

    /**
     * 是否没有任何Activity
     */
    public boolean isActivityStackEmpty() {
        synchronized (activities) {
            return activities.isEmpty();
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        synchronized (activities) {
            // Inserting at index 0 keeps the list ordered newest first.
            activities.add(0, activity);
        }

        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            // Each callback is isolated so that one failing listener cannot stop the others or
            // break lifecycle dispatch.
            try {
                callback.onActivityCreated(activity, savedInstanceState);
            } catch (Throwable t) {
                FileLogger.errorException("ActivityListMgr", t);
            }
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            try {
                callback.onActivityDestroyed(activity);
            } catch (Throwable t) {
                FileLogger.errorException("ActivityListMgr", t);
            }
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            try {
                callback.onActivityPaused(activity);
            } catch (Throwable t) {
                FileLogger.errorException("ActivityListMgr", t);
            }
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Any resume ends the keep-foreground period, because an activity is visible again.
        keepForeground = false;
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            try {
                callback.onActivityResumed(activity);
            } catch (Throwable t) {
                FileLogger.errorException("ActivityListMgr", t);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            try {
                callback.onActivitySaveInstanceState(activity, outState);
            } catch (Throwable t) {
                FileLogger.errorException("ActivityListMgr", t);
            }
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Example: with no activity started the count is 0, so this logs the switch to foreground
        // and the count becomes 1.
        if (startedCount == 0) {
            FileLogger.verbose("ActivityListMgr", "app switch to foreground");
        }
        ++startedCount;

        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            try {
                callback.onActivityStarted(activity);
            } catch (Throwable t) {
                FileLogger.errorException("ActivityListMgr", t);
            }
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // Example: when A starts B and then stops, the count goes 1, 2, 1, so no background switch
        // is logged.
        --startedCount;
        if (startedCount == 0) {
            FileLogger.verbose("ActivityListMgr", "app switch to background");
        }
        for (Application.ActivityLifecycleCallbacks callback : callbacks) {
            try {
                callback.onActivityStopped(activity);
            } catch (Throwable t) {
                FileLogger.errorException("ActivityListMgr", t);
            }
        }
    }

    public boolean isForeground() {
        // True while any activity is started, or while the keep flag is set.
        return startedCount > 0 || keepForeground;
    }

    public void setKeepForeground(boolean keepForeground) {
        this.keepForeground = keepForeground;
    }
}
