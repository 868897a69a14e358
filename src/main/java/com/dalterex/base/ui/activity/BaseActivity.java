/*
 * Base activity for the app's pages. It logs lifecycle steps, applies the app's saved locale to
 * the base context, sets the open and close animations, and handles orientation either as a fixed
 * request or through AutoRotateListener, which maps sensor angles to a rotation and a requested
 * orientation. A WeakHandler tied to the activity carries posted runnables and the background
 * check: onStop posts scheduleBackgroundCheck after 200 ms, which either exits the app at once or
 * queues APP_BACKGROUND_CHECK, and onResume removes that message. Registered
 * ActivityStateListeners are called from onResume, onPause, onStop and onDestroy, and the list is
 * cleared at destroy. The static flags restarting and isInitGrantStoragePermission are shared by
 * all instances.
 */
package com.dalterex.base.ui.activity;

import app.share.DensityUtil;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.WorkerThread;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ContextThemeWrapper;

import app.camera.capability.OemUtils;
import app.exit.AppExitManager;
import app.share.WeakHandler;
import app.toast.ToastUtil;
import app.ui.ActivityStateListener;
import app.ui2.PermissionUtils;
import app.util.FileLogger;
import app.util2.LanguageUtils;
import app.util2.SystemUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.camera.service.HeartbeatMgr;
import com.dalterex.base.R;
import com.dalterex.base.ui.MyApplication;
import com.dalterex.base.ui.fragment.BaseFragment;

import dialog.BaseDialog2;
import dialog.WaitingDialog;

import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

