/*
 * Static predicates and small helpers that decide, for each connected camera and the current SDK
 * app mode, which features, stream settings, decoders and album tabs apply. Each one tests the
 * device's type codes, vendor, brand and model strings, SoC name and parsed capability flags
 * against the app mode. parseCapability fills device.capacity from a positional digit string and
 * may switch the global app mode's modeType. Calls such as isAlbumEnabled, isSnapshotAllowed,
 * isPlaybackRestricted, isLockVideoProtected, isDeviceBlocked and isZjtyMode therefore see a
 * device's flags only after it has run. Several checks also read process-wide state: the camera
 * service module, the detection code kept in CameraDetector, the preview mode in GoPlusCommands
 * and the stream configuration in JieliManager.
 */
package app.camera.device;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.format.Formatter;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.fw.llmgr.LlService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.handler.MacHandler;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.model.DeviceSdCard;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.skin.model.RspLinks;

import app.camera.capability.OemUtils;
import app.camera.command.GoPlusCommands;
import app.camera.detect.CameraDetector;
import app.camera.detect.DeviceHelper;
import locator.ServiceLocator;
import app.jieli.JieliManager;
import app.jieli.JieliUtils;
import app.ui2.PermissionUtils;
import app.util.FileLogger;
import app.util.FileUtils2;
import app.util.JsonUtils;
import app.util2.CollectionUtils;
import app.share.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SocUtils {

    /**
     * True only for two fixed combinations of app mode, vendor code and model; every other device
     * gives false.
     */
    public static boolean isSpecialModel(Device device){
        if (OemUtils.isAppMode(AppMode.looking) && OemUtils.isSpIn(device, "MEIXIN") && OemUtils.isModelIn(device, "LX2")) {
            return true;
        }

        if (OemUtils.isAppMode(AppMode.redtiger) && OemUtils.isSpIn(device, "YOUQING") && OemUtils.isModelIn(device, "F77")) {
            return true;
        }

        return false;
    }

    public static boolean isLargeBufferPreview(Device device) {
        boolean isLarge = "eeasytech".equals(device.soc) || "lombotech".equals(device.soc)
                || ("PAPAGO".equalsIgnoreCase(device.brand) && device.isSameModelAndSp("S60", "ARK"))
                || ("BAINUO".equalsIgnoreCase(device.brand) && device.isSameModelAndSp("SL DVR-001", "ARK"));
        FileLogger.verbose("SocUtils", "isLargeBufferPreview: " + isLarge);
        return isLarge;
    }

    public static boolean isLiveOrTimelapse(Device device) {
        // devType 7 counts as live or timelapse in every mode, before any mode-specific rule is
        // tried.
        if (device.devType == 7) {
            return true;
        }

        if (OemUtils.isAppMode(AppMode.sargo) && OemUtils.isG10OrCapable(device)) {
            CameraService cameraService = DalterexSDK.getModule(CameraService.class);
            // Reads the camera service's current live mode; a missing module leaves this rule
            // unmet and the method falls through to the next rule.
            if (cameraService != null && cameraService.curLiveMode == 3) {
                return true;
            }
        }

        if (OemUtils.isAppMode(AppMode.akeeyo) && device.devType == 1) {
            DeviceParamInfo params = device.params;
            // timelapseRecFrameRate is an index into timelapseRecFrameRateLabels, and -1 means
            // unset, which falls through to false. Any set index gives true unless the label at
            // that index is "off" in any case.
            if (params.timelapseRecFrameRate > -1) {
                return !"off".equalsIgnoreCase(params.timelapseRecFrameRateLabels[params.timelapseRecFrameRate]);
            }
        }

        return false;
    }

    public static boolean isMaxLargeBufferPreview(Device device) {
        // Two fixed pairings: one model is matched together with its vendor code, the other
        // together with its brand.
        boolean isMax = device.isSameModelAndSp("CarDVL", "LELIAN")
                || device.isSameModelAndBrand("F222", "PAPAGO");
        FileLogger.verbose("SocUtils", "isMaxLargeBufferPreview: " + isMax);
        return isMax;
    }

    public static boolean hasStorageError(Device device) {
        // An error is reported only under one app mode, a zh_CN locale and a stored SD-card link.
        // Each guard returns false early when its condition fails.
        if (!OemUtils.isAppMode(AppMode.Viidure)) {
            return false;
        }
        if (!ConfigMgr.appInfo.curLocale.toString().startsWith("zh_CN")) {
            return false;
        }
        // Parses the resource-links JSON saved in shared preferences and requires an SD-card link
        // among them.
        if (RspLinks.getSDCardLink(
                JsonUtils.parseJson(RspLinks.class, SharedPrefsUtil.get("app_res_links_tagstring", ""))) == null) {
            return false;
        }
        // With several storage slots, any single card whose status is non-zero marks an error, and
        // an empty list gives false. A single-storage device instead asks device.status whether
        // its storage can work.
        if (device.params.hasMultiStorage()) {
            List<DeviceSdCard> cards = device.params.storageList;
            for (int index = 0; index < cards.size(); index++) {
                if (cards.get(index).getStatus(device) != 0) {
                    return true;
                }
            }
            return false;
        }
        return !device.status.isStorageCanWork();
    }

    public static boolean isSpecialDevType(Device device) {
        // True for devType 6 or 7 with any vendor, and for devType 4 only with one vendor code,
        // compared without case.
        return device.getDevType() == 6
                || device.getDevType() == 7
                || (device.getDevType() == 4 && "ADSE".equalsIgnoreCase(device.sp));
    }

    public static boolean isPlainDvrType(Device device) {
        return device.devType == 1 && !"GSHJ".equalsIgnoreCase(device.sp);
    }

    public static boolean isDevType9OrApi8(Device device) {
        return device.devType == 9
                || device.devApiType == 8
                || (OemUtils.isModelIn(device, "S60", "SL DVR-001") && OemUtils.isSpIn(device, "ARK"));
    }

    public static boolean isSpecialPhone(){
        // Compares the phone's system version info against two fixed phone names, ignoring case.
        String phoneName = DalterexSDK.getModule(PhoneService.class).getSystemVerInfo();
        return "Xiaomi 13".equalsIgnoreCase(phoneName) || "blackshark 12".equalsIgnoreCase(phoneName);
    }

    public static boolean isRecordableFormat(String fileName) {
        String ext = FileUtils2.getExtension(fileName);
        // One app mode rejects every name. Elsewhere any extension except mp4 or ts passes, so
        // "clip.MP4" fails and "clip.avi" passes.
        return DalterexSDK.appMode != AppMode.hpmizhi
                && !ext.equalsIgnoreCase("mp4") && !ext.equalsIgnoreCase("ts");
    }

    public static boolean isNotFitcamSargo() {
        return !OemUtils.isAppMode(AppMode.fitcamx, AppMode.sargo);
    }

    public static boolean isDeviceUnavailable(Device device, String message) {
        // The device counts as unavailable when it is null, the message is blank, or its API type
        // is anything but 7.
        return device == null || StringUtils.isBlank(message) || device.devApiType != 7;
    }

    public static boolean isAiguozheOrUseType3(Device device) {
        // The mode test runs before the null check, so in that mode even a null device gives true.
        if (DalterexSDK.appMode == AppMode.aiguozhe) {
            return true;
        }
        if (device == null) {
            return false;
        }
        return device.getUseType() == 3;
    }

    public static boolean canAutoDownloadImages() {
        boolean hasPermission;
        // From API 33 (Android 13), the granular media permissions replace the broad storage
        // permission, so the permission checked depends on the SDK level.
        if (Build.VERSION.SDK_INT >= 33) {
            hasPermission = PermissionUtils.hasPermissions(DalterexSDK.getContext(),
                    "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        } else {
            hasPermission = PermissionUtils.hasPermissions(DalterexSDK.getContext(),
                    "android.permission.WRITE_EXTERNAL_STORAGE");
        }
        // Needs both the permission and either the auto-download setting value 2 or the one mode
        // that downloads regardless of the setting.
        return hasPermission
                && (DalterexSDK.configMgr.config.getAutoDownImg() == 2 || AppMode.theta == DalterexSDK.appMode);
    }

    public static boolean isSpecialAppMode() {
        return OemUtils.isAppMode(
                AppMode.Viidure,
                AppMode.papago,
                AppMode.gosafe,
                AppMode.camaster,
                AppMode.gocam
        );
    }

    public static final boolean isLlServiceOff() {
        // True only when the LlService license is not expired and the app runs in one of the
        // daping modes.
        return !DalterexSDK.getModule(LlService.class).isLicenseExpired() && isDaPingMode();
    }

    public static boolean supportsPreviewStream(Device device) {
        if (device == null) return false;
        // Daping modes never offer the preview stream, and this is checked before any device rule.
        if (isDaPingMode()) return false;

        if (device.devType == 2) {
            // devType 2 depends only on whether the device supports parameter queries; the SoC
            // list below does not apply to it.
            if (DeviceHelper.supportsParamQuery(device)) {
                return true;
            }
            return false;
        }

        return device.devType == 8
                || "eeasytech".equalsIgnoreCase(device.soc)
                || "iCatch".equalsIgnoreCase(device.soc)
                || "sigmastar".equalsIgnoreCase(device.soc)
                || "lombotech".equals(device.soc);
    }

    public static boolean isAlbumEnabled(Device device) {
        // Rules are tried in order and the first that applies wins. Mode-wide answers come first,
        // then the device's parsed cameraParkAlbum flag, then API type, phone readiness, and
        // vendor, brand or SoC exceptions.
        if (DalterexSDK.appMode.modeType == 2) {
            return true;
        }
        if (DalterexSDK.appMode == AppMode.faninso) {
            return true;
        }
        if (DalterexSDK.appMode == AppMode.carpotato) {
            return false;
        }
        if (device.getUseType() == 3) {
            return false;
        }

        // cameraParkAlbum comes from position 2 of the capability string, and -1 means not
        // reported. Any reported value other than 1 enables the album, so 2 enables it and 1
        // disables it.
        if (device.capacity.cameraParkAlbum != -1) {
            return device.capacity.cameraParkAlbum != 1;
        }

        if (8 == device.devApiType || 7 == device.devApiType) {
            return false;
        }

        // The phone module must be ready before the remaining rules can enable the album.
        boolean phoneOk = ServiceLocator.getInstance().modules.phone.isReady();
        if (!phoneOk) {
            return false;
        }

        if (DalterexSDK.appMode.modeType == 1) {
            return false;
        }

        if (DalterexSDK.appMode == AppMode.feixiang) {
            return false;
        }

        // Devices whose vendor code is blank or not the one named here are enabled unless a brand,
        // mode or SoC exception below matches.
        if (StringUtils.isBlank(device.sp) || !device.sp.equalsIgnoreCase("JUNTAIDA")) {
            if ("PAPAGO".equalsIgnoreCase(device.brand)) {
                if ("p200pro".equalsIgnoreCase(device.model)
                        || "f666".equalsIgnoreCase(device.model)
                        || "GoSafe970".equalsIgnoreCase(device.model)) {
                    return false;
                }
            }
            if (OemUtils.isAppMode(AppMode.redtiger, AppMode.wolfbox, AppMode.km99, AppMode.peztio,
                    AppMode.navycrest, AppMode.asanicam, AppMode.hugologdash, AppMode.gkugo)) {
                return false;
            }
            if ("pasens".equalsIgnoreCase(device.brand)) {
                if ("A88".equalsIgnoreCase(device.model)) {
                    return false;
                }
            }
            if (("eeasytech".equalsIgnoreCase(device.soc) || "lombotech".equals(device.soc))
                    && "HUAXIN".equalsIgnoreCase(device.sp)) {
                return false;
            }
            return true;
        }

        // A device with that vendor code is enabled only in these three modes.
        if (DalterexSDK.appMode == AppMode.papago || AppMode.gocam == DalterexSDK.appMode
                || DalterexSDK.appMode == AppMode.gosafe) {
            return true;
        }

        return false;
    }

    /**
     * Whether the camera album has an audio tab. No device in the tree is listed with audio
     * recordings, so none has.
     */
    public static boolean supportsAudioAlbum(Device device) {
        return false;
    }

    /**
     * Whether the camera's file lists are loaded page by page (the *MoreList calls). No device in the
     * tree is listed for it, so every list is loaded whole.
     */
    public static boolean isNetworkAlbumEnabled(Device device) {
        return false;
    }

    public static boolean isZjtyMode() {
        // modeType 2 also counts. parseCapability sets modeType 2 for certain brand and model
        // pairs, which makes this true until the saved mode type is restored.
        if (DalterexSDK.appMode.modeType == 2) {
            return true;
        }
        return DalterexSDK.appMode == AppMode.zjty;
    }

    public static boolean isSnapshotAllowed(Device device, boolean strict) {
        // A null device allows snapshots.
        if (device == null) return true;

        // capacity.snapshot comes from position 7 of the capability string. A value of 1 forbids
        // snapshots in every call, while 2 forbids them only when the caller asks for the strict
        // check.
        if (strict && device.capacity.snapshot == 2) {
            return false;
        }

        if (device.capacity.snapshot == 1) {
            return false;
        }

        String model = device.getModel();
        if (!StringUtils.isBlank(model)) {
            if (model.equalsIgnoreCase("f986x")
                    || model.equalsIgnoreCase("f986w")
                    || model.equalsIgnoreCase("f990x")
                    || model.equalsIgnoreCase("f990w")) {
                return false;
            }
        }

        String sp = device.getSp();
        // For this vendor code, the first character of the detection code kept in CameraDetector
        // decides; a blank code leaves snapshots allowed.
        if (!StringUtils.isBlank(sp) && sp.equalsIgnoreCase("OULI")) {
            if (!StringUtils.isBlank(CameraDetector.ouliCode)
                    && CameraDetector.ouliCode.charAt(0) == '0') {
                return false;
            }
        }

        return true;
    }

    public static String trimUuidSuffix(Device device, String rawUuid) {
        // Cuts everything from the first '$' and then from the first '@', so "cam01$x@y" and
        // "cam01@y" both become "cam01". A '$' at index 0 is not cut, because only a positive
        // index counts. Blank input is returned unchanged and the device argument is not read.
        String result = rawUuid;
        if (!StringUtils.isBlank(result)) {

            int separatorIndex = rawUuid.indexOf('$');
            if (separatorIndex > 0) {
                result = rawUuid.substring(0, separatorIndex);
            }
            if (result.contains("@")) {
                result = result.split("@")[0];
            }
        }
        return result;
    }

    public static boolean isGkugoOrRpgcam() {
        return OemUtils.isAppMode(AppMode.gkugo, AppMode.rpgcam);
    }

    public static Device findStandbyDevice() {
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        if (cameraService == null) {
            return null;
        }
        // Looks for a device with use type 5 in the service's device list; with no camera service
        // the result is null.
        return CollectionUtils.find(cameraService.getDeviceList(), SocUtils::isUseTypeFive);
    }

    public static boolean isStickDeviceSupported() {
        // Without a camera service the result is false, even in the two modes that otherwise
        // return true with no stick device.
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        if (cameraService != null) {
            Device stickDevice = cameraService.getStickDevice();
            if (stickDevice != null) {
                String model = stickDevice.getModel();
                // Each mode group accepts only its own model. Devices in other modes are matched
                // by a vendor code instead of a model.
                if (DalterexSDK.appMode == AppMode.xiaoshuai || DalterexSDK.appMode == AppMode.yilu
                        || DalterexSDK.appMode == AppMode.lenovo) {
                    if ("H2980II".equalsIgnoreCase(model)) {
                        return true;
                    }
                } else if (DalterexSDK.appMode == AppMode.pasens || AppMode.carpotato == DalterexSDK.appMode) {
                    if ("m6a".equalsIgnoreCase(model)) {
                        return true;
                    }
                } else if ("HALO".equalsIgnoreCase(stickDevice.sp)) {
                    return true;
                }
            }
            // These two modes give true whether or not a stick device is present, as long as the
            // camera service exists.
            if (OemUtils.isAppMode(AppMode.feichang, AppMode.kamatto)) {
                return true;
            }
        }
        return false;
    }

    public static int getPageSize(Device device) {
        // Page size is 20 only for one pairing of mode and vendor code, and 50 otherwise.
        if (OemUtils.isAppMode(AppMode.comcam) && OemUtils.isSpIn(device, "YANNUODA")) {
            return 20;
        }
        return 50;
    }

    public static boolean isImportableVideo(String fileName) {
        String ext = FileUtils2.getExtension(fileName);
        // Import accepts mov, avi or ts files, ignoring case, except in two modes where no file is
        // importable.
        return DalterexSDK.appMode != AppMode.papago
                && DalterexSDK.appMode != AppMode.gosafe
                && (ext.equalsIgnoreCase("mov") || ext.equalsIgnoreCase("avi") || ext.equalsIgnoreCase("ts"));
    }

    public static int getQifenFlag(Device device) {
        Device target = device;
        // A null argument falls back to the last device the camera service connected to.
        if (target == null) {
            CameraService cameraService = DalterexSDK.getModule(CameraService.class);
            if (cameraService != null) {
                target = cameraService.getLastConnectedDev();
            }
        }
        // Returns 1 when the vendor code matches and 0 otherwise.
        return OemUtils.isSpIn(target, "QIFEN") ? 1 : 0;
    }

    public static boolean isPlaybackRestricted(Device device) {
        // The stick-device result is the fallback both for a null device and for any device that
        // no rule below decides.
        boolean defaultValue = isStickDeviceSupported();

        if (device == null) {
            return defaultValue;
        }

        // Devices with this vendor code are decided here alone. Three listed models are
        // unrestricted, and the rest are restricted unless their SoC matches the one named.
        if ("HYT".equalsIgnoreCase(device.sp)) {
            if (OemUtils.isModelIn(device, "HC101", "SUXI_S500pro", "F9 Lite")) {
                return false;
            }
            return !"Hi3516CV610".equalsIgnoreCase(device.soc);
        }

        if ("LIANGCAI".equalsIgnoreCase(device.sp) || "JHT".equalsIgnoreCase(device.sp)
                || "G840H".equalsIgnoreCase(device.model)) {
            return true;
        }

        // playbackType comes from position 6 of the capability string; either 1 or 2 restricts
        // playback.
        if (device.capacity.playbackType == 2 || device.capacity.playbackType == 1) {
            return true;
        }

        // This vendor exception must come before the general SoC rule below, which would otherwise
        // restrict the device.
        if ("LINGTUO".equalsIgnoreCase(device.sp) && "eeasytech".equalsIgnoreCase(device.soc)) {
            return false;
        }

        if ("eeasytech".equalsIgnoreCase(device.soc) || "lombotech".equals(device.soc)) {
            return true;
        }

        if (device.devType == 8) {
            return true;
        }

        if (OemUtils.isAppMode(AppMode.nicedvr) && device.devType == 1) {
            return true;
        }

        return defaultValue;
    }

    public static long parseTimestamp(String fileName, SimpleDateFormat formatter) {
        try {
            // Underscores are removed and the first 14 remaining characters are parsed with the
            // caller's formatter. A shorter name, a null name or text the formatter rejects all
            // land in the catch, which logs and returns the current time instead of failing.
            String normalized = fileName.replace("_", "");
            Date parsed = formatter.parse(normalized.substring(0, 14));
            return parsed.getTime();
        } catch (Exception e) {
            FileLogger.errorException("SocUtils", e);
            return System.currentTimeMillis();
        }
    }

    public static String resolveDeviceId(List<Device> devices, String ssid, String hostIp) {
        // Prefers the MAC found for the host IP, then one derived from the SSID; a synthetic id is
        // built only when both are blank.
        String mac = MacHandler.getMacByIpAddress(hostIp);
        if (StringUtils.isBlank(mac)) {
            mac = MacHandler.getMacFromSSID(ssid);
            if (StringUtils.isBlank(mac)) {
                // No MAC available: build an id from the IMEI and a five-digit counter not used by any device
                int counter = (int) ((Math.random() * 9.0d + 1.0d) * 10000.0d);
                // Math.random()*9+1 lies in [1,10) and is scaled by 10000, so the counter starts
                // between 10000 and 99999. Each try builds "<imei>_<counter>", bumps the counter,
                // and stops at the first id that no device has as its bssid.
                while (true) {
                    StringBuilder idBuilder = new StringBuilder();
                    idBuilder.append(DalterexSDK.getModule(PhoneService.class).getImei()).append("_").append(counter);
                    counter++;
                    mac = idBuilder.toString();
                    if (findDeviceByBssid(devices, mac) == null) {
                        break;
                    }
                }
            }
        }
        return mac;
    }

    public static boolean isDeviceBlocked(Device device) {
        // The mode and vendor exception is tested first, so it wins over the ARK-brand rule.
        // Otherwise ARK-branded devices are blocked, and devType 1 devices are blocked when
        // modeType is 1 or the vendor code matches.
        if (OemUtils.isAppMode(AppMode.looking) && OemUtils.isSpIn(device, "MEIXIN")) {
            return false;
        }

        if (isArkBrandDevice(device)) {
            return true;
        }

        return device.devType == 1
                && (DalterexSDK.appMode.modeType == 1 || OemUtils.isSpIn(device, "SPT"));
    }

    public static Device findDeviceByBssid(List<Device> devices, String mac) {
        // Linear scan that compares mac to each device's bssid with equals, so mac must not be
        // null, while a null bssid simply fails to match. The first match is returned.
        for (Device device : devices) {
            if (mac.equals(device.bssid)) {
                return device;
            }
        }
        return null;
    }

    public static boolean isLowLatencyStream(Device device) {
        String sp = device.getSp();
        String model = device.getModel();
        boolean lowLatency = false;

        // Each API type has its own rule. Types 7, 1 and 10 return at once, while types 4 and 2
        // and any unlisted type still pass the mode and model override at the end.
        if (device.devApiType == 4) {
            // For API type 4, the shared stream configuration must exist and report mode 1.
            if (JieliManager.getInstance().streamConfig != null
                    && JieliManager.getInstance().streamConfig.getMode() == 1) {
                lowLatency = true;
            }
        } else if (device.devApiType == 2) {
            // Starting value for API type 2: true with a blank brand, or with a brand outside the
            // two named when the mode is not in the listed group, or with the one named model.
            lowLatency = StringUtils.isBlank(device.getBrand())
                    || (!device.getBrand().equals("WJC")
                    && !device.getBrand().equals("pasens")
                    && !OemUtils.isAppMode(AppMode.feichang, AppMode.papago, AppMode.gocam,
                    AppMode.mgdvrpro, AppMode.kamatto, AppMode.gosafe))
                    || (!StringUtils.isBlank(model) && model.equalsIgnoreCase("C029HM"));

            if (!StringUtils.isBlank(sp)) {
                if ("OULI".equalsIgnoreCase(sp)) {
                    String code = CameraDetector.ouliCode;
                    // This vendor code replaces the starting value. Character 23 of the detection
                    // code must be '1' to turn low latency off, so a blank code or one shorter
                    // than 24 characters gives true.
                    lowLatency = StringUtils.isBlank(code) || code.length() < 24 || code.charAt(23) != '1';
                    if (OemUtils.isAppMode(AppMode.hpmizhi) && OemUtils.isModelIn(device, "x3")) {
                        lowLatency = false;
                    }
                } else if ("LELIAN".equalsIgnoreCase(device.sp) || "JIMU".equalsIgnoreCase(device.sp)) {
                    lowLatency = false;
                }
            }

            // The transport is applied last and overrides every earlier rule for API type 2. "tcp"
            // forces false, "udp" forces true, and any other value leaves the result as it is.
            if ("tcp".equalsIgnoreCase(device.streamTransport)) {
                lowLatency = false;
            } else if ("udp".equalsIgnoreCase(device.streamTransport)) {
                lowLatency = true;
            }
        } else if (device.devApiType == 7) {
            // API type 7 follows the shared preview mode, where 0 means low latency.
            return GoPlusCommands.previewMode == 0;
        } else if (device.devApiType == 1) {
            // API type 1 is low latency unless the transport is tcp, the mode is one of the three
            // listed, or the vendor code is in the listed set.
            return !"tcp".equalsIgnoreCase(device.streamTransport)
                    && !OemUtils.isAppMode(AppMode.papago, AppMode.gocam, AppMode.gosafe)
                    && !OemUtils.isSpIn(device, "JGHT", "JINGUANG", "WANHUI");
        } else if (device.devApiType == 10) {
            return !"tcp".equalsIgnoreCase(device.streamTransport);
        }

        // In these two modes the two models are forced to low latency. This is reached only for
        // API types 4, 2 and unlisted types.
        if (OemUtils.isAppMode(AppMode.pasens, AppMode.carpotato)) {
            if (OemUtils.isModelIn(device, "m6a", "g13max")) {
                return true;
            }
        }

        return lowLatency;
    }

    public static String buildMenuKey(String parentLabel, String itemLabel) {
        // "on" and "off" in any case are returned as given. Other labels become
        // "menu_<parent>_<item>", so ("res", "1080p") gives "menu_res_1080p".
        if (itemLabel.equalsIgnoreCase("on") || itemLabel.equalsIgnoreCase("off")) {
            return itemLabel;
        }
        return "menu_" + parentLabel + "_" + itemLabel;
    }

    public static String getHostIp(Context ctx) {
        WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        try {
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            String ip = Formatter.formatIpAddress(dhcpInfo.serverAddress);
            if (!StringUtils.isBlank(ip) && !ip.equals("0.0.0.0")) {
                return ip;
            }
        } catch (Exception e) {
            FileLogger.errorWithThrowable("SocUtils", "getHostIp.getDhcpInfo", e);
        }
        try {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                String ip = Formatter.formatIpAddress(wifiInfo.getIpAddress());
                if (!StringUtils.isBlank(ip) && !ip.equals("0.0.0.0")) {
                    return ip.substring(0, ip.lastIndexOf(46)) + ".1";
                }
            }
        } catch (Exception e2) {
            FileLogger.errorWithThrowable("SocUtils", "getHostIp.WifiInfo", e2);
        }
        return null;
    }

    public static boolean canPreviewFront(Device device) {
        // In these two modes, a device with more than two cameras returns true here. Otherwise the
        // front preview is offered only while the front view is not already being viewed.
        if (DalterexSDK.appMode == AppMode.papago || DalterexSDK.appMode == AppMode.gosafe) {
            if (device.params.getCamCount(device) > 2) {
                return true;
            }
            return !device.params.isViewedFront();
        }

        // Outside those modes, devType 7, two vendor codes, a group of modes and devType 2 in one
        // mode each exclude the front preview before the same not-yet-viewed test.
        if (device.getDevType() == 7) {
            return false;
        }
        if (OemUtils.isSpIn(device, "XYCYZ", "BSD")) {
            return false;
        }
        if (OemUtils.isAppMode(AppMode.looking, AppMode.hpmizhi, AppMode.mufuvideo, AppMode.wuling,
                AppMode.motocam, AppMode.kycam2, AppMode.gaadicam, AppMode.hfkeyr, AppMode.avylet)) {
            return false;
        }
        if (OemUtils.isAppMode(AppMode.nicedvr) && device.getDevType() == 2) {
            return false;
        }
        return !device.params.isViewedFront();
    }

    public static boolean isLockVideoProtected(Device device) {
        // One mode and a null device both give true before any device field is read.
        if (DalterexSDK.appMode == AppMode.suichepai) {
            return true;
        }
        if (device == null) {
            return true;
        }
        // cannotDeleteLockVideo comes from position 4 of the capability string, and -1 means not
        // reported. A devType 1 device without the flag gives false, while other types without it
        // give true, for example devType 2 with -1. A reported 1, or one specific mode, gives
        // false.
        if (device.devType == 1 && device.capacity.cannotDeleteLockVideo == -1) {
            return false;
        }
        return device.capacity.cannotDeleteLockVideo != 1 && DalterexSDK.appMode != AppMode.nicedvr;
    }

    public static int getDecoderType(Device device) {
        // Blocked devices get 9 before any API-type rule. API type 4 gives 1 when the shared
        // stream config exists and the device config built from it has format 0, else 12. devType
        // 7 gives 8, and otherwise the hardware-decoder setting chooses between 9 and 10.
        if (isDeviceBlocked(device)) {
            return 9;
        }
        if (device.devApiType == 4) {
            if (JieliManager.getInstance().streamConfig != null
                    && JieliUtils.buildDeviceConfig(device, JieliManager.getInstance().streamConfig).format == 0) {
                return 1;
            }
            return 12;
        } else if (device.devType == 7) {
            return 8;
        } else if (DalterexSDK.configMgr.config.getIsHwDecoder()) {
            return 9;
        } else {
            return 10;
        }
    }

    public static boolean isSpecialRecorder(Device device) {
        // Order matters here. The two-mode rule accepts devType 1 before the next mode rule can
        // reject it, and devType 1 in other modes is accepted before the type-specific rules run.
        if (OemUtils.isAppMode(AppMode.papago, AppMode.gosafe)
                && (device.devType == 1 || device.devType == 6)) {
            return true;
        }
        if (device.devType == 1 && OemUtils.isAppMode(AppMode.nicedvr)) {
            return false;
        }
        if (device.devType == 1 || device.devType == 7) {
            return true;
        }
        if (device.devType == 10) {
            if ("eeasytech".equalsIgnoreCase(device.soc)
                    || "lombotech".equalsIgnoreCase(device.soc)
                    || "iCatch".equalsIgnoreCase(device.soc)
                    || "hongxin".equalsIgnoreCase(device.soc)) {
                return true;
            }
            if ("sigmastar".equalsIgnoreCase(device.soc) && OemUtils.isSpIn(device, "GKUVISION")) {
                return true;
            }
            if ("hisoc".equalsIgnoreCase(device.soc) && OemUtils.isSpIn(device, "GKUVISION")) {
                return true;
            }
        }
        // devType 2 is accepted for one vendor code; otherwise the result follows the status flag
        // for long-connection recording duration info.
        if (device.devType == 2) {
            if (OemUtils.isSpIn(device, "LING_DU")) {
                return true;
            }
            return device.status.hasLongConnectRecDurationInfo;
        }
        if (device.devType == 3 && OemUtils.isSpIn(device, "DSJET")) {
            return true;
        }
        return device.devType == 8;
    }

    public static void parseCapability(Device device, String trimmed) {
        FileLogger.verbose("SocUtils", "capability:" + trimmed);
        // Blank input returns before anything is stored, leaving capacity and the app mode
        // untouched.
        if (StringUtils.isBlank(trimmed)) {
            return;
        }
        String capability = trimmed.trim();
        int length = capability.length();
        // Each later position is one digit read by index. For example, "10120" sets gps 1,
        // modeType 1, cameraParkAlbum 1, canLockVideo 2 and cannotDeleteLockVideo 0, and leaves
        // the later fields unchanged.
        device.capacity.devCapabilityStr = capability;
        try {
            if (length > 0) {
                device.capacity.gps = Integer.parseInt(capability.substring(0, 1));
            }
            // Restore the mode type saved before a previous device overrode it
            if (DalterexSDK.appMode.originalModeType != -1) {
                DalterexSDK.appMode.modeType = DalterexSDK.appMode.originalModeType;
            }
            // At position 1, '1' sets the global modeType to 1, while '2' stores a boolean
            // preference and sets use type 3. The original modeType is saved only once while
            // unset, and the brand and model pairs below then set modeType 2, which wins over '1'.
            if (length > 1) {
                if (capability.charAt(1) == '1') {
                    if (DalterexSDK.appMode.originalModeType == -1) {
                        DalterexSDK.appMode.originalModeType = DalterexSDK.appMode.modeType;
                    }
                    DalterexSDK.appMode.modeType = 1;
                } else if (capability.charAt(1) == '2') {
                    SharedPrefsUtil.put("connect_police_body_camera_tagboolean", Boolean.TRUE);
                    device.setUseType(3);
                }
                if (("TANLINK".equalsIgnoreCase(device.brand) && "REDTIGER-H1".equalsIgnoreCase(device.model))
                        || ("AKEEYO".equalsIgnoreCase(device.brand) && "AKY-M1".equalsIgnoreCase(device.model))
                        || "JARVIS".equalsIgnoreCase(device.model)) {
                    if (DalterexSDK.appMode.originalModeType == -1) {
                        DalterexSDK.appMode.originalModeType = DalterexSDK.appMode.modeType;
                    }
                    DalterexSDK.appMode.modeType = 2;
                }
            }
            if (length > 2) {
                device.capacity.cameraParkAlbum = Integer.parseInt(capability.substring(2, 3));
            }
            if (length > 3) {
                device.capacity.canLockVideo = Integer.parseInt(capability.substring(3, 4));
            }
            if (length > 4) {
                device.capacity.cannotDeleteLockVideo = Integer.parseInt(capability.substring(4, 5));
            }
            if (length > 5) {
                device.capacity.snapScreen = Integer.parseInt(capability.substring(5, 6));
            }
            if (length > 6) {
                device.capacity.playbackType = Integer.parseInt(capability.substring(6, 7));
            }
            if (length > 7) {
                device.capacity.snapshot = Integer.parseInt(capability.substring(7, 8));
            }
            if (length > 8) {
                device.capacity.wifiInfoModify = Integer.parseInt(capability.substring(8, 9));
            }
            if (length > 9) {
                device.capacity.copyFile = Integer.parseInt(capability.substring(9, 10));
            }
            if (length > 10) {
                device.capacity.videoDownType = Integer.parseInt(capability.substring(10, 11));
            }
        } catch (Exception e) {
            // A non-digit at any position throws and ends parsing there: fields already set keep
            // their new values, and later ones keep their previous values.
            FileLogger.error("SocUtils", "capability is invalid:" + e.getMessage());
        }
    }

    public static void normalizeDevUuid(Device device, boolean persist) {
        // Ids already of the form "<brand>@<model>@..." are left alone. Otherwise the id gets
        // "<model>_" prepended unless it already starts with the model, so model "X1" with id
        // "abc" becomes "X1_abc". A second call sees the prefix and changes nothing.
        if (StringUtils.isBlank(device.brand) || StringUtils.isBlank(device.model)
                || StringUtils.isBlank(device.devUuid)
                || !device.devUuid.startsWith(device.brand + "@" + device.model + "@")) {
            if (StringUtils.isBlank(device.model) || StringUtils.isBlank(device.devUuid)
                    || device.devUuid.startsWith(device.model)) {
                return;
            }
            device.devUuid = device.model + "_" + device.devUuid;
            // The change is saved through the device DAO only when persist is set and the device
            // already has a positive id.
            if (persist && device.getId() > 0) {
                CameraService cameraService = DalterexSDK.getModule(CameraService.class);
                if (cameraService != null) {
                    cameraService.devDao.save(device);
                }
            }
        }
    }

    public static boolean isVersionMatched(Device device) {
        // Each listed mode accepts only its own firmware prefixes or brand, compared without case;
        // any other mode accepts every device.
        if (OemUtils.isAppMode(AppMode.feichang, AppMode.mgdvrpro, AppMode.kamatto)) {
            String version = device.getVersion();
            if (!StringUtils.isBlank(version)) {
                String trimmed = version.toLowerCase().trim();
                // The version is lowercased and then trimmed, so " FC1.0" matches the "fc" prefix.
                return trimmed.startsWith("fc") || trimmed.startsWith("dvr")
                        || trimmed.startsWith("dch") || trimmed.startsWith("sunlink");
            }
            return false;
        } else if (AppMode.papago == DalterexSDK.appMode) {
            String brand = device.getBrand();
            return !StringUtils.isBlank(brand) && brand.equalsIgnoreCase("PAPAGO");
        } else if (DalterexSDK.appMode == AppMode.gosafe) {
            String brand = device.getBrand();
            return !StringUtils.isBlank(brand) && brand.equalsIgnoreCase("GOSAFE");
        } else if (DalterexSDK.appMode == AppMode.sgktest) {
            return "SGK".equalsIgnoreCase(device.getBrand());
        } else if (DalterexSDK.appMode == AppMode.boult) {
            String brand = device.getBrand();
            return !StringUtils.isBlank(brand) && brand.equalsIgnoreCase("YCSJ");
        } else {
            return true;
        }
    }

    public static boolean isDualStreamDevice(Device device) {
        // Only devType 2 can be dual-stream, and then exactly when supportsPreviewStream is true.
        // For that type this means parameter queries are supported and no daping mode is active.
        boolean previewSupported = supportsPreviewStream(device);
        if (device.devType == 2) {
            return previewSupported;
        }
        return false;
    }

    public static boolean isLingtuoDevice(Device device) {
        if (device == null) return false;
        if (device.devType == 10) {
            return OemUtils.isSpIn(device, "LINGTUO");
        }
        return false;
    }

    public static boolean isArkBrandDevice(Device device) {
        // True for the ARK vendor code combined with any of three brands, all compared without
        // case.
        return (("ARK".equalsIgnoreCase(device.sp) && "GOCAM".equalsIgnoreCase(device.brand))
                || ("ARK".equalsIgnoreCase(device.sp) && "BAINUO".equalsIgnoreCase(device.brand)))
                || (("ARK".equalsIgnoreCase(device.sp) && "PAPAGO".equalsIgnoreCase(device.brand)));
    }

    public static boolean isNotXdType4(Device device) {
        // False only when both the vendor code matches and devType is 4.
        return !OemUtils.isSpIn(device, "XD") || device.devType != 4;
    }

    public static boolean isLingjingAllowed(Device device) {
        // Only this mode excludes anything, namely one model; a blank model stays allowed.
        if (DalterexSDK.appMode == AppMode.lingjing) {
            String model = device.model;
            if (!StringUtils.isBlank(model)) {
                return !model.equalsIgnoreCase("JL5601");
            }
            return true;
        }
        return true;
    }

    public static boolean isDaPingMode() {
        if (DalterexSDK.appMode == AppMode.xiaoshuai_daping
                || DalterexSDK.appMode == AppMode.yilu_daping
                || DalterexSDK.appMode == AppMode.Viidure_daping) {
            return true;
        }
        return false;
    }

    public static boolean isOvamanDevice(Device device) {
        return OemUtils.isBrandIn(device, "hx") && OemUtils.isModelIn(device, "K6002111100-OVAMAN");
    }

    public static boolean isOuliOrGkuDevice(Device device) {
        if (device == null) return false;
        // Null gives false. Otherwise two mode-specific vendor rules are tried, then one vendor
        // code with devType 10 in any mode.
        if (OemUtils.isAppMode(AppMode.finalcamx) && OemUtils.isSpIn(device, "OULI")) {
            return true;
        }
        if (OemUtils.isAppMode(AppMode.gkugo) && OemUtils.isSpIn(device, "GKUVISION")
                && OemUtils.isModelIn(device, "D200")) {
            return true;
        }
        return OemUtils.isSpIn(device, "XM") && device.devType == 10;
    }

    public static boolean isFeatureDisabled(Device device) {
        OemUtils.hasCapability0110(device);
        return false;
    }

    public static boolean isAlwaysSupported(Device device) {
        // Fixed answer; the device argument is not read.
        return true;
    }

    public static boolean isNotCameraType7(Device device) {
        return device.devType != 7;
    }

    public static boolean isDevType10(Device device) {
        // A null device gives false instead of throwing.
        return device != null && device.devType == 10;
    }

    public static boolean isNotFhV210(Device device) {
        // False only for one vendor code together with one exact hardware version string, which is
        // matched case-sensitively.
        return !"FH".equalsIgnoreCase(device.sp) || !"V2.10-WIFI-RC6-20220516".equals(device.hardversion);
    }

    public static boolean isDefaultEnabled() {
        return true;
    }

    public static boolean isNotSargoMode(Device device) {
        return DalterexSDK.appMode != AppMode.sargo;
    }

    public static boolean isNeverSupported(Device device) {
        // Fixed answer; the device argument is not read.
        return false;
    }

    public static int getRefreshInterval(Device device) {
        // A matching SoC name or vendor code gives 0, and every other device gets 30.
        if ("iCatch".equalsIgnoreCase(device.soc) || OemUtils.isSpIn(device, "XM")) {
            return 0;
        }
        return 30;
    }

    public static boolean isUseTypeFive(Device device) {
        return device.getUseType() == 5;
    }

    public static String getHostIpAddress() {
        // Uses the SDK's application context for the Wi-Fi lookup in getHostIp.
        return getHostIp(DalterexSDK.getContext());
    }

    public static int getBufferSize(Device device) {
        // devType 10 gives 70, devType 8 or 2 gives 60, and any other type gives 20.
        return device.devType == 10 ? 70
                : device.devType == 8 || device.devType == 2
                ? 60 : 20;
    }

    public static boolean isDebugOnlyDevice(Device device) {
        if (device != null) {
            int devType = device.devType;
            if (devType != 9 && devType != 8) {
                // Values are read but not used; the result is always false
                boolean debug = DalterexSDK.IS_DEBUG;
                AppMode factoryMode = AppMode.Viifactory;
            }
        }
        return false;
    }

    public static boolean isNeverAllowed(Device device) {
        // Fixed answer; the device argument is not read.
        return false;
    }

    public static boolean isStorageUnused(Device device) {
        // Fixed answer; the device argument is not read.
        return false;
    }

    /** Whether the device's HTTP server reads the end of a byte range as exclusive; none known. */
    public static boolean isRangeEndExclusive(Device device) {
        return false;
    }

    /** Whether the device may report more than one camera; no device is known to be limited. */
    public static boolean isMultiCamAllowed(Device device) {
        return true;
    }

    /** Whether a mode switch waits for the running preview to stop first. */
    public static boolean isPreviewWaitRequired(Device device) {
        return true;
    }

    /** Whether new thumbnail tasks are re-sorted after insertion; none known. */
    public static boolean needSortThumbTasks() {
        return false;
    }

    /** Whether the device is allowed only on listed firmware versions; none known. */
    public static boolean isVersionGatedDevice(Device device) {
        return false;
    }

    /**
     * Whether the album has an emergency (urgent) recordings tab: the camera routers list the
     * "emr"/urgent folder and the local album keeps those videos for every device.
     */
    public static boolean isUrgentTabEnabled(Device device) {
        return true;
    }

    /**
     * Whether the camera album has a race recordings tab: the camera routers list the "race"
     * folder for every device, as the camera album page shows it.
     */
    public static boolean isRaceTabEnabled() {
        return true;
    }

}
