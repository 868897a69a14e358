/*
 * Reports device details such as model, OS version, CPU data and a persistent device ID, and
 * decides whether the device supports native playback. init sets the model and system strings,
 * restores a cached decode result that matches them, and falls back to a codec probe when the
 * config still says unknown. initDelay then creates the status, network and location managers and
 * requests a capability query. onDestroy relies on both init steps having run. GPS messages
 * arriving on the event bus are passed to the location manager.
 */
package com.dalterex.app.core.modules.base.service;

import android.content.Context;
import android.os.Build;

import app.util.FileLogger;
import app.util.FileUtils2;
import app.io.IoUtils;
import app.util.VideoUtils;

import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.db.PhoneCapacityNao;
import com.dalterex.app.core.modules.base.model.ConfigInfo;

import app.share.StringUtils;

import app.geo2.GnrmcRecord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.util.Random;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 *
 * 手机服务
 */
public class PhoneService extends AbsService {

    private static final String TAG = "PhoneService";
    public static final String CPU_NAME_PATH = "/proc/cpuinfo";
    public static final String CPU_INFO_PATH = "/sys/devices/system/cpu/cpu0/cpufreq/";
    public static final String CPU_INFO_MAX_FREQ_PATH = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
    public static final String CPU_INFO_MIN_FREQ_PATH = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq";
    public static final String CPU_INFO_CUR_FREQ_PATH = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq";
    public static final String IMEI_SAVE_FILE = ".clientsn";
    //static 解码能力检测相关
    public static int HD_DECODE = 1;//硬解
    public static int SF_DECODE = 0;//软解
    /**
     * Starts at -1 until a value is set elsewhere; savePhoneAbility writes it as the "decode"
     * entry.
     */
    public static int supportHardDecode = -1;//当前手机是否支持硬解
    /**
     * Uses the NATIVE_PLAY_* values, with -1 meaning not yet known.
     */
    public static int isSupportNativePlay = -1; //是否支持本机播放
    public static final int NATIVE_PLAY_UNKNOW = -1;
    public static final int NATIVE_PLAY_UNSUPPORT = 0;
    public static final int NATIVE_PLAY_SUPPORT = 1;
    private static boolean isUpload;

    public static final int SCREEN_HIGH = 1;
    public static final int SCREEN_MID = 2;
    public static final int SCREEN_LOW = 3;
    /**
     * Holds one of the SCREEN_* levels and starts at SCREEN_MID.
     */
    public static int screenLevel = SCREEN_MID;
    public NetworkMgr netMgr;
    public LocationMgr locMgr;
    public PhoneCapacityMgr phoneCapacityMgr;
    public PhoneStatusMgr phoneStatusMgr;
    public ConfigMgr configMgr;

    private String imei;
    private String modelName;
    private String systemVerInfo;
    //phone 能力查询接口请求类
    public PhoneCapacityNao phoneCapacityNao;

    public PhoneService(Context context) {
        super(context);
    }

    /**
     * 获取系统类型/型号 唯一标示
     */
    public static String getPhoneUniqueType() {
        // Joins manufacturer, model and OS release with slashes, giving a string such as
        // "Maker/Model/11", which init passes to the codec support check.
        String type = Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.VERSION.RELEASE;
        return type;
    }

