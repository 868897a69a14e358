/*
 * Relaunches the app from a short-lived service and then ends the old process. onCreate posts
 * relaunchDelayed on a Handler after 100 ms, and it calls restartApp and then stopSelf. That leads
 * to onDestroy, which posts exitProcess one second later, so the new activity start is requested
 * before System.exit runs. restartApp picks a splash activity in a fixed fallback order, checking
 * each choice with canResolve, and copies any supplied map values into the intent as typed extras.
 */
package com.dalterex.app.ui.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcelable;

import app.util.FileLogger;

import java.io.Serializable;
import java.util.Map;

public class RebootService extends Service {

    /**
     * Created in onCreate and reused in onDestroy to schedule the exit, so onDestroy relies on
     * onCreate having run first.
     */
    public Handler handler;

    /**
     * Runs on the handler 100 ms after creation; it restarts with no extras, and stopSelf then
     * triggers onDestroy and its exit timer.
     */
    public final void relaunchDelayed() {
        restartApp(this, null);
        stopSelf();
    }

    /**
     * Restart the app through the first splash activity that can be resolved
     */
    public static void restartApp(Context context, Map<String, Object> mapParam) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK is needed because the activity is started from a non-activity context such as
        // this service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        ComponentName componentName;
        String packageName = context.getPackageName();
        String activityName, otherActivityName;

        //make restart with Default first
        activityName = "com.dalterex.app.ui.activity.SplashDefaultActivity";
        otherActivityName = "com.dalterex.app.ui.activity.SplashUpdateIconActivity";

        componentName = new ComponentName(packageName, activityName);
        ComponentName updateIconComponent = new ComponentName(packageName, otherActivityName);

        // getComponentEnabledSetting reports ENABLED only for an explicitly enabled component; a
        // component still in its manifest DEFAULT state takes the else branch, so the update-icon
        // splash is tried first.
        if (context.getPackageManager().getComponentEnabledSetting(componentName) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            intent.setComponent(componentName);
        } else {
            intent.setComponent(updateIconComponent);
        }

        // Fallback order: if the update-icon splash fails to resolve, the default splash and then
        // the plain SplashActivity are tried; if the default splash fails, the plain one is tried
        // directly.
        if (!canResolve(context, intent)) {
            FileLogger.error("RebootService", "componentName = " + intent.getComponent().getClassName() + " not found");
            otherActivityName = "com.dalterex.app.ui.activity.SplashActivity";
            ComponentName plainComponent = new ComponentName(packageName, otherActivityName);
            String className = "com.dalterex.app.ui.activity.SplashUpdateIconActivity";
            if (intent.getComponent().getClassName().equals(className)) {
                intent.setComponent(componentName);
                if (!canResolve(context, intent)) {
                    FileLogger.error("RebootService", "componentName = " + intent.getComponent().getClassName() + " not found");
                    intent.setComponent(plainComponent);
                    if (!canResolve(context, intent)) {
                        FileLogger.error("RebootService", "componentName = " + intent.getComponent().getClassName() + "not found, exit app");
                        // setFlags replaces the flags set earlier, leaving only CLEAR_TOP, and
                        // HOME is added alongside the LAUNCHER category.
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addCategory(Intent.CATEGORY_HOME);
                    }
                }
            } else {
                intent.setComponent(plainComponent);
                if (!canResolve(context, intent)) {
                    FileLogger.error("RebootService", "componentName = " + intent.getComponent().getClassName() + " not found, exit app");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addCategory(Intent.CATEGORY_HOME);
                }
            }
        }
        // Only the listed types are copied; null values and other types such as Float or Double
        // are skipped. Integer and String are also Serializable but match their own branches
        // first.
        if (mapParam != null) {
            for (Map.Entry<String, Object> entry : mapParam.entrySet()) {
                Object obj = entry.getValue();
                if (obj instanceof Integer)
                    intent.putExtra(entry.getKey(), (int) obj);
                else if (obj instanceof Short) {
                    intent.putExtra(entry.getKey(), (short) obj);
                } else if (obj instanceof Long) {
                    intent.putExtra(entry.getKey(), (long) obj);
                } else if (obj instanceof Byte) {
                    intent.putExtra(entry.getKey(), (byte) obj);
                } else if (obj instanceof Boolean) {
                    intent.putExtra(entry.getKey(), (boolean) obj);
                } else if (obj instanceof String) {
                    intent.putExtra(entry.getKey(), (String) obj);
                } else if (obj instanceof Parcelable) {
                    intent.putExtra(entry.getKey(), (Parcelable) obj);
                } else if (obj instanceof Parcelable) {
                    intent.putExtra(entry.getKey(), (Parcelable) obj);
                } else if (obj instanceof Serializable) {
                    intent.putExtra(entry.getKey(), (Serializable) obj);
                }
            }
        }
        context.startActivity(intent);
    }

    /**
     * Exit the app process
     */
    public static void exitProcess() {
        System.exit(0);
    }

    /**
     * Flags 0 are passed; a null result means no activity matches the intent's explicit component.
     */
    public static boolean canResolve(Context context, Intent intent) {
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    /**
     * Binding is not supported; the service is only used as a started service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
        handler.postDelayed(this::relaunchDelayed, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler posts to the looper it was created on, so the exit still runs one second
        // after this service is destroyed.
        handler.postDelayed(RebootService::exitProcess, 1000);
    }
}