/**
 * Activity基类
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Simple name of the runtime subclass, not of BaseActivity. It is used as the log tag and as
     * the suffix of instanceId.
     */
    public final String tag = getClass().getSimpleName();
    /**
     * Message what that routes to onBackgroundTimeout. Every other what goes to onHandlerMessage.
     */
    public static final int APP_BACKGROUND_CHECK = 9001;
    public static final String EXTRA_BGACT_KEY = "extra_bgact_key";
    public ActionBar actionBar;
    public InputMethodManager inputMethodManager;
    @SuppressLint("HandlerLeak")
    public WeakHandler<? extends BaseActivity> handler = new WeakHandler<BaseActivity>(this) {
        @Override
        public void handleMessage(Message message) {
            if (message.what == APP_BACKGROUND_CHECK) {
                onBackgroundTimeout();
            } else {
                onHandlerMessage(message);
            }
        }
    };
    /**
     * Random UUID joined to the tag by an underscore, so each instance of the same page class gets
     * a distinct id.
     */
    public String instanceId = UUID.randomUUID() + "_" + tag;
    /**
     * Starts locked, so no sensor listener is created until enableSensorOrientation or a
     * setOrientation call with false unlocks it.
     */
    public boolean orientationLocked = true;
    public AutoRotateListener orientationListener;
    /**
     * Last configuration passed to onConfigurationChanged. It stays null until the first change,
     * and until then isLandscape and isPortrait read the current resources.
     */
    public Configuration configuration;
    /**
     * Set by restart so that the next onCreate, in any instance, skips the open animation.
     * onCreate resets it.
     */
    public static boolean restarting;
    public BaseDialog2 loadingDialog;
    /**
     * The waiting and confirm dialogs a page shows itself, apart from showLoading's.
     */
    public WaitingDialog waitingDialog;
    public BaseDialog2 confirmDialog;
    /**
     * -1 means no usable reading. AutoRotateListener otherwise stores 0, 90, 180 or 270 here
     * through setRotation.
     */
    public int rotation = -1;
    public boolean resumed;
    /**
     * When false, each onResume checks storage permission. Once it is granted, the global storage
     * path is rebuilt a single time and the flag returns to true.
     */
    public static boolean isInitGrantStoragePermission = true;
    public ArrayList<ActivityStateListener> lifecycleListeners = new ArrayList<>();

    /**
     * 应用后台检测定时器
     */
    private void scheduleBackgroundCheck() {
        // Nothing happens if the activity is already destroyed or MyApplication still reports the
        // app in the foreground.
        if (this.isDestroyed() || MyApplication.getInstance().isForeground()) {
            return;
        }
        FileLogger.verbose(tag, "send APP_BACKGROUND_CHECK msg");
        onEnterBackground();
        CameraService service = DalterexSDK.getModule(CameraService.class);
        // 指定模式或设备类型8已连接时直接退出，否则延时检测
        if (OemUtils.isAppMode(AppMode.nicedvr, AppMode.gaadicam, AppMode.looking)
                || service != null && service.isDevTypeConnected(8)) {
            AppExitManager.getInstance().exitApp();
        } else if (service == null || !service.isDevTypeConnected(4)) {
            // No camera service, or device type 4 not connected, gives a 10 s delay. With type 4
            // connected the check comes after 5 s instead.
            handler.sendEmptyMessageDelayed(APP_BACKGROUND_CHECK, 10 * 1000);
        } else {
            handler.sendEmptyMessageDelayed(APP_BACKGROUND_CHECK, 5 * 1000);
        }
    }

    public BaseActivity getBaseActivity() {
        return this;
    }

    public BaseActivity getActivity() {
        return this;
    }

    public boolean isLandscape() {
        // Prefers the configuration saved by onConfigurationChanged and falls back to the current
        // resources before the first change.
        return configuration == null ? getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE :
                configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isPortrait() {
        return configuration == null ? getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT :
                configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    // Activity.isResumed() is final in the platform classes this builds against, and reports the same state.
    public boolean isPageResumed() {
        return resumed;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void runDelayed(Runnable runnable, long delay) {
        // A delay of zero or less posts the runnable without delay. It still runs later, on the
        // handler, not inline.
        if (delay <= 0) {
            post(runnable);
        } else {
            handler.postDelayed(runnable, delay);
        }
    }

    public void restart() {
        // The new instance's onCreate sees this flag and skips its open animation.
        restarting = true;
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        // finish itself sets the fade animations, so this second call replaces them with none
        // before the same intent is started again.
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    public void onFragmentAttached(BaseFragment fragment) {
        // 子类可实现
    }

    public void setWindowAlpha(float alpha) {
        // Clamps alpha to 0..1: 1.4 becomes 1.0 and -0.2 becomes 0.0.
        if (alpha < 0) {
            alpha = 0.0f;
        } else if (alpha > 1) {
            alpha = 1.0f;
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
        // Any alpha below 1 adds dimming behind the window; fully opaque clears it.
        if (alpha < 1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /**
     * 处理后台检测以外的消息，子类可实现
     */
    public void onHandlerMessage(Message message) {
    }

    public void enableSensorOrientation() {
        orientationLocked = false;
        // Unlocks orientation, lets the system choose it, and starts the sensor listener.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        enableOrientationListener();
    }

    public void setOrientationLandscape(boolean orientationLocked) {
        FileLogger.verbose(tag, "REQUEST setOrientationLandscape");
        this.orientationLocked = orientationLocked;
        // First requests sensor landscape. When unlocked, that request is replaced at once by
        // UNSPECIFIED, and the listener then chooses the exact orientation from the sensor angle.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        if (!orientationLocked) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            enableOrientationListener();
        }
    }

    public void setOrientationPortrait(boolean orientationLocked) {
        FileLogger.verbose(tag, "REQUEST setOrientationPortrait");
        this.orientationLocked = orientationLocked;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        if (!orientationLocked) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            enableOrientationListener();
        }
    }

    public final void enableOrientationListener() {
        // Creates the listener only when orientation is unlocked, the page is not finishing and no
        // listener exists yet, so repeated calls do nothing.
        if (!orientationLocked && !isFinishing() && orientationListener == null) {
            orientationListener = new AutoRotateListener(this);
            orientationListener.enable();
        }
    }

    public void reapplyLandscape() {
        // Applies landscape again with whatever lock state is current.
        setOrientationLandscape(orientationLocked);
    }

    public void reapplyPortrait() {
        setOrientationPortrait(orientationLocked);
    }

    public void setStatusBar(int color, boolean lightStatusBar) {
        if (lightStatusBar) {
            // 夜间模式下，不能用亮色
            if (SystemUtils.isNightMode(this)) {
                lightStatusBar = false;
            }
        }
        // 支持白底黑字
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The light-status-bar flag is added only when a light bar is still wanted after the
        // night-mode check. The layout flags let content extend under the status and navigation
        // bars.
        int vis = lightStatusBar ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0;
        getWindow().getDecorView().setSystemUiVisibility(vis | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(color);
    }

    public void setLightStatusBar(boolean lightStatusBar) {
        // Transparent bar; lightStatusBar still passes through the night-mode rule in
        // setStatusBar.
        setStatusBar(Color.TRANSPARENT, lightStatusBar);
    }

    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Info messages use a long toast, while showError uses a short one.
     */
    public void showInfo(int resId) {
        ToastUtil.showLong(resId);
    }

    public void showInfo(String string) {
        ToastUtil.showLong(string);
    }

    public void showError(int resId) {
        ToastUtil.showShort(resId);
    }

    public void showError(String string) {
        ToastUtil.showShort(string);
    }

    public void showLoading(int resId) {
        // A new dialog is created only when none is showing, so calls made while it is visible do
        // not stack dialogs. The dialog opens with the generic wait text, and resId is passed to
        // showTimed.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = WaitingDialog.showWaiting(this, getString(R.string.comm_wait_simple) //
                    , Boolean.TRUE);
            loadingDialog.showTimed(this, resId);
        }
    }

    public void dismissLoading() {
        // Keeps the reference after dismissing. onDestroy dismisses the dialog again and sets it
        // to null.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 关闭 当前activity
     *
     * @param view view
     */
    public void onActionBack(View view) {
        onBackPressed();
    }

    /**
     * Back from the page's navigation: leaves like the back key unless the page overrides it.
     */
    public void onNavBack() {
        onBackPressed();
    }

    /**
     * 设置深色模式
     *
     * @param modelIndex 2:深色 1:浅色 其他:跟随系统
     */
    public void setDarkMode(int modelIndex) {
        // The choice is saved before it is applied. Any value other than 1 or 2, for example 0,
        // selects follow-system.
        SharedPrefsUtil.put("dark_mode_index_tagint", modelIndex);
        if (modelIndex == 2) {
            // 黑夜
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (modelIndex == 1) {
            // 白天
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }

    /**
     * 监听是否为 menu 按键
     *
     * @param keyCode keyCode
     * @param event   event
     * @return 是否消息拦截
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截 menu 按键
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Returning true consumes the menu key, so the default menu handling never receives
            // it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is localized only when the app has a current locale set.
        Locale locale = ConfigMgr.appInfo.curLocale;
        if (locale != null) {
            newBase = LanguageUtils.createLocalizedContext(newBase, locale);
        }
        // 安卓7.0+ 用当前语言配置覆盖传入的配置
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            super.attachBaseContext(newBase);
        } else {
            // The configuration is read from the already localized context. From Android N on, the
            // wrapper copies it over any override configuration applied later, so that override
            // cannot replace the chosen locale.
            final Configuration config = newBase.getResources().getConfiguration();
            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(newBase,
                    R.style.Theme_AppCompat_Empty) {
                @Override
                public void applyOverrideConfiguration(Configuration overrideConfiguration) {
                    if (overrideConfiguration != null) {
                        overrideConfiguration.setTo(config);
                    }
                    super.applyOverrideConfiguration(overrideConfiguration);
                }
            };
            super.attachBaseContext(contextThemeWrapper);
        }
    }

    @Override
    public void finish() {
        FileLogger.verbose(tag, tag + " finish...");
        // super.finish runs first, then the finish animations are applied, and then pending
        // handler work is dropped so queued runnables and background checks do not run for this
        // page.
        super.finish();
        overridePendingTransition(getFinishEnterAnim(),getFinishExitAnim()); //酌情切换动画
        handler.removeCallbacksAndMessages(null);
    }

    @WorkerThread
    public void finishOnUiThread() {
        // Callable from any thread; finish itself runs on the handler's thread.
        handler.post(this::finish);
    }

    /**
     * Closes the activity from a worker thread through exitSetting, which a page that must first
     * tell its device overrides.
     */
    @WorkerThread
    public void finishFromWorker() {
        exitSetting();
    }

    @WorkerThread
    public void exitSetting() {
        // Default behaviour only posts finish. finishFromWorker goes through this method.
        finishOnUiThread();
    }

    public int getFinishExitAnim() {
        // Subclasses override these four getters. onCreate uses the open pair and finish uses the
        // finish pair.
        return R.anim.window_fade_close_exit;
    }

    public int getOpenExitAnim() {
        return R.anim.window_fade_open_exit;
    }

    public int getFinishEnterAnim() {
        return R.anim.window_fade_close_enter;
    }

    public int getOpenEnterAnim() {
        return R.anim.window_fade_open_enter;
    }

    public void addLifecycleListener(ActivityStateListener stateListener) {
        // Ignores null, a listener already in the list (as judged by contains) and any listener
        // added once the page is finishing.
        if (stateListener != null && !lifecycleListeners.contains(stateListener) && !isFinishing()) {
            lifecycleListeners.add(stateListener);
        }
    }

    public boolean isDestroyedOrFinishing() {
        return isDestroyed() || isFinishing();
    }


    @Override
    public void onBackPressed() {
        FileLogger.verbose(tag, tag + " onBackPressed");
        // An exception from the platform back handling is logged and not rethrown.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            FileLogger.errorException(tag, e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        FileLogger.verbose(tag, "onConfigurationChanged");
        // If the new configuration's locale differs from the app locale, the app locale is applied
        // to it before super handles it.
        if (newConfig != null && !newConfig.locale.equals(ConfigMgr.appInfo.curLocale)) {
            FileLogger.verbose(tag, "onConfigurationChanged newConfig.locale = " + newConfig.locale
                    + ", appInfo.curLocale = " + ConfigMgr.appInfo.curLocale);
            LanguageUtils.applyLocale(this, newConfig, ConfigMgr.appInfo.curLocale);
        }
        super.onConfigurationChanged(newConfig);
        // Saved after super runs, for isLandscape and isPortrait.
        this.configuration = newConfig;
        FileLogger.verbose(tag, "orientation:" + newConfig.orientation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FileLogger.verbose(tag, tag + " onCreate...");
        // A page started by restart opens without animation, and the flag is cleared so later
        // pages animate again.
        if (!restarting) {
            overridePendingTransition(getOpenEnterAnim(), getOpenExitAnim());
        }
        restarting = false;
        super.onCreate(savedInstanceState);
        // getSupportActionBar returns null when the theme has no action bar.
        actionBar = getSupportActionBar();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    public void onDestroy() {
        FileLogger.verbose(tag, tag + " onDestroy...");
        super.onDestroy();
        // The loading dialog is dismissed and dropped so it does not outlive the window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (orientationListener != null) {
            // release clears the listener's reference to this activity and stops sensor events.
            orientationListener.release();
        }
        // Each listener is called once more, and then the list is cleared.
        for (ActivityStateListener stateListener : lifecycleListeners) {
            stateListener.onActivityHidden(this);
        }
        lifecycleListeners.clear();
    }

    @Override
    public void onPause() {
        FileLogger.verbose(tag, tag + " onPause...");
        super.onPause();
        // Set to false before the listeners run, so they see the page as not resumed.
        this.resumed = false;
        if (orientationListener != null) {
            // Sensor events stop while paused; onResume turns them on again.
            orientationListener.disable();
        }
        // Each registered listener is passed this page as it pauses.
        for (ActivityStateListener stateListener : lifecycleListeners) {
            stateListener.onActivityEntered(this);
        }
    }

    @Override
    public void onRestart() {
        FileLogger.verbose(tag, tag + " onRestart...");
        super.onRestart();
    }

    @Override
    public void onResume() {
        FileLogger.verbose(tag, tag + " onResume...");
        super.onResume();
        // 设置界面可见
        this.resumed = true;
        // 回到前台，移除切后台检测
        handler.removeMessages(APP_BACKGROUND_CHECK);
        if (orientationListener != null) {
            orientationListener.enable();
        }
        // Listeners are called after the resumed flag is set and the background check is
        // cancelled.
        for (ActivityStateListener stateListener : lifecycleListeners) {
            stateListener.onActivityShown(this);
        }

        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        // With device type 8 connected, the screen settings are applied again on every resume.
        if (cameraService != null && cameraService.isDevTypeConnected(8)) {
            DensityUtil.applyScreenSettings(this);
        }

        // Heartbeats resume unless device type 7 is connected. onBackgroundTimeout is what pauses
        // them.
        if (cameraService != null && !cameraService.isDevTypeConnected(7)) {
            HeartbeatMgr.isPaused = false;
        }
        if (!isInitGrantStoragePermission) {
            // Runs only after something has set the static flag to false, and stays pending until
            // permission is granted.
            if (PermissionUtils.hasStoragePermission(this)) {
                FileLogger.verbose(tag, "gain storage permission, update global path");
                StorageMgr.reInitGlobalPath(this);
                isInitGrantStoragePermission = true;
            }
        }
    }

    @Override
    public void onStart() {
        FileLogger.verbose(tag, tag + " onStart...");
        super.onStart();
    }

    @Override
    public void onStop() {
        FileLogger.verbose(tag, tag + " onStop...");
        super.onStop();
        // Listeners are called first, and then the background check is posted.
        for (ActivityStateListener stateListener : lifecycleListeners) {
            stateListener.onActivityExited(this);
        }
        BaseActivity activity = this;
        // onResume removes only APP_BACKGROUND_CHECK messages, not this runnable. If it runs after
        // the app returns to the foreground, scheduleBackgroundCheck returns early.
        handler.postDelayed(() -> activity.scheduleBackgroundCheck(), 200);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        FileLogger.verbose(tag, tag + " onWindowFocusChanged..." + hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Called when the app has gone to the background, before the background check is scheduled.
     */
    public void onEnterBackground() {
    }

    public void onBackgroundTimeout() {
        // Foreground state is checked again because the app may have returned during the delay.
        if (MyApplication.getInstance().isForeground()) {
            FileLogger.verbose(tag, "handleSwitchBgTimeOut  Background false");
            return;
        }
        FileLogger.verbose(tag, "APP_BACKGROUND_CHECK finishAllActivity.");
        AppExitManager.getInstance().exitApp();
        // The heartbeat is paused after the exit request. onResume clears this flag again unless
        // device type 7 is connected.
        HeartbeatMgr.isPaused = true;
    }

    /**
     * Static nested class that holds its activity in a field, so release can cut the link
     * explicitly.
     */
    public static class AutoRotateListener extends OrientationEventListener {
        public BaseActivity activity;

        public AutoRotateListener(BaseActivity baseActivity) {
            // Reads the sensor at the normal rate.
            super(baseActivity, SensorManager.SENSOR_DELAY_NORMAL);
            activity = baseActivity;
        }

        public void release() {
            activity = null;
            disable();
        }

        @Override
        public void onOrientationChanged(int orientation) {
            //边界处理
            if (activity == null || activity.orientationLocked || activity.isFinishing() || orientation == ORIENTATION_UNKNOWN) {
                // When the page is locked, finishing or released, or the angle is unknown,
                // rotation is reset to -1 while an activity is still held. The next valid reading
                // then counts as a change.
                if (activity != null) {
                    setRotation(activity, -1);
                }
                return;
            }

            // Saved before snapping so a change can be detected.
            final int oldRotation = getRotation(activity);

            //设置容差
            if (orientation <= 350 && orientation >= 10) {
                // Angles from 10 to 350 snap only in the bands 81-99, 171-189 and 261-279, to 90,
                // 180 and 270; other angles in that range leave rotation unchanged. Angles below
                // 10 or above 350 snap to 0. For example, 95 gives 90, 45 keeps the old value and
                // 355 gives 0.
                if (orientation > 80 && orientation < 100) {
                    setRotation(activity, 90);
                } else if (orientation > 170 && orientation < 190) {
                    setRotation(activity, 180);
                } else if (orientation > 260 && orientation < 280) {
                    setRotation(activity, 270);
                }
            } else {
                setRotation(activity, 0);
            }
            //旋转角度没有更改，直接返回
            if (oldRotation == getRotation(activity)) {
                // An orientation is requested only when the snapped rotation changes.
                return;
            }
            // With system auto-rotate off, a fixed orientation is forced: 90 gives reverse
            // landscape, 270 landscape, 180 reverse portrait, and 0 portrait. With it on,
            // UNSPECIFIED hands rotation back to the system.
            if (!SystemUtils.isAutoRotateEnabled(activity)) {
                if (getRotation(activity) == 90) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else if (getRotation(activity) == 270) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (getRotation(activity) == 180) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }

    }

    /**
     * Returns the value it stored.
     */
    public static int setRotation(BaseActivity baseActivity, int rotation) {
        baseActivity.rotation = rotation;
        return rotation;
    }

    public static int getRotation(BaseActivity baseActivity) {
        return baseActivity.rotation;
    }

}
