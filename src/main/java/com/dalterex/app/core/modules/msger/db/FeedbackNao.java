/*
 * Sends user feedback, fetches feedback issue types, and syncs the phone's terminal and device
 * records with the cloud. addFeedback builds a log zip with createLogZipFile, uploads it through
 * CloudService, then posts the Feedback with the returned log path. getFeedbackTypes serves the
 * issue-type list from a SharedPrefs cache or from the network, and queryIssueTypeList keeps that
 * cache filled or empties it. pushTerminalInfos pushes the client record before any devices, and
 * pullTerminalDev pulls the bound device list. Both device paths pass each server record through
 * parseTerminalDevice, which merges it into the local DeviceCloud row and fetches its logo.
 */
package com.dalterex.app.core.modules.msger.db;

import org.greenrobot.eventbus.EventBus;
import android.os.Looper;
import android.util.Pair;

import app.util.FileLogger;
import app.util.FileUtils2;
import app.io.IoUtils;
import app.util.NamedTask;
import app.share.StringUtils;

import app.api.ApiEndpoints;
import app.api.ApiResult;
import app.download.HttpDownloader;
import app.transport2.RequestInfo;
import app.util2.CollectionUtils;

import com.dalterex.app.core.fw.db.BaseService;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.db.DeviceCloudDaoPlus;
import com.dalterex.app.core.modules.camera.db.DeviceDaoPlus;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.cloud.service.CloudService;
import com.dalterex.app.core.modules.msger.model.Feedback;
import com.dalterex.app.core.modules.msger.model.IssueTypeList;
import com.dalterex.app.core.modules.msger.model.TerminalClient;
import com.dalterex.app.core.modules.msger.model.TerminalDevice;
import com.dalterex.app.core.modules.netdev.service.NetdevService;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;


public class FeedbackNao extends BaseService {
    /**
     * Return codes of addFeedback, besides 0 for success and -3 for an exception or a rejected
     * request.
     */
    public static final int FB_ERR_NO_LOG = 2;
    public static final int FB_ERR_UPLOAD_LOG = 3;

    public int addFeedback(Feedback fb) {
        String url = ApiEndpoints.FEEDBACK_ADD;
        RequestInfo req = RequestInfo.createPost(url);
        req.setContentType("application/json");

        File logFileZip = null;
        // -3 stays the result whenever an exception is thrown or the server answers without
        // success.
        int ret = -3;
        try {
            logFileZip = createLogZipFile();
            // A zip that is missing or under 100 bytes counts as having no logs, so nothing is
            // uploaded or posted.
            if (!logFileZip.exists() || logFileZip.length() < 100) {
                ret = FB_ERR_NO_LOG;
            } else {
                FileLogger.verbose(TAG, "logFileZip:" + logFileZip);
                // Fields of the last connected device replace those in fb only when they are
                // non-empty, so caller-supplied values survive blanks.
                Device dev = DalterexSDK.getModule(CameraService.class).getLastConnectedDev();
                if (dev != null) {
                    if (!StringUtils.isEmpty(dev.model)) {
                        fb.deviceModel = dev.model;
                    }
                    if (!StringUtils.isEmpty(dev.brand)) {
                        fb.deviceBrand = dev.brand;
                    }
                    if (!StringUtils.isEmpty(dev.devUuid)) {
                        fb.uuid = dev.devUuid;
                    }
                    if (!StringUtils.isEmpty(dev.deviceName)) {
                        fb.deviceName = dev.deviceName;
                    }
                    if (!StringUtils.isEmpty(dev.sp)) {
                        fb.deviceSP = dev.sp;
                    }
                }
                fb.appModel = DalterexSDK.appMode.model;
                FileLogger.verbose(TAG, "uploadLog");
                // The log must be uploaded before the feedback is posted, because the upload's
                // returned path is sent as part of fb.
                fb.logPath = DalterexSDK.getModule(CloudService.class).uploadLog(
                        logFileZip, fb.imei);
                if (StringUtils.isEmpty(fb.logPath)) {
                    ret = FB_ERR_UPLOAD_LOG;
                } else {
                    String param = omapper.writeValueAsString(fb);
                    FileLogger.verbose(TAG, "request.send");
                    req.sendBody(param);
                    FileLogger.verbose(TAG, "request.code");
                    int code = req.getResponseCode();
                    FileLogger.verbose(TAG, "request.body");
                    String rbody = req.getResponseBody();
                    ApiResult<JSONObject> result = ApiResult.parseJsonObject(
                            code, rbody);
                    FileLogger.verbose(TAG, String.format(
                            "url:%s|param:%s|rsp:%s|rbody:%s", url, param, code,
                            rbody));
                    if (result.isSuccess()) {
                        ret = 0;
                    }
                }
            }
        } catch (Exception ex) {
            FileLogger.errorException(TAG, ex);
        } finally {
            // The zip is deleted on every path once it was created, including the error and no-log
            // paths.
            if (logFileZip != null) {
                FileUtils2.deleteFileByPath(logFileZip.getAbsolutePath());
            }
        }
        return ret;
    }

