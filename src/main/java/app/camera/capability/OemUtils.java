/*
 * Static rule set that decides, for the current app mode and the connected camera, which features
 * the app offers and which device-specific values it uses. Most checks combine the global app mode
 * with matches on the device's sp, brand and model strings. Those matches go through isAppMode,
 * isSpIn, isBrandIn and isModelIn. The last three compare case-insensitively and return false for
 * a null device or an empty field. Several AR and plate checks swap a null argument for
 * CameraService's last connected device. isArSupported also rewrites AdasParser static flags and a
 * saved preference, so its answer and those flags change together.
 */
package app.camera.capability;

import android.text.TextUtils;
import android.util.Pair;

import app.camera.device.SocUtils;
import app.util.FileLogger;
import app.util2.CollectionUtils;
import app.util2.LanguageUtils;
import app.share.StringUtils;
import app.util2.SystemUtils;
import ar.oblenex.AdasParser;
import locator.ServiceLocator;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.modules.account.model.VIPPermissionInfo;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.AppInfo;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.netdev.fw.Func;
import com.dalterex.libs.video.VideoLib;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OemUtils {
    public static final String TAG = "OemUtils";

    /**
     * Devices with API type 7 or 8, or with a positive playbackType, count as supported here and
     * get false. For every other device, and for a null one, only the four listed app modes avoid
     * true.
     */
    public static boolean isPlaybackUnsupported(Device device) {
        if (device != null && (device.devApiType == 8 || device.devApiType == 7
                || device.capacity.playbackType > 0)) {
            return false;
        }
        return !isAppMode(AppMode.redtiger, AppMode.wolfbox, AppMode.asanicam, AppMode.veecar);
    }

    public static boolean isHfkeyrMode() {
        return isAppMode(AppMode.hfkeyr);
    }

    public static boolean isExtendedAppMode() {
        return isAppMode(AppMode.Viidure, AppMode.papago, AppMode.gosafe, AppMode.motocam, AppMode.aobenma,
                AppMode.youche, AppMode.hfkeyr, AppMode.finalcamx, AppMode.airide, AppMode.gkugo);
    }

    public static boolean isCloudMode() {
        return isAppMode(AppMode.papago, AppMode.gocam, AppMode.peztio,
                AppMode.navycrest, AppMode.gosafe, AppMode.vycol, AppMode.pelseedashcam);
    }

    /**
     * A ts suffix qualifies on its own. A mov suffix qualifies only when the currently connected
     * camera's sp equals one listed value. Either way the video library must also accept the uri
     * for conversion while downloading.
     */
    public static boolean isConvertibleVideo(String uri) {
        boolean ok = false;
        if (uri.toLowerCase().endsWith("ts")) {
            ok = true;
        }  else if (uri.toLowerCase().endsWith("mov")) {
            if (DalterexSDK.getModule(CameraService.class).curConnectedDevice != null
                    && "HUAXIN".equalsIgnoreCase(DalterexSDK.getModule(CameraService.class).curConnectedDevice.sp)) {
                ok = true;
            }
        }
        return ok && VideoLib.getInstance().isSupportConvertCodeCWhenDown(uri);
    }

    /**
     * Any of three AR routes is enough. The first two swap a null device for the last connected
     * one, while isArkAkSupported just rejects null.
     */
    public static boolean isAnyArSupported(Device device) {
        return isHcxaiDevice(device) || isArSupportedDevice(device)
                || isArkAkSupported(device);
    }


    public static boolean isArDevice(Device device) {
        return isHcxaiDevice(device) || isPreviewArSupported(device);
    }

    /**
     * Support comes from the VIP AR permission, or from one mode, brand and sp combination that
     * also has a non-empty ak. Once support is granted, it is withdrawn for devices that SocUtils
     * marks as special; the log treats those as hardware-decoded preview.
     */
    public static boolean isPreviewArSupported(Device device) {
        boolean isSupport = false;
        if (hasVipFunc(Func.VIP_AR)) {
            isSupport = true;
        }
        if (isAppMode(AppMode.Viidure) &&
                isBrandIn(device, "TENGDA") &&
                isSpIn(device, "LINGTUO") &&
                !TextUtils.isEmpty(device.ak)) {
            isSupport = true;
        }

        if (isSupport) { // 如果支持，也要考虑是否是(主)硬解设备
            isSupport = !SocUtils.isSpecialDevType(device);
            FileLogger.verbose(TAG, "preview is use hw decode:" + !isSupport + ",so support ar:" + isSupport);
        }

        FileLogger.verbose(TAG, "isSupportPreviewArFromApp is:" + isSupport);
        return isSupport;
    }

    public static boolean isA7OrA13(Device device) {
        return isSpIn(device, "JGHT", "JINGUANG") &&
                isBrandIn(device, "SARGO") &&
                isModelIn(device, "A7", "A13");
    }

    public static boolean isArkAkSupported(Device device) {
        return device != null &&
                isAppMode(AppMode.Viidure) &&
                isBrandIn(device, "BAINUO") &&
                isSpIn(device, "ARK", "HYT") &&
                !TextUtils.isEmpty(device.ak);
    }

    /**
     * A null argument becomes the last connected device, when CameraService is available. Only in
     * one mode do two profiles qualify. Both need a non-empty ak, and the second profile accepts
     * its sp with any brand.
     */
    public static boolean isArSupportedDevice(Device device) {
        if (null == device) {
            CameraService cameraService = DalterexSDK.getModule(CameraService.class);
            if (null != cameraService) {
                device = cameraService.getLastConnectedDev();
            }
        }
        if (device != null && isAppMode(AppMode.Viidure)) {
            if (isBrandIn(device, "TENGDA") && isSpIn(device, "LINGTUO") && !TextUtils.isEmpty(device.ak)) {
                return true;
            } else if (isSpIn(device, "HYT") && !TextUtils.isEmpty(device.ak)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only in one mode: devType 1 with non-empty BLE info qualifies, and so does the M20 Pro
     * profile checked by isM20ProDevice.
     */
    public static boolean isBleDevice(Device device) {
        boolean isSupport = false;
        if (isAppMode(AppMode.Viidure) && device != null) {
            if (device.devType == 1 && !TextUtils.isEmpty(device.bleInfo)) {
                return true;
            } else if (isM20ProDevice(device)) {
                return true;
            }
        }
        return isSupport;
    }

    public static boolean isM20ProDevice(Device device) {
        boolean isSupport = false;
        if (isAppMode(AppMode.Viidure) && device != null) {
            if (isModelIn(device, "M20PRO") && isBrandIn(device, "SHUNCHI")) {
                if (isSpIn(device, "JINGUANG")) {
                    return true;
                }
            }
        }
        return isSupport;
    }

    /**
     * Only in one mode, this captures the ssid up to and including the underscore that ends the
     * second segment. For example, "PPG_S60-A_1234" gives "PPG_S60-A_". A bare "PPG_S60_" gives
     * null, because the pattern needs at least one character after that underscore.
     */
    public static String getPpgSsidPrefix(Device device) {
        String ssid = device.ssid;

        if (TextUtils.isEmpty(ssid)) {
            return null;
        }

        if (DalterexSDK.appMode == AppMode.papago) {
            Pattern p2 = Pattern.compile("^(PPG_[A-Za-z0-9-]+_).+");
            Matcher m2 = p2.matcher(ssid);
            if (m2.find()) {
                String ret = m2.group(1);
                if (ret != null && ssid.startsWith(ret)) {
                    return ret;
                }
            }
        }
        return null;
    }

    /**
     * Prefix list for the current app mode. One mode gets an empty array, and only the kycam2
     * branch reads the device.
     */
    public static String[] getSsidPrefixes(Device device) {
        switch (DalterexSDK.appMode) {
            case papago:
                return new String[]{"F666_", "PAPAGO_", "P100pro_I6-", "S100pro_I6-", "P500pro_", "PPG_S60_", "P600_",
                        "F888_", "GS970_", "S36-4K-", "PAPAGO-N291-", "PAPAGO-N291S-", "S200pro_", "RayP_", "PPG_S60-",
                        "Ray9_", "P200pro-", "MotoOne-", "GS110-", "P5_", "F300_", "PAPAGO-Moto3-", "GS560WiFi-",
                        "PPG_S60P_", "PAPAGO-Moto5-", "P6_", "P300P_", "G360_", "N200_", "P200_", "N200pro_",
                        "P100plus_", "P200_", "S100plus_", "N200pro_", "P100plus_", "F222_", "S200plus_", "Ray500_",
                        "G640_", "G620_"};
            case kycam2: {
                // SSID分割
                String ssid = device.ssid;
                if (StringUtils.isNotBlank(ssid)) {
                    String[] tmpStrs = ssid.split("_|-");
                    if (tmpStrs.length > 1 && tmpStrs[0].length() <= 10) {// 10 is string length
                        // Keeps the separator that follows the first piece. For example, "AB12-CD"
                        // splits into "AB12" and "CD", and substring(0, 5) gives "AB12-".
                        return new String[]{ssid.substring(0, tmpStrs[0].length() + 1)};
                    }
                }
                // Used when the ssid is blank, has no separator, or has a first piece longer than
                // 10 characters.
                return new String[]{"MT53_"};
            }
            case fitcamx:
                return new String[0];
            default:
                return new String[]{"DB-1_", "WJC_", "WJC-", "hp_", "NVT_", "SAMEUO_", "FISANG-", "SUNLINK", "CARDV-",
                        "CarDV_", "XB", "D1Plus-", "GS560WiFi-", "MT", "CAR-", "car-", "car_", "Lhd_", "youpuda_",
                        "YPD_", "CAR_", "H6_", "BDDVR_", "HiDvr_", "himc_", "Playing_", "car boy dvr", "P5_", "hp_",
                        "HALO ", "CVR_", "M-", "D100_", "BSJ_", "X9_", "H2930_", "H2980_", "R815_", "SUNLINK",
                        "HimDvr_", "LLHT301_", "DY831_",
                        "D101_", "Peztio_", "NPD_", "hp_", "wifi_camera_ac54_", "MATEGO-", "Numbus-", "Midland ",
                        "GPCVR_", "GPLUSPRO", "PILOT ", "BD_", "fvDvr_", "GS970_",
                        "S36-4K-", "RayP_", "Ray9_", "BSJ_S8PRO_","Onlook_","CC_"};
        }
    }

    /**
     * Picks a fixed encoded key from sp and brand. The checks run in order, so the combined
     * sp-and-brand case wins over the plain sp case for the same sp. A device that matches nothing
     * gets an empty string.
     */
    public static String getRsaPublicKey(Device device) {
        if (isSpIn(device, "ARK", "HYT") && isBrandIn(device, "BAINUO")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBALapTarZdS75XGPJ8sDyL5sCcw15hbT0PaOj0qIeYub/KIUAdXWrtvUsnSbamyI7aO5l/DoWtu44SfryC5fMbb8CAwEAAQ==";
        } else if (isSpIn(device, "LINGTUO") && isBrandIn(device, "TENGDA")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAKrlgEicH3c2lx2XE7EReBv942zEilpapwVi2qoJioRTKg/Dvk702P2qLO+lJHT/BeoQM/gw6iw6nHn7r8zQp4UCAwEAAQ==";
        } else if (isSpIn(device, "HCXAI")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJ03MGP/ZwsdB/zwI4Zah7mEGl50Q+BEJGV74OWCk55fmlwDOEDPNCi4MFqve+sbznlT21p9Q1nRK3Kx/GusSC0CAwEAAQ==";
        } else if (isSpIn(device, "HYT")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJd/TXW1pzR7D1CwNWS0zfL1oJxU2yMgfrbo6Xx02Tzmpc/Z2U4P4Aqq/XXwIAmaK/7VVf4i7TvWdiZ65sksBqkCAwEAAQ==";
        }
        return "";
    }

    /**
     * Only one sp and brand pair gets a value; every other device gets an empty string.
     */
    public static String getArkKey(Device device) {
        if (isSpIn(device, "ARK") && isBrandIn(device, "BAINUO")) {
            return "MFwwDQYJKoZIh121EBBQADSwAw12121J03MGP/ZwsdB/zwI4Zah7mEGl50Q+BEJGV74OWCk55fmlwDOEDPNCi4MFqve+sbznlT21p9Q1nRK3Kx/GusSC0CAwEAAQ==";
        }
        return "";
    }

    public static boolean isG10Series(Device device) {
        return isSpIn(device, "JGHT", "JINGUANG") &&
                isBrandIn(device, "SARGO") &&
                isModelIn(device, "G10", "G10+", "A11", "G11");
    }

    /**
     * The second value is 16 in one listed mode and 22 otherwise. The first value is 4 here and 8
     * in getHighBitrateParams.
     */
    public static Pair<Integer, Integer> getLowBitrateParams(Device device) {
        if (isAppMode(AppMode.veecar)) {
            return Pair.create(4, 16);
        }
        return Pair.create(4, 22);
    }

    public static Pair<Integer, Integer> getHighBitrateParams(Device device) {
        if (isAppMode(AppMode.veecar)) {
            return Pair.create(8, 16);
        }
        return Pair.create(8, 22);
    }

    /**
     * The capacity flag gates everything else. For one brand the model decides, and one sp alone
     * gives true.
     */
    public static boolean isNeedStopRecordOnMic(Device device) {
        if (!device.capacity.isNeedStopRecWhenMicSwitch)
            return false;


        if ("PAPAGO".equalsIgnoreCase(device.brand)) {
            return "F666".equalsIgnoreCase(device.getModel()) || "p200pro".equalsIgnoreCase(device.getModel());
        }

        if ("ZHENXIANG".equalsIgnoreCase(device.sp))
            return true;

        if (device.devType == 2 || NeoMeFeatures.isNeoMe) {
            if (!"LELIAN".equals(device.sp) && !"LUKE".equals(device.sp) && !"JIMU".equals(device.sp))
                return false;
        } else {
            return false;
        }
        return false;
    }

    /**
     * The match is by identity against the global DalterexSDK.appMode. A null or empty argument list
     * gives false.
     */
    public static boolean isAppMode(AppMode... modes) {
        if (modes == null) {
            return false;
        }
        for (AppMode mode : modes) {
            if (DalterexSDK.appMode == mode) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOnreal2Active() {
        return isAppMode(AppMode.onreal2);
    }

    public static boolean isOnreal2Mode() {
        return isAppMode(AppMode.onreal2);
    }

    /**
     * Exact, case-insensitive match on device.brand. A null or empty candidate list gives false.
     */
    public static boolean isBrandIn(Device device, final String... brands) {
        if (device == null || TextUtils.isEmpty(device.brand) || brands == null || brands.length == 0) {
            return false;
        }
        for (String item : brands) {
            if (item.equalsIgnoreCase(device.brand)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the VIP permission info kept in ConfigMgr.appInfo. The result is false when that info
     * or its func list is missing or empty. It is also false whenever alarm equals 1, whatever
     * funcs are asked for. Otherwise it is true if any requested Func code appears in the list.
     */
    public static boolean hasVipFunc(Func... funcs) {
        VIPPermissionInfo vip = ConfigMgr.appInfo.vipPermissionInfo;
        if (funcs == null || vip == null || CollectionUtils.isEmpty(vip.func)) {
            return false;
        }
        if (vip.alarm == 1) {
            return false;
        }
        for (Func func : funcs) {
            if (vip.func.contains(func.code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty models array passes the guard, but the loop then finds nothing, so the result is
     * still false.
     */
    public static boolean isModelIn(Device device, final String... models) {
        if (device == null || TextUtils.isEmpty(device.model) || models == null) {
            return false;
        }
        for (String item : models) {
            if (item.equalsIgnoreCase(device.model)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSpIn(Device device, final String... spStrs) {
        if (device == null || TextUtils.isEmpty(device.sp) || spStrs == null) {
            return false;
        }
        for (String sp : spStrs) {
            if (sp.equalsIgnoreCase(device.sp)) {
                return true;
            }
        }
        return false;
    }

    /**
     * For one brand, only the devType decides: 1, 2, 3, 6, 8, 9, 10 or 11 gives true, and the app
     * mode is never checked. For other brands, devType 8 gives true. Everything else falls through
     * to the list of app modes.
     */
    public static boolean isPapagoSupported(Device device) {
        if ("PAPAGO".equalsIgnoreCase(device.brand)) {
            int deviceApiType = device.devType;
            return deviceApiType == 2 || deviceApiType == 1 || deviceApiType == 6 || deviceApiType == 9
                    || deviceApiType == 10 || deviceApiType == 3 || device.devType == 8
                    || deviceApiType == 11;
        } else if (device.devType == 8) {
            return true;
        }
        return isAppMode(AppMode.wolfbox, AppMode.redtiger, AppMode.km99, AppMode.gkugo, AppMode.pelseedashcam, AppMode.vycol, AppMode.boult);
    }

    public static boolean isPelseedOrVycol() {
        return isAppMode(AppMode.pelseedashcam, AppMode.vycol);
    }

    /**
     * Use type 3 is the same value that blocks lock, microphone and the default preview
     * restriction elsewhere in this class. One mode counts every device as guest use.
     */
    public static boolean isGuestUse(Device device) {
        return device.getUseType() == 3
                || isAppMode(AppMode.aiguozhe);
    }

    public static boolean isAiguozhe(Device device) {
        return DalterexSDK.appMode == AppMode.aiguozhe;
    }

    public static boolean isDsjDevice(Device device) {
        return isAppMode(AppMode.aiguozhe) && isSpIn(device, "DSJ");
    }

    /**
     * This compares case-sensitively, unlike isSpIn.
     */
    public static boolean isRoadray(Device device) {
        return "ROADRAY".equals(device.sp);
    }

    public static boolean isPapagoB100(Device device) {
        return DalterexSDK.appMode == AppMode.papago && isModelIn(device, "B100", "B120");
    }

    public static boolean isGocamOrPapago() {
        return isAppMode(AppMode.gocam, AppMode.papago);
    }

    public static boolean isGeqimoOrFaninso() {
        return isAppMode(AppMode.geqimo, AppMode.faninso);
    }

    public static boolean isVeecar() {
        return isAppMode(AppMode.veecar);
    }

    /**
     * The checks run in order. Special DVR modes and kycam2 always restrict. After that, a device
     * restricts by default unless it has use type 3, the mode has type 1, or the mode is the
     * excluded one. Two device profiles are exempt from that default; they get previewResumeRecord
     * set on the device and return false, so this call also changes recordInfo.
     */
    public static boolean isPreviewRecordRestricted(Device device) {
        if (isSpecialDvrMode(device)) {
            return true;
        }
        if (isAppMode(AppMode.kycam2)) {
            return true;
        }
        if (device.getUseType() != 3 &&
                DalterexSDK.appMode.type != 1 && DalterexSDK.appMode != AppMode.aiguozhe) {
            if (device.devType == 7
                    && OemUtils.isSpIn(device, "BSD")) {
                device.recordInfo.previewResumeRecord = true;
                return false;
            } else if (device.devType == 8 &&
                    OemUtils.isAppMode(AppMode.gkugo) &&
                    OemUtils.isSpIn(device, "GKUVISION")
                    && isModelIn(device, "D900", "D1000")) { // 限定设备型号
                device.recordInfo.previewResumeRecord = true;
                return false;
            }
            return true;
        }
        return false;
    }

    public static boolean isSpecialDvrMode(Device device) {
        return isAppMode(AppMode.nicedvr, AppMode.gaadicam, AppMode.looking, AppMode.utour);
    }

    /**
     * devType 3 passes unless sp is JUNTAIDA. devType 1 passes unless sp is one of two listed
     * values. devType 4 always passes, and every other devType fails.
     */
    public static boolean isPlatformMatched(Device device) {
        if (device.devType == 3) {
            if (isSpIn(device, "FH") && !isModelIn(device, "X1", "2950")) {
                return true;
            }
            if (!isSpIn(device, "JUNTAIDA")) {
                return true;
            }
        }
        if (device.devType == 1 && !isSpIn(device, "Goke", "GSHJ")) {
            return true;
        }
        return device.devType == 4;
    }

    /**
     * A null device is allowed. Otherwise the feature set that the feature manager picks for the
     * device decides. devType 7 also needs the device's own status flag.
     */
    public static boolean canDeleteFile(Device device) {
        if (null == device) {
            return true;
        }
        boolean result = ServiceLocator.getInstance().featureManager
                .getFeatures(device).canDeleteFile();
        if (device.devType == 7) {
            return result && device.status.isCanDeleteFile;
        }
        return result;
    }

    /**
     * The ternary groups as (that mode && use type 3) ? false : (feature-set flag || capacity
     * value 1).
     */
    public static boolean canLockVideo(Device device) {
        return DalterexSDK.appMode == AppMode.papago &&
                device.getUseType() == 3 ?
                false :
                ServiceLocator.getInstance().featureManager
                        .getFeatures(device).canLockVideo || device.capacity.canLockVideo == 1;
    }

    /**
     * Use type 3 never has a microphone. Otherwise the device must report voiceMicrophone other
     * than -1, the app must be outside four listed modes, and the NeoMe switch must be off.
     */
    public static boolean hasMicrophone(Device device) {
        if (device.getUseType() == 3) {
            return false;
        }
        boolean supportForSDK = device.params.voiceMicrophone != -1
                && DalterexSDK.appMode != AppMode.honourrobot
                && DalterexSDK.appMode != AppMode.hpmizhi
                && DalterexSDK.appMode != AppMode.mufuvideo
                && DalterexSDK.appMode != AppMode.aiguozhe;
        if (supportForSDK) {
            if (NeoMeFeatures.isNeoMe)
                supportForSDK = false;
        }
        return supportForSDK;
    }

    /**
     * Needs a copy flag from params or from capacity. The storage entry at index params.sdcard
     * must also have type "0".
     */
    public static boolean isSdCardCopyable(Device device) {
        if (device == null)
            return false;
        return (device.params.isCanCopy || device.capacity.copyFile == 1) &&
                (device.params.storageList != null && device.params.storageList.get(device.params.sdcard).type.equals("0"));

    }

    public static boolean isGkugoMode() {
        return isAppMode(AppMode.gkugo);
    }

    /**
     * No app mode in this tree is listed for connecting straight to a saved device wifi, so the
     * normal location and permission path is taken.
     */
    public static boolean isWifiDirectConnectMode() {
        return false;
    }

    /**
     * No app mode in this tree is listed for the play button, so the connect button is shown.
     */
    public static boolean isPlayButtonMode() {
        return false;
    }

    /**
     * No device in this tree is listed as a platform live device.
     */
    public static boolean isPlatformLiveDevice(Device device) {
        return false;
    }

    /**
     * Three sp and devType pairs enable gyro, and the third also requires one listed brand.
     * Comparisons are case-insensitive.
     */
    public static final boolean isGyroSupported(Device device) {
        boolean isSupport = false;
        if ("HYT".equalsIgnoreCase(device.sp) && device.devType == 6) {
            isSupport = true;
        } else if ("ARK".equalsIgnoreCase(device.sp) && device.devType == 1) {
            isSupport = true;
        } else if ("HUAXIN".equalsIgnoreCase(device.sp) && device.devType == 10
                && "PAPAGO".equalsIgnoreCase(device.brand)) {
            isSupport = true;
        }
        FileLogger.verbose(TAG, "isSupport gyro:" + isSupport);
        return isSupport;
    }

    /**
     * Listed modes return true before the excluded mode is tested. The excluded mode then rejects
     * every device, and any other mode decides by sp.
     */
    public static boolean isCarDashcam(Device device) {
        if (isAppMode(AppMode.fitcamx, AppMode.skycamm, AppMode.motocam, AppMode.gaadicam,
                AppMode.pelseedashcam, AppMode.vycol, AppMode.gkugo)) {
            return true;
        }
        if (DalterexSDK.appMode == AppMode.lenovo) {
            return false;
        }
        return isSpIn(device, "CZS", "DANHAI");
    }

    public static boolean isNotAvylet() {
        return !isAppMode(AppMode.avylet);
    }

    /**
     * Mode type 1 is also what lifts the default restriction in isPreviewRecordRestricted.
     */
    public static boolean isSpecialGlobalMode() {
        return DalterexSDK.appMode.type == 1;
    }

    /**
     * The model "NA" and four listed modes always fail. In one further mode, three listed models
     * fail. Everything else passes.
     */
    public static boolean isNotExcludedModel(final Device device) {
        if ("NA".equalsIgnoreCase(device.model)) {
            return false;
        }
        if (isAppMode(AppMode.kycam2, AppMode.lenovo, AppMode.carpotato, AppMode.boult)) {
            return false;
        }
        if (isAppMode(AppMode.papago)) {
            return !isModelIn(device, "PPG_D88C", "PPG_D88T", "PPG_D88E");
        }
        return true;
    }

    /**
     * 仅限网络控制的APP
     */
    public static boolean isRemoteOnlyMode() {
        // True when the network config is network-only, or when SystemUtils reports that no China
        // map is required.
        return ServiceLocator.getInstance().featureManager.networkConfig.isNetworkOnly() ||
                !SystemUtils.isChinaMapRequired();
    }

    public static boolean isNotInExcludedMode() {
        return DalterexSDK.appMode != AppMode.zjty
                && DalterexSDK.appMode != AppMode.heaboli
                && DalterexSDK.appMode != AppMode.lincoln
                && DalterexSDK.appMode != AppMode.changma;
    }

    /**
     * Both profiles must also have exactly "0110" as their capability string. The first profile
     * compares sp and brand case-sensitively, while the second uses the case-insensitive helpers.
     */
    public static boolean hasCapability0110(Device device) {
        boolean s2s5 = "JGHT".equals(device.sp) && "Motocam".equals(device.brand) &&
                isModelIn(device, "S2", "S2+", "S5", "S5Pro");
        boolean otherDevices = isSpIn(device, "JGHT", "JINGUANG") && isBrandIn(device, "SARGO") &&
                isModelIn(device, "A11", "G20", "G20Pro", "A9PRO", "G21", "A7", "A13");
        return (s2s5 || otherDevices) && "0110".equals(device.capacity.devCapabilityStr);
    }

    public static boolean isG10OrCapable(Device device) {
        return isG10Series(device) || hasCapability0110(device);
    }

    /**
     * Both OSD params must equal 1.
     */
    public static boolean isOsdEnabled(Device device) {
        return device.params.displayLiveOSD == 1 && device.params.videoOsd == 1;
    }

    public static boolean isArSupported() { // APP是否支持车牌识别的类型
        // These two refreshes run on every call, before the answer is computed, so the AdasParser
        // flags follow the current mode and the last connected device.
        updatePlateDetSupport();

        updateCarPlateSetting(null);

        // With null, the AR checks use the last connected device. Two listed modes are supported
        // whatever the device.
        boolean isSupport = isArDevice(null) || isArSupportedDevice(null)
                || DalterexSDK.appMode == AppMode.papago
                || DalterexSDK.appMode == AppMode.gosafe;
        FileLogger.verbose(TAG, "support ar:" + isSupport);
        // 调试版本取消AR功能限制
        return (isAppMode(AppMode.Viidure) && AppInfo.isDevelopVersion()) ? true : isSupport;
    }

    public static boolean isLicensePlateSupported() {
        return isAppMode(AppMode.Viidure) && (LanguageUtils.isSimplifiedChinese() || LanguageUtils.isTraditionalChinese());
    }

    /**
     * This static flag is rewritten on each isArSupported call and is true only in one mode.
     */
    public static void updatePlateDetSupport() {
        AdasParser.isSupportPlateDet = isAppMode(AppMode.Viidure);
    }

    /**
     * The preview-AR test sees the argument as passed, before any null is swapped. If it passes,
     * the plate-only flag and its preference are forced false. Otherwise, a device that qualifies
     * for hardware plates stores true. The flag then takes the stored value, which defaults to
     * false, so a stored true lasts until a preview-AR device clears it.
     */
    public static void updateCarPlateSetting(Device currentDevice) {
        if (isPreviewArSupported(currentDevice)) {
            AdasParser.isOnlySupportShowCarPlate = false;
            SharedPrefsUtil.put("ONLY_SUPPORT_SHOW_CAR_PLATE_tagboolean", Boolean.FALSE);
            return;
        }

        if (null == currentDevice) {
            CameraService cameraService = DalterexSDK.getModule(CameraService.class);
            if (null != cameraService) {
                currentDevice = cameraService.getLastConnectedDev();
            }
        }
        boolean isJDSHardwarePlate = currentDevice != null && isAppMode(AppMode.Viidure) &&
                isSpIn(currentDevice, "HYT") && !TextUtils.isEmpty(currentDevice.ak);
        if (isJDSHardwarePlate) {
            SharedPrefsUtil.put("ONLY_SUPPORT_SHOW_CAR_PLATE_tagboolean", Boolean.TRUE);
        }
        boolean agree = SharedPrefsUtil.get("ONLY_SUPPORT_SHOW_CAR_PLATE_tagboolean", Boolean.FALSE).booleanValue();
        AdasParser.isOnlySupportShowCarPlate = agree;
    }

    /**
     * A null argument becomes the last connected device. The device needs one sp, plus either of
     * two modes, or a third mode in a beta build.
     */
    public static boolean isHcxaiDevice(Device device) {
        if (null == device) {
            CameraService cameraService = DalterexSDK.getModule(CameraService.class);
            if (null != cameraService) {
                device = cameraService.getLastConnectedDev();
            }
        }
        if (null != device) {
            return "HCXAI".equalsIgnoreCase(device.sp)
                    && ((isAppMode(AppMode.camaster) || isAppMode(AppMode.pasens))
                    || (isAppMode(AppMode.Viidure_daping) && AppInfo.isBetaVersion()));
        }

        return false;
    }

    /**
     * Needs the cgiSwitch param, a devType other than 1, 7 and 8, and an sp outside two excluded
     * values.
     */
    public static boolean isCgiDevice(Device device) {
        return device.params.cgiSwitch && device.devType != 1 && device.devType != 7 && device.devType != 8
                && !"BOTAI".equalsIgnoreCase(device.sp) && !"Yeestek".equalsIgnoreCase(device.sp);
    }

    /**
     * True for a positive reported capacity, except in one mode, which never reports a battery.
     */
    public static boolean hasBattery(Device device) {
        if (DalterexSDK.appMode == AppMode.looking)
            return false;
        return device.status.batteryCapactiy > 0;
    }

    public static boolean isDebugFactory() {
        return true;
    }

    public static boolean isAlwaysSupported() {
        return true;
    }

    public static boolean isAlwaysAvailable() {
        return true;
    }

    /**
     * True when a test-tool app mode has been chosen through ServiceLocator, or when the current
     * mode is the test mode.
     */
    public static boolean isTestToolMode() {
        // 测试工具
        return !TextUtils.isEmpty(ServiceLocator.testToolSelectAppMode) ||
                DalterexSDK.appMode == AppMode.sgktest;
    }

    /** Whether the device finishes writing a photo fast enough for the short wait; none known. */
    public static boolean isFastCaptureDevice(Device device) {
        return false;
    }

    /** Whether a detected camera keeps the address it was found at instead of the default IP. */
    public static boolean isUseDetectedIp() {
        return false;
    }

    /** Update queries use the inner model when the device reports one. */
    public static boolean usesInnerModel(Device device) {
        return !TextUtils.isEmpty(device.innerModel);
    }

    /** Landscape playback with a GPS track shows the video on one half and the map on the other. */
    public static boolean isLandscapeMapEnabled() {
        return true;
    }

    /** Whether live preview is stopped around a mic switch and started again after it; none known. */
    public static boolean needRestartLiveOnMic(Device device) {
        return false;
    }

    /** Whether live preview is stopped before a camera switch; none known (a device change forces it). */
    public static boolean needStopOnSwitchCamera(Device device) {
        return false;
    }

    /** Whether the album pairs front and rear recordings into picture-in-picture videos and shows their tab. */
    public static boolean isPipTabEnabled() {
        return ServiceLocator.getInstance().config.features.isPipSupported();
    }

    /** Whether the app mode draws the live picture in software (no hardware canvas); none known. */
    public static boolean isSoftRenderOem() {
        return false;
    }

    /**
     * Whether a camera image the phone has not downloaded is shown from its big thumbnail (the
     * full file fetched ahead): every camera router here downloads it when isNeedDownBigThumb is set.
     */
    public static boolean supportsBigThumbnail(Device device) {
        return device != null;
    }
}
