/*
 * Routes app requests to one family of dash cameras: connecting, loading device and camera
 * information, building preview and firmware-upload URLs, switching cameras, and downloading
 * files, thumbnails and GPS tracks. Most actions go through either the inherited cmdSender or
 * RemoteCommandExecutor with an AbsApi command, and file transfers use the device's FILE_TP
 * transport layer. Results are written back into the Device and RemoteFile objects, and the album
 * and camera screens are notified through EventBus messages. getDevInfosWhenConnected sets
 * camNumIndex to 0 when it is -1, and queryPreviewUrl then uses that index to pick a per-camera
 * stream.
 */
package app.camera.detect;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.graphics.Bitmap;

import app.util.FileLogger;
import app.util.FileUtils2;
import app.share.StringUtils;
import app.util.ThreadUtils;

import app.util2.ImageUtils;

import app.camera.capability.OemUtils;

import app.camera.device.CameraConstants;
import app.camera.device.SocUtils;
import app.camera.device.TrackUtils;

import app.command.RemoteCommandExecutor;

import app.apiresult.AbstractApiHandler;

import app.callback2.DownloadListener;

import app.error.ServiceException;

import app.socket.UdpSocketHandler;


import album.files.AlbumFileListHelper;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.handler.GpsDataPhraseHandler;
import com.dalterex.app.core.modules.album.handler.parser.EDOGSocGpsParser;
import com.dalterex.app.core.modules.album.handler.parser.OuliSpGpsParser;
import com.dalterex.app.core.modules.album.model.DayVTrack;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.libs.transport.model.BaseRspMsg;

import java.io.File;
import java.util.List;

/**
 * 管理与Mstar设备的通讯
 */
public class MStarDeviceRouter extends AbsDeviceRouter {
    /**
     * Created on first use by syncTrackGps, only on the OULI or mufuvideo path, and then reused
     * for every later track on this router.
     */
    public OuliSpGpsParser gpsParser = null;
    /**
     * Holds the album paging state used by the two synchronized list methods, so a full reload and
     * a next-page load never run on it at the same time.
     */
    public final AlbumFileListHelper fileListLoader;

    public MStarDeviceRouter(Context context) {
        super(context);
        // Assigns the inherited settingRouter; getDevInfosWhenConnected depends on it for
        // asynLoadingSetting.
        settingRouter = new CameraSettingRouter(context);
        fileListLoader = new AlbumFileListHelper();
    }

    @Override
    public int connectDev(final Device vDev, int ipcPort, boolean sendPkg) {
        // The device is marked as disconnected and then connected again before its base info is
        // loaded. The method returns 0 whatever the commands report.
        cmdSender.setUserDisconnect(vDev);
        cmdSender.setUserConnect(vDev);
        initDeviceBaseInfo(vDev);
        return 0;
    }

    @Override
    public BaseRspMsg doUpdateAfterSendPackage(Device vDev, int stage) {
        // ROADRAY 发送UPDATE 指令
        if (!"ROADRAY".equals(vDev.sp) || stage != 1) {
            // Any device whose sp is not ROADRAY, and a ROADRAY device at any stage other than 1,
            // gets the parent behaviour.
            return super.doUpdateAfterSendPackage(vDev, stage);
        } else {
            return cmdSender.sendUpateCmd(vDev);
        }
    }

    @Override
    public boolean deleteRemoteFile(Device vDev, RemoteFile remoteFile) {
        BaseRspMsg rsp = RemoteCommandExecutor.executeWithParam(vDev, AbsApi.Album_Event_DeleteFile, remoteFile);
        // Success is taken only from the response flag; the local copy of the file is not touched
        // here.
        return rsp.isSuccess();
    }