    /**
     * Writes camera and phone info files into the log folder, then zips every file in that folder
     * into feedback.zip. The target's parent folder is emptied and recreated first, so only the
     * new zip is left there. Callers own the returned file and must delete it.
     */
    public File createLogZipFile() {
        File logsDir = new File(StorageMgr.APP_LOG_PATH);

        // create camera info
        createFileAndWriteData(new File(logsDir, "camera.txt"), DalterexSDK
                .getModule(CameraService.class).getCamerasInfo());
        createFileAndWriteData(new File(logsDir, "phone.txt"),
                DalterexSDK.getModule(PhoneService.class).getPhoneInfo());

        List<File> files = new ArrayList<File>();
        // The listing is taken after the two info files are written, so both are included in the
        // zip.
        File[] f = logsDir.listFiles();
        for (File file : f) {
            files.add(file);
        }

        // create zip file
        File targetFile = new File(StorageMgr.INNER_PATH_APP_LOGS,
                "feedback.zip");
        // Passing null as the exception list clears the whole folder before the new zip is
        // written.
        FileUtils2.deleteExcept(targetFile.getParent(), null);
        FileUtils2.createDirectory(targetFile.getParent());
        FileUtils2.zipFiles(files, targetFile, "");
        return targetFile;
    }

    /**
     * Create file and write data
     */
    private void createFileAndWriteData(File createFile, String data) {
        // Deleting first matters because the writer below opens in append mode; without it, old
        // info would stay ahead of the new data.
        if (createFile.exists()) {
            createFile.delete();
        }
        FileUtils2.createDirectory(createFile.getParent());

        FileWriter writer = null;
        try {
            writer = new FileWriter(createFile, true);
            writer.append(data);
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        } finally {
            IoUtils.closeQuietly(writer);
        }
    }

    /**
     * On the main thread, or when fromNet is false, only the cached JSON is read, so no network
     * request runs on the calling thread. If the cache is empty, a background refresh starts and
     * null is returned, and a later call can then hit the cache. Otherwise the list is fetched
     * synchronously.
     */
    public IssueTypeList getFeedbackTypes(boolean fromNet) {
        if (Looper.getMainLooper() == Looper.myLooper() || !fromNet) {
            String json = SharedPrefsUtil.get("APP_FEEDBACK_ITME_tagstring",
                    "");
            if (!StringUtils.isEmpty(json)) {
                ApiResult<IssueTypeList> result = ApiResult
                        .parseValue(200, json, IssueTypeList.class);
                return result.data;
            }
            new NamedTask("update_feedback_item") {
                @Override
                public void vrun() {
                    queryIssueTypeList();
                }
            }.start();
            return null;
        } else {
            return queryIssueTypeList();
        }
    }

    /**
     * On success the raw body is cached for getFeedbackTypes. On failure or exception the cache is
     * set to "", so the next cached read starts another refresh rather than returning stale data.
     */
    private IssueTypeList queryIssueTypeList() {
        try {
            String url = MessageFormat.format(ApiEndpoints.FEEDBACK_TYPES, 0,
                    ConfigMgr.appInfo.curLocale.toString());
            RequestInfo req = RequestInfo.createGet(url);
            req.setContentType("application/json");

            int code = req.getResponseCode();
            String rbody = req.getResponseBody();
            req.release();
            ApiResult<IssueTypeList> result = ApiResult.parseValue(code, rbody,
                    IssueTypeList.class);
            FileLogger.verbose(TAG, String.format(
                    "url:%s|param:%s|rsp:%s|rbody:%s", url, "", code, rbody));
            if (result.isSuccess()) {
                SharedPrefsUtil.put("APP_FEEDBACK_ITME_tagstring", rbody);
                return result.data;
            }
        } catch (Exception ex) {
            FileLogger.errorException(TAG, ex);
        }
        SharedPrefsUtil.put("APP_FEEDBACK_ITME_tagstring", "");
        return null;
    }

