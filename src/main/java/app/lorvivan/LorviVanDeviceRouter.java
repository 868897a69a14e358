/*
 * Drives LorviVan cameras. connectDev only records the login level and pushes the date, and
 * getDevInfosWhenConnected runs the slower follow-up sequence: base info, SD card query, recording
 * start, settings load, save, then events. Files move over the device's FILE_TP transport, and
 * small thumbnails go through LorviVanUtils instead. The setting router is swapped in the
 * constructor, so the settings load uses LorviVanSettingRouter's capability handling.
 */
package app.lorvivan;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;

import app.command.RemoteCommandExecutor;
import app.error.ServiceException;
import app.util.FileLogger;
import app.util.FileUtils2;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseRspMsg;

import java.io.File;

import app.callback2.DownloadListener;
import app.camera.device.SocUtils;

/**
 * Device router for LorviVan cameras; wires in the LorviVan setting router and overrides connect,
 * download and file-list handling.
 */
public class LorviVanDeviceRouter extends AbsDeviceRouter {

    public LorviVanDeviceRouter(Context context) {
        super(context);
        // Replaces the base router's settingRouter. getDevInfosWhenConnected later calls
        // asynLoadingSetting on this instance.
        settingRouter = new LorviVanSettingRouter(context);
    }

    @Override
    public int switchCamera(Device device) {
        // Reports 0 without sending anything to the device.
        return 0;
    }

    @Override
    public BaseRspMsg restoreFactorySettings(Device device) {
        return cmdSender.setDeviceReset(device);
    }

    @Override
    public int connectDev(Device device, int loginLevel, boolean needCmd) {
        // needCmd is ignored. The result is always 0, because initDeviceBaseInfo's return value is
        // not checked.
        device.loginLevel = loginLevel;
        device.uCode = 0;

        initDeviceBaseInfo(device);

        return 0;
    }

    @Override
    public boolean downloadFileThumbnail(Device device, RemoteFile f) {
        // Big thumbnails come over the file transport; small ones go through LorviVanUtils over
        // plain HTTP.
        if (f.isNeedDownBigThumb) {
            File localFile = new File(f.getBigThumbnailLocalPath());
            try {
                // Normalizes the remote path to start with one slash. "DCIM/a.jpg" becomes
                // "/DCIM/a.jpg", and "/DCIM/a.jpg" is kept as is.
                String url = "/" + f.remoteUrl;
                url = f.remoteUrl.startsWith("/") ? f.remoteUrl : url;
                device.getTransportLayer(Device.FILE_TP).download(url, localFile, null, true);
                // a file this small is treated as a failed download
                if (localFile.exists() && localFile.length() > 3000L) {
                    return true;
                }
                // The short or partial file is removed so a later check doesn't mistake it for a
                // finished thumbnail.
                if (localFile.exists()) {
                    localFile.delete();
                }
            } catch (ServiceException e) {
                // A transport failure is logged and reported as false.
                FileLogger.errorException("LorviVanDeviceRouter", e);
            }
            return false;
        }
        return LorviVanUtils.downloadThumbnail(device, f);
    }

    @Override
    public void downloadImage(Device device, RemoteFile f, DownloadListener callback)
            throws ServiceException {
        String uri = "/" + f.remoteUrl;
        // Same leading-slash normalization as for thumbnails.
        uri = f.remoteUrl.startsWith("/") ? f.remoteUrl : uri;
        File targetFil = new File(f.getDownloadDestPath());
        device.getTransportLayer(Device.FILE_TP).download(uri, targetFil, callback, true);
        //下载成功后，删除对端的文件
        if (targetFil.exists()) {
            // The remote copy is deleted only when the local file exists and
            // SocUtils.isFeatureDisabled returns true for this device.
            if (SocUtils.isFeatureDisabled(device)) {
                deleteRemoteFile(device, f);
            }
        }
    }

