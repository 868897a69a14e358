/*
 * Works out what model, brand, sp and firmware a connected camera reports, and which
 * DeviceCapability implementation describes it. fillModelInfo fills a SocDetectInfo from the app
 * mode, the ssid and two queries sent through JieliManager, and later sources overwrite earlier
 * ones. resolveCapability then picks a capability class by app mode. It falls back to
 * resolveByBrand and then to two generic DeviceCapability forms, and caches the result per device
 * uuid in the shared static finalCapability.
 */
package app.jieli;

import androidx.collection.ArrayMap;

import app.camera.device.SocDetectInfo;
import app.camera.presets.BrandFallbackDeviceSettings;
import app.camera.presets.DefaultDeviceSettings;
import app.camera.presets.N22ParamPreset;
import app.camera.presets.T5DeviceSettings;
import app.capability2.DeviceCapability;
import app.command2.CmdRequest;
import app.command2.NotifyResult;
import app.devicemodels.BasicResolutionModel;
import app.devicemodels.DisplayModeStripped;
import app.devicemodels.ModelSpecificOptions;
import app.devicemodels.NoGraphicQcModel;
import app.devicemodels.OptionsStripped;
import app.devicemodels.JlCapabilityModel;
import app.devicemodels.Resolution1440Model;
import app.devicemodels.SpecializedDeviceFactory;
import app.devicemodels.TimeZoneModel;
import app.devicemodels.TwoKResolutionModel;
import app.request.CameraRequest;
import app.util.FileLogger;
import app.share.StringUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;

public class CapabilityResolver {
    /**
     * Edits detectInfo in place and returns the same object. Values are layered: the app mode may
     * set a brand, the ssid may set model, brand and sp, and a successful LAPSE_REC query replaces
     * sp. Any non-blank PRODUCT_INFO field then overwrites its matching value last, so what the
     * device reports wins over anything inferred from the ssid.
     */
    public static SocDetectInfo fillModelInfo(SocDetectInfo detectInfo, CameraRequest request) {
        if (AppMode.hpmizhi == DalterexSDK.appMode) {
            detectInfo.brand = "HP";
        }

        // Substring tests run in this order and the first match wins. Each match sets model to the
        // matched token, the same fixed brand, and one of two sp values chosen by group. A blank
        // ssid or no match leaves all three fields untouched.
        if (!StringUtils.isBlank(detectInfo.ssid)) {
            if (detectInfo.ssid.contains("f975x")) {
                detectInfo.model = "f975x";
                detectInfo.brand = "HP";
                detectInfo.sp = "RONGQIN";
            } else if (detectInfo.ssid.contains("f976x")) {
                detectInfo.model = "f976x";
                detectInfo.brand = "HP";
                detectInfo.sp = "RONGQIN";
            } else if (detectInfo.ssid.contains("f975w")) {
                detectInfo.model = "f975w";
                detectInfo.brand = "HP";
                detectInfo.sp = "RONGQIN";
            } else if (detectInfo.ssid.contains("f730x")) {
                detectInfo.model = "f730x";
                detectInfo.brand = "HP";
                detectInfo.sp = "RONGQIN";
            } else if (detectInfo.ssid.contains("f735x")) {
                detectInfo.model = "f735x";
                detectInfo.brand = "HP";
                detectInfo.sp = "RONGQIN";
            } else if (detectInfo.ssid.contains("f735w")) {
                detectInfo.model = "f735w";
                detectInfo.brand = "HP";
                detectInfo.sp = "RONGQIN";
            } else if (detectInfo.ssid.contains("f965x")) {
                detectInfo.model = "f965x";
                detectInfo.brand = "HP";
                detectInfo.sp = "LIANTE";
            } else if (detectInfo.ssid.contains("f985x")) {
                detectInfo.model = "f985x";
                detectInfo.brand = "HP";
                detectInfo.sp = "LIANTE";
            } else if (detectInfo.ssid.contains("f995x")) {
                detectInfo.model = "f995x";
                detectInfo.brand = "HP";
                detectInfo.sp = "LIANTE";
            } else if (detectInfo.ssid.contains("f985w")) {
                detectInfo.model = "f985w";
                detectInfo.brand = "HP";
                detectInfo.sp = "LIANTE";
            } else if (detectInfo.ssid.contains("f965w")) {
                detectInfo.model = "f965w";
                detectInfo.brand = "HP";
                detectInfo.sp = "LIANTE";
            }
        }

        // Only success is checked: any device that answers this query gets the fixed sp here,
        // which PRODUCT_INFO may still override below.
        CmdRequest lapseRec = CmdRequest.newGetRequest("LAPSE_REC");
        NotifyResult lapseRecResult = JieliManager.getInstance().sendCommand(lapseRec);
        if (lapseRecResult.isSuccess()) {
            detectInfo.sp = "FH";
        }

        CmdRequest product_info = CmdRequest.newGetRequest("PRODUCT_INFO");
        NotifyResult product_result = JieliManager.getInstance().sendCommand(product_info);
        // If this query fails, the values from the ssid and earlier steps stand. Each key is read
        // with getStringValue, so a missing or blank entry is skipped rather than clearing the
        // field.
        if (product_result.isSuccess()) {
            ArrayMap<String, String> param_result = product_result.notifyInfo.getParams();

            String value = JieliUtils.getStringValue(param_result, "sp");
            if (!StringUtils.isBlank(value)) {
                detectInfo.sp = value;
            }

            value = JieliUtils.getStringValue(param_result, "model");
            if (!StringUtils.isBlank(value)) {
                // honourrobot ignores the f730x model reported by the device
                if (!(DalterexSDK.appMode == AppMode.honourrobot && value.equals("f730x"))) {
                    detectInfo.model = value;
                }
            }

            value = JieliUtils.getStringValue(param_result, "brand");
            if (!StringUtils.isBlank(value)) {
                detectInfo.brand = value;
            }

            // The device's version key is stored in fwver.
            value = JieliUtils.getStringValue(param_result, "version");
            if (!StringUtils.isBlank(value)) {
                detectInfo.fwver = value;
            }
        }

        return detectInfo;
    }

