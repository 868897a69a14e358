/*
 * Chooses a handler for each device and a feature policy for each app mode, and keeps a string map
 * of server permission settings. getDeviceHandler picks a DeviceProfile type first by model, then
 * by devApiType, caching only matched handlers in a map keyed by Device. applyAppMode first
 * reloads the permission cache from saved preferences, then replaces policy with the class mapped
 * to the AppMode, falling back to CapabilityBase. updateServerConfig either saves new JSON or
 * loads the saved copy, then copies every key into permissionCache, which this class only adds to.
 */
package permission;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;

import policy.CapabilityBase;
import app.profile.DeviceProfile;
import policy.ModePolicy;

import app.camera.capability.BasicCapability;
import app.camera.capability.BasicFeatures;
import capability.ClassicFeatures;
import capability.CompactFeatures;
import app.camera.capability.DefaultFeatures;
import capability.ExtendedFeatures;
import app.camera.capability.FullCapability;
import capability.LiteFeatures;
import app.camera.capability.RestrictedFeatures;
import app.camera.capability.RestrictedFeaturesAlt;
import capability.MediaFeatures;
import capability.MinimalFeatures;
import capability.MultiModeFeatures;
import app.camera.capability.NeoMeFeatures;
import app.camera.capability.NoFileFeatures;
import capability.PlusFeatures;
import app.camera.capability.PoliceCameraFeatures;
import capability.ProFeatures;
import app.camera.capability.ReadOnlyCapability;
import capability.AdaptedFeatures;
import capability.SimpleFeatures;
import capability.StandardFeatures;