    @Override
    public void downloadVideo(Device device, RemoteFile f, DownloadListener callback)
            throws ServiceException {
        // Videos download to a temporary name built from the temp destination path. This method
        // neither renames the file nor deletes the remote copy.
        File t = new File(FileUtils2.getTempFileName(f.getTmpDownloadDestPath()));
        String uri = "/" + f.remoteUrl;
        uri = f.remoteUrl.startsWith("/") ? f.remoteUrl : uri;
        device.getTransportLayer(Device.FILE_TP).download(uri, t, callback, true);
    }

    @Override
    public String queryPreviewUrl(Device device) {
        if (device.params.camNumIndex == 1) {
            device.streamLiveUrl = "rtsp://" + device.ipAddrStr + "/live/ch00_1";
        } else {
            device.streamLiveUrl = "rtsp://" + device.ipAddrStr + "/live/ch00_0";
        }
        return device.streamLiveUrl;
    }

    @Override
    public BaseRspMsg handleDeviceRemoteFileList(Device dev) {
        // All four album lists are requested, but only the video list's response is returned.
        // Failures of the event, photo and parking lists are not reported.
        BaseRspMsg rsp = RemoteCommandExecutor.executeSimple(dev, AbsApi.Album_Video_FileList);
        RemoteCommandExecutor.executeSimple(dev, AbsApi.Album_Event_FileList);
        RemoteCommandExecutor.executeSimple(dev, AbsApi.Album_Photo_FileList);
        RemoteCommandExecutor.executeSimple(dev, AbsApi.Album_Park_FileList);
        return rsp;
    }


    @Override
    public int initDeviceBaseInfo(Device device) {
        device.uCode = 0;
        // Sends the date through cmdSender and ignores its result.
        cmdSender.setDeviceDatetime(device);
        return 0;
    }

    @Override
    public int getDevInfosWhenConnected(Device device) {
        // The device is marked connected and DEVICE_CONNECTED_FIRST is posted before any command
        // is sent.
        device.lastAccessDate = System.currentTimeMillis();
        device.status.isConnected = true;
        EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_CONNECTED_FIRST, device));

        cmdSender.getDeviceBaseinfo(device);
        // A failed SD card query is retried once, and the retry's result is not checked.
        if (!cmdSender.sdcardPresentQuery(device).isSuccess()) {
            cmdSender.sdcardPresentQuery(device);
        }
        // Recording is requested to start on every connection.
        cmdSender.setMediaRecordStatus(device, true);

        settingRouter.asynLoadingSetting(device);

        // The device is saved before DEVICE_CONNECTED_DONE is posted.
        devDao.save(device);
        EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_CONNECTED_DONE, device));
        return 0;
    }

    @Override
    public BaseRspMsg intoSettingUi(Device device, boolean flag) {
        // Entering settings stops recording before the setting command is sent. Leaving settings
        // only re-reads the recording status, and only if the command succeeded; recording is not
        // restarted here.
        if (flag) { cmdSender.setMediaRecordStatus(device, false); }
        BaseRspMsg rsp = RemoteCommandExecutor.executeWithParam(device, AbsApi.UI_Into_Setting, flag);
        if (rsp.isSuccess() && !flag) {
            cmdSender.getMediaRecordStatus(device);
        }
        return rsp;
    }

    @Override
    public boolean deleteRemoteFile(Device device, RemoteFile remoteFile) {
        // Uses the event-file delete command whatever kind of file remoteFile is.
        return RemoteCommandExecutor.executeWithParam(device, AbsApi.Album_Event_DeleteFile, remoteFile).isSuccess();
    }

    @Override
    public BaseRspMsg takePhoto(Device device, int processId, int count) {
        // processId and count are ignored, and one snapshot is taken from the live stream.
        return RemoteCommandExecutor.executeWithParam(device, AbsApi.Media_Snapshot_TakePhotoByLive, null);
    }

    @Override
    public BaseRspMsg queryMicStatus(Device device) {
        return RemoteCommandExecutor.executeSimple(device, AbsApi.Config_QUERY_Voice_Microphone);
    }
}
