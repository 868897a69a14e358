/*
 * Static entry point that boots the SDK and holds its services. init runs once. initBase stores
 * the application context, reads the region from manifest metadata, and sets up transport,
 * storage, thread pools, the config module, the log path and crash capture. initModules then
 * creates each service by reflection and stores it under its module key. getModule looks a service
 * up by key or by class and waits until its delayed init is done; destroy calls each service's
 * private destroy reflectively and resets the SDK so init can run again.
 */
package com.dalterex.app.core.modules.base;

import android.content.Context;
import android.content.pm.PackageManager;

import app.util.FileLogger;
import app.util.ThreadPoolManager;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.GreenDaoManager;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.modules.base.model.AccountType;
import com.dalterex.app.core.modules.base.model.VTimeFormat;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.StorageMgr;

import app.storage.BaseStorage;

import app.util2.TimeUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

import app.db.session.AppDaoSession;

import app.camera.device.SettingTable;

import transport.BizTransport;

import xcrash.XCrash;

public class DalterexSDK {
    private static final String TAG = "DalterexSDK";

    public static AccountType accountType;
    /**
     * Read by other modules, such as DownloadKeeper's motocam throttling; this class never assigns
     * it.
     */
    public static AppMode appMode;
    public static boolean IS_DEBUG = false;
    public static Context context;
    public static SettingTable settingTable;
    public static String appId = null;
    public static BaseStorage baseStorage;
    public static ConfigMgr configMgr;
    public static String albumName;

    public static AppDaoSession daoSession;

    // 国内、海外
    public static final String REGION_CHINA = "china";
    public static final String REGION_OTHER = "other";
    @Deprecated
    public static String appRegion = REGION_CHINA;

    /**
     * Filled once during init from the module list, keyed by DalterexConstant module names.
     */
    private static final ConcurrentHashMap<String, AbsService> serviceMap = new ConcurrentHashMap<>();
    /**
     * Changed only inside the synchronized init and destroy; getModule just logs it.
     */
    private static boolean isInited = false;

    /**
     * control log print
     *
     * @param isDebug default sdk reset will not print log ,if you want to print more log,set it true;
     */
    public static void debugLog(boolean isDebug) {
        IS_DEBUG = isDebug;
        FileLogger.setMinLevel(isDebug ? 2 : 4);
    }

    /**
     * destroy all service instance
     */
    public synchronized static void destroy() {
        // Does nothing before init or after an earlier destroy.
        if (!isInited) {
            return;
        }

        for (AbsService service : serviceMap.values()) {
            try {
                // The lookup uses the direct superclass, where AbsService declares destroy. For a
                // service with a deeper hierarchy the lookup fails, which is only logged, and its
                // onDestroy is skipped.
                Method method = service.getClass().getSuperclass().getDeclaredMethod("destroy");
                method.setAccessible(true);
                method.invoke(service);
            } catch (Exception e) {
                FileLogger.verbose(TAG, "destroy module fail, not found service method: destroy()");
            }
        }

        // Clearing the map and isInited lets a later init build fresh service instances.
        serviceMap.clear();

        baseStorage = null;
        isInited = false;
    }

    /**
     * this method will block current thread
     */
    public static AbsService getModule(String moduleName) {
        // Unknown keys return null at once. A known service is awaited in 10 ms sleeps with no
        // timeout until its init thread sets isInited.
        AbsService service = serviceMap.get(moduleName);
        if (service != null) {
            // 等待service初始化成功
            while (!service.isInited()) {
                TimeUtils.sleep(10);
            }
            FileLogger.verbose(TAG, "found module: " + moduleName + "  SDK isInited: " + isInited);
        } else {
            FileLogger.verbose(TAG, "not found module: " + moduleName + "  SDK isInited: " + isInited);
        }
        return service;
    }

    /**
     * this method will block current thread
     *
     * @return null if no such service was found
     */
    public static <T extends AbsService> T getModule(Class<T> service) {
        // Matches the exact runtime class, so asking for a superclass finds nothing and returns
        // null; a match is awaited in 10 ms steps like the key lookup.
        for (AbsService absService : serviceMap.values()) {
            if (!absService.getClass().equals(service)) {
                continue;
            }

            // 等待service初始化成功
            while (!absService.isInited()) {
                TimeUtils.sleep(10);
            }

            // The class equality check above makes this cast match T.
            return (T) absService;
        }
        FileLogger.verbose(TAG, "not found module: " + service.getSimpleName() + "  SDK isInited: " + isInited);
        return null;
    }

    public synchronized static void init(Context context) {
        // Together with synchronized, this makes repeated or concurrent calls return without
        // initialising again.
        if (isInited) {
            return;
        }

        // 初始化基础组建
        initBase(context);

        // 初始化服务
        initModules();

        // Set once every module has been attempted; modules that failed to load are missing from
        // the map but do not stop this.
        isInited = true;
    }