    /**
     * 获取CPU型号
     */
    public static String getCpuName() {
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(CPU_NAME_PATH);
            br = new BufferedReader(fr);
            String text = br.readLine();
            if (text == null) {
                text = "";
            }
            // Splits the first line of /proc/cpuinfo at the first colon and its following
            // whitespace and returns the rest. A line with no colon makes array[1] throw, and the
            // catch then returns null, as do a missing file and an empty file.
            String[] array = text.split(":\\s+", 2);
            final String cpuName = array[1];
            return cpuName;
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        } finally {
            IoUtils.closeQuietly(br);
            IoUtils.closeQuietly(fr);
        }
        return null;
    }

    /**
     * 获取CPU核数
     */
    public static int getCpuNum() {
        // Private Class to display only CPU devices in the directory listing
        class CpuFilter implements FileFilter {
            public boolean accept(File pathname) {
                // Check if filename is "cpu", followed by a single digit number
                return Pattern.matches("cpu[0-9]", pathname.getName());
            }
        }
        try {
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());
            // If the listing fails and returns null, reading length throws, and the catch reports
            // 1 core.
            return files.length;
        } catch (Exception e) {
            FileLogger.debug(TAG, "CPU Count: Failed.");
            return 1;
        }
    }

    /**
     * 获取CPU最大频率
     */
    public static int getMaxCpuFreq() {
        FileReader fr = null;
        BufferedReader br = null;
        int result = 0;
        try {
            fr = new FileReader(CPU_INFO_MAX_FREQ_PATH);
            br = new BufferedReader(fr);
            String text = br.readLine();
            if (text == null) {
                text = "";
            }
            text = text.trim();
            // The file holds a single integer, which getPhoneInfo labels as kHz. A missing file,
            // an empty line or non-numeric text falls through to the catch and returns 0.
            result = Integer.parseInt(text);
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        } finally {
            IoUtils.closeQuietly(br);
            IoUtils.closeQuietly(fr);
        }
        return result;
    }

    /**
     * 获取CPU最小频率
     */
    public static int getMinCpuFreq() {
        FileReader fr = null;
        BufferedReader br = null;
        int result = 0;
        try {
            fr = new FileReader(CPU_INFO_MIN_FREQ_PATH);
            br = new BufferedReader(fr);
            String text = br.readLine();
            if (text == null) {
                text = "";
            }
            text = text.trim();
            // Same parsing as getMaxCpuFreq: 0 on any failure.
            result = Integer.parseInt(text);
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        } finally {
            IoUtils.closeQuietly(br);
            IoUtils.closeQuietly(fr);
        }
        return result;
    }

    /**
     * 获取CPU当前频率
     */
    public static int getCurCpuFreq() {
        FileReader fr = null;
        BufferedReader br = null;
        int result = 0;
        try {
            fr = new FileReader(CPU_INFO_CUR_FREQ_PATH);
            br = new BufferedReader(fr);
            String text = br.readLine();
            if (text == null) {
                text = "";
            }
            text = text.trim();
            // Same parsing as getMaxCpuFreq, but reads the scaling governor's current frequency,
            // so repeated calls can differ.
            result = Integer.parseInt(text);
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        } finally {
            IoUtils.closeQuietly(br);
            IoUtils.closeQuietly(fr);
        }
        return result;
    }

    private void getPhoneAbilityFromLocal() {
        // The cached JSON holds phoneModel, phoneSystem, decode and upload. A blank value leaves
        // the config untouched.
        String tagString = SharedPrefsUtil.get("app_hard_decode_support_tagstring", "");
        if (!StringUtils.isBlank(tagString)) {
            try {
                JSONObject object = new JSONObject(tagString);
                String phoneModel = object.optString("phoneModel");
                String phoneSystem = object.optString("phoneSystem");
                int decode = object.optInt("decode");
                // isUpload is restored whether or not the device strings match.
                isUpload = object.optInt("upload") == 1;
                // The cached decode value is applied only when both strings equal the ones init
                // computed. After an OS update the systemVerInfo differs, so init probes again.
                // modelName and systemVerInfo must be set before this runs.
                if (phoneModel.equals(modelName) && phoneSystem.equals(systemVerInfo)) {
                    ConfigInfo configInfo = DalterexSDK.configMgr.config;
                    configInfo.isSupportNativePlay = decode;
                }
            } catch (Exception e) {
                FileLogger.verbose(TAG, "get harDecode fail");
            }
        }

    }

    private void savePhoneAbility() {
        try {
            JSONObject object = new JSONObject();
            object.put("phoneModel", modelName);
            object.put("phoneSystem", systemVerInfo);
            // Stores the static supportHardDecode, which getPhoneAbilityFromLocal later reads back
            // into isSupportNativePlay.
            object.put("decode", supportHardDecode);
            object.put("upload", isUpload ? 1 : 0);
            SharedPrefsUtil.put("app_hard_decode_support_tagstring", object.toString());
            FileLogger.verbose(TAG, "savePhoneAbility:" + modelName + "|" + systemVerInfo + "|" + supportHardDecode + "|" + isUpload);
        } catch (Exception e) {
        }

    }

    /**
     * 获取手机imei
     */
    public synchronized String getImei() {
        // The file copy of the ID lives under the user storage root, or under the app's internal
        // root from API 30 on.
        String imeiPath = StorageMgr.USER_PATH_ROOT + IMEI_SAVE_FILE;
        //android 11 IMEI存储到内部目录下
        if (VideoUtils.isApi30OrAbove()) {
            imeiPath = StorageMgr.INNER_PATH_APP_ROOT + IMEI_SAVE_FILE;
        }
        if (imei == null) {
            // Lookup order is preferences first, then the file, then a new ID. Whichever source
            // supplies the ID, the other store is filled too, so either copy alone can restore it
            // later.
            imei = SharedPrefsUtil.get("my_android_id_tagstring", "");
            if (StringUtils.isBlank(imei)) {
                imei = FileUtils2.readTextFile(imeiPath);
                if (StringUtils.isBlank(imei)) {
                    Random random = new Random();
                    // Gives 1000 to 9999, so the new ID is the current millisecond count followed
                    // by exactly four digits.
                    int rnd = random.nextInt(9000) + 1000;
                    imei = System.currentTimeMillis() + String.valueOf(rnd);
                    FileLogger.verbose(TAG, "make new imei = " + imei);
                    SharedPrefsUtil.put("my_android_id_tagstring", imei);
                    FileUtils2.writeStringToFile(imei, imeiPath);
                } else {
                    SharedPrefsUtil.put("my_android_id_tagstring", imei);
                }
            } else {
                File file = new File(imeiPath);
                // Rewrites the file only when it is missing or empty, so an existing file with
                // different content is left as is.
                if (!file.exists() || file.length() == 0) {
                    FileUtils2.writeStringToFile(imei, imeiPath);
                }
            }
        }
        return imei;
    }

    public String getModelName() {
        return modelName;
    }

    public String getSystemVerInfo() {
        return systemVerInfo;
    }

    /**
     * Each call rereads the CPU files and may call getImei, which creates and stores an ID on
     * first use.
     */
    public String getPhoneInfo() {
        return "MODE:" + getModelName() + "\n"
                + "System Version:" + getSystemVerInfo() + "\n"
                + "IMEI:" + getImei() + "\n"
                + "CPU:" + Build.CPU_ABI + "-" + Build.CPU_ABI2 + "\n"
                + "CPU_NAME:" + getCpuName() + "\n"
                + "CPU_MAX_FREQ:" + getMaxCpuFreq() + "KHZ" + "\n"
                + "CPU_MIN_FREQ:" + getMinCpuFreq() + "KHZ" + "\n"
                + "CPU_CUR_FREQ:" + getCurCpuFreq() + "KHZ" + "\n"
                + "APP Config:" + ConfigMgr.appInfo.toString() + "\n";
    }


    @Override
    public void init() {
        phoneCapacityNao = new PhoneCapacityNao();
        // modelName and systemVerInfo must be assigned before getPhoneAbilityFromLocal, which
        // compares the cache against them.
        modelName = Build.MANUFACTURER + " " + Build.MODEL;
        systemVerInfo = Build.BRAND + " " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT;
        phoneCapacityMgr = new PhoneCapacityMgr(context);
        phoneCapacityMgr.init();
        getPhoneAbilityFromLocal();
        ConfigInfo configInfo = DalterexSDK.configMgr.config;
        // A value restored from the cache wins. The codec probe runs only if the config is still
        // NATIVE_PLAY_UNKNOW.
        if (configInfo.isSupportNativePlay == NATIVE_PLAY_UNKNOW) {
            configInfo.isSupportNativePlay = (PhoneCapacityMgr.isSupportMdCodec(PhoneService.getPhoneUniqueType())) ? NATIVE_PLAY_SUPPORT : NATIVE_PLAY_UNSUPPORT;//本地播放
        }
    }

    @Override
    public void initDelay() {
        // The other sub-managers are created here rather than in init, so onDestroy must only run
        // after initDelay has set them.
        configMgr = DalterexSDK.getModule(ConfigMgr.class);
        getImei();
        phoneStatusMgr = new PhoneStatusMgr(this, context);
        netMgr = new NetworkMgr(this, context);
        locMgr = new LocationMgr(context);
        phoneStatusMgr.init();
        netMgr.init();
        locMgr.init();
        // phoneCapacityNao is created in init, so the query depends on init having run first.
        phoneCapacityNao.queryPhoneAbility();
    }

    @Override
    public void onDestroy() {
        // netMgr and phoneStatusMgr are assigned in initDelay and phoneCapacityMgr in init.
        netMgr.destroy();
        phoneStatusMgr.destroy();
        phoneCapacityMgr.destroy();
    }

    /**
     * 接收IPC返回值
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDeviceMsgReceive(CameraEBusMsg deviceMsg) {
        // Runs on a background thread. locMgr is assigned in initDelay, so GPS messages rely on
        // that having happened.
        switch (deviceMsg.msgId) {
            // Message GPS_SIGNAL_CHANGE carries a GnrmcRecord whose position is stored as the last known
            // location.
            case CameraEBusMsg.GPS_SIGNAL_CHANGE: {
                //保存地址
                GnrmcRecord gnrmcRecord = (GnrmcRecord) deviceMsg.param;
                locMgr.saveLastLatlng(gnrmcRecord.latLng);
            }
            break;
        }
    }

}