    /**
     * Cache of the last resolved capability, shared by all callers. resolveCapability reads and
     * writes it under the class lock, and its devUuid serves as the cache key.
     */
    public static DeviceCapability finalCapability;

    /**
     * Returns the cached capability when the device has a non-blank devUuid equal to the cached
     * one; otherwise it clears the cache and builds a new one. The app mode decides the class
     * first, and only unlisted modes fall through to the brand lookup and then
     * DeviceCapability.create. A device with a blank devUuid never hits the cache, so each call
     * rebuilds.
     */
    public static synchronized DeviceCapability resolveCapability(Device device) {
        if (finalCapability != null && !StringUtils.isBlank(device.devUuid)
                && device.devUuid.equals(finalCapability.devUuid)) {
            return finalCapability;
        }
        finalCapability = null;

        if (DalterexSDK.appMode == AppMode.lingjing) {
            finalCapability = Resolution1440Model.create(device);
        } else if (DalterexSDK.appMode == AppMode.honourrobot) {
            finalCapability = new DefaultDeviceSettings(device);
        } else if (DalterexSDK.appMode == AppMode.yilu
                || DalterexSDK.appMode == AppMode.lenovo) {
            finalCapability = SpecializedDeviceFactory.create(device);
        } else if (DalterexSDK.appMode == AppMode.pasens
                || DalterexSDK.appMode == AppMode.carpotato) {
            finalCapability = new JlCapabilityModel(device);
        } else if (DalterexSDK.appMode == AppMode.fenghang) {
            finalCapability = new BrandFallbackDeviceSettings(device);
        } else if (DalterexSDK.appMode == AppMode.hpmizhi) {
            finalCapability = new ModelSpecificOptions(device);
        } else if (DalterexSDK.appMode == AppMode.pioneer) {
            finalCapability = OptionsStripped.create(device);
        } else if (DalterexSDK.appMode == AppMode.peztio
                || DalterexSDK.appMode == AppMode.navycrest ) {
            finalCapability = DisplayModeStripped.create(device);
        } else if (DalterexSDK.appMode == AppMode.kroad) {
            finalCapability = TwoKResolutionModel.create(device);
        } else if (DalterexSDK.appMode == AppMode.aoedi) {
            finalCapability = NoGraphicQcModel.create(device);
        } else if (DalterexSDK.appMode == AppMode.helloxd) {
            finalCapability = N22ParamPreset.create(device);
        } else if (DalterexSDK.appMode == AppMode.feixiang) {
            finalCapability = BasicResolutionModel.create(device);
        } else if (DalterexSDK.appMode == AppMode.kycam2) {
            finalCapability = TimeZoneModel.create(device);
        } else if (DalterexSDK.appMode == AppMode.aiguozhe) {
            finalCapability = T5DeviceSettings.create(device);
        } else {
            finalCapability = resolveByBrand(device);
            if (finalCapability == null) {
                finalCapability = DeviceCapability.create(device);
            }
        }

        // Final guard so that a non-null capability is always cached and returned, even if a
        // chosen factory gave null.
        if (finalCapability == null) {
            finalCapability = new DeviceCapability(device);
        }

        return finalCapability;
    }

    /**
     * Maps an exact, case-sensitive brand string to a capability class. A blank brand, or any
     * brand not in the switch, returns null, and resolveCapability then moves on to its generic
     * fallbacks.
     */
    public static DeviceCapability resolveByBrand(Device device) {
        if (StringUtils.isBlank(device.brand))
            return null;

        FileLogger.verbose("JieliSPDetector", "get JlBaseCapability by brand:" + device.brand);
        DeviceCapability baseCapability = null;

        switch (device.brand) {
            case "pasens":
                baseCapability = new JlCapabilityModel(device);
                break;
            case "HP":
                baseCapability = new ModelSpecificOptions(device);
                break;
            case "PEZTIO":
                baseCapability = DisplayModeStripped.create(device);
                break;
            case "WJC":
                baseCapability = new SpecializedDeviceFactory(device);
                break;
        }

        return baseCapability;
    }
}
