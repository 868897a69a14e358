/*
 * Keeps a local table of app and device firmware versions in step with the server list, and picks
 * the entries that the app or connected devices can move to. checkVersion runs off the main thread
 * and fetches the list through updateNao. It then deletes local rows and downloaded files whose
 * model the server no longer lists, and writes server data into existing or new rows, dropping a
 * stale downloaded file on the way. getNewAppVersion and getNewDevVersion read those rows back by
 * brand@@model keys built by makeUpdateModel and compare versions with isLower. updateDev sends
 * one version to a device through an updater chosen by device type, guarded by the isUploading
 * flag.
 */
package com.dalterex.app.core.modules.update.service;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;

import app.util.FileLogger;
import app.util.NamedThread;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.AppInfo;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceVersionInfo;
import com.dalterex.app.core.modules.edog.service.EdgoBzServices;
import com.dalterex.app.core.modules.update.db.UpdateNao;
import com.dalterex.app.core.modules.update.db.VersionDaoPlus;
import com.dalterex.app.core.modules.update.model.UpdateException;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.core.modules.update.service.custom.GoPlusUpdater;
import com.dalterex.app.core.modules.update.service.custom.HisiJingShiUpdater;
import com.dalterex.app.core.modules.update.service.custom.Mstar833XUpdater;
import com.dalterex.app.core.modules.update.service.custom.MstarV2Updater;
import com.dalterex.app.core.modules.update.service.custom.NormalUpdater;
import com.dalterex.app.core.modules.update.service.custom.ViiUpdater;

