/*
 * Implements the device router for one camera family: it connects, reads device details, lists and
 * fetches recorded media, and builds preview and playback addresses. Control commands go through
 * the shared command manager singleton as named put or get requests, and each reply comes back as
 * a NotifyResult. File data is fetched over HTTP on port 8080 of the device address, and live
 * preview uses RTSP on port 554. connectDev, which may run a handshake, calls initDeviceBaseInfo.
 * That method stores the parsed stream config on the manager, where queryPreviewUrl reads it
 * later. It also shares the resolved setting map with the command sender.
 */
package app.jieli;

import android.content.Context;

import androidx.collection.ArrayMap;

import app.cmd.LabeledItem;
import app.callback2.DownloadListener;
import app.command2.CmdRequest;
import app.command2.CommandParams;
import app.command2.NotifyResult;
import app.command2.StreamInfo;
import app.camera.capability.OemUtils;
import app.camera.device.SocUtils;
import app.camera.device.TrackUtils;
import app.download.HttpDownloader;
import app.error.ServiceException;
import app.util.FileLogger;
import app.util.FileUtils2;
import app.util.NamedTask;
import app.util.SingleThreadExecutor;
import app.share.StringUtils;
import app.util.ThreadUtils;
import download2.FileDownloader;

import org.greenrobot.eventbus.EventBus;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.handler.GpsDataPhraseHandler;
import com.dalterex.app.core.modules.album.handler.parser.EDOGSocGpsParser;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteImage;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;

