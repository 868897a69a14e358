/*
 * Drives a connected camera through a shared manager singleton and its clients: connection setup,
 * recording and work-mode changes, photo capture, camera switching, and file listing, download and
 * deletion. Listing is paged: handleDeviceRemoteFileList resets and fills the page counters, and
 * handleDeviceRemoteFileMoreList continues from them. Both are synchronized, so only one listing
 * runs at a time on an instance. Downloads share the cancelled flag with interruptDownload, so a
 * cancel is not reported as an error.
 */
package app.icatch;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.text.TextUtils;


import app.capability.DeviceCapability;

import app.client.CameraSettingsApi;
import app.client.ICatchFileOperation;

import com.evsalor.reliant.customer.type.ICatchFile;
import com.dalterex.app.core.custom.impl.soc.icatch.ICatchDevApiSender;
import com.dalterex.app.core.custom.impl.soc.icatch.ICatchUtils;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.HttpHostInfo;

import app.callback2.DownloadListener;

import app.error.ApiException;

import locator.ServiceLocator;

import app.camera.capability.OemUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import app.camera.device.SocUtils;

import uri.ICatchUriUtils;

import app.util.FileLogger;
import app.util.FileUtils2;
import app.share.StringUtils;
import app.util.ThreadUtils;

public class ICatchDeviceRouter extends AbsDeviceRouter {
    public final String TAG = "ICatchDeviceRouter";
    /**
     * Taken from the device manager in the constructor; it carries SD card, record status, time
     * sync and reset requests.
     */
    public ICatchDevApiSender icatchCmdSender;
    /**
     * Set by interruptDownload and cleared when a download starts; while it is set, a failed video
     * download does not call onDownError.
     */
    public boolean cancelled = false;
    /**
     * Static, so all instances share it; handleDeviceRemoteFileList sets it to 40 for one sp value
     * and to 500 otherwise before each full listing.
     */
    public static int pageSize = 500;
    /**
     * These same two reply objects are returned each time instead of new ones; the failure reply
     * carries -1.
     */
    public BaseRspMsg successResult = new BaseRspMsg();
    public BaseRspMsg failureResult = new BaseRspMsg(-1);
    //列表分页的变量
    public int totalCount = 0;
    /**
     * pageIndex is the next zero-based page to fetch. It and pageCount persist between the full
     * listing, which resets them, and the follow-up listing, which continues from them.
     */
    public int pageIndex = 0;
    public int pageCount = 0;
    /**
     * File names in this set are dropped from both listings.
     */
    public Set<String> missingFiles = new HashSet<>();
    public ICatchDeviceRouter(Context context) {
        super(context);
        settingRouter = new CameraSettingRouter(context);
        // The cast requires the manager's sender to be an ICatchDevApiSender, or construction
        // throws ClassCastException.
        icatchCmdSender = (ICatchDevApiSender)devMgr.cmdSender;
    }

