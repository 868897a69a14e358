/*
 * Tracks battery level, screen on/lock state and whether the app process is in the foreground, and
 * posts changes as PhoneEventBusMsg events. init gets the system services, creates the cached info
 * objects and registers the two broadcast receivers, so every other method depends on it having
 * run, and destroy unregisters them. Screen-lock and run-scene updates are debounced: each request
 * flips a static flag and schedules a task that posts after one second only if no newer request
 * has flipped the flag again. It also holds an optional partial wake lock and offers process
 * lookups through ActivityManager.
 */
package com.dalterex.app.core.modules.base.service;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import android.os.Build;

import app.util.FileLogger;
import app.util.NamedTask;
import app.util.ThreadPoolManager;

import com.dalterex.app.core.fw.msg.PhoneEventBusMsg;
import com.dalterex.app.core.modules.base.model.BatteryInfo;
import com.dalterex.app.core.modules.base.model.ScreenLockInfo;

import app.share.StringUtils;
import app.util2.TimeUtils;

import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PhoneStatusMgr extends AbsMgr {

    private static final String TAG = ":phoneStatusMgr";
    private BatteryInfo batteryInfo;//当前电量
    private PhoneService phoneService;
    /**
     * Starts true, so isLastBgRun reports background until updateRunSceneStatus has run a check.
     */
    private boolean isLastBgRun = true;//上次后台运行
    private Context context;
    public PowerManager powerMrg;
    private PowerManager.WakeLock mWakeLock;
    private ActivityManager activityMgr;
    private KeyguardManager keyguardMgr;
    private ScreenLockInfo screenLockInfo;
    private BroadcastReceiver batteryBroadRev = new BroadcastReceiver() {
        // One scratch object is reused for every broadcast. Only a detected change is copied into
        // batteryInfo.
        BatteryInfo realInfo = new BatteryInfo();

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // Missing extras default to level 0, scale 100 and status 1.
                realInfo.level = intent.getIntExtra("level", 0);
                realInfo.scale = intent.getIntExtra("scale", 100);
                realInfo.status = intent.getIntExtra("status", 1);
                // Compares the fresh reading to the cached one and posts event PHONE_PATTERY_CHANGE only on
                // change, so repeated identical broadcasts stay silent.
                if (!realInfo.equals(batteryInfo)) {
                    batteryInfo.level = realInfo.level;
                    batteryInfo.scale = realInfo.scale;
                    batteryInfo.status = realInfo.status;
                    // Posts a copy from getBatteryInfo, so receivers never hold the cached object.
                    EventBus.getDefault().post(new PhoneEventBusMsg<>(PhoneEventBusMsg.PHONE_PATTERY_CHANGE, getBatteryInfo()));
                }
            }
        }
    };
    private BroadcastReceiver lockStateRecv = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Screen on and off set the flag. ACTION_USER_PRESENT leaves it unchanged but still
            // refreshes the keyguard state below.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                screenLockInfo.isScrrenOn = false;
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                screenLockInfo.isScrrenOn = true;
            }
            screenLockInfo.isScreenLocking = keyguardMgr.inKeyguardRestrictedInputMode();
            intent.getAction().equals(Intent.ACTION_USER_PRESENT);
            //延时检测
            updateLockScreenStatus();
        }
    };
    /**
     * These flags are static, so all instances share the debounce state.
     */
    private static boolean tagLockScene = true;
    private static boolean tagRunScene = true;

    /**
     * 初始化锁屏界面状态
     */
    private void initLockScreenStatus() {
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // Calls isScreenOn by reflection. Any failure is logged, and screenLockInfo keeps its
            // defaults.
            Method method = PowerManager.class.getMethod("isScreenOn");
            boolean ret = (boolean) method.invoke(pm);
            screenLockInfo.isScrrenOn = ret;
            screenLockInfo.isScreenLocking = keyguardMgr.inKeyguardRestrictedInputMode();
            // Schedules the first lock-state event, posted after the one-second debounce.
            updateLockScreenStatus();
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
    }

    private boolean isBgRun(final boolean istopActivity, String processName) {
        if (StringUtils.isBlank(processName)) {
            processName = context.getPackageName();
        }
        // Returns false when the list is null or empty, or when no entry has the given process
        // name. Otherwise only the first matching entry decides.
        List<ActivityManager.RunningAppProcessInfo> runningApps = activityMgr.getRunningAppProcesses();

        if (runningApps != null && !runningApps.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo ps : runningApps) {
                if (ps.processName.equals(processName)) {
                    boolean bg = istopActivity ? (ps.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) : (ps.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
                    boolean screenLocking = keyguardMgr.inKeyguardRestrictedInputMode();
                    FileLogger.info(TAG, "process.importance: " + ps.importance + "  RestrictedInputMode: " + screenLocking);
                    // Counts as background if the process is not at IMPORTANCE_FOREGROUND or the
                    // keyguard is restricting input.
                    return bg || screenLocking;
                } else {
                    continue;
                }
            }
            return false;
        }
        return false;
    }


    private void updateLockScreenStatus() {
        // Example: two screen events 300 ms apart. The first flips the flag to false and its task
        // captures false. The second flips it to true and captures true. When the first task
        // wakes, the flag no longer equals false, so it posts nothing, and only the second task
        // posts.
        tagLockScene = !tagLockScene;
        ThreadPoolManager.execute(new NamedTask("update_lock_scene_status") {
            boolean need = tagLockScene;

            @Override
            public void vrun() {
                TimeUtils.sleep(1000L);
                if (tagLockScene == need) {
                    // Builds the state when the task runs, not when the event came in, so the post
                    // reflects the settled state after the delay.
                    EventBus.getDefault().post(new PhoneEventBusMsg<>(PhoneEventBusMsg.PHONE_SCRREN_LOCK_CHANGE, getScreenLockInfo()));
                }
            }
        });
    }

    public PhoneStatusMgr(PhoneService phoneService, Context context) {
        this.phoneService = phoneService;
        this.context = context;
    }

    /**
     * 获取电池数据
     */
    public BatteryInfo getBatteryInfo() {
        // Returns a copy so callers cannot change the cached reading. Requires init to have
        // created batteryInfo.
        return new BatteryInfo(batteryInfo.level, batteryInfo.scale, batteryInfo.status);
    }

    /**
     * 是否在后台运行
     */
    public boolean isBgRunning() {
        // Passing null makes isBgRun check the app's own package name.
        return isBgRun(false, null);
    }


    /**
     * 判断某个进程是否活着
     */
    public boolean isProcessLive(String processName) {
        // Returns false for a blank name without querying ActivityManager.
        if (StringUtils.isBlank(processName)) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> runningApps = activityMgr.getRunningAppProcesses();
        if (runningApps != null && !runningApps.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo ps : runningApps) {
                if (ps.processName.equals(processName)) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * 判断某个进程是否后台运行
     */
    public boolean isProcessBgRunning(String processName) {
        if (StringUtils.isBlank(processName)) {
            return false;
        }
        return isBgRun(true, processName);
    }

    /**
     * 判断该进程是否后台运行
     */
    public boolean isProcessBgRunning() {
        return isBgRun(true, null);
    }

    @Override
    public void init() {
        keyguardMgr = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        powerMrg = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        batteryInfo = new BatteryInfo();
        screenLockInfo = new ScreenLockInfo();
        IntentFilter batFilter = new IntentFilter();
        batFilter.addAction(Intent.ACTION_BATTERY_CHANGED);

        IntentFilter lockFilter = new IntentFilter();
        lockFilter.addAction(Intent.ACTION_SCREEN_OFF);
        lockFilter.addAction(Intent.ACTION_SCREEN_ON);
        lockFilter.addAction(Intent.ACTION_USER_PRESENT);
        lockFilter.setPriority(800);
        // Both receivers are registered exported (flag 2, RECEIVER_EXPORTED), which Android 13+ asks for.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(batteryBroadRev, batFilter, 2);//注册电池广播
            context.registerReceiver(lockStateRecv, lockFilter, 2);//注册锁屏广播
        } else {
            context.registerReceiver(batteryBroadRev, batFilter);
            context.registerReceiver(lockStateRecv, lockFilter);
        }

        initLockScreenStatus();
    }

    /**
     * 是否是主进程
     */
    public boolean isMainProcess() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = manager.getRunningAppProcesses();
        String pkg = context.getApplicationInfo().processName;
        int pid = android.os.Process.myPid();

        for (ActivityManager.RunningAppProcessInfo runningProcessInfo : infos) {
            // Requires both this process's pid and the application's process name, so a secondary
            // process of the same app returns false.
            if (runningProcessInfo.pid == pid && pkg.equals(runningProcessInfo.processName)) {
                return true;
            }
        }
        return false;
    }

    public void acquireWakeLock() {
        if (mWakeLock == null) {
            // The lock is created on first use and tagged with TAG. Later calls reuse it until
            // releaseWakeLock sets it to null.
            mWakeLock = powerMrg.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
        }
        mWakeLock.acquire();
    }

    public void releaseWakeLock() {
        if (mWakeLock != null) {
            mWakeLock.release();
            // Clearing the field makes the next acquireWakeLock build a new lock.
            mWakeLock = null;
        }
    }

    public ActivityManager.RunningAppProcessInfo getProcessInfo() {
        String pkg = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> runningApps = activityMgr.getRunningAppProcesses();
        if (runningApps != null && !runningApps.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo ps : runningApps) {
                // Matches only the process whose name equals the package name, that is, the app's
                // default process.
                if (ps.processName.equals(pkg)) {
                    return ps;
                }
            }
            return null;
        }
        return null;
    }

    public void updateRunSceneStatus() {
        // Uses the same flip-and-compare debounce as updateLockScreenStatus, but starts the task
        // directly instead of through ThreadPoolManager.
        tagRunScene = !tagRunScene;
        try {
            new NamedTask("update_run_scene_status") {
                boolean need = tagRunScene;

                @Override
                public void vrun() {
                    TimeUtils.sleep(1000L);
                    if (tagRunScene == need) {
                        boolean isBgRun = isBgRunning();
                        boolean lastBgRun = isLastBgRun;
                        // isLastBgRun is updated before the post, so listeners calling
                        // isLastBgRun() see the new state.
                        isLastBgRun = isBgRun;
                        // Event PHONE_APP_RUN_SCENE_CHANGE carries true when the app is in the foreground, the inverse
                        // of the stored background flag.
                        EventBus.getDefault().post(new PhoneEventBusMsg<>(PhoneEventBusMsg.PHONE_APP_RUN_SCENE_CHANGE, !isLastBgRun));
                    }
                }
            }.start();
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }

    }

    public ScreenLockInfo getScreenLockInfo() {
        // Screen-on comes from the last broadcast, while the locking state is read live from the
        // keyguard.
        return new ScreenLockInfo(screenLockInfo.isScrrenOn, keyguardMgr.inKeyguardRestrictedInputMode());
    }

    @Override
    public void destroy() {
        releaseWakeLock();
        // Both receivers are registered in init, so destroy must only follow a completed init.
        context.unregisterReceiver(batteryBroadRev);
        context.unregisterReceiver(lockStateRecv);
    }

    public boolean isLastBgRun() {
        return isLastBgRun;
    }


}
