/*
 * Drives application startup in three steps that the caller runs in order. The first fixes the
 * font scale, installs the crash handler, sets up toasts and replaces the StrictMode VM policy.
 * The second hands the application to the ServiceLocator and initializes it. The third runs
 * deferred setup, starts the ServiceLocator and loads the error-code strings. Deferred setup reads
 * ServiceLocator configuration, so it depends on the second step having run first.
 */
package app.boot;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.StrictMode;

import app.util.FileLogger;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.base.ui.MyApplication;

import app.camera.capability.OemUtils;

import app.util2.LogcatUtils;

import app.activity.CrashHandler;

import app.share.ShareUtils;

import app.toast.ToastUtil;

import locator.ServiceLocator;

import app.feature.FeatureInitializer;

public class AppInitializer {
    /**
     * Application whose context and resources every step uses.
     */
    public final MyApplication app;

    public AppInitializer(MyApplication app) {
        this.app = app;
    }

    /**
     * Sets the map SDK privacy agreement before initializing it. The agreement comes from the
     * stored flag and defaults to true when none is stored. The coordinate type is then fixed to
     * BD09LL. The method is static so it can be posted to a handler without an instance.
     */
    public static void initBaiduMap() {
        SDKInitializer.setAgreePrivacy(MyApplication.getAppContext(),
                SharedPrefsUtil.get("baidu_map_agreeprivacy_tagboolean", Boolean.TRUE).booleanValue());
        SDKInitializer.initialize(MyApplication.getAppContext());
        SDKInitializer.setCoordType(CoordType.BD09LL);
    }

    public void initFirstStep() {
        FileLogger.verbose("UiResInit", "[start] do first step init. ");
        this.fixFontScale();
        this.installCrashHandler();
        ToastUtil.init(app);
        // On API 24 and above, installs an empty VM policy. That policy detects nothing, so
        // VM-level checks such as exposing file URIs no longer apply.
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }

        FileLogger.verbose("UiResInit", "[end] do first step init. ");
    }

    public void initSecondStep() {
        FileLogger.verbose("UiResInit", "[start] do second step init. ");
        // The locator needs the application set before init runs, so this assignment must come
        // first.
        ServiceLocator.getInstance().app = MyApplication.getInstance();
        ServiceLocator.getInstance().init();
        FileLogger.verbose("UiResInit", "[end] do second step init. ");
    }

    public void initThirdStep() {
        FileLogger.verbose("UiResInit", "[start] do third step init. ");
        this.checkDebug();
        // Deferred work reads ServiceLocator config, which is why it runs here after init.
        // loadStrings comes last and picks its dictionary from the current locale.
        this.initDeferred();
        ServiceLocator.getInstance().start();
        ErrCodeStrings.loadStrings(app);
        FileLogger.verbose("UiResInit", "[end] do third step init. ");
    }

    /**
     * 修复字体大小为正常状态
     */
    public final void fixFontScale() {
        Resources resources = app.getResources();
        // Any non-default scale, e.g. 1.3, is replaced by a fresh default Configuration so
        // resources render at scale 1.0. At exactly 1.0 nothing is touched.
        if (resources.getConfiguration().fontScale != 1.0f) {
            //非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            //设置默认
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
    }

    public final void initMapSdkDelayed() {
        // preloadBaiduMap
        if (!OemUtils.isRemoteOnlyMode()) {
            return;
        }
        MyApplication.getInstance().mainHandler.post(() -> initBaiduMap());
    }

    public final void initFeature() {
        // Feature setup is skipped entirely when the feature config is disabled.
        if (!ServiceLocator.getInstance().config.featureConfig.isEnabled()) {
            return;
        }
        FeatureInitializer.init(app);
    }

    public final void initShareUtils() {
        long startTime = System.currentTimeMillis();
        startTime = System.currentTimeMillis();
        ShareUtils.getInstance().init(MyApplication.getAppContext());
        // Logs the elapsed milliseconds of the ShareUtils initialization.
        FileLogger.verbose("UiResInit", "ShareUtils.init cost = " + (System.currentTimeMillis() - startTime));
    }

    public final void checkDebug() {
        boolean isDebug = DalterexSDK.IS_DEBUG;
    }

    public final void initDeferred() {
        // Runs share, feature and map setup in that order; only the map step is posted for later.
        this.initStub();
        this.initShareUtils();
        this.initFeature();
        this.initMapSdkDelayed();
    }

    public final void initStub() {
    }

    public void installCrashHandler() {
        // Replaces the process-wide default handler. On a crash, the error text goes to the file
        // log and logcat is saved into the log folder. Exiting is delegated to the application's
        // exitApp.
        Thread.setDefaultUncaughtExceptionHandler(
                CrashHandler.create(app, new CrashHandler.CrashCallback() {
                    @Override
                    public void onCrash(String error) {
                        FileLogger.verbose("UiResInit", error);
                        LogcatUtils.saveLogcatToFile(FileLogger.FolderPath);
                    }

                    @Override
                    public void onExit() {
                        app.exitApp();
                    }
                })
        );
    }
}