    /**
     * Checks the lowercased path in order: 1 for "front", 2 for "back" or "rear", 5 for "inside",
     * then 2 if the name without its extension ends in "s", then 1 on devices with more than one
     * camera, else 0. For example, "/CLIPS.MP4" has no keyword, becomes "/clips" without its
     * extension, ends in "s" and gives 2.
     */
    public final int resolveCamPosition(Device device, RemoteFile rf) {
        //依据文件名称进行判断
        String name = rf.remoteUrl.toLowerCase();
        if (name.contains("front")) {
            //前视视频
            return 1;
        } else if (name.contains("back") || name.contains("rear")) {
            //后视视频
            return 2;
        } else if (name.contains("inside")) {
            //内视视频
            return 5;
        }
        if ("GKUVISION".equalsIgnoreCase(device.sp) && name.contains("back")) {
            return 5;
        }
        if (FileUtils2.removeExtension(name).endsWith("s")) {
            return 2;
        }
        if (device.camCount > 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public boolean deleteRemoteFile(Device dev, RemoteFile rf) {
        ICatchManager surfyManager = ICatchManager.getInstance();
        ICatchFileOperation fileOperation = surfyManager.playbackClient;
        boolean isEvent = rf.iCatchFile.getFileProtection() != 0 || rf.makeType == 1;
        if (isEvent && "GKUVISION".equalsIgnoreCase(dev.sp)) {
            //删除Event协议
            boolean ret = surfyManager.propertyClient
                    .deleteEventFile(surfyManager.capability.deleteEventKey, rf.name);
            FileLogger.debug(TAG, "Contoso delete EventFile :" + rf.name + ", ret:" + ret);
            return ret;
        }
        if (rf.iCatchFile.getFileProtection() != 0) {
            surfyManager.cameraClients
                    .setFileProtection(rf.iCatchFile, 0);
        }
        boolean ret = fileOperation.deleteFile(rf.iCatchFile);
        FileLogger.debug(TAG, "delete file:" + rf.remoteUrl + ", ret:" + ret);
        return ret;
    }

    @Override
    public boolean downloadFileThumbnail(Device dev, RemoteFile rf) {
        ThreadUtils.sleep(100);
        // Images flagged for a big thumbnail are downloaded whole to the big-thumbnail path. The
        // download counts only if the file exists and exceeds 3000 bytes; a smaller file is
        // deleted and false is returned.
        if (rf.isNeedDownBigThumb && rf.mediaType == 1) {
            File ftmp = new File(rf.getBigThumbnailLocalPath());
            boolean ret = ICatchManager.getInstance().playbackClient
                    .downloadFile(rf.iCatchFile, rf.getBigThumbnailLocalPath());
            if (ret) {
                if (ftmp.exists() && ftmp.length() > 3000) {
                    return true;
                } else if (ftmp.exists()) {
                    ftmp.delete();
                }
            }
            return false;
        }
        // All other cases go through ICatchHelper.downloadThumbnail, which rebuilds the file from
        // its URI.
        return ICatchHelper.downloadThumbnail(ICatchUriUtils.toUri(rf.iCatchFile), rf);
    }

    @Override
    public void downloadImage(Device dev, RemoteFile rf, DownloadListener listener) {
        cancelled = false;
        File fdest = new File(rf.getDownloadDestPath());
        ICatchManager surfyManager = ICatchManager.getInstance();
        ICatchFileOperation fileOperation = surfyManager.playbackClient;
        if (fileOperation.downloadFile(rf.iCatchFile, rf.getDownloadDestPath())) {
            if (fdest.exists()) {
                // With a listener, the caller takes the finished file. Without one, the file is
                // registered as a local download here and downStatus is set to 4.
                if (listener != null) {
                    listener.onFinish(fdest.getAbsolutePath());
                } else {
                    rf.localFile = DalterexSDK.getModule(AlbumService.class).localResService.newFileDownload(rf);
                    rf.downStatus = 4;
                }
                // remove the file from the camera after download when required
                if (SocUtils.isFeatureDisabled(dev)) {
                    deleteRemoteFile(dev, rf);
                }
            }
        }
    }

    @Override
    public void downloadVideo(Device dev, RemoteFile rf, final DownloadListener listener)
            throws InterruptedException {
        cancelled = false;
        // The download goes to a temporary name derived from the temp destination path, and that
        // path is what onFinish and onDownError receive.
        final File destFile = new File(FileUtils2.getTempFileName(rf.getTmpDownloadDestPath()));
        ICatchManager surfyManager = ICatchManager.getInstance();
        ICatchFileOperation fileOperation = surfyManager.playbackClient;
        Thread statusUpdate = null;
        // A one-element array lets the anonymous progress thread see the flag change made after
        // the transfer returns.
        final boolean[] stoped = {false};
        if (listener != null) {
            long filesize = rf.iCatchFile.getFileSize();
            listener.onStart(filesize);
            // Polls once a second and reports the written length over the expected size. It stops
            // when the flag is set, when the listener reports an interrupt, or when the file is
            // within 100 bytes of full size. For example, 2,500,000 bytes written of 10,000,000
            // reports 0.25.
            statusUpdate = new Thread(new Runnable() {
                public boolean started = false;

                @Override
                public void run() {
                    while (!stoped[0]) {
                        if (destFile.length() < filesize - 100 && !listener.isInterrupt()) {
                            float percent = (float) destFile.length() / filesize;
                            listener.onDownloadPercent(percent);
                        } else {
                            break;
                        }
                        ThreadUtils.sleep(1000);
                    }
                }
            }, "download_video");
            statusUpdate.start();
        }
        FileLogger.debug(TAG, "file download start:" + rf.remoteUrl);
        boolean ret = fileOperation.downloadFile(rf.iCatchFile, destFile.getAbsolutePath());
        // The progress thread is stopped and joined before any final callback, so no percent
        // update arrives after onFinish or onDownError.
        stoped[0] = true;
        if (statusUpdate != null) {
            statusUpdate.join();
        }
        FileLogger.debug(TAG, "file download end:" + rf.remoteUrl);
        if (ret && destFile.exists()) {
            if (listener != null) {
                listener.onFinish(destFile.getAbsolutePath());
            }
        } else {
            // While cancelled is set, failures are not reported, so interruptDownload's onStopped
            // stays the only callback for a cancel.
            if (listener != null && !cancelled) {
                listener.onDownError(new ApiException("download failed."),
                        destFile.getAbsolutePath());
            }
        }
    }

    //Called after logging in
    @Override
    public int getDevInfosWhenConnected(Device dev) {
        // Runs in a fixed order. It marks the device connected and posts DEVICE_CONNECTED_FIRST,
        // refreshes the mode, loads camera options and settings, and saves the login. It may then
        // start recording and read the battery, and it posts DEVICE_CONNECTED_DONE last. It always
        // returns 0.
        ICatchManager surfyManager = ICatchManager.getInstance();
        DeviceCapability deviceCapability = surfyManager.capability;
        CameraSettingsApi settingsApi = surfyManager.propertyClient;
        dev.lastAccessDate = System.currentTimeMillis();
        dev.status.isConnected = true;
        EventBus.getDefault().post(new CameraEBusMsg<Device>(CameraEBusMsg.DEVICE_CONNECTED_FIRST, dev));
        icatchCmdSender.sdcardPresentQuery(dev);
        surfyManager.refreshMode();

        List<Integer> list = settingsApi.getCamNumOptions(deviceCapability.camNumId);
        if (list != null && !list.isEmpty()) {
            dev.params.camNumOptions = ICatchUtils.toStringArray(list);
        }
        // The flag is the current camera-number value. When the flag is 1, the sp matches and no
        // options were reported, a two-entry list {"0","1"} is created with index 0. Otherwise the
        // index is the flag's position in the reported options, left unchanged when there are
        // none.
        int camCountFlag = settingsApi.getIntValue(deviceCapability.camNumId);
        if (camCountFlag == 1 && OemUtils.isSpIn(dev, "FH") && dev.params.camNumOptions == null) {
            dev.params.camNumIndex = 0;
            dev.params.camNumOptions = new String[]{"0", "1"};
        } else {
            if (dev.params.camNumOptions != null) {
                dev.params.camNumIndex = DeviceParamInfo.indexOf(dev.params.camNumOptions,
                        camCountFlag);
            }
        }
        FileLogger.debug(TAG, "cam count flag:" + camCountFlag);
        dev.params.voiceMicrophone = settingsApi.getIntValue(deviceCapability.micId);
        settingRouter.loadingSettingCapability(dev);
        settingRouter.loadingSettingItems(dev);
        // 更新登录后的设备信息
        devDao.updateLastLoginByBssid(dev);
        icatchCmdSender.getMediaRecordStatus(dev);
        // Recording starts only when it is not already running, the SD card state is 0 and
        // isPreviewRecordRestricted holds.
        if (!dev.recordInfo.isStarted
                && dev.status.sdcardState == 0) {
            //打开预览时，打开录像
            if (OemUtils.isPreviewRecordRestricted(dev)) {
                icatchCmdSender.setMediaRecordStatus(dev, true);
            }
        }
        if (ServiceLocator.getInstance().services.batteryChecker.isBatteryReportable(dev)) {
            int levelNum = settingsApi.getBatteryLevel();
            // A level above 100 sets battery status 5 without storing a capacity. Any other level
            // is stored as the capacity, and the status is derived from it.
            if (levelNum > 100) {
                dev.status.setBatteryStatus(5);
            } else {
                dev.status.setBatteryCapactiy(levelNum);
                dev.status.setBatteryStatus(dev.status.getBatteryStatusByCapacity(levelNum));
            }
        }
        EventBus.getDefault().post(new CameraEBusMsg<Device>(CameraEBusMsg.DEVICE_CONNECTED_DONE, dev));
        return 0;
    }

    @Override
    public synchronized BaseRspMsg handleDeviceRemoteFileList(Device dev) {
        // Images, normal videos and event videos are kept apart. All three lists go to the album
        // service at the end, even when the device reports no files.
        List<RemoteFile> rawVideoList = new LinkedList<>();
        final List<RemoteFile> imgList = new LinkedList<>();
        List<RemoteFile> eventVideoList = new LinkedList<>();

        ICatchManager surfyManager = ICatchManager.getInstance();
        // The manager stays paused for the whole listing and is unpaused before returning.
        surfyManager.paused = true;
        pageSize = "GKUVISION".equalsIgnoreCase(dev.sp) ? 40 : 500;
        totalCount = 0;
        pageIndex = 0;
        pageCount = 0;
        ICatchFileOperation fileOperation = surfyManager.playbackClient;
        //获取文件总数
        totalCount = fileOperation.getFileCount();
        FileLogger.debug(TAG, "fileOperation.getFileCount totalCount:" + totalCount);
        if (totalCount > 0) {
            SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
            // When the video filter is enabled, the filter is set and the count is re-read, so
            // paging uses the filtered total.
            if (fileOperation.videoFilterEnabled) {
                fileOperation.setFileFilter(2, 0);
                totalCount = fileOperation.getFileCount();
                FileLogger.debug(TAG, "video count:" + totalCount);
            }
            pageCount = totalCount / pageSize + (totalCount % pageSize > 0? 1: 0);
            while (pageIndex < pageCount) {
                if (pageIndex > 0) {
                    // short pause between page requests
                    ThreadUtils.sleep(100);
                }
                // Ranges are 1-based and inclusive. With 1050 files and pageSize 500 there are 2 +
                // 1 = 3 pages, covering 1–500, 501–1000 and, on the last page, 1000 + 1050 % 500 =
                // 1050. When the total divides evenly, the last page is full.
                int start = pageIndex * pageSize + 1;
                int end = totalCount % pageSize == 0? pageSize: totalCount % pageSize;
                if (pageIndex < pageCount - 1) {
                    end = pageIndex * pageSize + pageSize;
                } else {
                    end = pageIndex * pageSize + end;
                }
                // The index advances before the fetch, so an empty or null page is skipped and not
                // retried; below this, pageIndex == 1 means the first page.
                pageIndex += 1;
                List<ICatchFile> fileList = fileOperation.listFiles(15,
                        start,
                        end);
                // On the first page, when fewer files come back than end, cached files are
                // appended unless a listed file already has the same path.
                if (pageIndex == 1 && fileList != null && fileList.size() < end) {
                    List<ICatchFile> cacheFiles = fileOperation.getCachedFiles(2);
                    if (cacheFiles != null && !cacheFiles.isEmpty()) {
                        for (ICatchFile cached : cacheFiles) {
                            boolean hasFile = false;
                            for (ICatchFile file : fileList) {
                                if (Objects.equals(file.getFilePath(), cached.getFilePath())) {
                                    hasFile = true;
                                    break;
                                }
                            }
                            if (!hasFile) {
                                fileList.add(cached);
                            }
                        }
                    }
                }
                if (fileList == null || fileList.isEmpty()) {
                    continue;
                }
                for (int j = 0; j < fileList.size(); j++) {
                    ICatchFile file = fileList.get(j);
                    if (file == null) {
                        continue;
                    }
                    // Any file type other than 1 is treated as a video. Event videos, detected
                    // from the path, get makeType 1.
                    if (file.getFileType() != 1) {
                        RemoteFile rf = ICatchHelper.toRemoteFile(file, 2, simpleFormat);
                        FileLogger.debug(TAG, "VIDEO NAME:" + rf.remoteUrl);
                        if (missingFiles.contains(rf.name)) {
                            FileLogger.debug(TAG, "VIDEO is not exist on dev, NAME:" + rf.remoteUrl);
                            continue;
                        }
                        if (ICatchUtils.isEventVideo(rf.remoteUrl)) {
                            rf.makeType = 1;
                            eventVideoList.add(rf);
                        } else {
                            rawVideoList.add(rf);
                        }
                        if (!StringUtils.isEmpty(rf.remoteUrl)) {
                            // On a device not yet multi-camera, a position of 1 or more sets
                            // camCount to 2 and saves it. Files on a multi-camera device store
                            // their position in postion.
                            int camIndex = resolveCamPosition(dev, rf);
                            if (camIndex >= 1 && !dev.isMultiCam()) {
                                //更新多摄像头
                                dev.camCount = 2;
                                DalterexSDK.getModule(CameraService.class).devDao.updateCamCount(dev);
                            }
                            if (dev.isMultiCam()) {
                                rf.postion = camIndex;
                            }
                        }
                    } else {
                        // Images follow the same position rule as videos but skip the missingFiles
                        // check.
                        RemoteFile rf = ICatchHelper.toRemoteFile(file, 1, simpleFormat);
                        imgList.add(rf);
                        FileLogger.debug(TAG, "IMG NAME:" + rf.remoteUrl);
                        if (!StringUtils.isEmpty(rf.remoteUrl)) {
                            int camIndex = resolveCamPosition(dev, rf);
                            if (camIndex >= 1 && !dev.isMultiCam()) {
                                //更新多摄像头
                                dev.camCount = 2;
                                DalterexSDK.getModule(CameraService.class).devDao.updateCamCount(dev);
                            }
                            if (dev.isMultiCam()) {
                                rf.postion = camIndex;
                            }
                        }
                    }
                }
            }
            if (imgList.size() > 0 || rawVideoList.size() > 0 || eventVideoList.size() > 0) {
                Collections.sort(imgList);
                Collections.sort(rawVideoList);
                Collections.sort(eventVideoList);
            }
        }
        DalterexSDK.getModule(AlbumService.class).remoteResService.remoteFileListChanged(imgList,
                rawVideoList, eventVideoList, new ArrayList<RemoteFile>());
        surfyManager.paused = false;
        // Always returns successResult, even when no files were found or pages came back empty.
        return successResult;
    }

    @Override
    public synchronized List<RemoteFile> handleDeviceRemoteFileMoreList(Device dev, int type) {
        // Keeps fetching pages until one yields at least one kept file or the pages run out, so a
        // single call can consume several pages. Once pageIndex reaches pageCount, it returns an
        // empty list.
        FileLogger.debug(TAG, "cur page:" + pageIndex);
        int start = 0;
        int end = 0;
        String logMsg;

        ICatchManager surfyManager = ICatchManager.getInstance();
        ICatchFileOperation fileOperation = surfyManager.playbackClient;
        surfyManager.paused = true;
        int cur = pageIndex;
        List<RemoteFile> moreList = new LinkedList<>();
        while (moreList.size() <= 0 && pageIndex < pageCount) {
            // The 300 ms pause applies only between pages fetched within the same call.
            if (pageIndex > cur) {
                // short pause between page requests
                ThreadUtils.sleep(300);
            }
            start = pageIndex * pageSize + 1;
            end = totalCount % pageSize == 0? pageSize: totalCount % pageSize;
            if (pageIndex < pageCount - 1) {
                end = pageIndex * pageSize + pageSize;
            } else {
                end = pageIndex * pageSize + end;
            }
            pageIndex += 1;
            logMsg = "page: " + (pageIndex - 1) + ",cur start:" + start + ",end:" + end;
            FileLogger.debug(TAG, logMsg);
            SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
            List<ICatchFile> videoList = fileOperation.listFiles(15,
                    start, end);
            if (videoList == null || videoList.isEmpty()) {
                continue;
            }
            for (int j = 0; j < videoList.size(); j++) {
                ICatchFile file = videoList.get(j);
                if (file == null) {
                    continue;
                }
                // Names ending in upper-case "JPG" are dropped. Every remaining file becomes a
                // video entry, without the event-video split.
                if (!StringUtils.isEmpty(file.getFileName())
                        && file.getFileName().endsWith("JPG")) {
                    continue;
                }
                RemoteFile rf = ICatchHelper.toRemoteFile(file, 2, simpleFormat);
                if (missingFiles.contains(rf.name)) {
                    FileLogger.debug(TAG, "VIDEO is not exist on dev, NAME:" + rf.remoteUrl);
                    continue;
                }
                moreList.add(rf);
                if (!StringUtils.isEmpty(rf.remoteUrl)) {
                    int camIndex = resolveCamPosition(dev, rf);
                    if (camIndex >= 1 && !dev.isMultiCam()) {
                        //更新多摄像头
                        dev.camCount = 2;
                        DalterexSDK.getModule(CameraService.class).devDao.updateCamCount(dev);
                    }
                    if (dev.isMultiCam()) {
                        rf.postion = camIndex;
                    }
                }
            }
        }
        surfyManager.paused = false;
        return moreList;
    }

    @Override
    public int initDeviceBaseInfo(Device dev) {
        // Resets uCode and syncs the device date and time. It reads the capability string only
        // when the control client supports its key, and parses it into the device when it is
        // non-empty. It always returns 0.
        dev.uCode = 0;
        icatchCmdSender.setDeviceDatetime(dev); //同步时间
        ICatchManager icatchMgr = ICatchManager.getInstance();
        final int cmd = icatchMgr.capability.capabilityKey;
        if (icatchMgr.controlClient.isSupported(cmd)) {
            String capabilityVal = icatchMgr.propertyClient.getStringValue(cmd);
            if (!StringUtils.isEmpty(capabilityVal)) {
                SocUtils.parseCapability(dev, capabilityVal);
            }
        }
        return 0;
    }

    @Override
    public void interruptDownload(Device dev, RemoteFile rf, DownloadListener listener) {
        if (dev == null || rf == null) {
            return;
        }
        // Set before cancelling, so downloadVideo, once its transfer returns, skips onDownError.
        cancelled = true;
        ICatchManager surfyManager = ICatchManager.getInstance();
        ICatchFileOperation fileOperation = surfyManager.playbackClient;
        fileOperation.cancelDownload();
        FileLogger.debug(TAG, "cancel download:" + rf.remoteUrl);
        listener.onStopped(rf.remoteUrl, rf.getDownloadDestPath());
    }

    @Override
    public BaseRspMsg intoSettingUi(Device dev, boolean isInto) {
        ICatchManager manager = ICatchManager.getInstance();
        // Entering settings stops an active recording. Leaving re-reads the record status and
        // setting items, then waits one second.
        if (isInto && manager.stateClient.isRecording()) {
            icatchCmdSender.setMediaRecordStatus(dev, false);
        }
        if (!isInto) {
            icatchCmdSender.getMediaRecordStatus(dev);
            settingRouter.loadingSettingItems(dev);
            ThreadUtils.sleep(1000L);
        }
        return successResult;
    }

    @Override
    public String queryPreviewUrl(Device device) {
        String url = null;
        // The stored stream URL is used only for one sp value and only when it is non-empty.
        // Otherwise an RTSP URL is built from the device IP with width 960, height 536, bit rate
        // 3,000,000 and 25 frames per second.
        if (!TextUtils.isEmpty(device.streamLiveUrl) && OemUtils.isSpIn(device,"ZHENXIANG")) {
            url = device.streamLiveUrl;
        } else {
            url = "rtsp://" + device.ipAddrStr
                    + "/H264?W=960&H=536&BR=3000000&FPS=25";
        }
        return url;
    }

    @Override
    public BaseRspMsg setMediaWorkMode(Device dev, int type) {
        // Any target other than 1 stops a running recording first and waits 1.5 seconds.
        if (dev.recordInfo.isStarted) {
            if (type != 1) {
                icatchCmdSender.setMediaRecordStatus(dev, false);
                ThreadUtils.sleep(1500);
            }
        }
        BaseRspMsg results = successResult;
        int curMode = DalterexSDK.getModule(CameraService.class).curWorkMode;
        // A mode is sent only when switching between 0 and 1, mapped through convertWorkMode:
        // going from 0 to 1 sends 2, and from 1 to 0 sends 1. Asking for 1 in any other case only
        // refreshes the mode.
        if ((curMode == 0
                && type == 1)
                || (curMode == 1
                && type == 0)) {
            if (ICatchManager.getInstance().cameraClients.setCameraMode(ICatchHelper.convertWorkMode(type, true))) {
                results = successResult;
            } else {
                results = failureResult;
            }
            FileLogger.debug(TAG,
                    "set work mode ok: " + type + ",sdk:" + ICatchHelper.convertWorkMode(type, true));
            ThreadUtils.sleep(1000);
        } else if (type == 1) {
            ICatchManager.getInstance().refreshMode();
        } else {
            FileLogger.debug(TAG, "set work mode: none");
        }
        return results;
    }

    @Override
    public int switchCamera(Device dev) {
        int ret = -1;
        if (dev.params.camNumOptions != null && dev.params.camNumOptions.length > 0) {
            // Advances cyclically. With options {"0","1"} and index 1, (1 + 1) % 2 = 0, so the
            // value 0 is written. The option must parse as an integer.
            dev.params.camNumIndex = ((dev.params.camNumIndex + 1) % dev.params.camNumOptions.length);
            int causeIdx = Integer.valueOf(dev.params.camNumOptions[dev.params.camNumIndex]);
            final int camNumKey = ICatchManager.getInstance().capability.camNumId;
            int key = camNumKey;
            // Uses the dedicated switch key when supported, or the camera-number key otherwise.
            // Returns 0 only when the write succeeds, and -1 in every other case.
            if (ICatchManager.getInstance().controlClient
                    .isSupported(ICatchManager.getInstance().capability.cameraSwitchKey)) {
                key = ICatchManager.getInstance().capability.cameraSwitchKey;
            }
            if (ICatchManager.getInstance().propertyClient.setIntProperty(key, causeIdx)) {
                ret = 0;
            }
        } else {
            FileLogger.debug(TAG, "the camNumOptions is null.");
        }
        return ret;
    }

    @Override
    public BaseRspMsg takePhoto(Device device, int type, int whenRec) {
        // While recording with snapScreen 3, a screen grab is requested through a fixed property.
        // Otherwise the camera is put in mode 1, given 300 ms, and a photo is captured.
        if (device.recordInfo.isStarted
                && device.capacity.snapScreen == 3) {
            //抓屏
            ICatchManager surfyManager = ICatchManager.getInstance();
            int val = 55082;
            boolean ret = surfyManager.propertyClient.setIntProperty(val, 1);
            return ret ? successResult: failureResult;
        } else {
            //SDK拍照的时候，需要切换到拍照模式
            ICatchManager.getInstance().cameraClients.setCameraMode(1);
            ThreadUtils.sleep(300);
            return ICatchManager.getInstance().cameraClients.capturePhoto() ? successResult: failureResult;
        }
    }

    @Override
    public int connectDev(Device dev, int type, boolean tcp) {
        // Only runs initDeviceBaseInfo and always returns 0.
        initDeviceBaseInfo(dev);
        return 0;
    }

    @Override
    public String getPlayBackFileUrl(Device dev, HttpHostInfo hostInfo, RemoteFile rf) {
        // The host is followed directly by the remote path, with no separator added.
        return "rtsp://" + hostInfo.host + rf.remoteUrl;
    }

    @Override
    public BaseRspMsg queryMicStatus(Device dev) {
        // Reports success without querying the device.
        return successResult;
    }

    @Override
    public BaseRspMsg restoreFactorySettings(Device dev) {
        return icatchCmdSender.setDeviceReset(dev);
    }


}