import app.async.TaskUtils;
import app.callback2.UploadStateListener;
import app.camera.capability.OemUtils;
import app.error.ApiException;
import app.util2.CollectionUtils;
import app.util.FileUtils2;
import app.share.StringUtils;
import app.util2.SystemUtils;
import app.util2.TextUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UpdateService extends AbsService {

    public static final String TAG = "UpdateService";

    /**
     * Both are null until init runs, so every method that queries versions needs init to have been
     * called first.
     */
    public VersionDaoPlus versionDao;
    public UpdateNao updateNao;
    /**
     * Set by updateDev for the length of one upload and cleared in its finally block; a second
     * updateDev call made while one is running gets an error callback instead of starting.
     */
    public boolean isUploading = false;

    public UpdateService(Context context) {
        super(context);
    }

    @Override
    public void init() {
        versionDao = new VersionDaoPlus();
        updateNao = new UpdateNao();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void initDelay() {
        // The version sync runs on a new thread and the event is posted only after it returns; it
        // is sticky, so subscribers that register later still receive CHECK_SERVICE_FW_UPDATE.
        TaskUtils.runOnNewThread(() -> {
            checkVersion(false);
            EventBus.getDefault().postSticky(new CameraEBusMsg<>(CameraEBusMsg.CHECK_SERVICE_FW_UPDATE, null));
        });
    }

    public void checkVersion(boolean isMustMain) {
        if (OemUtils.isTestToolMode()) {
            //测试工具
            return;
        }

        // Called with true or from the main thread, the work moves to a named thread that calls
        // checkVersion(false); that call is off the main thread, so it runs the sync inline
        // instead of dispatching again.
        if (isMustMain || SystemUtils.isMainThread()) {
            //子线执行
            new NamedThread("UpdateService_checkVersion") {
                @Override
                public void vrun() {
                    checkVersion(false);
                }
            }.start();
            return;
        }

        List<Version> serverlist = updateNao.queryVersion();
        // A null list leaves local data untouched, but an empty list makes the next loop delete
        // every local row and file.
        if (serverlist == null) {
            return;
        }

        //需要清理的
        List<Version> locallist = versionDao.findAll();
        // Each local row whose model exactly matches no server entry loses both its downloaded
        // file and its database row.
        for (Version local : locallist) {
            Version remote = CollectionUtils.find(serverlist, x -> x.model.equals(local.model));
            if (remote == null) {
                FileLogger.verbose(TAG,"delete database version:"+local);
                FileUtils2.deleteFile(local.localPath);
                versionDao.delete(local.getId());
            }
        }

        //需要覆盖
        for (Version item : serverlist) {
            // Each server entry is merged into the stored row with the same model, or into a fresh
            // Version when there is none.
            Version old = versionDao.findVersion(item.model);
            if (old == null) {
                //不存在，新增
                old = new Version();
            }

            // 判断服务器数据是否发生变化
            if (StringUtils.isNotBlank(old.localPath)) {
                // Only rows that already have a downloaded file are checked; when the file is
                // stale it is deleted and localPath cleared, so the saved row no longer points to
                // it.
                boolean needDelete = isNeedDeleteLocalInfo(item, old);
                FileLogger.verbose(TAG,"isNeedDeleteLocalInfo "+needDelete +" "+old);
                if (needDelete) {
                    //需要删除本地数据
                    FileUtils2.deleteFile(old.localPath);
                    old.localPath = null;
                }
            }
            // The server values are copied onto old, and old, not item, is what gets saved.
            item.copyServerData(old);
            versionDao.save(old);
        }
    }

    private static boolean isNeedDeleteLocalInfo(Version remote,Version local) {
        // Checks run in order and stop at the first true one, comparing case-insensitively; a
        // blank server field never counts as a change. Example: remote version "1.2" against local
        // "1.1" returns true whatever the md5. The last check reads local.localPath, which
        // checkVersion only passes when it is non-blank.
        boolean ret = true;
        ret = StringUtils.isNotBlank(remote.downloadPath) && !remote.downloadPath.equalsIgnoreCase(local.downloadPath);
        if (!ret) ret = StringUtils.isNotBlank(remote.version) && !remote.version.equalsIgnoreCase(local.version);
        if (!ret) ret = StringUtils.isNotBlank(remote.md5) && !remote.md5.equalsIgnoreCase(local.md5);
        if (!ret) ret = !local.localPath.equalsIgnoreCase(remote.getLocalPathByDownloadPath()); //本地文件路径和当前的服务器下载路径里面的文件名不同
        return ret;
    }

    /**
     * app版本必须要比手机里的新，才算新版本
     */
    public Version getNewAppVersion() {
        // Returns the entry only when the installed appVersion is strictly lower than the stored
        // one and the locale rule allows it; otherwise null.
        Version version = versionDao.findVersion(DalterexSDK.appMode.getUpdateModel());
        if (version == null || !isLower(ConfigMgr.appInfo.appVersion, version.version)) {
            return null;
        }
        if (isAllowUpdateApp(version)) {
            return version;
        }
        return null;
    }

    /**
     * 非中国大陆地区只允许通过 Google Play 升级
     */
    public boolean isAllowUpdateApp(Version v) {
        // A locale starting with zh_CN always allows; any other locale allows only a download path
        // containing play.google.com. Example: en_US with a direct package link returns false.
        String local = ConfigMgr.appInfo.curLocale.toString();
        if (!local.startsWith("zh_CN")
                && StringUtils.isNotBlank(v.downloadPath)
                && v.downloadPath.contains("play.google.com")) {
            return true; //海外版可以用谷歌升级
        }
        if (local.startsWith("zh_CN")) {
            return true;
        }
        return false;
    }

    // 开发版或内测版返回内测类型，否则返回正式版类型
    public static int getUpdateType() {
        int rst;
        // Develop and beta builds get EXP_VER (2), every other build FORMAL_VER (1); EXP_NIGHTLY
        // is never returned here.
        if (AppInfo.isDevelopVersion() || AppInfo.isBetaVersion()) {
            rst = EXP_VER;
        } else {
            rst = FORMAL_VER;
        }
        return rst;
    }

    /**
     * 获取更新region
     */
    public static String getUpdateRegion(){
        String local = ConfigMgr.appInfo.curLocale.toString();
        FileLogger.verbose(TAG, "getUpdateRegion local:" + local);
        // Any locale string starting with zh_CN maps to "china"; all others, zh_TW included, map
        // to "other".
        if (local.startsWith("zh_CN")) {
            return "china";
        }
        return "other";
    }

    public List<Version> getNewDevVersion(List<Device> madelist) {
        // Null or empty input returns null rather than an empty list.
        if (madelist == null || madelist.isEmpty()) {
            return null;
        }
        List<Version> list = new ArrayList<>();

        // Candidates come from categories 1, 4 and 5; a category that returns null is skipped.
        List<Version> findlist = versionDao.findVersionsByCategory(1);
        if (findlist != null) list.addAll(findlist);

        List<Version> adrive = versionDao.findVersionsByCategory(4);
        if (adrive != null) list.addAll(adrive);

        List<Version> lidaUpdateList = versionDao.findVersionsByCategory(5);
        if (lidaUpdateList != null) list.addAll(lidaUpdateList);

        List<Version> results = new ArrayList<>();
        for (Version vItem : list) {
            // Devices are scanned per candidate. The first camera key match, or the first device
            // reporting info for the candidate's real model, ends the scan whether or not the
            // candidate qualifies. Those entries qualify only when the device's current version
            // equals the entry's oldversion, case ignored.
            for (Device d: madelist) {
                String vumodel = makeUpdateDeviceUmodel(d);//摄像头
                String vumodelinner = makeUpdateDeviceInnerUmodel(d);
                String edoginner = makeUpdateEdogUmodel(d);//电狗
                String radarinner = makeUpdateRadarUmodel(d);//雷达

                DeviceVersionInfo info = d.getDeviceInfoByModel(vItem.getRealModel());
                // 摄像头
                if (vItem.getModel().equals(vumodel) || vItem.getModel().equals(vumodelinner)) {
                    if (StringUtils.isNotBlank(d.getOtaVersion())
                            && d.getOtaVersion().equalsIgnoreCase(vItem.oldversion)) {
                        results.add(vItem);
                    }
                    // 获取到当前更新信息后跳出循环
                    break;
                }else if(info != null) {
                    if(StringUtils.isNotBlank(info.Version) &&
                            info.Version.equalsIgnoreCase(vItem.oldversion)) {
                        results.add(vItem);
                    }
                    // 获取到当前更新信息后跳出循环
                    break;
                }

                // 电子狗
                if (vItem.getModel().equals(edoginner)) {
                    if (isLower(d.getOtaEdogVersion(), vItem.version)) {
                        results.add(vItem);
                        break;
                    }
                }


                // 雷达
                if (vItem.getModel().equals(radarinner)) {
                    if (isLower(d.getRadarVersion(), vItem.version)) {
                        results.add(vItem);
                        break;
                    }
                }

            }
        }

        // In looking mode, results of other brands are removed; other modes keep every brand.
        if (AppMode.looking == DalterexSDK.appMode) {
            Iterator<Version> iterator = results.iterator();
            while (iterator.hasNext()) {
                Version version = iterator.next();
                if (!version.isSameBrand(AppMode.looking.brand)) {
                    iterator.remove();//只保留同品牌的版本
                }
            }
        }

        return results;
    }

    /**
     * 判断当前版本是否比服务器版本低
     * @param currentVersion 当前版本
     * @param serverVersion 服务器版本
     * @return 能更新-返回true
     */
    public static boolean isLower(String currentVersion, String serverVersion) {
        // A blank current version counts as lower and is checked first, so "" against "" is true;
        // a blank server version is never newer. Example: "1.0" against "" returns false.
        if(StringUtils.isBlank(currentVersion)) {
            return true;
        }

        if (StringUtils.isBlank(serverVersion)) {
            return false;
        }
        // Only a negative result counts as lower, so equal versions return false.
        final int rst = TextUtils2.compareVersions(currentVersion, serverVersion);
        FileLogger.verbose(TAG, "isLower curVer = " + currentVersion + ","
                + "newVer = " + serverVersion + ", "
                + " CommonUtil.versionCompare rst = " + rst);

        if (rst < 0) {
            return true;
        }
        else
            return false;
    }

    /**
     * 生成查询key名称
     */
    public static String makeUpdateModel(String brand, String model) {
        // Brand "B" and model "M" give "B@@M"; a blank part gives null, which matches no stored
        // model in getNewDevVersion's equals checks.
        if (StringUtils.isBlank(brand) || StringUtils.isBlank(model)) {
            return null;
        }
        return brand + DEV_UMODEL_SPLIT + model;
    }

    //查询版本的唯一key: <brand>@@<model>
    public static final String DEV_UMODEL_SPLIT = "@@";

    /**
     * Update channel values; getUpdateType returns only the first two.
     */
    public static final int FORMAL_VER = 1;// 正式版
    public static final int EXP_VER = 2;// 内测
    public static final int EXP_NIGHTLY = 3;// 动态

    public static String makeUpdateDeviceInnerUmodel(Device d) {
        return makeUpdateModel(d.getBrand(), d.getInnerModel());
    }

    public static String makeUpdateDeviceUmodel(Device d) {
        return makeUpdateModel(d.getBrand(), d.getModel());
    }

    public static String makeUpdateEdogUmodel(Device d) {
        return makeUpdateModel(d.getBrand(), d.getEdogModel());
    }

    public static String makeUpdateRadarUmodel(Device d) {
        return makeUpdateModel(d.getBrand(), d.getRadarModel());
    }

    public static List<String> makeUpdateMultipleModel(Device d) {
        // Builds one key per entry of the device's multiple version list, each from that entry's
        // Model and the device brand.
        return CollectionUtils.map(d.getMultipleVersionList(), it -> makeUpdateModel(d.getBrand(), it.Model));
    }

    public static Version findSADEDeviceVersion(List<Version> lpVerionList) {
        return CollectionUtils.find(lpVerionList,UpdateService::isSADEDeviceVersion);
    }

    public static boolean isSADEDeviceVersion(Version v) {
        boolean ret = false;
        if (v == null) {
            return ret;
        }

        // Only category 4 entries whose key splits into a second part of BT_EDOG or BT_EDOG_CN,
        // case ignored, count. Example: "B@@bt_edog" is true.
        if (v.category == 4) {
            String[] ms = v.model.split(DEV_UMODEL_SPLIT);
            ret = ms.length > 1 && ("BT_EDOG".equalsIgnoreCase(ms[1]) || "BT_EDOG_CN".equalsIgnoreCase(ms[1]));
        }

        return ret;
    }

    public boolean updateDev(Device device, Version inputVersion,UploadStateListener callback) {
        boolean isSuc = false;
        // The rejection leaves the flag alone, so the running upload keeps its claim.
        if (isUploading) {
            FileLogger.verbose(TAG, "uploading " + inputVersion.getModel());
            callback.onUpError(new UpdateException(2, "annother upload is working."));
            return isSuc;
        }
        isUploading = true;
        try {
            // isUploading is cleared in the finally block below, after the edog path returns and
            // also if any updater below throws.
            if (isSADEDeviceVersion(inputVersion)) {//edog
                EdgoBzServices bz = EdgoBzServices.getInstance();
                // File.length gives 0 for a missing file; progress from the edog upload reaches
                // onUploadSize through UploadSizeListener.
                File file = new File(inputVersion.getLocalPathByDownloadPath());

                callback.onStart(file.length());

                isSuc = bz.uploadVersion(device, inputVersion, new UploadSizeListener(callback));

                if (isSuc) {
                    callback.onFinish(inputVersion.localPath, "upload success.");
                    callback.onStateChanged(true, true);
                } else {
                    callback.onUpError(new ApiException("upload failed."));
                }
                return isSuc;
            } else if (device.devType == 2) {//mstar
                if (!StringUtils.isBlank(device.mstarDeviceid) && device.mstarDeviceid.toLowerCase().contains("833x")) {
                    isSuc = new Mstar833XUpdater().updateDev(device, inputVersion, callback);
                } else if (OemUtils.isSpIn(device, "OULI", "KAIYI", "SAMOON")) {
                    isSuc = new MstarV2Updater().updateDev(device, inputVersion, callback);
                } else {
                    isSuc = new NormalUpdater().updateDev(device, inputVersion, callback);
                }
            } else if (device.devType == 3) {
                isSuc = new HisiJingShiUpdater().updateDev(device, inputVersion, callback);
            } else if (device.devType == 10) {
                isSuc = new ViiUpdater().updateDev(device, inputVersion, callback);
            } else if(device.devType == 7) {
                isSuc = new GoPlusUpdater().updateDev(device, inputVersion, callback);
            }else {
                isSuc = new NormalUpdater().updateDev(device, inputVersion, callback);
            }

            return isSuc;
        } finally {
            // Runs on every return path and on exceptions, so a failed updater never leaves later
            // uploads blocked.
            isUploading = false;
        }
    }
}