    @Override
    public boolean downloadFileThumbnail(Device vDev, RemoteFile remoteFile) {
        if (remoteFile.isNeedDownBigThumb) {
            final File desFile = new File(remoteFile.getBigThumbnailLocalPath());
            try {
                // Normalises the remote path to start with one slash: "DCIM/a.jpg" becomes
                // "/DCIM/a.jpg", and "/DCIM/a.jpg" is kept as it is.
                String rmPathTmp = "/" + remoteFile.remoteUrl;
                if (remoteFile.remoteUrl.startsWith("/")) {
                    rmPathTmp = remoteFile.remoteUrl;
                }
                vDev.getTransportLayer(Device.FILE_TP).download(rmPathTmp, desFile, null, true);
                // A file of 3000 bytes or less counts as a failed big thumbnail and is removed. A
                // 2500-byte result is deleted and false is returned, with no fallback to the small
                // thumbnail.
                if (!desFile.exists() || desFile.length() <= 3000) {
                    if (desFile.exists())
                        desFile.delete();
                } else {
                    return true;
                }
            } catch (ServiceException e) {
                FileLogger.errorException("MStarDeviceRouter", e);
            }
            return false;
        }


        // Taken only when no big thumbnail is wanted.
        return DeviceHelper.downloadThumbnail(vDev, remoteFile);
    }

    @Override
    public boolean downloadTrack(Device vDev, RemoteVideo remoteFile, VTrack vTrack) {
        return syncTrackGps(vDev, remoteFile, vTrack, true);
    }

    @Override
    public void downloadImage(final Device vDev, RemoteFile remoteFile, DownloadListener listener) throws ServiceException {
        // Read before the download, so a big thumbnail that already existed beforehand stops a
        // small one being made below.
        boolean isDownBigThumb = remoteFile.isSomeThumbnailBigExists();
        final File desFile = new File(remoteFile.getDownloadDestPath());
        // 图片可以直接保存,不要使用临时文件
        String rmPathTmp = "/" + remoteFile.remoteUrl;
        if (remoteFile.remoteUrl.startsWith("/")) {
            rmPathTmp = remoteFile.remoteUrl;
        }
        vDev.getTransportLayer(Device.FILE_TP).download(
                rmPathTmp, desFile, listener, true);

        // With no listener, the file is registered with the local album here and downStatus is set
        // to 4. With a listener, that step is left to the listener's owner.
        if (listener == null) {
            remoteFile.localFile = DalterexSDK.getModule(AlbumService.class).localResService.newFileDownload(remoteFile);
            remoteFile.downStatus = 4;
        }
        // A small thumbnail is made from the full image only when no big thumbnail exists yet. The
        // album is then notified with event LOACL_RESOURCE_THUMB_DOWNLOAD_FINISH.
        if (!isDownBigThumb && desFile.exists()) {
            Bitmap bMap = ImageUtils.decodeSampledBitmap(desFile.getAbsolutePath(),
                    VBaseFile.THUMB_WIDTH,
                    VBaseFile.THUMB_HEIGHT);
            if (bMap != null) {
                ImageUtils.saveBitmap(bMap, remoteFile.getThumbnailLocalPath());
                // 通知缩略图已保存
                EventBus.getDefault().post(
                        new AlbumEBusMsg(
                                AlbumEBusMsg.LOACL_RESOURCE_THUMB_DOWNLOAD_FINISH, remoteFile));
            }
        }

        // Once the image is saved locally, the remote copy is deleted on single-camera devices for
        // which SocUtils.isFeatureDisabled is true.
        if (!vDev.isMultiCam() && SocUtils.isFeatureDisabled(vDev)
                && desFile.exists()
        ) {
            deleteRemoteFile(vDev, remoteFile);
        }

    }

