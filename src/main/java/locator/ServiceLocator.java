package locator;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexConstant;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceStatus;
import com.dalterex.app.core.modules.skin.service.SkinService;

import app.camera.capability.OemUtils;
import app.profile.DeviceProfile;
import permission.DevicePermissionManager;
import policy.CapabilityBase;
import policy.ModePolicy;

/**
 * The app's one place to reach its parts: the SDK services (DalterexSDK), the device profiles and
 * app-mode policy (DevicePermissionManager), the boot-screen service, the application and its
 * main page, and the app-level and per-device feature checks, which answer from those parts.
 */
public class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    /** The app mode the test tool build picked by hand, if any. */
    public static String testToolSelectAppMode;
    /** The device the camera service last looked up. */
    public static Device device;

    public Application app;
    public Application application;
    public Context context;
    public Context appContext;
    public Activity mainActivity;

    /** Device profiles, the app-mode policy and the server permits. */
    public final DevicePermissionManager profileManager = new DevicePermissionManager();
    public final DevicePermissionManager permitHandler = profileManager;
    public SkinService skinService;

    private volatile boolean initialized;

    /** Per-device lookups, all answered by the device's profile. */
    public class Profiles {
        public DeviceProfile get(Device d) {
            return profileManager.getDeviceHandler(d);
        }

        public DeviceProfile getDeviceConfig(Device d) {
            return get(d);
        }
    }

    /** Battery checks for a device, by its model and app mode. */
    public static class DeviceChecks {
        /** The device reports a battery capacity (never in the looking app). */
        public boolean hasBattery(Device d) {
            return d != null && OemUtils.hasBattery(d);
        }

        /** Battery messages are taken from every device unless the app mode has no batteries. */
        public boolean isBatterySupported(Device d) {
            return d != null && DalterexSDK.appMode != AppMode.looking;
        }

        public boolean isBatteryReportable(Device d) {
            return isBatterySupported(d);
        }

        public boolean isSupported(Device d) {
            return isBatterySupported(d);
        }

        public boolean isPositionEnabled(Device d) {
            return isBatterySupported(d);
        }

        public boolean isCharging(Device d) {
            return d != null && d.status != null && d.status.getBatteryStatus() == DeviceStatus.BATTERY_CHARGE;
        }
    }

    /** App features that the app mode's policy decides. */
    public class Features {
        public boolean isVipSupported() {
            return policy().isPaywalled();
        }

        public boolean isVideoEditSupported() {
            return policy().isFullFeatureEnabled();
        }

        public boolean isPipSupported() {
            return policy().isFullFeatureEnabled();
        }

        public boolean isDataTplSupported() {
            return policy().isFullFeatureEnabled();
        }

        public boolean isGpsSupported() {
            return policy().isFullFeatureEnabled();
        }

        public boolean isSportDataSupported() {
            return policy().isFullFeatureEnabled();
        }

        public boolean isCloudPanEnabled() {
            return policy().isCloudSupported();
        }

        public boolean isAudioEnabled() {
            return policy().supportsLocalRecording();
        }

        public boolean isAccountEnabled() {
            return DalterexSDK.accountType != null && DalterexSDK.accountType.isSupportLogin();
        }

        public boolean isZoomEnabled() {
            return policy().canUseZoom();
        }

        public boolean isVipEnabled() {
            return policy().isPaywalled();
        }

        public boolean isBaiduMapSupported() {
            return policy().isDomestic();
        }

        public boolean hasSkinFunction() {
            return policy().isFullFeatureEnabled();
        }

        public boolean supportsParkFiles() {
            return policy().supportsFileManage();
        }

        public boolean supportsAudio() {
            return policy().supportsLocalRecording();
        }

        public boolean isNetworkOnly() {
            return false;
        }

        public boolean isOverseas() {
            return ConfigMgr.appInfo.isOverseas();
        }

        public boolean isLoggedIn() {
            AccountService account = DalterexSDK.getModule(AccountService.class);
            return account != null && account.isLogon();
        }

        public boolean isReady() {
            return DalterexSDK.isModuleInited(DalterexConstant.MODULE_PHONE);
        }
    }

    /** One on/off switch of the app mode's policy. */
    public class Switch {
        private final boolean cloud;

        Switch(boolean cloud) {
            this.cloud = cloud;
        }

        public boolean isEnabled() {
            return cloud ? policy().isCloudSupported() : policy().isFullFeatureEnabled();
        }
    }

    public class Config {
        public final Switch featureConfig = new Switch(false);
        public final Switch cloudAlbum = new Switch(true);
        public final Switch cloudConfig = cloudAlbum;
        public final DeviceChecks capability = deviceChecks;
        public final Features features = ServiceLocator.this.features;
        public final Features region = ServiceLocator.this.features;
        public final Features playerConfig = ServiceLocator.this.features;
        public final Features appConfig = ServiceLocator.this.features;
        public final DeviceChecks deviceFeatures = deviceChecks;
    }

    public class Modules extends Profiles {
        public final Features vipService = features;
        public final Features phone = features;
        public final Features skinModule = features;
        public final Switch recordSettings = new Switch(false);
    }

    public class Services {
        public final DeviceChecks batteryChecker = deviceChecks;
        public final DeviceChecks deviceChecker = deviceChecks;
        public final DeviceChecks remoteFileParser = deviceChecks;
        public final DeviceChecks deviceAbility = deviceChecks;
        public final DeviceChecks defaultHelper = deviceChecks;
        public final DeviceChecks deviceService = deviceChecks;
        public final Switch cloud = new Switch(true);
        public final Features mapSettings = features;
    }

    public class DeviceManager extends Profiles {
        public final Features deviceInfo = features;
        public final Features networkConfig = features;
        public final Features cloudAccount = features;

        public DeviceProfile getDevice(Device d) {
            return get(d);
        }

        public DeviceProfile getCapability(Device d) {
            return get(d);
        }

        public DeviceProfile getFeatures(Device d) {
            return get(d);
        }

        public DeviceProfile getSession(Device d) {
            return get(d);
        }
    }

    private final DeviceChecks deviceChecks = new DeviceChecks();
    private final Features features = new Features();
    public final Config config = new Config();
    public final Config appConfig = config;
    public final Config customConfig = config;
    public final Modules modules = new Modules();
    public final Services services = new Services();
    public final Services cameraService = services;
    public final Services cameraModule = services;
    public final DeviceManager cameraManager = new DeviceManager();
    public final DeviceManager capabilityManager = cameraManager;
    public final DeviceManager featureManager = cameraManager;
    public final DeviceManager settingManager = cameraManager;
    public final DeviceManager sessions = cameraManager;
    public final DeviceManager wifiStates = cameraManager;
    public final DeviceManager session = cameraManager;
    public final Settings settings = new Settings();

    public class Settings {
        public final Features appConfig = ServiceLocator.this.features;
        public final Features features = ServiceLocator.this.features;
    }

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    /** The app mode's feature policy; the default one until the app mode is applied. */
    private CapabilityBase policy() {
        ModePolicy p = profileManager.policy;
        return p instanceof CapabilityBase ? (CapabilityBase) p : DEFAULT_POLICY;
    }

    private static final CapabilityBase DEFAULT_POLICY = new CapabilityBase();

    /**
     * The app mode this build runs as: the test tool's pick, else the manifest's "dalterex_appmode"
     * meta-data (beside "dalterex_region"), else comcam, the build that this package's file
     * provider (com.dalterex.comcam.provider) names.
     */
    static AppMode resolveAppMode(Context ctx) {
        String name = testToolSelectAppMode;
        if (name == null || name.isEmpty()) {
            name = metaData(ctx, "dalterex_appmode");
        }
        if (name != null) {
            for (AppMode mode : AppMode.values()) {
                if (mode.name().equalsIgnoreCase(name.trim())) return mode;
            }
        }
        return AppMode.comcam;
    }

    /** A string meta-data of the manifest's application element, or null. */
    static String metaData(Context ctx, String name) {
        try {
            android.os.Bundle meta = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    android.content.pm.PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString(name);
        } catch (Exception e) {
            return null;
        }
    }

    /** Starts the SDK services for the application (set app first). */
    public void init() {
        if (application == null) application = app;
        Context ctx = app.getApplicationContext();
        context = ctx;
        appContext = ctx;
        if (DalterexSDK.appMode == null || (testToolSelectAppMode != null && !testToolSelectAppMode.isEmpty())) {
            DalterexSDK.appMode = resolveAppMode(ctx);
        }
        if (DalterexSDK.accountType == null) {
            // The build's login types, e.g. "email/phone", from the manifest's
            // "dalterex_account_type" meta-data; without it no login type is offered.
            DalterexSDK.accountType = com.dalterex.app.core.modules.base.model.AccountType.parses(
                    metaData(ctx, "dalterex_account_type"));
        }
        DalterexSDK.init(app);
        if (DalterexSDK.appMode != null) {
            profileManager.applyAppMode(DalterexSDK.appMode);
        }
        skinService = new SkinService(ctx);
        skinService.init();
    }

    /** Runs the deferred start work; from here the app counts as initialized. */
    public void start() {
        if (skinService != null) skinService.initAsynDelay();
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void shutdown() {
        initialized = false;
        if (skinService != null) skinService.onDestroy();
        DalterexSDK.destroy();
    }
}