import custom.CustomModeFeatures;
import extra.ExtraFeatures;
import app.camera.detect.CameraFeatureConfig;
import app.camera.command.AppModeDevice;
import app.device4.DeviceCapabilityConfig;
import app.bytes2.NelloDeviceGuard;
import app.nvt.NvtDeviceCapability;
import app.lorvivan.LorviVanDeviceCapability;
import icatch.ICatchDevice;
import app.allwin.CameraModeSettings;
import app.media2.DeviceFeatureProfile;
import app.vip.VipFeatureGate;
import app.compat.CameraCompat;
import app.baseflags.FlagDefaults;
import app.config.FlagsEnabledConfig;
import app.util.FileLogger;
import app.share.StringUtils;
import app.jieli.DeviceFeatures;
import camera.CameraDevice;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class DevicePermissionManager {
    /**
     * Permission codes kept as strings, the same type as every value stored in permissionCache.
     */
    public static final String PERMISSION_UNKNOW = "0";
    public static final String PERMISSION_PERMIT = "1";
    public static final String PERMISSION_FORBID = "2";
    public static final String PERMISSION_HIDDEN = "3";

    // 设备处理器缓存
    public Map<Device, DeviceProfile> deviceHandlers = new HashMap<>();
    // 当前 AppMode 对应的功能策略
    public ModePolicy policy;
    // 权限缓存
    public final HashMap<String, String> permissionCache = new HashMap<>();

    /**
     * 根据设备型号和 devApiType 创建对应的处理器，识别成功时缓存
     *
     * @param device 设备
     * @return 设备处理器；device 为 null 时返回 null
     */
    public DeviceProfile getDeviceHandler(Device device) {
        if (device == null) {
            return null;
        }
        // A cache hit skips creation; HashMap lookup uses Device's equals and hashCode, so Device
        // objects that are not equal get separate handlers.
        DeviceProfile handler = deviceHandlers.get(device);
        if (handler != null) {
            return handler;
        }
        // 优先匹配设备型号进行创建
        if (!StringUtils.isBlank(device.model)) {
            // Only model "D23" has its own handler; any other non-blank model falls through to the
            // devApiType switch.
            switch (device.model) {
                case "D23":
                    handler = new CameraDevice(device);
                    break;
            }
        }
        // 如果特定型号没有匹配的创建器，根据 devApiType 进行创建
        if (handler == null) {
            // devApiType values 1 to 10 each map to one handler, and any other value leaves
            // handler null; types 4 and 7 go through static create factories instead of
            // constructors.
            switch (device.devApiType) {
                case 1:
                    handler = new NvtDeviceCapability(device);
                    break;
                case 2:
                    handler = new CameraFeatureConfig(device);
                    break;
                case 3:
                    handler = new DeviceCapabilityConfig(device);
                    break;
                case 4:
                    handler = DeviceFeatures.create(device);
                    break;
                case 5:
                    handler = new NelloDeviceGuard(device);
                    break;
                case 6:
                    handler = new CameraModeSettings(device);
                    break;
                case 7:
                    handler = AppModeDevice.create(device);
                    break;
                case 8:
                    handler = new ICatchDevice(device);
                    break;
                case 9:
                    handler = new LorviVanDeviceCapability(device);
                    break;
                case 10:
                    handler = new DeviceFeatureProfile(device);
                    break;
            }
        }

        // With no match a plain DeviceProfile is returned but not cached, so for example a blank
        // model with devApiType 0 yields a new DeviceProfile on every call.
        if (handler == null) {
            handler = new DeviceProfile(device);
        } else {
            // Only matched handlers are cached, so later calls for that device return the same
            // instance and whatever state it holds.
            deviceHandlers.put(device, handler);
        }
        return handler;
    }

    /**
     * Reloads permissionCache from the saved server config before swapping the policy; passing
     * null makes updateServerConfig read preferences instead of writing them.
     */
    public void applyAppMode(AppMode value) {
        updateServerConfig(null);

        // Several modes share one policy class, for example yilu, lenovo and yilu_daping all get
        // FlagsEnabledConfig; each call builds a new policy instance. A null value throws
        // NullPointerException here, after the cache reload has already run.
        switch (value) {
            case Viidure:
            case Viidure_daping:
                policy = new VipFeatureGate();
                break;
            case lufengzhe:
                policy = new CameraCompat();
                break;
            case xiaoshuai:
            case xiaoshuai_daping:
                policy = new FlagDefaults();
                break;
            case yilu:
            case lenovo:
            case yilu_daping:
                policy = new FlagsEnabledConfig();
                break;
            case pasens:
            case carpotato:
                policy = new RestrictedFeatures();
                break;
            case looking:
                policy = new ExtraFeatures();
                break;
            case onreal:
            case gaadicam:
            case onreal2:
            case avylet:
                policy = new NeoMeFeatures();
                break;
            case honourrobot:
                policy = new CustomModeFeatures();
                break;
            case kamatto:
            case mgdvrpro:
            case feichang:
                policy = new MultiModeFeatures();
                break;
            case hpmizhi:
                policy = new PlusFeatures();
                break;
            case mufuvideo:
                policy = new MediaFeatures();
                break;
            case kroad:
                policy = new AdaptedFeatures();
                break;
            case peztio:
            case navycrest:
                policy = new BasicFeatures();
                break;
            case gosafe:
            case papago:
                policy = new PoliceCameraFeatures();
                break;
            case redtiger:
                policy = new NoFileFeatures();
                break;
            case gocam:
                policy = new LiteFeatures();
                break;
            case luzhitong:
                policy = new ClassicFeatures();
                break;
            case xbhk:
            case kaedear:
                policy = new FullCapability();
                break;
            case fitcamx:
                policy = new CompactFeatures();
                break;
            case wuling:
                policy = new BasicCapability();
                break;
            case motocam:
                policy = new ProFeatures();
                break;
            case theta:
                policy = new RestrictedFeaturesAlt();
                break;
            case sargo:
                policy = new DefaultFeatures();
                break;
            case helloxd:
                policy = new SimpleFeatures();
                break;
            case aiguozhe:
                policy = new StandardFeatures();
                break;
            case geqimo:
                policy = new ExtendedFeatures();
                break;
            case hfkeyr:
                policy = new MinimalFeatures();
                break;
            case yiqixing:
                policy = new ReadOnlyCapability();
                break;
            // Any AppMode not listed above gets the base CapabilityBase policy.
            default:
                policy = new CapabilityBase();
                break;
        }
    }

    // 对象为 null 时从持久化配置加载，否则先持久化；然后把各项写入内存缓存。
    public void updateServerConfig(JSONObject obj) {
        // Every exception or error, including malformed JSON, is caught and logged, so callers
        // never see a failure; keys copied before a failure stay in the cache.
        try {
            if (obj == null) {
                // With nothing saved, the default "{}" parses to an object with no keys, leaving
                // the cache unchanged.
                String cfg = SharedPrefsUtil.get("permission_server_config_tagstring", "{}");
                obj = new JSONObject(cfg);
            } else {
                // The new config is saved before caching so a later null call reloads it. The
                // saved copy is replaced whole, but the in-memory cache keeps old keys: old
                // {"a":"1"} then new {"b":"2"} leaves both a and b cached.
                SharedPrefsUtil.put("permission_server_config_tagstring", obj.toString());
            }

            @SuppressWarnings("unchecked")
            Iterator<String> it = obj.keys();
            while (it.hasNext()) {
                String key = it.next();
                // optString turns each value into a string, so a JSON number 1 is stored as "1"; a
                // key already present is overwritten.
                this.permissionCache.put(key, obj.optString(key));
            }
        } catch (Throwable ex) {
            FileLogger.errorWithThrowable("SupportFunctionsMgr", "updateSvrPermit", ex);
        }
    }
}