    /**
     * 初始化基础组件,内部调用
     *
     * @param context
     */
    public static void initBase(Context context) {

        // Must come first: initStorage and initModule below both use this static context.
        DalterexSDK.context = context.getApplicationContext();
        try{
            // If the metadata bundle is missing, the exception is logged and appRegion keeps its
            // value; a bundle without the key sets it to null.
            DalterexSDK.appRegion = DalterexSDK.context.getPackageManager().getApplicationInfo(DalterexSDK.context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("dalterex_region");
        }catch (Exception e){
            FileLogger.errorException(TAG,e);
        }

        BizTransport.init(false);

        // Runs before the log path is read from StorageMgr.APP_LOG_PATH further down.
        initStorage();

        initThreadPools();

        // module of config
        configMgr = (ConfigMgr) initModule(DalterexConstant.MODULE_CONFIG, "com.dalterex.app.core.modules.base.service.ConfigMgr");

        // 保存日志
        FileLogger.updateStoragePath(StorageMgr.APP_LOG_PATH);
        // xCrash keeps up to 10 Java, native and ANR logs each in the app log folder, and rethrows
        // so the default crash handling still runs.
        XCrash.init(context.getApplicationContext(), new XCrash.InitParameters()
                .setJavaRethrow(true)
                .setJavaLogCountMax(10)
                .setNativeRethrow(true)
                .setNativeLogCountMax(10)
                .setAnrRethrow(true)
                .setAnrLogCountMax(10)
                .setLogDir(StorageMgr.APP_LOG_PATH));
    }

    @SuppressWarnings("unchecked")
    private static AbsService initModule(String name, String classPath) {
        FileLogger.verbose(TAG, "start init Service:" + classPath);
        AbsService service;
        try {
            Class<AbsService> clazz = (Class<AbsService>) Class.forName(classPath);
            Constructor<AbsService> constructor = clazz.getConstructor(Context.class);
            constructor.setAccessible(true);
            service = constructor.newInstance(context);

            Method method = clazz.getSuperclass().getDeclaredMethod("preInit");
            method.setAccessible(true);

            method.invoke(service);

        } catch (Exception e) {
            FileLogger.errorWithThrowable(TAG, e.getMessage() + "---init module fail, not found service: " + classPath,e);
            return null;
        }
        serviceMap.put(name, service);
        FileLogger.verbose(TAG, "end init Service:" + classPath);
        return service;
    }

    /**
     * init xxxxService instance
     */
    public static void initModules() {
        // module of account
        initModule(DalterexConstant.MODULE_ACCOUNT, "com.dalterex.app.core.modules.account.service.AccountService");

        // license manager
        initModule(DalterexConstant.MODULE_LICENSE_MGR, "com.dalterex.app.core.fw.llmgr.LlService");

        // module of phone
        initModule(DalterexConstant.MODULE_PHONE, "com.dalterex.app.core.modules.base.service.PhoneService");

        // module of camera
         initModule(DalterexConstant.MODULE_CAMERA, "com.dalterex.app.core.modules.camera.service.CameraService");

        // module of album
        initModule(DalterexConstant.MODULE_ALBUM, "com.dalterex.app.core.modules.album.service.AlbumService");

        // module of msger
        initModule(DalterexConstant.MODULE_MSGER, "com.dalterex.app.core.modules.msger.service.MsgerService");

        // module of update
        initModule(DalterexConstant.MODULE_UPDATE, "com.dalterex.app.core.modules.update.service.UpdateService");

        // module of cloud
        initModule(DalterexConstant.MODULE_CLOUD, "com.dalterex.app.core.modules.cloud.service.CloudService");

        // module of netdev
        initModule(DalterexConstant.MODULE_NETDEV, "com.dalterex.app.core.modules.netdev.service.NetdevService");
    }

    private static void initStorage(){
        // The preferences file is named after the package name plus _dalterex_params; the database
        // session is opened last and kept in daoSession.
        SharedPrefsUtil.init(context, context.getPackageName()+DalterexConstant.SHARED_PREFERENCES_NAME);
        StorageMgr.initGlobalPath(context);
        VTimeFormat.init(context);
        daoSession = new GreenDaoManager().initSession(context);
    }

    private static void initThreadPools(){
        int threads = 16;
        int msgs = 64;
        int loops = 4;
        ThreadPoolManager.configure(threads,msgs,loops);
    }

    //====== init end=========


    //=======================  public api ==================================

    /**
     * to check if all service isInited
     *
     * @return if return true,it is said all services have inited
     */
    public static boolean isAllModelesInited() {
        // Returns true for an empty map, so it also reports true before init and after destroy.
        for (AbsService service : serviceMap.values()) {
            if (!service.isInited()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Non-blocking counterpart of getModule(String): false for unknown keys and for services still
     * in delayed init.
     */
    public static boolean isModuleInited(String key) {
        AbsService service = serviceMap.get(key);
        if (service != null) {
            return service.isInited();
        } else {
            return false;
        }
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The class is used only through its static members.
     */
    private DalterexSDK() {
    }

}
