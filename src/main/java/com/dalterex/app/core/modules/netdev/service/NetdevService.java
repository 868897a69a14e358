/*
 * Connects the app to network cameras over an MQTT transport and a cloud backend. It opens
 * per-device transport sessions, starts and stops live preview push streams, lists and deletes
 * files on the device, and asks the device to upload files, thumbnails and snapshots to cloud
 * storage. Upload requests put a CloudSignature into fileUploadMap keyed by its cfid. The device
 * reports progress later through onDeviceMailbox, which drives the caller's UploadCallback and
 * removes finished or failed entries; the blocking callers poll that map. Small in-memory caches
 * of album pages, push streams and share lists are cleared when a user logs in. init must run
 * before any method that uses clouddevNao.
 */
package com.dalterex.app.core.modules.netdev.service;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import android.content.Context;

import app.api.CodedValue;
import app.callback2.DeviceMailboxListener;
import app.callback2.UploadCallback;
import app.device.settings.AlbumHelper;
import app.util.FileLogger;
import app.util.JsonUtils;
import app.util.NamedTask;
import app.share.StringUtils;
import app.util2.SystemUtils;
import app.util2.TimeUtils;

import proxy.cache.CacheSourceFactory;

import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.fw.msg.UserEBusMsg;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.netdev.db.ClouddevNao;
import com.dalterex.app.core.modules.netdev.db.SimcardNao;
import com.dalterex.app.core.modules.netdev.db.StoreNao;
import com.dalterex.app.core.modules.netdev.fw.CloudThumb;
import com.dalterex.app.core.modules.netdev.fw.DeviceLens;
import com.dalterex.app.core.modules.netdev.fw.EventType;
import com.dalterex.app.core.modules.netdev.fw.FileStatus;
import com.dalterex.app.core.modules.netdev.fw.FileType;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.app.core.modules.netdev.model.CloudSignature;
import com.dalterex.app.core.modules.netdev.model.DevBasestatus;
import com.dalterex.app.core.modules.netdev.model.DevShare;
import com.dalterex.app.core.modules.netdev.model.PushStreamInfo;
import com.dalterex.app.core.modules.netdev.model.PushStreamParam;
import com.dalterex.app.core.modules.netdev.model.SalePacket;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.JsonRspBase;
import com.dalterex.libs.transport.model.NormalJsonRspMsg;

import mqtt.ConnectConfig;
import mqtt.MqttTransport;

import net.welrolor.CommandType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;


/**
 * Registered as the MQTT mailbox listener in initDelay, so upload-progress messages from any
 * device reach onDeviceMailbox.
 */
public class NetdevService extends AbsService implements DeviceMailboxListener {
    /**
     * Page size for cloud listings and for device file ranges, which cover start to start+39. One
     * fifth of it (8) is the size below which delCloudAlbumFiles drops a cached page.
     */
    public static final int CLOUD_FILE_PAGE_SIZE = 40;

    /**
     * Created in init and null until then; it backs the cloud-side calls such as signatures, file
     * queries, push streams and status checks.
     */
    public ClouddevNao clouddevNao;
    public SimcardNao simcardNao;
    public StoreNao storeNao;

    /**
     * Replaced as a whole by updateCacheSalePacket; getCacheSalePacket hands out this same list,
     * not a copy.
     */
    private final List<SalePacket> cacheSalePacket = new ArrayList<>();
    /**
     * First page of cloud files per album category (1, 2 or 3), filled by getCloudAlbumFiles only
     * when lastId < 1. It is cleared on login, loses category 1 after a snapshot, and loses a page
     * when deletions shrink it below 8 entries.
     */
    private final HashMap<Integer, List<CloudFile>> cloudAlbumFileCache = new HashMap<>();
    /**
     * Push stream per certid, reused by previewStart while it is younger than 30 minutes and
     * cleared on login.
     */
    private final HashMap<String, PushStreamInfo> pushStreamInfoMap = new HashMap<>();
    /**
     * Share users per device uuid, set by onDevShare, trimmed by exitShareUser and dropped on
     * unbind or login.
     */
    private final HashMap<String, List<DevShare>> devShareMap = new HashMap<>();
    /**
     * Pending uploads by cfid. The polling loops in _remoteThumb and remoteSnapshot wait for
     * onDeviceMailbox to remove entries, so this map is read and written from more than one
     * thread.
     */
    private final Map<Long, CloudSignature> fileUploadMap = new ConcurrentHashMap<>();
    /**
     * Last status refresh time per certid, read by checkStatus and handed to
     * clouddevNao.checkStatus.
     */
    private final HashMap<String, Long> refreshTimeMap = new HashMap<>();