import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.HttpHostInfo;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JieLiDeviceRouter extends AbsDeviceRouter {

    /**
     * Log tag passed to every FileLogger call in this class.
     */
    public final String tag = "JieLiDeviceRouter";
    /**
     * Same object as the base class's devMgr.cmdSender, cast once in the constructor so the typed
     * record, datetime and reset calls can be made.
     */
    public JieLiDevApiSender cmdSender;
    /**
     * One shared instance returned by intoPlaybackUi and intoSettingUi whenever the device's sp is
     * not handled, so callers get the same object each time.
     */
    public BaseRspMsg defaultResponse = new BaseRspMsg();
    public BaseRspMsg errorResponse = new BaseRspMsg(-1);
    public CameraService cameraService = DalterexSDK.getModule(CameraService.class);
    /**
     * Filled by initDeviceBaseInfo from the capability resolver, and the same map is handed to
     * cmdSender.cache.
     */
    public Map<String, LabeledItem> settingMap;
    /**
     * Handles video downloads that don't go through the transport layer, and is the object
     * interruptDownload cancels on.
     */
    public FileDownloader downloader;

    public JieLiDeviceRouter(Context context) {
        super(context);
        // Replaces the base class's settingRouter with this family's own setting router.
        settingRouter = new DeviceSettingRouter(context);
        // The cast throws ClassCastException unless devMgr.cmdSender is a JieLiDevApiSender.
        cmdSender = (JieLiDevApiSender) devMgr.cmdSender;
        downloader = new FileDownloader();
    }

    /**
     * Builds two codes from the current Unix time in seconds. Digits at even indices are summed
     * into a and those at odd indices into b. For a seconds string 12345, a = 1+3+5 = 9 and b =
     * 2+4 = 6. code1 = 9*24 + 6*4 = 240 and code2 = 9*4 + 6*24 = 180, giving "12345240" and
     * "12345180". The first code is sent and the second is expected back.
     */
    public final String[] buildHandshakeCodes() {
        String[] rsp = new String[2];
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        int a = 0;
        int b = 0;
        for (int i = 0; i < time.length(); i++) {
            int num = Integer.valueOf(time.substring(i, i + 1));
            if (i % 2 == 0) {
                a += num;
            } else {
                b += num;
            }
        }
        int code1 = a * 24 + b * 4;
        int code2 = a * 4 + b * 24;
        rsp[0] = time + code1;
        rsp[1] = time + code2;
        FileLogger.verbose(tag, "rsp[0]:" + rsp[0] + ", rsp[1]:" + rsp[1]);
        return rsp;
    }

    @Override
    public int connectDev(Device device, int type, boolean heartbeatMode) {
        // Clears the error code first, so any code left from a previous attempt is gone before
        // this one starts.
        device.uCode = 0;
        cmdSender.loggedOn = true;
        FileLogger.verbose(tag, "DalterexSDK.appMode:" + DalterexSDK.appMode.appModel);
        // The handshake runs only in the helloxd app mode. In every other mode the method goes
        // straight to initDeviceBaseInfo.
        if (DalterexSDK.appMode == AppMode.helloxd) {
            FileLogger.verbose(tag, "shake handle start.");
            String[] codes = buildHandshakeCodes();
            ArrayMap<String, String> argsMap = new ArrayMap<>();
            argsMap.put("code", codes[0]);
            JieliManager jieliManager = JieliManager.getInstance();
            CmdRequest cmdRequest = CmdRequest.newPutRequest("APP_HANDSHAKE", argsMap);
            // Sends codes[0]. A failed command and a reply code that doesn't match codes[1] both
            // set the same uCode and return -1, so initDeviceBaseInfo is skipped.
            NotifyResult result = jieliManager.sendCommand(cmdRequest);
            if (!result.isSuccess()) {
                device.uCode = 131841;
                FileLogger.warn(tag, "shake hand falied." + device.uCode);
                return -1;
            }
            ArrayMap<String, String> params = result.notifyInfo.getParams();
            String deviceCode = JieliUtils.getStringValueOrDefault(params, "code", "");
            // The comparison ignores case. A missing code parameter falls back to the empty string
            // and counts as a mismatch.
            if (StringUtils.isEmpty(deviceCode) || !deviceCode.equalsIgnoreCase(codes[1])) {
                FileLogger.verbose(tag, "shake handle code is not match.");
                device.uCode = 131841;
                FileLogger.warn(tag, "shake hand falied." + device.uCode);
                return -1;
            }
        }
        // Runs only once the handshake has passed or been skipped, and its result is ignored
        // because connectDev always returns 0 from here.
        initDeviceBaseInfo(device);
        return 0;
    }

    @Override
    public boolean deleteRemoteFile(Device device, RemoteFile file) {
        // Sends the same path under both the file0 and path_0 keys. substring(1) drops the leading
        // slash that the list parser adds to remoteUrl, and it throws on an empty remoteUrl.
        String pathKey = "path_";
        ArrayMap<String, String> argsMap = new ArrayMap<>();
        argsMap.put("file" + 0, file.remoteUrl.substring(1));
        argsMap.put(pathKey + 0, file.remoteUrl.substring(1));
        JieliManager jieliManager = JieliManager.getInstance();
        CmdRequest cmdRequest = CmdRequest.newPutRequest("FILES_DELETE", argsMap);
        NotifyResult result = jieliManager.sendCommand(cmdRequest);
        return result.isSuccess();
    }

    @Override
    public boolean downloadFileThumbnail(Device device, RemoteFile remoteFileItem) {
        // Stores the item on the manager singleton before generating the thumbnail, so concurrent
        // calls overwrite each other's stored item.
        JieliManager.getInstance().remoteFile = remoteFileItem;
        return JieliUtils.ensureThumbnail(device, remoteFileItem);
    }

    @Override
    public void downloadImage(Device device, RemoteFile item, DownloadListener listener)
            throws ServiceException {
        File saveFile = new File(item.getDownloadDestPath());
        // When the large thumbnail already exists locally, it is copied as the image and no
        // network transfer happens. If the copy fails, nothing else happens and the listener gets
        // no callback.
        if (item.isThumbnailBigExists()) {
            if (FileUtils2.copyFile(item.thumbnailBigLocalPath, saveFile.getAbsolutePath())) {
                if (listener != null) {
                    listener.onFinish(saveFile.getAbsolutePath());
                } else {
                    // Without a listener, the copy is registered directly with the local resource
                    // service and the item's downStatus is set to 4.
                    AlbumService albumService = DalterexSDK.getModule(AlbumService.class);
                    item.localFile = albumService.localResService.newFileDownload(item);
                    item.downStatus = 4;
                }
            }
        } else {
            device.getTransportLayer(Device.FILE_TP)
                    .download(item.remoteUrl, saveFile, listener, true);
        }
        // Runs after either path. If the saved file exists and the SoC feature check reports
        // disabled, the remote copy is deleted through deleteRemoteFile.
        if (saveFile.exists() && SocUtils.isFeatureDisabled(device)) {
            deleteRemoteFile(device, item);
        }
    }

    @Override
    public boolean downloadTrack(Device device, RemoteVideo video, VTrack track) {
        // Two gates: the device needs a GPS module, and either GPS track support or motorcycle GPS
        // support.
        if (!TrackUtils.hasGpsModule(device)) {
            return false;
        }
        if (!TrackUtils.hasGpsTrack(device) && !TrackUtils
                .isGpsSupportedForMoto(device)) {
            return false;
        }
        GpsDataPhraseHandler gpsDataPhraseHandler = new GpsDataPhraseHandler();
        String prefix = "http://" + device.ipAddrStr + ":8080";
        prefix = !track.associaVideoUrl.startsWith("/") ? (prefix + "/") : prefix;
        gpsDataPhraseHandler.phaserHttpVideoFile(device, prefix + track.associaVideoUrl,
                track.localUrl);
        // The parse writes to track.localUrl. A resulting file that fails validation is deleted,
        // and the method then returns track.exist(). Only a valid file posts the finish event and
        // returns true.
        if (track.exist()) {
            if (!GpsDataPhraseHandler.isGpsTxtValid(track.localUrl)) {
                track.delete();
            } else {
                EventBus.getDefault()
                        .post(new AlbumEBusMsg(AlbumEBusMsg.LOACL_RESOURCE_GPS_OR_GYRO_FINISH, track));
                return true;
            }
        } else if (TrackUtils.isLocationReady(device)) {
            EDOGSocGpsParser gpsParser = new EDOGSocGpsParser();
            gpsParser.phaserAssociationEDogTrack(video, track);
        }
        return track.exist();
    }

    @Override
    public void downloadVideo(Device device, RemoteFile file, DownloadListener listener)
            throws ServiceException {
        // Devices that pass the thumbnail-support check download through the transport layer into
        // a temp-named file. All others go through the FileDownloader into the temp path's parent
        // directory.
        if (JieliUtils.isThumbnailSupported(device, file)) {
            File saveFile = new File(FileUtils2
                    .getTempFileName(file.getTmpDownloadDestPath()));
            device.getTransportLayer(Device.FILE_TP)
                    .download(file.remoteUrl, saveFile, listener, true);
            return;
        }
        // The cast requires a RemoteVideo and throws ClassCastException for any other RemoteFile.
        downloader.download(device, (RemoteVideo) file, FileUtils2
                .getParentPath(file.getTmpDownloadDestPath()), listener);
    }

    @Override
    public int getDevInfosWhenConnected(Device device) {
        // The device is marked connected and the first connected event is posted before any
        // command is sent.
        device.lastAccessDate = System.currentTimeMillis();
        device.status.isConnected = true;
        EventBus.getDefault()
                .post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_CONNECTED_FIRST, device));
        // Must run before the check below, since it refreshes device.recordInfo.isStarted.
        // Recording is started only when it is stopped and the preview-record restriction applies.
        cmdSender.getMediaRecordStatus(device);
        boolean needStartRecord = !device.recordInfo.isStarted && OemUtils
                .isPreviewRecordRestricted(device);
        if (needStartRecord) {
            cmdSender.setMediaRecordStatus(device, true);
        }
        // Settings are loaded asynchronously, so DEVICE_CONNECTED_DONE can be posted before they
        // arrive. The method always returns 0.
        settingRouter.asynLoadingSetting(device);
        devDao.updateLastLoginByBssid(device);
        EventBus.getDefault()
                .post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_CONNECTED_DONE, device));
        return 0;
    }

    @Override
    public BaseRspMsg handleDeviceRemoteFileList(Device device) {
        List<String> dirList = new ArrayList<>();
        ArrayMap<String, String> argsMap = new ArrayMap<>();
        argsMap.put("type", "1");
        // For one specific sp, brand and model combination, the front and rear list commands are
        // swapped, so the first directory queried comes from the rear command.
        boolean reverse = "FH".equalsIgnoreCase(device.getSp())
                && "KY".equalsIgnoreCase(device.getBrand())
                && "M35B".equalsIgnoreCase(device.getModel());
        NotifyResult result;
        result = JieliManager.getInstance().sendCommand(
                CmdRequest.newPutRequest(reverse ?
                        "BEHIND_MEDIA_FILES_LIST" : "FORWARD_MEDIA_FILES_LIST",
                        argsMap));
        if (result.isSuccess()) {
            String str = result.notifyInfo.getParams().get("path");
            if (!StringUtils.isEmpty(str)) {
                dirList.add(str);
            }
        }
        // The second and third directories are queried only when camOnlineOptions marks indices 1
        // and 2 online. The array must therefore have at least three entries.
        if (device.params.camOnlineOptions[1]) {
            result = JieliManager.getInstance().sendCommand(
                    CmdRequest.newPutRequest(reverse ?
                            "FORWARD_MEDIA_FILES_LIST" : "BEHIND_MEDIA_FILES_LIST",
                            argsMap));
            if (result.isSuccess()) {
                String str = result.notifyInfo.getParams().get("path");
                if (!StringUtils.isEmpty(str)) {
                    dirList.add(str);
                }
            }
        }
        if (device.params.camOnlineOptions[2]) {
            result = JieliManager.getInstance().sendCommand(
                    CmdRequest.newPutRequest("THIRD_MEDIA_FILES_LIST",
                            argsMap));
            if (result.isSuccess()) {
                String str = result.notifyInfo.getParams().get("path");
                if (!StringUtils.isEmpty(str)) {
                    dirList.add(str);
                }
            }
        }
        // The lists are split by kind: 1 holds normal videos, 2 holds type-2 videos, 5 holds
        // special files, 10 holds images and 11 holds audio. They are passed on in the order 10,
        // 1, 2, 5, an empty list, then 11.
        List<RemoteFile> mediaFileList1 = new LinkedList<>();
        List<RemoteFile> mediaFileList2 = new LinkedList<>();
        List<RemoteFile> mediaFileList5 = new LinkedList<>();
        List<RemoteFile> mediaFileList10 = new LinkedList<>();
        List<RemoteFile> mediaFileList11 = new LinkedList<>();
        if (dirList.size() > 0) {
            int catIndex = 0;
            for (String dir : dirList) {
                HttpDownloader httpDownloader = new HttpDownloader();
                String apth = "http://" + device.ipAddrStr + ":8080/" + dir;
                File tempFile = new File(
                        StorageMgr.TEMP_CACHE_FILE_PATH + FileUtils2.getFileName(apth));
                // Any stale copy is deleted first, so the exists() check after the download only
                // passes for a file written by this download.
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                // any failure stops parsing of this directory's list
                try {
                    File file = tempFile;
                    httpDownloader.download(apth, tempFile);
                    if (tempFile.exists()) {
                        String json = JieliUtils.readTextFile(file.getAbsolutePath());
                        FileLogger.verbose(tag, file.getAbsolutePath() + "\n" + json);
                        DateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmss",
                                Locale.ENGLISH);
                        JSONArray array = new JSONObject(json).getJSONArray("file_list");
                        if (array.length() > 0) {
                            // Declared per directory, so time reconciliation starts fresh for each
                            // directory's list.
                            boolean generateNameUseCreateDate = false;
                            for (int index = 0; index < array.length(); index++) {
                                JSONObject obj = array.getJSONObject(index);
                                // Short JSON keys: y is the type (default "1"), f the name, e the
                                // creation seconds, t a yyyyMMddHHmmss time string (defaulting to
                                // e), s the size, d the duration, w and h the size in pixels, and
                                // p the frame rate (default 30).
                                String type = obj.optString("y", "1");
                                final String name = obj.optString("f");
                                long createDate = Long
                                        .parseLong(
                                                obj.optString("e", "0"));
                                String uuidStr = obj.optString("t",
                                        String.valueOf(createDate));
                                long fileSize = Long
                                        .parseLong(obj.optString("s", "0"));
                                int duration = Integer.parseInt(obj.optString("d", "0"));
                                int width = obj.optInt("w", 0);
                                int height = obj.optInt("h", 0);
                                int fps = obj.optInt("p", 30);
                                // Entries with an empty name, or of type "0", are skipped. They
                                // are checked after parsing, so a non-numeric e, s or d still
                                // throws before the skip.
                                if (StringUtils.isEmpty(name)) {
                                    continue;
                                }
                                if (type.equals("0")) {
                                    continue;
                                }
                                // Until one entry's parsed t is within 3600 seconds of its e,
                                // createDate is replaced by t's time. Once one entry matches,
                                // every later entry in the directory keeps its own e. For example,
                                // e=1000 with t parsing to 8200 differs by 7200, so createDate
                                // becomes 8200.
                                if (!generateNameUseCreateDate && !StringUtils
                                        .isEmpty(uuidStr)) {
                                    Date date = sdf2.parse(uuidStr);
                                    long startTime = date.getTime() / 1000L;
                                    if (Math.abs(startTime - createDate) < 3600L) {
                                        generateNameUseCreateDate = true;
                                    } else {
                                        createDate = startTime;
                                    }
                                }
                                // The display name is built from the t string, not the reconciled
                                // createDate. For example, catIndex 1 with t "T" and f "x.mp4"
                                // gives "RC_T.mp4".
                                String createTimeStr = uuidStr;
                                if (FileUtils2.isVideoFile(name)) {
                                    RemoteVideo videoItem = new RemoteVideo();
                                    videoItem.createTime = createDate * 1000L;
                                    videoItem.fileSize = fileSize;
                                    videoItem.name =
                                            (catIndex == 0 ? "F" :
                                                    (catIndex == 1 ? "R" : "I")) + "C_"
                                                    + createTimeStr
                                                    + "." + FileUtils2.getExtension(name);
                                    videoItem.remoteOrginUrl = name;
                                    videoItem.remoteUrl = "/" + name;
                                    videoItem.startTime = createDate;
                                    videoItem.duration = duration;
                                    videoItem.endTime = videoItem.startTime + videoItem.duration;
                                    videoItem.width = width;
                                    videoItem.height = height;
                                    videoItem.frameRate = fps;
                                    // The position is set only on multi-camera devices. Without a
                                    // third camera, catIndex 0, 1 and other map to 1, 2 and 5.
                                    // With one, they map to 1, 5 and 2.
                                    if (device.isMultiCam()) {
                                        if (!JieliUtils
                                                .hasThirdCamera(device, dirList.size() > 2)) {
                                            videoItem.postion = catIndex == 0 ? 1 : (catIndex == 1
                                                    ? 2 : 5);
                                        } else {
                                            videoItem.postion = catIndex == 0 ? 1 : (catIndex == 1
                                                    ? 5 : 2);
                                        }
                                    }
                                    // Type "2" videos get makeType 1. Other videos go to list 5
                                    // when the special-file check matches, and to list 1
                                    // otherwise.
                                    if (type.equals("2")) {
                                        videoItem.makeType = 1;
                                        mediaFileList2.add(videoItem);
                                    } else if (JieliUtils.isSpecialFile(name, type)) {
                                        mediaFileList5.add(videoItem);
                                    } else {
                                        mediaFileList1.add(videoItem);
                                    }
                                } else if (FileUtils2.isAudioFile(name)) {
                                    RemoteVideo videoItem = new RemoteVideo();
                                    videoItem.makeType = 10;
                                    videoItem.createTime = createDate * 1000L;
                                    videoItem.fileSize = fileSize;
                                    videoItem.name =
                                            (catIndex == 0 ? "F" :
                                                    (catIndex == 1 ? "R" : "I")) + "C_"
                                                    + createTimeStr
                                                    + "." + FileUtils2.getExtension(name);
                                    videoItem.remoteOrginUrl = name;
                                    videoItem.remoteUrl = "/" + name;
                                    videoItem.startTime = createDate;
                                    videoItem.duration = duration;
                                    videoItem.endTime = videoItem.startTime + videoItem.duration;
                                    mediaFileList11.add(videoItem);
                                } else {
                                    RemoteImage imageItem = new RemoteImage();
                                    imageItem.createTime = createDate * 1000L;
                                    imageItem.fileSize = fileSize;
                                    imageItem.name =
                                            (catIndex == 0 ? "F" :
                                                    (catIndex == 1 ? "R" : "I")) + "C_"
                                                    + createTimeStr
                                                    + "." + FileUtils2.getExtension(name);
                                    imageItem.remoteOrginUrl = name;
                                    imageItem.remoteUrl = "/" + name;
                                    if (device.isMultiCam()) {
                                        // Gives the same mapping as the video branch, with the
                                        // condition written the other way round.
                                        if (JieliUtils.hasThirdCamera(device, dirList.size() > 2)) {
                                            imageItem.postion =
                                                    catIndex == 0 ? 1 : (catIndex == 1 ? 5 : 2);
                                        } else {
                                            imageItem.postion =
                                                    catIndex == 0 ? 1 : (catIndex == 1 ? 2 : 5);
                                        }
                                    }
                                    mediaFileList10.add(imageItem);
                                }
                            }
                        }
                    }
                } catch (Exception e4) {
                    FileLogger.errorException(tag, e4);
                }
                // Incremented even when the download or parsing fails, so each directory keeps the
                // index of its position in dirList.
                catIndex++;
            }
            // Each list is sorted by RemoteFile's natural ordering.
            if (mediaFileList1.size() > 0 || mediaFileList2.size() > 0
                    || mediaFileList5.size() > 0 || mediaFileList10.size() > 0
                    || mediaFileList11.size() > 0) {
                Collections.sort(mediaFileList1);
                Collections.sort(mediaFileList2);
                Collections.sort(mediaFileList5);
                Collections.sort(mediaFileList10);
                Collections.sort(mediaFileList11);
            }
        }
        // Called even when no directory was listed, in which case every list is empty. The method
        // always returns a fresh default response, whatever happened.
        DalterexSDK.getModule(AlbumService.class).remoteResService
                .remoteFileListChanged(mediaFileList10, mediaFileList1, mediaFileList2,
                        mediaFileList5, new ArrayList<>(), mediaFileList11);
        return new BaseRspMsg();
    }

    @Override
    public int initDeviceBaseInfo(Device dev) {
        HttpDownloader httpDownloader = new HttpDownloader();
        // The device description file is fetched over HTTP from a fixed path on port 8080.
        String apth = "http://" + dev.ipAddrStr + ":8080"
                + "/mnt/spiflash/res/dev_desc.txt";
        File tempFile = new File(
                StorageMgr.TEMP_CACHE_FILE_PATH + FileUtils2.getFileName(apth));
        // A stale copy is removed so the exists() check below reflects only this download.
        if (tempFile.exists() && tempFile.isFile()) {
            tempFile.delete();
        }
        try {
            File file = tempFile;
            httpDownloader.downloadBuffered(apth, tempFile, null, false);
            if (tempFile.exists()) {
                File file2 = file;
                // Parses the description, fills in defaults for the device, and stores the result
                // on the manager, where queryPreviewUrl reads it. If an IOException occurs, the
                // previous streamConfig stays in place.
                CommandParams baseDevConfig = JieliUtils.withDefaultInfo(dev,
                        JieliUtils.parseDeviceDesc(
                                JieliUtils.readTextFile(file2.getAbsolutePath())));
                JieliManager.getInstance().streamConfig = baseDevConfig;
            }
        } catch (IOException e) {
            FileLogger.errorException(tag, e);
        }
        // Runs whether or not the download succeeded. The sender's cache and settingMap then refer
        // to the same map.
        settingMap = CapabilityResolver.resolveCapability(dev).topicMap;
        cmdSender.cache = settingMap;
        cmdSender.setDeviceDatetime(dev);
        // An unset camera index of -1 becomes 0 for both the current and the history index.
        if (dev.params.camNumIndex == -1) {
            dev.params.camNumHistoryIndex = dev.params.camNumIndex = 0;
        }
        return 0;
    }

    @Override
    public BaseRspMsg intoPlaybackUi(Device device, boolean enterOrExit) {
        // Only two sp values get the enter and exit playback command. All others receive the
        // shared defaultResponse without any command being sent.
        if (!"ADSE".equalsIgnoreCase(device.sp) && !"XD".equalsIgnoreCase(device.sp)) {
            return defaultResponse;
        }
        ArrayMap<String, String> argsMap = new ArrayMap<>();
        String cmdFlag = enterOrExit ? "CTP_CMD_ENTER_PLAYBACK" : "CTP_CMD_EXIT_PLAYBACK";
        CmdRequest cmdRequest = CmdRequest.newPutRequest(cmdFlag, argsMap);
        return JieliManager.getInstance().sendCommand(cmdRequest);
    }

    @Override
    public BaseRspMsg intoSettingUi(Device device, boolean enterOrExit) {
        // Entering settings always stops recording first, even for devices that don't get the
        // settings command. Exiting doesn't restart recording.
        if (enterOrExit) {
            cmdSender.setMediaRecordStatus(device, false);
        }
        if (!"ADSE".equalsIgnoreCase(device.sp) && !"XD".equalsIgnoreCase(device.sp)) {
            return defaultResponse;
        }
        ArrayMap<String, String> argsMap = new ArrayMap<>();
        String cmdFlag = enterOrExit ? "CTP_CMD_ENTER_SETTING" : "CTP_CMD_EXIT_SETTING";
        CmdRequest cmdRequest = CmdRequest.newPutRequest(cmdFlag, argsMap);
        return JieliManager.getInstance().sendCommand(cmdRequest);
    }

    @Override
    public String queryPreviewUrl(Device device) {
        JieliManager camManager = JieliManager.getInstance();
        // Reads the stream config stored by initDeviceBaseInfo.
        StreamInfo streamInfo = JieliUtils
                .buildDeviceConfig(device, camManager.streamConfig);
        // In mode 1 the stream is taken from a fixed local TCP endpoint instead of the device.
        if (streamInfo.mode == 1) {
            return "tcp://127.0.0.1:6789";
        }
        return streamInfo.camIndex == 0 ? (streamInfo.resolution == 2 ?
                String.format("rtsp://%s:554/264_pcm_rt/XXX.fhd",
                        device.ipAddrStr) :
                (streamInfo.resolution == 1 ?
                        String.format("rtsp://%s:554/264_pcm_rt/XXX.hd",
                                device.ipAddrStr) :
                        String.format("rtsp://%s:554/264_pcm_rt/XXX.sd",
                                device.ipAddrStr))) :
                (streamInfo.resolution == 2 ?
                        String.format("rtsp://%s:554/264_pcm_rt/rear.fhd",
                                device.ipAddrStr) :
                        (streamInfo.resolution == 1 ?
                                String.format("rtsp://%s:554/264_pcm_rt/rear.hd",
                                        device.ipAddrStr) :
                                String.format("rtsp://%s:554/264_pcm_rt/rear.sd",
                                        device.ipAddrStr)));
    }

    @Override
    public BaseRspMsg restoreFactorySettings(Device device) {
        // After a successful reset, the calling thread is blocked for 3000 ms before the response
        // is returned. A failed reset returns at once.
        BaseRspMsg rsp = cmdSender.setDeviceReset(device);
        if (rsp.isSuccess()) {
            ThreadUtils.sleep(3000L);
        }
        return rsp;
    }

    @Override
    public int switchCamera(final Device device) {
        SingleThreadExecutor.getInstance();
        // The index change runs later on the single-thread executor. The returned faultNo comes
        // from a fresh default response and doesn't show whether the switch happened.
        SingleThreadExecutor.submit(new NamedTask("switchCamera") {
            @Override
            public void execute() {
                DeviceParamInfo paramInfo = device.params;
                // When camNumOptions is null, neither index changes.
                if (paramInfo.camNumOptions != null) {
                    // Advances to the next online camera, wrapping around. If no entry in
                    // camOnlineOptions is true, one full round ends back at the same index.
                    // camOnlineOptions must be at least as long as camNumOptions.
                    int tries = 0;
                    do {
                        int index = paramInfo.camNumIndex;
                        paramInfo.camNumIndex = ((index + 1) % paramInfo.camNumOptions.length);
                    } while (!paramInfo.camOnlineOptions[paramInfo.camNumIndex]
                            && ++tries < paramInfo.camNumOptions.length);
                    // Keeps the history index equal to the newly chosen index.
                    paramInfo.camNumHistoryIndex = paramInfo.camNumIndex;
                }
            }
        });
        BaseRspMsg result = new BaseRspMsg();
        return result.faultNo;

    }

    @Override
    public String getPlayBackFileUrl(Device d, HttpHostInfo hostInfo, RemoteFile file) {
        // The port is fixed at 8080. remoteUrl is appended unchanged, so it must begin with a
        // slash, as the list parser's "/" + name does.
        return hostInfo.scheme + "://" + hostInfo.host + ":" +
                8080 + file.remoteUrl;
    }

    @Override
    public void interruptDownload(Device device, RemoteFile item, DownloadListener l) {
        // Cancels only through the FileDownloader. The cast throws ClassCastException unless the
        // item is a RemoteVideo.
        downloader.cancel(device, (RemoteVideo) item);
    }

    @Override
    public BaseRspMsg queryMicStatus(Device dev) {
        JieliManager cameraManager = JieliManager.getInstance();
        // A get request with no parameters. The NotifyResult from the manager is returned directly
        // as the response.
        CmdRequest request = CmdRequest.newGetRequest("VIDEO_MIC");
        return cameraManager.sendCommand(request);
    }

    @Override
    public BaseRspMsg takePhoto(Device dev, int cmd, int cameraId) {
        ArrayMap<String, String> params = new ArrayMap<>();
        // Sends PHOTO_CTRL with an empty parameter map and returns the manager's reply. cmd and
        // cameraId aren't sent.
        CmdRequest request = CmdRequest.newPutRequest("PHOTO_CTRL", params);
        return JieliManager.getInstance().sendCommand(request);
    }

}