    @Override
    public void downloadVideo(final Device vDev, RemoteFile remoteFile, DownloadListener listener) throws ServiceException {
        String rmPathTmp = "/" + remoteFile.remoteUrl;
        if (remoteFile.remoteUrl.startsWith("/")) {
            rmPathTmp = remoteFile.remoteUrl;
        }
        // Downloads to a temporary name derived from the temp destination path, not to the final
        // path.
        final File desFile = new File(FileUtils2.getTempFileName(remoteFile.getTmpDownloadDestPath()));
        vDev.getTransportLayer(Device.FILE_TP).download(
                rmPathTmp, desFile, listener, true);

        if (remoteFile.isDownloaded()) {
            // The caller must pass a RemoteVideo here, or the cast throws. The track spans
            // startTime to startTime + duration, and isIntoSetting is false, so the parent track
            // download is never tried from here.
            RemoteVideo remoteVideo = (RemoteVideo) remoteFile;
            // 同步 GPS
            VTrack vTrack = VTrack.newVTrack(vDev, remoteVideo.remoteUrl, remoteVideo.startTime, remoteVideo.startTime + remoteVideo.duration);
            syncTrackGps(vDev, remoteVideo, vTrack, false);
        }
    }

    /**
     * 模拟文件复制进度，每秒增加8MB
     */
    public static void copyFileInChunks(RemoteFile remoteFile, ICopyTfFileListener copyTfFileListener) {
        // 8 * 1024 * 1024 = 8388608 bytes per one-second tick.
        final long CHUNK_SIZE = 8 * 1024 * 1024;
        // Runs only while copyStatus is 2, so the caller must set it to 2 before starting. Any
        // other value, as set by emmcCopy2SdCard after the command returns, ends the loop.
        while (remoteFile.copyStatus == 2 &&
                !copyTfFileListener.isInterrupt()
        ) {
            ThreadUtils.sleep(1000);
            remoteFile.copySize = remoteFile.copySize + CHUNK_SIZE;
            if (remoteFile.copySize >= remoteFile.fileSize) {
                // Clamped to the total size: with fileSize at 20 MiB the reported sizes are 8, 16
                // and 20 MiB, and 20 MiB keeps being reported until the status changes.
                remoteFile.copySize = remoteFile.fileSize;
            }
            copyTfFileListener.copySize(remoteFile, remoteFile.copySize);
        }
    }

    @Override
    public int emmcCopy2SdCard(Device vDev, RemoteFile remoteFile, ICopyTfFileListener copyTfFileListener) {

        // The progress thread is started before the blocking copy command, so progress shows while
        // the device copies.
        new Thread(() -> {
            copyFileInChunks(remoteFile, copyTfFileListener);
        }).start();

        int faultNo = RemoteCommandExecutor.executeWithParam(vDev, AbsApi.Album_Emmc_copyto_sdcard, remoteFile).faultNo;

        // Maps faultNo to copyStatus: 0 gives 4, 8200 gives 5, 8201 gives 6, and any other value
        // gives 7. Each result differs from 2, which stops copyFileInChunks.
        if (faultNo == 0) {
            remoteFile.copyStatus = 4;
        } else if (faultNo == 8200) {
            remoteFile.copyStatus = 5;
        } else if (faultNo == 8201) {
            remoteFile.copyStatus = 6;
        } else {
            remoteFile.copyStatus = 7;
        }
        return remoteFile.copyStatus;
    }