    public NetdevService(Context context) {
        super(context);
    }

    @Override
    public void init() {
        clouddevNao = new ClouddevNao(this);
        simcardNao = new SimcardNao();
        storeNao = new StoreNao();
    }

    @Override
    public void initDelay() {
        // Without this registration onDeviceMailbox never runs, and every upload wait only ends by
        // timeout.
        MqttTransport.setListener(this);
        CacheSourceFactory.start(CloudThumb.cloudVideo.getDir(), 10, 60);
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Returns 0 when the certid's transport is already connected or connects after registration.
     * It returns 300001 when the cloud gives no connection config and 300002 when registration
     * does not connect. The certid is stored as the last one used before registering, so the login
     * handler reconnects it.
     */
    private synchronized int intTransport(String certid) {

        if (MqttTransport.ensureConnected(certid)) {
            return 0;
        }

        ConnectConfig clientConfig = clouddevNao.getBindTransfer(certid);

        if (clientConfig == null) {
            FileLogger.info(TAG, "startPreview getBindTransfer failed");
            return 300001;
        }

        //创建设置传输
        SharedPrefsUtil.put("last_certid_tagstring", certid);

        // The connection is checked right after register returns, so a session that is not up by
        // then counts as failure 300002.
        MqttTransport.register(certid, clientConfig);

        if (MqttTransport.isConnected(certid) == false) {
            FileLogger.info(TAG, "startPreview MqttTransport start failed");
            return 300002;
        }

        return 0;
    }

    /**
     * Blocking thumbnail request for a batch of device files. It gets a REMOTE_THUMB signature for
     * a tar named by System.nanoTime() and sends the remote URLs with the signature's cfinfo. It
     * then polls every 100 ms until onDeviceMailbox removes the entry, marks the callback
     * finished, or the UPLOAD_THUMB timeout passes. After the wait it parses thumbs whatever the
     * outcome and returns true. It returns false only when the signature, the command or the JSON
     * building fails.
     */
    private boolean _remoteThumb(final DeviceCloud deviceCloud, final List<CloudFile> cacheList, UploadCallback callback) {
        try {
            String name = System.nanoTime() + ".tar";
            CodedValue<CloudSignature> cv = clouddevNao.getStorageSignature(deviceCloud, EventType.REMOTE_THUMB, DeviceLens.outside_front, name, 0);
            if (cv.code != 0) return false;
            CloudSignature cs = cv.value;
            JSONArray filelist = new JSONArray();
            for (CloudFile cameraMedia : cacheList) {
                JSONObject jv = new JSONObject().put("name", cameraMedia.remoteFile.remoteUrl);
                filelist.put(jv);
            }
            JSONObject param = new JSONObject().put("filelist", filelist);
            param.put("cfinfo", cs.cfinfo);
            JsonRspBase msgBase = MqttTransport.sendCommandWithParams(deviceCloud.certid, CommandType.UPLOAD_THUMB, param);
            if (msgBase.isSuccess() == false) return false;
            // The device's reply carries the archive type and its own file list; both are passed
            // to CloudThumb.parseThumb after the wait.
            int type = msgBase.json.optInt("cftype");
            JSONArray camlist = msgBase.json.optJSONArray("filelist");

            cs.listener = callback;
            // The entry must be in the map for onDeviceMailbox to find the callback; the loop
            // below exits as soon as it disappears.
            fileUploadMap.put(cs.cfid, cs);

            // wait until the upload progress reports completion or the timeout passes
            long startTime = System.currentTimeMillis();
            while (System.currentTimeMillis() - startTime < CommandType.UPLOAD_THUMB.timeoutMs) {
                TimeUtils.sleep(100);
                if (fileUploadMap.containsKey(cs.cfid) == false) {
                    break;
                }
                if (callback.isFinish) {
                    break;
                }
            }
            // Removes the entry in the timeout case as well, so late progress messages for this
            // cfid are only logged.
            fileUploadMap.remove(cs.cfid);
            CloudThumb.parseThumb(cs.cfid, type, cs.url, camlist);
            return true;
        } catch (Exception e) {
            FileLogger.error(TAG, "_remoteThumb:", e);
        }
        return false;
    }

    @Override
    public void onDeviceMailbox(String certid, CommandType action, final JSONObject data) {
        //{"action":"upload-progress","filelist":[{"cfid":1605598016731254784,"total":51843456,"load":51843456,"status":2}]}
        FileLogger.info(TAG, certid + " onDeviceMailbox.action=" + action.label + " data=" + data);
        switch (action) {
            case UPLOAD_PROGRESS: {
                JSONArray filelist = data.optJSONArray("filelist");
                for (int i = 0; i < filelist.length(); i++) {
                    JSONObject file = filelist.optJSONObject(i);
                    final long cfid = file.optLong("cfid");
                    final long total = file.optLong("total");
                    final long load = file.optLong("load");
                    final int status = file.optInt("status");

                    final CloudSignature cv = fileUploadMap.get(cfid);
                    if (cv == null) {
                        FileLogger.debug(TAG, "fileUploadMap.get(cfid) == null file=" + file);
                        continue;
                    }
                    final UploadCallback callback = cv.listener;
                    // Statuses 0 and 1 report progress. A file at status 0 with load equal to
                    // total reports its size here and then also finishes below.
                    if (status == 0 || status == 1) {
                        callback.onUploadSize(total, load);
                    }
                    // Completion is taken from status 2 or from load reaching total. For the
                    // sample message above, status 2 with total and load both 51843456 skips the
                    // progress call and comes straight here. isFinish is set before onFinish so
                    // the polling loops see it.
                    if (status == 2 || total == load) {
                        final CloudFile cloudFile = cv.cfile;
                        if (cloudFile != null) {
                            // Only remoteUpload attaches a cfile, so thumbnail and snapshot
                            // uploads skip this status update.
                            cloudFile.status = FileStatus.FINISH.status;
                        }
                        fileUploadMap.remove(cfid);
                        callback.isFinish = true;
                        callback.onFinish();
                        continue;
                    }
                    // Status 4 and any value outside 0..3 end the upload with an error carrying
                    // the raw file JSON. Status 3 matches no branch, so its entry stays in the map
                    // with no callback.
                    if (status < 0 || status > 3) {//0：上传中；1：上传暂停，在上传云端过程中切换了ssid会暂停 2:上传完成；3：上传取消的状态 4：上传失败；
                        fileUploadMap.remove(cfid);
                        callback.onError(new RuntimeException(file.toString()));
                        continue;
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * EventBus delivers this on a background thread. On login it clears the per-user caches,
     * reconnects every known transport and re-opens the last certid stored by intTransport.
     * cacheSalePacket and fileUploadMap are left as they are.
     */
    @SuppressWarnings("UnusedDeclaration")
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onUserMsgReceive(UserEBusMsg rebusMsg) {
        switch (rebusMsg.msgId) {
            case UserEBusMsg.USER_LOGIN: {
                cloudAlbumFileCache.clear();
                pushStreamInfoMap.clear();
                devShareMap.clear();

                MqttTransport.ensureAllConnected();

                String lastcertId = SharedPrefsUtil.get("last_certid_tagstring", "");
                if (!StringUtils.isBlank(lastcertId)) {
                    intTransport(lastcertId);
                }
            }
            break;
        }
    }

    /**
     * Blanking the stored certid for this uuid makes isNeedSyncToDevice return false for the
     * device afterwards.
     */
    public void onDevUnbind(DeviceCloud deviceCloud) {
        devShareMap.remove(deviceCloud.uuid);
        SharedPrefsUtil.put("certid_{uuid}_tagstring".replace("{uuid}", deviceCloud.uuid), "");
    }

    public void exitShareUser(String deviceUuid, DevShare shareUser) {
        if (deviceUuid == null || shareUser == null) return;
        List<DevShare> list = devShareMap.get(deviceUuid);
        if (list != null) {
            // Removal uses DevShare.equals, and nothing happens when the device has no cached
            // list.
            list.remove(shareUser);
        }
    }

    public void onDevShare(String deviceUuid, List<DevShare> list) {
        // A null or empty list is ignored, so an earlier list for the device stays cached.
        if (deviceUuid == null || list == null || list.isEmpty()) return;
        devShareMap.put(deviceUuid, list);
    }

    /**
     * Returns the share entry whose username matches the logged-in user, ignoring case. It returns
     * null when there is no user, no cached list for the device, or no match.
     */
    public DevShare getShareWhithMe(String deviceUuid) {
        if (deviceUuid == null) return null;
        User user = DalterexSDK.getModule(AccountService.class).user;
        List<DevShare> list = devShareMap.get(deviceUuid);
        if (list != null && user != null) {
            for (DevShare shareUser : list) {
                if (shareUser.username.equalsIgnoreCase(user.username)) {
                    return shareUser;
                }
            }
        }
        return null;
    }

    public void updateCacheSalePacket(List<SalePacket> list) {
        cacheSalePacket.clear();
        if (list != null) {
            cacheSalePacket.addAll(list);
        }
    }

    public List<SalePacket> getCacheSalePacket() {
        return cacheSalePacket;
    }

    /**
     * A null device falls back to the stick device from CameraService. The stored DeviceCloud
     * record is preferred, and device.cloud is used only when the DAO has none.
     */
    public DeviceCloud getDeviceCloud(Device device) {
        if (device == null)
            device = DalterexSDK.getModule(CameraService.class).getStickDevice();
        if (device == null) return null;
        DeviceCloud deviceCloud = DalterexSDK.getModule(CameraService.class).devCloudDao.getByDeviceCloudUuid(device.devUuid);
        if (deviceCloud == null) {
            deviceCloud = device.cloud;
        }
        return deviceCloud;
    }

    public boolean isNeedSyncToDevice(Device device) {
        if (device == null)
            return false;
        // True only when a non-blank certid is stored under the device's uuid key; onDevUnbind
        // writes an empty string there.
        String certid = SharedPrefsUtil.get("certid_{uuid}_tagstring".replace("{uuid}", device.devUuid), "");
        return StringUtils.isBlank(certid) == false;
    }

    /**
     * Deletes on the cloud first and touches local state only when that succeeds. Each cached page
     * loses the deleted files, and a page that drops below 8 entries is removed so the next
     * first-page request refetches it. For example, a page of 40 with 33 files deleted keeps 7
     * entries and is dropped. Local upload flags for the deleted files are cleared too.
     */
    public boolean delCloudAlbumFiles(List<CloudFile> cloudAlbumFileList) {
        if (clouddevNao.deleteFile(cloudAlbumFileList)) {
            for (Iterator<Map.Entry<Integer, List<CloudFile>>> it = cloudAlbumFileCache.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<Integer, List<CloudFile>> item = it.next();
                List<CloudFile> v = item.getValue();
                if (v == null) {
                    continue;
                }
                if (v.removeAll(cloudAlbumFileList)) {
                    if (v.size() < CLOUD_FILE_PAGE_SIZE / 5) {
                        it.remove();
                    }

                }
            }
            for (CloudFile cloudAlbumFile : cloudAlbumFileList) {
                CloudThumb.deleteUploadFlag(cloudAlbumFile);
            }
            return true;
        }
        return false;
    }

    /**
     * lastId < 1 asks for the first page, which comes from cloudAlbumFileCache when present.
     * Category 1 covers the three snapshot event types, 2 remote files and 3 crash alarms; any
     * other category returns a new empty list without a cloud call.
     */
    public List<CloudFile> getCloudAlbumFiles(int category, long lastId, DeviceCloud deviceCloud) {
        if (lastId < 1 && cloudAlbumFileCache.containsKey(category)) {
            return cloudAlbumFileCache.get(category);
        }
        List<EventType> eventList = new ArrayList<>();
        switch (category) {
            case 1:
                eventList.add(EventType.SNAPSHOOT_BUTTON);
                eventList.add(EventType.SNAPSHOOT_HARDWARE);
                eventList.add(EventType.REMOTE_SNAPSHOOT);
                break;
            case 2:
                eventList.add(EventType.REMOTE_FILE);
                break;
            case 3:
                eventList.add(EventType.ALARM_CRASH);
                break;
            default:
                return new ArrayList<>();
        }
        // A null deviceCloud queries with an empty certid; only a non-null first-page result is
        // cached.
        List<CloudFile> list = clouddevNao.getFiles(lastId, eventList, CLOUD_FILE_PAGE_SIZE, deviceCloud == null ? "" : deviceCloud.certid);
        if (lastId < 1 && list != null) {
            cloudAlbumFileCache.put(category, list);
        }
        return list;
    }

    /**
     * Parses the whole reply JSON into PushStreamParam, or returns null when the command fails.
     */
    public PushStreamParam previewInfo(String certid) {
        JsonRspBase msgBase = MqttTransport.sendCommand(certid, CommandType.PREVIEW_GET_INFO);
        if (msgBase.isSuccess()) {
            return JsonUtils.parseJson(PushStreamParam.class, msgBase.json.toString());
        }
        return null;
    }

    public boolean previewCamid(String certid, int camId) {
        try {
            JSONObject param = new JSONObject();
            param.put("camid", camId);
            JsonRspBase msgBase = MqttTransport.sendCommandWithParams(certid, CommandType.PREVIEW_SET_CAM, param);
            return msgBase.isSuccess();
        } catch (Exception e) {
            FileLogger.error(TAG, "setSwitchCam: " + camId, e);
        }
        return false;
    }

    /**
     * Opens the transport and gets a push stream, reusing the cached one while fresh, then tells
     * the device to publish to it. Error codes are the transport code, the cloud code from
     * createPushStream, 200003 when no stream is available, and -1 for a failed command or an
     * exception. On success the cached PushStreamInfo is updated with the reported duration and
     * file size and returned.
     */
    public CodedValue<PushStreamInfo> previewStart(String certId, String recordname, long startMillisecond) {
        try {
            int code = intTransport(certId);
            if (code != 0) {
                return new CodedValue<>(null, code);
            }
            PushStreamInfo streamInfo = pushStreamInfoMap.get(certId);
            // the cached push stream is reused for up to 30 minutes
            if (streamInfo == null || System.currentTimeMillis() - streamInfo.apitime > 1800000L) {
                CodedValue<PushStreamInfo> cv = clouddevNao.createPushStream(certId);
                if (cv.code != 0) {
                    return cv;
                }
                streamInfo = cv.value;
                if (streamInfo != null) {
                    pushStreamInfoMap.put(certId, streamInfo);
                }
            }
            if (streamInfo == null) {
                FileLogger.info(TAG, "startPreview createPushStream failed");
                return new CodedValue<>(null, 200003);
            }
            JSONObject param = new JSONObject();
            // Only the first camera's RTMP push URL is sent; recordname and seek select the
            // recording and the start offset in milliseconds.
            param.put("publishUrl", streamInfo.camList.get(0).pushRtmp);
            param.put("name", recordname);
            param.put("seek", startMillisecond);
            JsonRspBase msgBase = MqttTransport.sendCommandWithParams(certId, CommandType.PREVIEW_START, param);
            FileLogger.info(TAG, "startPreview MqttTransport.send(PREVIEW_START) faultNo=" + msgBase.faultNo);
            if (msgBase.isSuccess()) {
                streamInfo.duration = msgBase.json.optLong("duration");
                streamInfo.filesize = msgBase.json.optLong("filesize");
                return new CodedValue<>(streamInfo, 0);
            }
        } catch (Throwable e) {
            FileLogger.error(TAG, "startPreview error", e);
        }
        return new CodedValue<>(null, -1);
    }

    public boolean remoteCancel(String certid, CloudFile cloudFile) {
        try {
            // The cfid is sent as a string inside a one-element array.
            JSONArray cfids = new JSONArray().put(String.valueOf(cloudFile.cfid));
            JSONObject param = new JSONObject().put("cfids", cfids);
            JsonRspBase msgBase = MqttTransport.sendCommandWithParams(certid, CommandType.UPLOAD_CANCEL, param);
            if (msgBase.isSuccess()) {
                return true;
            }
        } catch (Exception e) {
            FileLogger.error(TAG, "remoteCancel:", e);
        }
        return false;
    }

    public boolean remoteDelete(String certid, List<CloudFile> cloudFiles) {
        try {
            JSONArray filelist = new JSONArray();
            for (CloudFile cloudFile : cloudFiles) {
                // Files are named by their device-side remoteUrl under the key "filename".
                JSONObject jv = new JSONObject().put("filename", cloudFile.remoteFile.remoteUrl);
                filelist.put(jv);
            }
            JSONObject param = new JSONObject().put("filelist", filelist);
            JsonRspBase msgBase = MqttTransport.sendCommandWithParams(certid, CommandType.FILE_DELETE, param);
            if (msgBase.isSuccess()) {
                return true;
            }
        } catch (Exception e) {
            FileLogger.error(TAG, "remoteDelete:", e);
        }
        return false;
    }

    /**
     * Non-blocking upload of one device file. Video files pass their duration to the signature
     * request and other files pass 0. It returns the signature's error code, 0 when the device
     * accepts the command, or -1 otherwise. On acceptance the cloud cfid and url are copied onto
     * cloudFile and the signature is registered, so onDeviceMailbox later drives the callback and
     * marks the file FINISH.
     */
    public int remoteUpload(DeviceCloud deviceCloud, CloudFile cloudFile, UploadCallback callback) {
        try {
            String name = cloudFile.remoteFile.name;
            long duration = (cloudFile.remoteFile instanceof RemoteVideo) ? ((RemoteVideo) cloudFile.remoteFile).duration : 0;
            CodedValue<CloudSignature> cv = clouddevNao.getStorageSignature(deviceCloud, EventType.REMOTE_FILE, DeviceLens.outside_front, name, duration);
            if (cv.code != 0) return cv.code;
            CloudSignature cloudSignature = cv.value;

            JSONArray filelist = new JSONArray();
            JSONObject jv = new JSONObject().put("name", cloudFile.remoteFile.remoteUrl).put("cfinfo", cloudSignature.cfinfo);
            filelist.put(jv);
            JSONObject param = new JSONObject().put("filelist", filelist);
            JsonRspBase msgBase = MqttTransport.sendCommandWithParams(deviceCloud.certid, CommandType.UPLOAD_FILE, param);
            if (msgBase.isSuccess()) {
                cloudFile.cfid = cloudSignature.cfid;
                cloudFile.url = cloudSignature.url;
                cloudSignature.cfile = cloudFile;
                cloudSignature.listener = callback;
                fileUploadMap.put(cloudFile.cfid, cloudSignature);
                return 0;
            }
        } catch (Exception e) {
            FileLogger.error(TAG, "remoteDelete:", e);
        }
        return -1;
    }

    public void previewStop(String certid) {
        MqttTransport.sendCommand(certid, CommandType.PREVIEW_STOP);
        // Waits 100 ms after sending the stop command before returning.
        TimeUtils.sleep(100);
    }

    public void previewKeep(String certid) {
        MqttTransport.sendCommand(certid, CommandType.PREVIEW_KEEP);
    }

    /**
     * Starts a preview with no record name and seek 0.
     */
    public CodedValue<PushStreamInfo> previewStart(String certId) {
        return previewStart(certId, null, 0);
    }

    /**
     * Builds a DevBasestatus from the full reply JSON, or returns null when the command fails.
     */
    public DevBasestatus remoteBasestatus(String certid) {
        JsonRspBase msgBase = MqttTransport.sendCommand(certid, CommandType.BASESTATUS);
        if (msgBase.isSuccess()) {
            return new DevBasestatus(msgBase.json.toString());
        }
        return null;
    }

    /**
     * Returns the stored DeviceCloud for the certid at once and may refresh it through
     * clouddevNao.checkStatus. A refresh runs when forced, when there is no prior time, or when
     * the last one is over 60 s old. On the main thread the refresh runs in a separate task, so
     * the returned record may predate it.
     */
    public DeviceCloud checkStatus(final String certid, boolean force) {
        Long lastTime = refreshTimeMap.get(certid);
        DeviceCloud deviceCloud = DalterexSDK.getModule(CameraService.class).devCloudDao.getByDeviceCloudUuid(certid);
        if (lastTime == null || force || System.currentTimeMillis() - lastTime > 60000L) {
            if (SystemUtils.isMainThread()) {
                new NamedTask("") {
                    @Override
                    public void vrun() {
                        clouddevNao.checkStatus(deviceCloud, refreshTimeMap);
                    }
                }.start();
            } else {
                clouddevNao.checkStatus(deviceCloud, refreshTimeMap);
            }
        }
        return deviceCloud;
    }

    /**
     * Returns true as soon as the device answers a base-status request. Otherwise it sends WAKEUP
     * and polls base status once a second until the timeout. A timeout of 0 or less becomes 20000
     * ms, which gives about 20 polls. It returns false when the transport cannot open or the
     * wakeup command fails.
     */
    public boolean awaken(String certid, long timeoutMs) {
        if (timeoutMs <= 0) timeoutMs = 20000;
        if (intTransport(certid) != 0) {
            return false;
        }
        JsonRspBase msgBase = MqttTransport.sendCommand(certid, CommandType.BASESTATUS);
        if (msgBase.isSuccess()) {
            return true;
        }
        msgBase = MqttTransport.sendCommand(certid, CommandType.WAKEUP);
        if (msgBase.isSuccess() == false) {
            return false;
        }
        // poll the base status once a second until the device answers or the timeout passes
        long startTime = System.currentTimeMillis();
        while (System.currentTimeMillis() - startTime < timeoutMs) {
            TimeUtils.sleep(1000L);
            msgBase = MqttTransport.sendCommand(certid, CommandType.BASESTATUS);
            if (msgBase.isSuccess()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs in a background task and requests thumbnails only for files that have none. One album
     * message (CLOUD_REMOTE_FILE_THUMB) is posted per file, and only when the batch request returns true.
     */
    private void remoteThumb(final DeviceCloud deviceCloud, final List<CloudFile> cacheList) {
        new NamedTask("downloadThumb_" + deviceCloud.certid) {
            @Override
            public void vrun() {
                // Files that already have a local thumb are skipped, and no request is made when
                // none remain.
                List<CloudFile> thumbList = new ArrayList<>();
                for (CloudFile cameraMedia : cacheList) {
                    if (CloudThumb.hasThumb(cameraMedia.remoteFile))
                        continue;
                    thumbList.add(cameraMedia);
                }
                if (thumbList.isEmpty()) {
                    return;
                }

                // The callback only logs. Completion is detected by _remoteThumb's own polling
                // through isFinish and the map entry.
                UploadCallback callback = new UploadCallback() {
                    @Override
                    public void onError(Exception error) {
                        FileLogger.debug(NetdevService.this.TAG, "remoteThumb.onUpError =" + error);
                    }

                    @Override
                    public void onFinish() {
                        FileLogger.debug(NetdevService.this.TAG, "remoteThumb.onFinish");
                    }

                    @Override
                    public void onUploadSize(long total, long upSize) {
                        FileLogger.debug(NetdevService.this.TAG, "remoteThumb.onUploadSize =" + upSize + "/" + total);
                    }
                };

                if (_remoteThumb(deviceCloud, thumbList, callback) == false) {
                    return;
                }
                for (CloudFile f : thumbList) {
                    EventBus.getDefault().post(new AlbumEBusMsg(AlbumEBusMsg.CLOUD_REMOTE_FILE_THUMB, f));
                }
            }
        }.start();
    }

    /**
     * Lists one page of files in a device folder. Categories 0 to 3 pick the loop, event, emr and
     * park folders; any other category, or a transport that cannot open, gives an empty list. Each
     * parsed RemoteFile is wrapped in a CloudFile with the device certid, name, time, size, type
     * and duration.
     */
    public List<CloudFile> remoteFiles(DeviceCloud deviceCloud, int category, int start) {
        List<CloudFile> list = new ArrayList<>();
        try {
            if (intTransport(deviceCloud.certid) != 0) {
                return list;
            }
            String folder = null;
            switch (category) {
                case 0:
                    folder = "loop";
                    break;
                case 1:
                    folder = "event";
                    break;
                case 2:
                    folder = "emr";
                    break;
                case 3:
                    folder = "park";
                    break;
                default:
                    return list;
            }
            JSONObject param = new JSONObject();
            param.put("folder", folder);
            param.put("start", start);
            // The range is inclusive: start 40 requests entries 40 through 79.
            param.put("end", start + CLOUD_FILE_PAGE_SIZE - 1);
            JsonRspBase msgBase = MqttTransport.sendCommandWithParams(deviceCloud.certid, CommandType.FILE_LIST, param);
            if (msgBase.isSuccess()) {
                NormalJsonRspMsg msgBase_ = new NormalJsonRspMsg();
                msgBase_.json = msgBase.json;
                msgBase_.info = msgBase.json.optJSONArray("filelist");
                // Parsing uses the stick device from CameraService, not a device looked up from
                // deviceCloud.
                List<RemoteFile> remoteFileList = AlbumHelper.parseRemoteFiles(DalterexSDK.getModule(CameraService.class).getStickDevice(), msgBase_);
                for (RemoteFile remoteFile : remoteFileList) {
                    CloudFile cloudFile = new CloudFile();
                    list.add(cloudFile);
                    cloudFile.remoteFile = remoteFile;
                    cloudFile.certid = deviceCloud.certid;
                    cloudFile.name = remoteFile.name;
                    cloudFile.time = remoteFile.createTime;
                    cloudFile.size = remoteFile.fileSize;
                    if (remoteFile instanceof RemoteVideo) {
                        cloudFile.type = FileType.video.type;
                        cloudFile.duration = ((RemoteVideo) remoteFile).duration;
                    } else {
                        cloudFile.type = FileType.image.type;
                        cloudFile.duration = 0;
                    }
                }

                // The thumbnail task gets its own copy, so later changes by the caller to the
                // returned list do not affect it.
                remoteThumb(deviceCloud, new ArrayList<>(list));
            }
        } catch (Exception e) {
            FileLogger.error(TAG, "remoteFiles:", e);
        }
        return list;
    }

    /**
     * Takes a snapshot on one camera and waits for its upload. The file is named with the current
     * local time and camera id, such as 20240101120000_1.jpg with that moment's time. The wait
     * uses the UPLOAD_THUMB timeout with the same 100 ms polling as _remoteThumb.
     */
    public CodedValue<CloudSignature> remoteSnapshot(DeviceCloud deviceCloud, int camId) {
        try {
            String name = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "_" + camId + ".jpg";
            CodedValue<CloudSignature> cv = clouddevNao.getStorageSignature(deviceCloud, EventType.REMOTE_SNAPSHOOT, DeviceLens.get(camId), name, 0);
            if (cv.code != 0) {
                return cv;
            }
            CloudSignature cloudSignature = cv.value;

            JSONObject jv = new JSONObject();
            jv.put("camid", camId);
            jv.put("type", 0);
            jv.put("cfinfo", cloudSignature.cfinfo);
            JSONArray camlist = new JSONArray();
            camlist.put(jv);
            JSONObject param = new JSONObject();
            param.put("camlist", camlist);
            BaseRspMsg msgBase = MqttTransport.sendCommandWithParams(deviceCloud.certid, CommandType.SNAPSHOT, param);
            // A rejected command returns the device's fault number, not a fixed code.
            if (msgBase.isSuccess() == false) return new CodedValue<>(null, msgBase.faultNo);//失败

            UploadCallback callback = new UploadCallback() {
                @Override
                public void onError(Exception error) {
                    FileLogger.debug(NetdevService.this.TAG, "remoteSnapshot.onUpError =" + error);
                }

                @Override
                public void onFinish() {
                    FileLogger.debug(NetdevService.this.TAG, "remoteSnapshot.onFinish");
                }

                @Override
                public void onUploadSize(long total, long upSize) {
                    FileLogger.debug(NetdevService.this.TAG, "remoteSnapshot.onUploadSize =" + upSize + "/" + total);
                }
            };

            cloudSignature.listener = callback;
            fileUploadMap.put(cloudSignature.cfid, cloudSignature);

            long startTime = System.currentTimeMillis();
            while (System.currentTimeMillis() - startTime < CommandType.UPLOAD_THUMB.timeoutMs) {
                TimeUtils.sleep(100);
                if (fileUploadMap.containsKey(cloudSignature.cfid) == false) {
                    break;
                }
                if (callback.isFinish) {
                    break;
                }
            }
            fileUploadMap.remove(cloudSignature.cfid);

            // Category 1 holds REMOTE_SNAPSHOOT files, so its cached first page is dropped to make
            // the next listing include the new snapshot.
            cloudAlbumFileCache.remove(1);
            // Code 0 only when onDeviceMailbox marked the upload finished. A timeout or a reported
            // error gives -3 while still returning the signature. Exceptions give 200003 below.
            return new CodedValue<>(cloudSignature, callback.isFinish ? 0 : -3);//失败
        } catch (Exception e) {
            FileLogger.error(TAG, "setSwitchCam: " + camId, e);
        }
        return new CodedValue<>(null, 200003);
    }

    /**
     * Files already uploaded or downloaded return true without a cloud query. Otherwise the cloud
     * record for certid and name is fetched, and false is returned only when that query fails. A
     * found record's cfid, url and status are copied onto cloudFile. The local upload flag is
     * saved when the status is FINISH and deleted for any other status. When no record exists, the
     * file is left unchanged and true is returned.
     */
    public boolean remoteCheck(CloudFile cloudFile) {
        if (cloudFile.isUploaded()) return true;
        if (cloudFile.isDownloaded()) return true;

        CodedValue<CloudFile> cv = clouddevNao.getFile(cloudFile.certid, cloudFile.name);
        if (cv.code != 0) {
            return false;
        }
        CloudFile cloudFile_ = cv.value;
        if (cloudFile_ != null) {
            cloudFile.cfid = cloudFile_.cfid;
            cloudFile.url = cloudFile_.url;
            cloudFile.status = cloudFile_.status;
            if (cloudFile.status == FileStatus.FINISH.status) {
                if (cloudFile.hasUploadFlag() == false) {
                    CloudThumb.saveUploadFlag(cloudFile);
                }
            } else {
                CloudThumb.deleteUploadFlag(cloudFile);
            }
        }
        return true;
    }
}