    /**
     * Returns true only when cloud access is allowed and the server reports success. Any exception
     * is logged and yields false.
     */
    private boolean pushTerminalClient() {
        if (!isAllowAccessCloud())
            return false;

        String url = ApiEndpoints.PUSH_TERMINAL_CLIENT;
        RequestInfo req = RequestInfo.createPost(url);
        req.setContentType("application/json");
        try {
            TerminalClient t = new TerminalClient();
            t.model = "android";
            t.imei = DalterexSDK.getModule(PhoneService.class).getImei();
            t.osInfo = DalterexSDK.getModule(PhoneService.class).getSystemVerInfo();
            t.appVersion = ConfigMgr.appInfo.appVersion;
            t.appVendor = DalterexSDK.appMode.model;
            String param = omapper.writeValueAsString(t);
            req.sendBody(param);
            int code = req.getResponseCode();
            String br = req.getResponseBody();
            ApiResult<JSONObject> result = ApiResult
                    .parseJsonObject(code, br);
            FileLogger.verbose(TAG, String.format(
                    "url:%s|param:%s|rsp:%s|rbody:%s", url, param, code, br));
            if(result.isSuccess()){
                return true;
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return false;
    }

    /**
     * Sends one device to the server. On success, the cloud record is merged via
     * parseTerminalDevice, then the server's model and brand overwrite the local Device before it
     * is saved.
     */
    private boolean pushTerminalDev(Device t, DeviceDaoPlus devDao,
                                    DeviceCloudDaoPlus devCloudDao) {
        if (!isAllowAccessCloud())
            return false;

        String url = ApiEndpoints.PUSH_TERMINAL_DEVICE;
        RequestInfo req = RequestInfo.createPost(url);
        req.setContentType("application/json");
        try {
            // appModel is set on the Device itself, so it is also kept when devDao saves t.
            t.appModel = DalterexSDK.appMode.model;
            String param = omapper.writeValueAsString(new TerminalDevice(t));
            req.sendBody(param);
            int code = req.getResponseCode();
            String br = req.getResponseBody();
            ApiResult<TerminalDevice> result = ApiResult.parseValue(code, br,
                    TerminalDevice.class);
            FileLogger.verbose(TAG, String.format(
                    "url:%s|param:%s|rsp:%s|rbody:%s", url, param, code, br));
            if(result.isSuccess()){
                TerminalDevice td = result.data;
                parseTerminalDevice(td, devCloudDao);
                t.model = td.model;
                t.brand = td.brand;
                devDao.save(t);
                return true;
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }
        return false;
    }

    /**
     * Each returned record is merged into its DeviceCloud row and turned into a Device. The full
     * list of pairs is handed to clearLocalDeviceByCloud before only the Device halves are saved.
     * Errors are logged and never thrown.
     */
    public void pullTerminalDev() {
        try {
            CameraService cameraSrv = DalterexSDK
                    .getModule(CameraService.class);
            if (cameraSrv == null)
                return;

            String url = ApiEndpoints.BIND_DEVICE_LIST;
            RequestInfo req = RequestInfo.createGet(url);
            req.setContentType("application/json");
            req.setHeader("Cookie", getCookie());

            int code = req.getResponseCode();
            String br = req.getResponseBody();
            FileLogger.verbose(TAG, String.format(
                    "url:%s|param:%s|rsp:%s|rbody:%s", url, "", code, br));
            ApiResult<List<TerminalDevice>> result = ApiResult
                    .parseLenientList(code, br, TerminalDevice.class);
            if(result.isSuccess()){
                // Pairs keep each cloud record next to its Device, so clearLocalDeviceByCloud sees
                // both sides at once.
                List<Pair<DeviceCloud, Device>> cloudDevPList = new ArrayList<>();
                for (TerminalDevice t : result.data) {
                    DeviceCloud cloudDev = parseTerminalDevice(t,
                            cameraSrv.devCloudDao);
                    Device dev = t.toDevice();
                    cloudDevPList.add(Pair.create(cloudDev, dev));
                }
                cameraSrv.clearLocalDeviceByCloud(cloudDevPList);
                cameraSrv.saveDeviceByCloud(CollectionUtils.map(cloudDevPList, pair -> pair.second));
            }
        } catch (Exception ex) {
            FileLogger.errorException(TAG, ex);
        }
    }

    /**
     * Looks up the stored row by uuid or starts a new one, overwrites it with the server fields,
     * downloads the logo if needed, and saves. The same row object is returned whether or not the
     * logo step fails.
     */
    public DeviceCloud parseTerminalDevice(TerminalDevice t,
                                           DeviceCloudDaoPlus devCloudDao) {
        DeviceCloud dev = devCloudDao.getByDeviceCloudUuid(t.uuid);
        if (dev == null) {
            dev = new DeviceCloud();
        }
        dev.uuid = t.uuid;
        dev.model = t.model;
        dev.brand = t.brand;

        dev.devLogoPath = t.logoPath;
        dev.bigDevLogoPath = t.logoPathBig;
        if (t.devCloud != null) {
            // Owner and bind time are replaced only by an equal or newer binding. For example,
            // with 200 stored and 150 incoming, the stored userid and bindtime are kept.
            if (t.devCloud.bindtime >= dev.bindtime) {
                dev.userid = t.devCloud.userid;
                dev.bindtime = t.devCloud.bindtime;
            }
            dev.certid = t.devCloud.certid;
            dev.iccid = t.devCloud.iccid;
            dev.imei = t.devCloud.imei;
            dev.sdkver = t.devCloud.sdkver;
            dev.status = t.devCloud.status;
            dev.activateTime = t.devCloud.activateTime;
            dev.lastStatusTime = t.devCloud.lastStatusTime;
            dev.gpslast = t.devCloud.gpslast;

            dev.basestatus = t.devCloud.basestatus;
            dev.extend = t.devCloud.extend;
        }

        // Share information is forwarded for every record, whether or not devCloud is present.
        DalterexSDK.getModule(NetdevService.class).onDevShare(t.uuid, t.getShareList());

        // A download is tried only when a local path can be made and no file exists yet, so
        // existing logos are not fetched again.
        String logoLocalPath = dev.makeLocalPath();
        if (!StringUtils.isEmpty(logoLocalPath)) {
            File logoFile = new File(logoLocalPath);
            if (!logoFile.exists()) {
                HttpDownloader httpd = new HttpDownloader();
                try {
                    httpd.downloadBuffered(dev.makeRemotePath(), logoFile, null, false);
                    if(logoFile.exists()){
                        // files below 5000 bytes are not kept as a logo
                        if(logoFile.length() < 5000){
                            logoFile.delete();
                        }else{
                            // The logo-changed event is posted only when a downloaded file is
                            // kept.
                            EventBus.getDefault().post(new CameraEBusMsg<DeviceCloud>(
                                    CameraEBusMsg.DEVICE_LOGO_CHANGED, dev));
                        }
                    }
                } catch (IOException ex) {
                    // A partial file is removed after a failed download, so the exists() check
                    // above lets the next call try again.
                    if (logoFile.exists())
                        logoFile.delete();
                    FileLogger.errorException(TAG, ex);
                }
            }
        }

        devCloudDao.save(dev);
        return dev;
    }

    /**
     * Devices are pushed only after the client push succeeds, in list order. The loop stops at the
     * first failure. The list-change event is posted, carrying the first device, whenever the list
     * is non-empty, even if some pushes failed.
     */
    public void pushTerminalInfos() {
        if (pushTerminalClient()) {
            CameraService cameraSrv = DalterexSDK
                    .getModule(CameraService.class);
            final List<Device> devList = cameraSrv.getDeviceList();
            if (devList.size() > 0) {
                for (Device dev : devList) {
                    if (!pushTerminalDev(dev, cameraSrv.devDao,
                            cameraSrv.devCloudDao)) {
                        break;
                    }
                }
                EventBus.getDefault().post(new CameraEBusMsg<Device>(
                        CameraEBusMsg.DEVICE_LIST_DATA_CHANGE, devList.get(0)));
            }
        }
    }

}