    /**
     * 下载轨迹：下载gps.txt并解析
     *
     * @param isIntoSetting 为 true 时，本地仍无轨迹则交由父类下载
     */
    public final boolean syncTrackGps(Device vDev, RemoteVideo remoteVideo, VTrack vTrack, boolean isIntoSetting) {
        // Both gates return false before any file access: a device with no GPS module, or one with
        // neither a GPS track nor moto GPS support.
        if (!TrackUtils.hasGpsModule(vDev)) {
            return false;
        }
        // 不支持GPS 如果是摩托行车融合 同步轨迹文件
        if ((!TrackUtils.hasGpsTrack(vDev) && !TrackUtils.isGpsSupportedForMoto(vDev))) {
            return false;
        }

        // Day tracks are fetched from /SD/GPS/, first under dayGpsFileName and then under
        // getNfDayGpsFileName if the first is missing. Download errors are only logged; the result is
        // whether the local track exists.
        if (vTrack instanceof DayVTrack) {
            DayVTrack dayTrack = (DayVTrack) vTrack;
            // 删除无效文件
            dayTrack.deleteDayFile();
            if (!dayTrack.isLocalDayGpsFileNameExist()) {
                try {
                    vDev.getTransportLayer(Device.FILE_TP).download(
                            "/SD/GPS/" + dayTrack.dayGpsFileName,
                            new File(dayTrack.localDayGpsFilePath),
                            null, true);
                    if (!dayTrack.isLocalDayGpsFileNameExist()) {
                        vDev.getTransportLayer(Device.FILE_TP).download(
                                "/SD/GPS/" + dayTrack.getNfDayGpsFileName(),
                                new File(dayTrack.localDayGpsFilePath),
                                null, true);
                    }
                } catch (Exception e) {
                    FileLogger.errorException("MStarDeviceRouter", e);
                }
            }

            if (dayTrack.isLocalDayGpsFileNameExist()) {
                // 解析gps文件
                if (dayTrack.parseVideoGpsFile()) {
                    EventBus.getDefault().post(
                            new AlbumEBusMsg(
                                    AlbumEBusMsg.LOACL_RESOURCE_GPS_OR_GYRO_FINISH, vTrack));
                }
            }
            // For a day track the result is only whether the local file exists, even if parsing
            // failed.
            return vTrack.exist();
        }

        // gps.txt 文件是否已同步
        if (vTrack.exist()) {
            // A track already on disk is reported as synced without checking that it is valid or
            // posting an event.
            return true;

        }
        if (DalterexSDK.appMode == AppMode.mufuvideo
                || "OULI".equalsIgnoreCase(vDev.sp)
        ) {

            if (vTrack.exist()) {
                return true;
            }
            FileLogger.verbose("MStarDeviceRouter", "use OuliSpGpsParser to parser.");
            if (gpsParser == null) {
                gpsParser = new OuliSpGpsParser();
            }
            // Reads the track over HTTP text; an event is posted only when parsing succeeds. On
            // failure with location ready, the track is instead linked through the EDOG parser,
            // and the result still depends on vTrack.exist().
            boolean isOk = gpsParser.phraseHttpTxt(vDev, vTrack);
            if (isOk) {
                EventBus.getDefault().post(
                        new AlbumEBusMsg(
                                AlbumEBusMsg.LOACL_RESOURCE_GPS_OR_GYRO_FINISH, vTrack));
            } else if(TrackUtils.isLocationReady(vDev)){
                // 电子狗 解析速度单位 通过轨迹获取
                new EDOGSocGpsParser().phaserAssociationEDogTrack(remoteVideo, vTrack);
            }
        } else {

            try {
                // Only moto-capable devices download here. Other GPS-track devices skip the
                // download, so the track stays missing unless the parent fallback below runs.
                if (TrackUtils.isGpsSupportedForMoto(vDev)) {
                    // The default remote path is the fixed fragment plus the track name; a
                    // non-empty gpsPath on the video replaces it.
                    String rmPathTmp = CameraConstants.VII_TRACK_TXT_PATH_FRAGMENT + vTrack.name;
                    // 同步摩托车轨迹文件
                    if (!StringUtils.isEmpty(remoteVideo.gpsPath)) {
                        rmPathTmp = remoteVideo.gpsPath;
                        FileLogger.verbose("MStarDeviceRouter", "remote gps path:" + rmPathTmp);
                    }
                    vDev.getTransportLayer(Device.FILE_TP).download(rmPathTmp, new File(vTrack.localUrl), null, true);
                }
            } catch (Exception e) {
                FileLogger.errorException("MStarDeviceRouter", e);
            }
            if (vTrack.exist()) {
                if (GpsDataPhraseHandler.isGpsTxtValid(vTrack.localUrl)) {
                    EventBus.getDefault().post(
                            new AlbumEBusMsg(
                                    AlbumEBusMsg.LOACL_RESOURCE_GPS_OR_GYRO_FINISH, vTrack));
                } else {
                    FileLogger.verbose("MStarDeviceRouter", "check gps txt is invalid. delete:" + vTrack.localUrl);
                    // An invalid file is deleted, so the final exist() check reports that no track
                    // is present.
                    vTrack.delete();
                }

            } else {
                if (isIntoSetting) {
                    // Only calls from downloadTrack reach the parent download; calls from
                    // downloadVideo return false here.
                    return super.downloadTrack(vDev, remoteVideo, vTrack);
                }
            }

        }
        return vTrack.exist();
    }


