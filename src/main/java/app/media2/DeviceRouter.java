/*
 * Runs the device-level workflow for this camera family: connecting and authenticating, loading
 * settings and preview URLs, and listing, paging, downloading and deleting recorded files. It also
 * switches cameras and copies files to the SD card. Commands go out through RemoteCommandExecutor
 * and the DevApiSender taken from the superclass, while setting loads are delegated to a
 * DeviceSettingRouter. File listing keeps one paging offset per category (loop, event, emr, park,
 * race) in fields. loadAllRemoteFiles resets them and walks pages of 100, and
 * handleDeviceRemoteFileMoreList continues from where they stopped; both list entry points are
 * synchronized because they share these offsets and pageQuery.
 */
package app.media2;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;

import app.util.FileLogger;
import app.util.FileUtils2;
import app.util.ThreadUtils;
import app.share.StringUtils;
import app.camera.capability.OemUtils;
import app.camera.device.FileQuery;
import app.camera.device.SocUtils;
import app.camera.device.TrackUtils;
import app.command.RemoteCommandExecutor;
import app.device.settings.AlbumHelper;
import app.callback2.DownloadListener;
import app.error.ServiceException;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.UCode;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.HttpHostInfo;
import com.dalterex.libs.transport.model.NormalJsonRspMsg;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceRouter extends AbsDeviceRouter {

    /**
     * Same object as the inherited cmdSender, held under its concrete type.
     */
    public DevApiSender apiSender;
    /**
     * Offset of the next page for each file category, advanced by 100 only after a non-empty page.
     */
    public int loopOffset = 0;
    public int eventOffset = 0;
    public int emrOffset = 0;
    public int parkOffset = 0;
    public int raceOffset = 0;
    /**
     * Shared page request builder; loadAllRemoteFiles sets its pageSize to 100.
     */
    public FileQuery pageQuery = new FileQuery();

    /// 文件复制超时时间
    public final long copyTimeoutMillis(RemoteFile remoteFile) {
        // The base timeout is 120 s. A video with a positive duration gets 2 s per second of
        // footage instead, so 90 s of video gives 120*90/60 = 180 s, returned as 180000 ms. Videos
        // shorter than 60 s therefore get less than the base.
        long seconds = 2 * 60;
        if (remoteFile instanceof RemoteVideo) {
            RemoteVideo remoteVideo = (RemoteVideo) remoteFile;
            if (remoteVideo.duration > 0) {
                seconds = seconds * remoteVideo.duration / 60;
            }
        }
        return seconds * 1000;
    }

    /**
     * Rebuilds every album category from offset 0. Loop and park pages are collected first, then
     * event, emr and race, and each list is sorted and handed to AlbumHelper with its group number
     * (0 loop, 1 event, 2 emr, 3 park, 5 race).
     */
    public final void loadAllRemoteFiles(Device device) {
        loopOffset = 0;
        eventOffset = 0;
        emrOffset = 0;
        parkOffset = 0;
        raceOffset = 0;
        List<RemoteFile> remoteFileList;
        // Devices that support a preview stream get only the first page of each category, and
        // others keep paging until an empty page. For example, with 230 loop files the pages at 0,
        // 100 and 200 return 100, 100 and 30 files and the page at 300 is empty. loopOffset is
        // then left at 300 for later more-list calls.
        boolean needGetMore = !SocUtils.supportsPreviewStream(device);

        pageQuery.pageSize = 100;
        remoteFileList = new ArrayList<>();
        List<RemoteFile> loopList;
        do {
            BaseRspMsg loopRspMsg = RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Event_FileList, pageQuery.setFilePage("loop", loopOffset));
            loopList = AlbumHelper.parseRemoteFiles(device, loopRspMsg);
            if (loopList.size() > 0) {
                remoteFileList.addAll(loopList);
                loopOffset += 100;
                // Pauses 100 ms between page requests.
                ThreadUtils.sleep(100L);
            }
        } while (needGetMore && loopList.size() > 0);

        List<RemoteFile> parkList = new ArrayList<>();
        List<RemoteFile> parkFiles;
        do {
            BaseRspMsg parkRspMsg = RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Event_FileList, pageQuery.setFilePage("park", parkOffset));
            parkFiles = AlbumHelper.parseRemoteFiles(device, parkRspMsg);
            if (parkFiles.size() > 0) {
                parkList.addAll(parkFiles);
                parkOffset += 100;
                ThreadUtils.sleep(100L);
            }
        } while (needGetMore && parkFiles.size() > 0);

        // With the album enabled, park files form their own group 3. Otherwise they are merged
        // into the loop list and notified as group 0, matching how handleDeviceRemoteFileMoreList
        // appends park pages to group 0.
        if (SocUtils.isAlbumEnabled(device)) {
            AlbumHelper.sortAndNotifyFileList(remoteFileList, 0, device);
            AlbumHelper.sortAndNotifyFileList(parkList, 3, device);
        } else {
            remoteFileList.addAll(parkList);
            AlbumHelper.sortAndNotifyFileList(remoteFileList, 0, device);
        }

        // A new list is made for each category so files from earlier groups are not sent again
        // with later ones.
        remoteFileList = new ArrayList<>();
        List<RemoteFile> eventList;
        do {
            BaseRspMsg eventRsp = RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Event_FileList, pageQuery.setFilePage("event", eventOffset));
            eventList = AlbumHelper.parseRemoteFiles(device, eventRsp);
            if (eventList.size() > 0) {
                remoteFileList.addAll(eventList);
                eventOffset += 100;
                ThreadUtils.sleep(100L);
            }
        } while (needGetMore && eventList.size() > 0);
        AlbumHelper.sortAndNotifyFileList(remoteFileList, 1, device);

        remoteFileList = new ArrayList<>();
        List<RemoteFile> emrList;
        do {
            BaseRspMsg eRspMsg = RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Event_FileList, pageQuery.setFilePage("emr", emrOffset));
            emrList = AlbumHelper.parseRemoteFiles(device, eRspMsg);
            if (emrList.size() > 0) {
                remoteFileList.addAll(emrList);
                emrOffset += 100;
                ThreadUtils.sleep(100L);
            }
        } while (needGetMore && emrList.size() > 0);
        AlbumHelper.sortAndNotifyFileList(remoteFileList, 2, device);

        remoteFileList = new ArrayList<>();
        List<RemoteFile> raceList;
        do {
            BaseRspMsg raceRsp = RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Event_FileList, pageQuery.setFilePage("race", raceOffset));
            raceList = AlbumHelper.parseRemoteFiles(device, raceRsp);
            if (raceList.size() > 0) {
                remoteFileList.addAll(raceList);
                raceOffset += 100;
                ThreadUtils.sleep(100L);
            }
        } while (needGetMore && raceList.size() > 0);
        AlbumHelper.sortAndNotifyFileList(remoteFileList, 5, device);
    }

    public DeviceRouter(Context context) {
        super(context);
        // cmdSender must hold a DevApiSender once super(context) returns, or this cast throws
        // ClassCastException.
        this.settingRouter = new DeviceSettingRouter(context);
        apiSender = (DevApiSender) cmdSender;
    }

    @Override
    public int initDeviceBaseInfo(Device device) {
        // Clears any earlier error code, then syncs date and time and requests capability and
        // model before base info.
        device.uCode = 0;
        apiSender.setDeviceDatetime(device);

        RemoteCommandExecutor.executeSimple(device, AbsApi.Basic_Device_GetCapability);
        RemoteCommandExecutor.executeSimple(device, AbsApi.Basic_GetModel);

        BaseRspMsg rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Basic_Device_GetBaseinfo);
        // A base-info failure is recorded in uCode and its faultNo is returned, skipping the
        // handshake.
        if (0 != rspMsg.faultNo) {
            FileLogger.error("ViiDeviceRouter", "get device:" + device.deviceName + " base info failed.");
            device.uCode = UCode.DEV_AUTH_OBTAIN_BASE_INFO_FAIL;
            return rspMsg.faultNo;
        }
        // The handshake reports failure through device.uCode, which becomes the result; 0 means
        // the device passed every step.
        if (OemUtils.isAnyArSupported(device)) { //authentication
            shakeHandsDev(device);
            if (0 != device.uCode) {
                return device.uCode;
            }
        }
        return 0;
    }

    @Override
    public BaseRspMsg restoreFactorySettings(Device device) {
        // The reply of the reset command is not passed on; callers always get a new BaseRspMsg.
        apiSender.setDeviceReset(device);
        return new BaseRspMsg();
    }

    @Override
    public int getDevInfosWhenConnected(Device device) {
        // DEVICE_CONNECTED_FIRST is posted before any queries and DEVICE_CONNECTED_DONE after
        // them, and the method always returns 0.
        device.lastAccessDate = System.currentTimeMillis();
        device.status.isConnected = true;
        EventBus.getDefault().post(new CameraEBusMsg<Device>(CameraEBusMsg.DEVICE_CONNECTED_FIRST, device));
        RemoteCommandExecutor.executeSimple(device, AbsApi.Manage_Sdcard_List);
        BaseRspMsg rspMsg = apiSender.sdcardPresentQuery(device);
        // SD card presence is queried a second time when the first reply has a non-zero faultNo,
        // and the second result is not checked.
        if (0 != rspMsg.faultNo) {
            apiSender.sdcardPresentQuery(device);// try again
        }

        // The device is saved after the SD card queries and before record and lock status are
        // read.
        devDao.save(device);

        apiSender.getMediaRecordStatus(device);
        apiSender.queryLockVideoStatus(device);// lock status
        if (OemUtils.isTestToolMode()) {
            RemoteCommandExecutor.executeSimple(device, AbsApi.DEV_Factory_Test);
        }
        EventBus.getDefault().post(new CameraEBusMsg<Device>(CameraEBusMsg.DEVICE_CONNECTED_DONE, device));
        return 0;
    }

    @Override
    public int connectDev(Device device, int level, boolean isCycleAttempt) {
        // The login level and a cleared uCode are set before initDeviceBaseInfo. A non-zero result
        // from it aborts the connect and posts DEVICE_LOGON_FAILED.
        device.loginLevel = level;
        device.uCode = 0; //auth ok

        int rspCode = initDeviceBaseInfo(device);
        if (rspCode != 0) {
            FileLogger.error("ViiDeviceRouter", "auth failed,code:" + rspCode);
            EventBus.getDefault().post(new CameraEBusMsg<Device>(CameraEBusMsg.DEVICE_LOGON_FAILED, device));
            return rspCode;
        }

        // Settings load asynchronously, so they may still be arriving when the preview URL is
        // queried and connectDev returns.
        settingRouter.asynLoadingSetting(device);
        /**
         * 查询预览url
         */
        queryPreviewUrl(device);

        // The battery query is only sent when the app mode's type is 1.
        if (DalterexSDK.appMode.type == 1) {
            RemoteCommandExecutor.executeSimple(device, AbsApi.DEV_GET_BATTERY_STATUS);
        }
        return rspCode;
    }

    @Override
    public String queryPreviewUrl(Device device) {
        RemoteCommandExecutor.executeSimple(device, AbsApi.Media_Video_GetStreamUrl);
        DeviceParamInfo params = device.params;

        int idx = params.camNumIndex;
        if (-1 != idx && params.camPreviewParams != null && params.camPreviewParams.length >= 2) {
            device.streamLiveUrl = params.camPreviewParams[idx];
        }

        String url = device.streamLiveUrl;
        if (StringUtils.isBlank(url)) {
            url = "rtsp://" + device.ipAddrStr + ":554";
        }
        return url;
    }

    @Override
    public BaseRspMsg intoSettingUi(Device device, boolean inSetting) {
        // Entering settings stops recording and refreshes the SD card list before the device is
        // told. Leaving re-reads the record status, but only if the device accepted the request.
        if (inSetting) {
            apiSender.setMediaRecordStatus(device, false);
            RemoteCommandExecutor.executeSimple(device, AbsApi.Manage_Sdcard_List);
        }

        BaseRspMsg baseRspMsg = RemoteCommandExecutor.executeWithParam(device, AbsApi.UI_Into_Setting, inSetting);
        if (baseRspMsg.isSuccess() && !inSetting) {
            apiSender.getMediaRecordStatus(device);
        }
        return baseRspMsg;
    }

    @Override
    public BaseRspMsg intoPlaybackUi(Device device, boolean isInPlayback) {
        return RemoteCommandExecutor.executeWithParam(device, AbsApi.UI_Into_Playback, isInPlayback);
    }

    @Override
    public String getPlayBackFileUrl(Device device, HttpHostInfo hostInfo, RemoteFile remoteFile) {
        String filePath = remoteFile.remoteUrl;
        // The remote path gets a leading slash so it can be appended straight after the host.
        if (!filePath.startsWith("/")) {
            filePath = File.separator + filePath;
        }
        String playFileUrl;
        int type = device.capacity.playbackType;
        if (type == 2 || type == 1) {
            playFileUrl = "rtsp://" + hostInfo.host + filePath;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(hostInfo.scheme);
            sb.append("://");
            sb.append(hostInfo.host);
            //ipv6不加port
            if (hostInfo.host.split(":").length <= 1) {
                if (hostInfo.port > 0) {
                    sb.append(":");
                    sb.append(hostInfo.port);
                }
            }
            sb.append(filePath);
            playFileUrl = sb.toString();
        }
        FileLogger.verbose("ViiDeviceRouter", "playback path:" + playFileUrl);
        return playFileUrl;
    }

    @Override
    public BaseRspMsg queryMicStatus(Device device) {
        // Mic status is refreshed by re-reading all setting values.
        return RemoteCommandExecutor.executeSimple(device, AbsApi.Config_All_Items_Value);
    }

    @Override
    public boolean downloadFileThumbnail(Device dev, RemoteFile remoteFile) {
        // Big thumbnails are fetched directly, and a file of 3000 bytes or less counts as failed
        // and is deleted. A ServiceException is logged and also yields false. All other files go
        // through ThumbnailDownloader.
        if (remoteFile.isNeedDownBigThumb) {
            boolean result = false;
            String url = remoteFile.remoteUrl;
            if (!url.startsWith("/")) {
                url = "/" + url;
            }

            File bigTFile = new File(remoteFile.getBigThumbnailLocalPath());
            try {
                dev.getTransportLayer(Device.FILE_TP).
                        download(url, bigTFile, null, true);
                if (bigTFile.exists() && bigTFile.length() > 3000) {
                    result = true;
                } else {
                    if (bigTFile.exists()) {
                        bigTFile.delete();
                    }
                }
            } catch (ServiceException e) {
                FileLogger.errorException("ViiDeviceRouter", e);
            }
            return result;
        } else {
            return ThumbnailDownloader.downloadThumbnail(dev, remoteFile);
        }
    }

    @Override
    public void downloadImage(Device device, RemoteFile remoteFile, DownloadListener downloadListener) throws ServiceException {
        File file = new File(remoteFile.getDownloadDestPath());

        String url = remoteFile.remoteUrl;
        if (!url.startsWith("/")) {
            url = "/" + url;
        }

        device.getTransportLayer(Device.FILE_TP).download(url,
                file, downloadListener, true);
        // After the download, the remote copy is deleted when the local file exists and
        // SocUtils.isFeatureDisabled returns true for this device.
        if (file.exists() && SocUtils.isFeatureDisabled(device)) {
            //删除remote文件
            deleteRemoteFile(device, remoteFile);
        }
    }

    @Override
    public void downloadVideo(Device device, RemoteFile remoteFile, DownloadListener downloadListener) throws ServiceException {
        VTrack vTrack = new VTrack(remoteFile.remoteUrl);
        // For GPS-capable devices the track file named by gpsPath is downloaded to the VTrack's
        // local path before the video; a blank gpsPath skips it.
        if (TrackUtils.isGpsSupportedForMoto(device)) {
            RemoteVideo remote = (RemoteVideo) remoteFile;
            if (StringUtils.isNotBlank(remote.gpsPath)) {
                String gpsPath = remote.gpsPath;
                device.getTransportLayer(Device.FILE_TP).download(
                        gpsPath, new File(vTrack.localUrl),
                        null, true);
            }
        }

        // The video is written to a temporary name derived from the temporary destination path.
        File file = new File(FileUtils2.getTempFileName(remoteFile.getTmpDownloadDestPath()));

        String url = remoteFile.remoteUrl;
        if (!url.startsWith("/")) {
            url = "/" + url;
        }
        device.getTransportLayer(Device.FILE_TP).download(url,
                file, downloadListener, true);

        // If no track file exists yet and the file reports itself downloaded, downloadTrack is
        // used to obtain one.
        if (!vTrack.exist() && remoteFile.isDownloaded()) {
            downloadTrack(device, (RemoteVideo) remoteFile, vTrack);
        }
    }

    @Override
    public boolean deleteRemoteFile(Device device, RemoteFile remoteFile) {
        BaseRspMsg rsp = RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Event_DeleteFile, remoteFile);
        // Success means faultNo 0.
        return rsp.faultNo == 0;
    }

    @Override
    public synchronized List<RemoteFile> handleDeviceRemoteFileMoreList(Device device, int fileGroup) {
        // Fetches one further page for the given group from its stored offset and returns it
        // sorted by RemoteFile's natural order. The offset only advances when the page is
        // non-empty, so an empty page is requested again from the same place next time. Group 0
        // also pulls a park page when the album is disabled, as loadAllRemoteFiles does.
        List<RemoteFile> remoteFileList = null;
        BaseRspMsg rspMsg;
        if (fileGroup == 0) {
            rspMsg = RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Event_FileList, pageQuery.setFilePage("loop", loopOffset));
            remoteFileList = AlbumHelper.parseRemoteFiles(device, rspMsg);
            if (remoteFileList != null && remoteFileList.size() > 0) {
                loopOffset += 100;
            }
            if(!SocUtils.isAlbumEnabled(device)) {
                rspMsg = RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Event_FileList, pageQuery.setFilePage("park", parkOffset));
                List<RemoteFile> remoteFileList1 = AlbumHelper.parseRemoteFiles(device, rspMsg);
                if (remoteFileList1 != null && remoteFileList1.size() > 0) {
                    parkOffset += 100;
                    if (remoteFileList != null) {
                        remoteFileList.addAll(remoteFileList1);
                    }
                }
            }
        } else if (fileGroup == 1) {
            rspMsg = RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Event_FileList, pageQuery.setFilePage("event", eventOffset));
            remoteFileList = AlbumHelper.parseRemoteFiles(device, rspMsg);
            if (remoteFileList != null && remoteFileList.size() > 0) {
                eventOffset += 100;
            }
        } else if (fileGroup == 2) {
            rspMsg = RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Event_FileList, pageQuery.setFilePage("emr", emrOffset));
            remoteFileList = AlbumHelper.parseRemoteFiles(device, rspMsg);
            if (remoteFileList != null && remoteFileList.size() > 0) {
                emrOffset += 100;
            }
        } else if (fileGroup == 3) {
            rspMsg = RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Event_FileList, pageQuery.setFilePage("park", parkOffset));
            remoteFileList = AlbumHelper.parseRemoteFiles(device, rspMsg);
            if (remoteFileList != null && remoteFileList.size() > 0) {
                parkOffset += 100;
            }
        } else if (fileGroup == 5) {
            rspMsg = RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Event_FileList, pageQuery.setFilePage("race", raceOffset));
            remoteFileList = AlbumHelper.parseRemoteFiles(device, rspMsg);
            if (remoteFileList != null && remoteFileList.size() > 0) {
                raceOffset += 100;
            }
        }
        Collections.sort(remoteFileList);
        return remoteFileList;
    }

    @Override
    public synchronized BaseRspMsg handleDeviceRemoteFileList(Device device) {
        //文件分页时拉取所有文件列表
        if(ThumbnailDownloader.isPagingDevice(device)) {
            // Paging devices are loaded page by page and notified per group. Other devices answer
            // one request, whose JSON info AlbumHelper splits into lists. The result is always a
            // new BaseRspMsg, so request failures are not reported to the caller.
            loadAllRemoteFiles(device);
        } else {
            BaseRspMsg rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Album_Event_FileList);
            if (rspMsg.hasValidData()) {
                JSONObject jsonObject = (JSONObject) ((NormalJsonRspMsg) rspMsg).info;
                AlbumHelper.buildAndNotifyFileLists(device, jsonObject);
            }
        }
        return new BaseRspMsg();
    }

    @Override
    public BaseRspMsg loadingItemsIntoSetting(Device device) {
        // Capabilities are loaded before item values, and only the item result is returned.
        settingRouter.loadingSettingCapability(device);
        return settingRouter.loadingSettingItems(device);
    }

    @Override
    public int switchCamera(Device device) {
        DeviceParamInfo params = device.params;
        int camNumIndex = params.camNumIndex;
        String[] options = params.camNumOptions;
        int tmpIndex = camNumIndex;
        tmpIndex += 1;
        // The next camera cycles through the options, so index 2 of 3 options gives (2+1)%3 = 0.
        int next = tmpIndex % options.length;
        int newIndex = next;

        // When camNeedSwitchByPlugin is set, the current option is sent again instead of
        // advancing, and the flag is cleared whatever the reply.
        if (params.camNeedSwitchByPlugin) {
            newIndex = camNumIndex;
            params.camNeedSwitchByPlugin = false;
        }

        String option = options[newIndex];
        BaseRspMsg baseRspMsg = RemoteCommandExecutor.executeWithParam(device, AbsApi.Media_Play_SwitchCamera, option);

        int faultNo = baseRspMsg.faultNo;
        // camNumIndex is only updated on faultNo 0, and the faultNo is returned either way.
        if (faultNo == 0) {
            device.params.camNumIndex = newIndex;
        }
        return faultNo;
    }

    @Override
    public BaseRspMsg takePhoto(Device device, int ch, int maxsize) {
        // Returns null without sending a request when storage cannot work, so callers must check
        // for null.
        if(!device.status.isStorageCanWork()){
            return null;
        }else {
            return RemoteCommandExecutor.executeSimple(device, AbsApi.Media_Snapshot_TakePhotoByLive);
        }
    }

    @Override
    public int emmcCopy2SdCard(Device device, RemoteFile remoteFile, ICopyTfFileListener listener) {
        BaseRspMsg copyRsp = RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Emmc_copyto_sdcard, remoteFile);
        // If the copy command is rejected, 7 is returned and copyStatus is left unchanged.
        if (copyRsp.isSuccess()) {
            // The loop never writes copyStatus. It only waits, once a second, for the status to
            // leave 2 or for the listener to report an interrupt. With the 120000 ms base it
            // checks 121 times, and times reaches -1000 and the status is set to 7 only if it
            // stayed 2 throughout. An interrupt returns the status as it stands, which may still
            // be 2.
            long times = copyTimeoutMillis(remoteFile);
            // 2: 复制中
            while (times >= 0 && remoteFile.copyStatus == 2 && !listener.isInterrupt()) {
                ThreadUtils.sleep(1000L);
                times -= 1000L;
            }
            if(times < 0) {
                FileLogger.error("ViiDeviceRouter", "copy timeout.");
                remoteFile.copyStatus = 7;
            }
        } else {
            return 7;
        }
        return remoteFile.copyStatus;
    }
}