    @Override
    public int getDevInfosWhenConnected(Device vDev) {
        // Both calls pass stop=false, so recording is not stopped while the device leaves the
        // setting and playback screens.
        intoSettingUi(vDev, false);
        intoPlaybackUi(vDev, false);
        // get current recording before get camera num info
        cmdSender.getMediaRecordStatus(vDev);
        // 未在录像且机型要求时，开启录像
        if (!vDev.recordInfo.isStarted && OemUtils.isPreviewRecordRestricted(vDev)) {
            // Recording is started only on models that restrict preview without recording, and
            // only if the status query above found it stopped.
            cmdSender.setMediaRecordStatus(vDev, true);
        }

        vDev.lastAccessDate = System.currentTimeMillis();
        vDev.status.isConnected = true;
        // DEVICE_CONNECTED_FIRST is posted before version, SD card and camera info are read, so
        // listeners must not expect those fields yet.
        EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_CONNECTED_FIRST, vDev));
        RemoteCommandExecutor.executeSimple(vDev, AbsApi.DEV_GET_VERSION);
        RemoteCommandExecutor.executeSimple(vDev, AbsApi.DEV_GET_OTA_VERSION);

        if (!cmdSender.sdcardPresentQuery(vDev).isSuccess()) {
            // The SD card query is retried once; the result of the retry is not checked.
            cmdSender.sdcardPresentQuery(vDev);
        }

        if (vDev.params.camNumIndex == -1) {
            // Setting -1 to 0 here lets queryPreviewUrl pick camPreviewParams[0] instead of the
            // default stream URL.
            vDev.params.camNumIndex = 0;
        }

        RemoteCommandExecutor.executeSimple(vDev, AbsApi.Media_Play_GetCameraNum);
        BaseRspMsg baseRspMsg = RemoteCommandExecutor.executeSimple(vDev, AbsApi.Media_Play_GetCameraPresentInfo);
        BaseRspMsg baseRspMsg2 = RemoteCommandExecutor.executeSimple(vDev, AbsApi.Media_Play_GetMidCameraPresentInfo);
        // The back-camera and middle-camera presence responses are handled as a pair by the
        // device's helper.
        AbstractApiHandler.getHelper(vDev).handleIgnoredPair(vDev, baseRspMsg, baseRspMsg2);

        settingRouter.asynLoadingSetting(vDev);
        devDao.save(vDev);
        queryPreviewUrl(vDev);

        // set UDP server
        if (DeviceHelper.isNotExcludedSp(vDev)) {
            udpSocketHandler = new UdpSocketHandler();
            // A new UDP server is created on each connection for devices not excluded by sp, and
            // incoming data is passed to MstarUdpDataHandler for this device.
            udpSocketHandler.startServer(49142,
                    new MstarUdpDataHandler(vDev));
        }

        EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_CONNECTED_DONE, vDev));

        return 0;
    }

    @Override
    public String getUploadUrl(Device vDev, Version version) {
        if ("ROADRAY".equals(vDev.sp)) {
            // ROADRAY firmware always goes to this fixed address, whatever the device IP.
            return "http://203.0.113.1/cgi-bin/FWupload.cgi";
        }
        if (OemUtils.isSpIn(vDev, "LELIAN","JIMU", "Yeestek")) {
            return String.format("http://%s/UploadFile", vDev.ipAddrStr);
        }
        // Fallback for all other sp values: the cgi upload path on the device's own IP.
        return String.format("http://%s/cgi-bin/FWupload.cgi", vDev.ipAddrStr);
    }

    @Override
    public String getUploadFilename(Device vDev, Version version) {
        int category = version.category;
        if ("ROADRAY".equals(vDev.sp)) {
            if (4 == category) {
                return "data.bin";
            } else if (5 == category) {
                return "radar.bin";
            } else {
                return "SD_CarDV.bin";
            }
        }
        // Only ROADRAY devices get a filename from here; for all others null is returned.
        return null;
    }

    @Override
    public synchronized BaseRspMsg handleDeviceRemoteFileList(Device device) {
        return fileListLoader.loadAllFiles(device);
    }

    @Override
    public synchronized List<RemoteFile> handleDeviceRemoteFileMoreList(Device vDev, int mode) {
        return fileListLoader.nextFilePage(vDev, mode);
    }

    @Override
    public int switchCamera(Device vDev) {
        // Moves to the next camera and wraps around: with three options, index 1 becomes 2 and
        // index 2 becomes 0.
        int switchMode = (vDev.params.camNumIndex + 1) % vDev.params.camNumOptions.length;
        if (switchMode != 0) {
            // Camera presence is re-queried before the online check whenever the move does not
            // wrap back to 0, so camOnlineOptions may be updated first.
            RemoteCommandExecutor.executeSimple(vDev, AbsApi.Media_Play_GetCameraNum);
            BaseRspMsg baseRspMsg = RemoteCommandExecutor.executeSimple(vDev, AbsApi.Media_Play_GetCameraPresentInfo);
            BaseRspMsg baseRspMsg2 = RemoteCommandExecutor.executeSimple(vDev, AbsApi.Media_Play_GetMidCameraPresentInfo);
            AbstractApiHandler.getHelper(vDev).handleIgnoredPair(vDev, baseRspMsg, baseRspMsg2);
        }
        // 跳过不在线的镜头
        if (null != vDev.params.camOnlineOptions) {
            // Skips cameras marked offline, wrapping around. If every entry in camOnlineOptions is
            // false 8200 is returned, and the array must be at least as long as camNumOptions.
            int tries = 0;
            // Example: online flags [true, false, true] with current index 0 give a first choice
            // of 1; that camera is offline, so the choice becomes 2.
            while (!vDev.params.camOnlineOptions[switchMode]) {
                if (++tries >= vDev.params.camNumOptions.length) {
                    return 8200;
                }
                switchMode += 1;
                switchMode %= vDev.params.camNumOptions.length;
            }
        }
        // Coming back to the current camera means no other camera is available, and 8200 is
        // returned without sending a command.
        if (switchMode == vDev.params.camNumIndex) {
            return 8200;
        }

        BaseRspMsg baseRspMsg = RemoteCommandExecutor.executeWithParam(vDev, AbsApi.Media_Play_SwitchCamera, vDev.params.camNumOptions[switchMode]);
        // The index and history index are updated even when the switch command fails; only faultNo
        // reports the failure.
        vDev.params.camNumIndex = switchMode;
        vDev.params.camNumHistoryIndex = switchMode;
        return baseRspMsg.faultNo;
    }

    @Override
    public int initDeviceBaseInfo(Device vDev) {
        // Capability is read before base info, and the date is pushed only when
        // phoneSyncDateSwitch is non-zero.
        RemoteCommandExecutor.executeSimple(vDev, AbsApi.Basic_Device_GetCapability);
        RemoteCommandExecutor.executeSimple(vDev, AbsApi.Basic_Device_GetBaseinfo);
        if (vDev.params.phoneSyncDateSwitch != 0) {
            cmdSender.setDeviceDatetime(vDev);
        }
        RemoteCommandExecutor.executeSimple(vDev, AbsApi.DEV_GET_BATTERY_STATUS);
        return 0;
    }

    @Override
    public BaseRspMsg queryMicStatus(Device vDev) {
        // Always returns null on this device family, so callers must handle a null response.
        return null;
    }

    @Override
    public String queryPreviewUrl(Device vDev) {
        // Uses the per-camera stream when an index is set and at least two preview params exist.
        // For example, params {"4","5"} with index 1 give ".../liveRTSP/av5". The index must be
        // within the params array.
        if (-1 != vDev.params.camNumIndex && null != vDev.params.camPreviewParams &&
                vDev.params.camPreviewParams.length >= 2
        ) {
            vDev.streamLiveUrl = "rtsp://" + vDev.ipAddrStr + "/liveRTSP/av"
                    + vDev.params.camPreviewParams[vDev.params.camNumIndex];
        } else if (StringUtils.isEmpty(vDev.streamLiveUrl)) {
            vDev.streamLiveUrl = "rtsp://" + vDev.ipAddrStr + "/liveRTSP/av4";
            if (!StringUtils.isEmpty(vDev.streamType)) {
                vDev.streamLiveUrl = String.format("rtsp://%s/liveRTSP/%s", vDev.ipAddrStr, vDev.streamType);
            }
            if("H2980II".equalsIgnoreCase(vDev.getModel())) {
                vDev.streamLiveUrl = "rtsp://" + vDev.ipAddrStr + "/liveRTSP/v1";
            }
            else if (DalterexSDK.appMode == AppMode.hpmizhi) {
                // The model is lower-cased and matched as a substring of a pipe-joined list, so
                // any part of a listed name also matches.
                if (!StringUtils.isEmpty(vDev.getModel()) && "f970x|f970w|f986x|f986w|f990x|f990w|f980x|f965w|".contains(vDev.getModel().toLowerCase())) {
                    vDev.streamLiveUrl = "rtsp://" + vDev.ipAddrStr + "/liveRTSP/v3";
                }
            }
        }
        return vDev.streamLiveUrl;
    }

    @Override
    public BaseRspMsg takePhoto(Device vDev, int photoMode, int recordStatus) {
        // photoMode and recordStatus are ignored. The preview URL is rebuilt only when faultNo is
        // 0.
        BaseRspMsg rsp = RemoteCommandExecutor.executeWithParam(vDev, AbsApi.Media_Snapshot_TakePhotoByLive, null);
        if (rsp.faultNo == 0) {
            queryPreviewUrl(vDev);
        }

        return rsp;
    }

    @Override
    public BaseRspMsg restoreFactorySettings(Device vDev) {
        BaseRspMsg rsp = cmdSender.setMediaRecordStatus(vDev, false);
        // 关闭录像成功才能重设定
        if (rsp.isSuccess()) {
            // Reset is sent only if stopping recording succeeded. Either way a new empty
            // BaseRspMsg is returned, so the caller gets neither response.
            cmdSender.setDeviceReset(vDev);
        }
        return new BaseRspMsg();
    }

    @Override
    public BaseRspMsg intoSettingUi(Device vDev, boolean stop) {
        if (stop) {
            // With stop=true, recording is stopped before the setting-screen command, which is
            // then sent with the same flag.
            cmdSender.setMediaRecordStatus(vDev, false);
        }
        return RemoteCommandExecutor.executeWithParam(vDev, AbsApi.UI_Into_Setting, stop);
    }

    @Override
    public BaseRspMsg intoPlaybackUi(Device vDev, boolean stop) {
        return super.intoPlaybackUi(vDev, stop);
    }
}
