/*
 * Bridges the app's generic device-router calls to the camera library, through the GoPlusCommands
 * helpers, the GoPlusDevApiSender taken from devMgr, and CamWrapper. On connect, connectDev only
 * runs initDeviceBaseInfo. getDevInfosWhenConnected loads capabilities through the
 * GoPlusSettingRouter built in the constructor and posts the connection events. Downloads start
 * with a raw-data request and then poll the RemoteFile's downStatus on the calling thread while it
 * stays 2. The listener is parked in the static PlaybackHandler.downloadListener, so a later
 * download replaces it. Several methods sleep, so they block their caller.
 */
package app.camera.command;

import android.content.Context;

import app.camera.cmd.PlaybackHandler;
import app.callback2.DownloadListener;
import app.error.ApiException;
import org.greenrobot.eventbus.EventBus;
import app.camera.capability.OemUtils;
import app.gopro.protocol.GoProCommand;
import app.camera.device.SocUtils;

import app.share.StringUtils;
import app.util.FileLogger;
import app.util.ThreadUtils;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.HttpHostInfo;

import tortenia.com.GPCamLib.CamWrapper;

public class GoPlusDeviceRouter extends AbsDeviceRouter {
    public final String tag = "GoPlusDeviceRouter";
    public GoPlusDevApiSender commandSender;

    public GoPlusDeviceRouter(Context context) {
        super(context);
        this.settingRouter = new GoPlusSettingRouter(context);
        // The cast assumes the device manager's sender is a GoPlusDevApiSender; any other sender
        // type throws ClassCastException here.
        this.commandSender = (GoPlusDevApiSender) devMgr.cmdSender;
    }

    @Override
    public BaseRspMsg takePhoto(Device device, int mode, int photoType) {
        // 拍照不区分录像和照相模式
        if (GoPlusUtils.isSnapScreenDisabled(device)) {
            // mode and photoType are not used. The only branch is whether snap-screen is disabled,
            // which picks the plain capture over the forced capture.
            return GoPlusCommands.capturePicture();
        } else {
            return GoPlusCommands.forceCapturePicture();
        }
    }


    @Override
    public BaseRspMsg setMediaWorkMode(Device device, int modeType) {
        // The mode index goes through swapModeIndex with the true flag before it is sent.
        // intoSettingUi uses the false flag for its fixed setting mode.
        int cmdModeType = GoPlusUtils.swapModeIndex(modeType, true);
        return GoPlusCommands.setMode(device, cmdModeType);
    }

    @Override
    public int getDevInfosWhenConnected(Device device) {
        // Marks the device connected and posts DEVICE_CONNECTED_FIRST before capabilities load, so
        // listeners see the state early; the same id is posted again as DEVICE_CONNECTED_DONE once setup finishes.
        device.lastAccessDate = System.currentTimeMillis();
        device.status.isConnected = true;
        EventBus.getDefault().post(new CameraEBusMsg<Device>(CameraEBusMsg.DEVICE_CONNECTED_FIRST, device));
        // Capabilities load after the FIRST event is posted. This call runs the base loading,
        // parseMenu and the label update in GoPlusSettingRouter.
        settingRouter.loadingSettingCapability(device);
        // update dev info.
        devDao.updateLastLoginByBssid(device);

        // default mode.
        CamWrapper.getComWrapperInstance().GPCamSendSetMode(0);
        // Keeps GoPlusCommands' cached mode in step with the mode 0 just sent through CamWrapper.
        GoPlusCommands.curMode = 0;

        // Recording is considered only when it is not already started and the app type is not 2.
        // The 500 ms wait and second check skip the start if recording began in the meantime.
        if (!device.recordInfo.isStarted && DalterexSDK.appMode.appType != 2) {
            ThreadUtils.sleep(500);
            if (!device.recordInfo.isStarted) {
                // Recording starts only on devices that OemUtils reports as restricting recording
                // during preview.
                if (OemUtils.isPreviewRecordRestricted(device)) {
                    GoPlusCommands.setRecording(device, true);
                }
            }
        }
        devDao.save(device);
        // notify.
        EventBus.getDefault().post(new CameraEBusMsg<Device>(CameraEBusMsg.DEVICE_CONNECTED_DONE, device));
        // Always returns 0; no step above reports failure through the return value.
        return 0;
    }

    @Override
    public int initDeviceBaseInfo(Device device) {
        // The date is set before base info is fetched. applySnapScreen then reads the firmware
        // version that GoPlusSPDetector.applyDeviceInfo stored in GoPlusManager.
        commandSender.setDeviceDatetime(device);
        commandSender.getDeviceBaseinfo(device);
        GoPlusUtils.applySnapScreen(device, GoPlusManager.getInstance().firmwareVersion);

        // Applies only to sp "HUAXIN" with a non-empty stored value. A non-numeric value throws
        // inside the try and is ignored, which leaves settingTranslate unchanged.
        if ("HUAXIN".equalsIgnoreCase(device.sp) && !StringUtils.isEmpty(GoPlusManager.getInstance().settingTranslateValue)) {
            try {
                device.capacity.settingTranslate = Integer.valueOf(GoPlusManager.getInstance().settingTranslateValue);
                FileLogger.verbose(tag, "settingTranslate:" + device.capacity.settingTranslate);
            } catch (Exception ex) {
            }
        }

        // get inner version.
        String innerVersion = GoPlusCommands.getSettingText(36870);
        // An empty reply for setting 36870 keeps whatever inner version the device already had.
        if (!StringUtils.isEmpty(innerVersion)) {
            device.setInnerVersion(innerVersion);
        }
        return 0;
    }

    @Override
    public String queryPreviewUrl(Device device) {
        // The URL is fetched lazily through base info. It can still come back empty if that call
        // did not fill it.
        if (StringUtils.isEmpty(device.streamLiveUrl)) {
            this.commandSender.getDeviceBaseinfo(device);
        }
        return device.streamLiveUrl;
    }

    @Override
    public BaseRspMsg intoSettingUi(Device device, boolean isEnter) {
        CameraService devService = DalterexSDK.getModule(CameraService.class);
        if (isEnter) {
            // Entering settings switches the device to index 3 converted with the false flag, then
            // loads items. Leaving sends nothing and only returns an empty response.
            int cmdModeType = GoPlusUtils.swapModeIndex(3, false);
            devService.swithchWorkMode(device, cmdModeType);
            this.settingRouter.loadingSettingItems(device);
        }
        return new BaseRspMsg();
    }

    @Override
    public BaseRspMsg intoPlaybackUi(Device device, boolean isIntoPlaybackUi) {
        return new GoProCommand();
    }

    @Override
    public String getPlayBackFileUrl(Device device, HttpHostInfo dataUrlInfo, RemoteFile fileInfo) {
        // The remote file name is returned as the playback URL; the host info is not used.
        return fileInfo.name;
    }

    @Override
    public boolean deleteRemoteFile(Device device, RemoteFile toDelFile) {
        // Every delete waits 300 ms first, so deleting 10 files costs at least 3 s of sleeping.
        ThreadUtils.sleep(300);
        return GoPlusCommands.deleteFile(toDelFile).isSuccess();
    }

    @Override
    public boolean downloadFileThumbnail(Device device, RemoteFile fileInfo) {
        ThreadUtils.sleep(100);
        return GoPlusCommands.getFileThumb(fileInfo).isSuccess();
    }

    @Override
    public void downloadImage(Device device, RemoteFile fileInfo, DownloadListener downloadListener) {
        downloadListener.onStart(fileInfo.fileSize);
        // Set before the raw-data request is issued, replacing any listener from an earlier
        // download.
        PlaybackHandler.downloadListener = downloadListener;
        GoPlusCommands.getFileRawData(fileInfo);
        // Images get a fixed 5000 ms budget checked once per second. If downStatus stays 2, five
        // sleeps bring it to 0 and the loop breaks.
        int timeCountMillis = 5 * 1000;
        int downStatus;
        while ((downStatus = fileInfo.downStatus) == 2) {
            if (timeCountMillis <= 0) {
                break;
            }
            ThreadUtils.sleep(1000);
            timeCountMillis -= 1000;
        }
        // A timeout is reported only when the budget is spent and the status is still 2. Any other
        // status ends the wait and goes to the else branch, whether it marks success or failure.
        if (timeCountMillis <= 0 && downStatus == 2) {
            downloadListener.onDownError(new ApiException("time out."), "");
        } else {
            // The image is deleted from the camera after any non-timeout end of the wait when the
            // SocUtils check is true.
            if (SocUtils.isFeatureDisabled(device)) {
                this.deleteRemoteFile(device, fileInfo);
            }
        }
    }

    @Override
    public void downloadVideo(Device device, RemoteFile fileInfo, DownloadListener downloadListener) {
        downloadListener.onStart(fileInfo.fileSize);
        PlaybackHandler.downloadListener = downloadListener;
        GoPlusCommands.getFileRawData(fileInfo);
        // The budget in ms is the larger of fileSize/1000 and 601000. A 100,000,000-byte file
        // gives 100,000, so 601,000 is used; a 1,000,000,000-byte file gives 1,000,000 ms. Unlike
        // images, videos are not deleted afterwards.
        int timeCountMillis = Math.max((int) (fileInfo.fileSize / 1000), 10 * 60 * 1000 + 1000);
        int downStatus;
        while ((downStatus = fileInfo.downStatus) == 2) {
            if (timeCountMillis <= 0) {
                break;
            }
            ThreadUtils.sleep(1000);
            timeCountMillis -= 1000;
        }
        if (timeCountMillis <= 0 && downStatus == 2) {
            downloadListener.onDownError(new ApiException("time out."), "");
        }
    }

    @Override
    public BaseRspMsg queryMicStatus(Device device) {
        return new BaseRspMsg();
    }

    @Override
    public void interruptDownload(Device device, RemoteFile mediaInfo, final DownloadListener downloadListener) {
        // With a null device or file the call returns without notifying the listener.
        if (device == null || mediaInfo == null) return;

        // stop.
        GoPlusCommands.abortFileTransfer(mediaInfo);
        // onStopped fires right after the abort request, without waiting for the transfer to end.
        downloadListener.onStopped(null, mediaInfo.getDownloadDestPath());
    }

    @Override
    public int connectDev(Device device, int netType, boolean isNeedXor) {
        // netType and isNeedXor are not used, and 0 is returned whatever initDeviceBaseInfo does.
        initDeviceBaseInfo(device);
        return 0;
    }

    @Override
    public BaseRspMsg handleDeviceRemoteFileList(Device device) {
        return GoPlusCommands.getFullFileList();
    }

    @Override
    public int switchCamera(Device device) {
        // 双镜头
        DeviceParamInfo paramInfo = device.params;
        if (paramInfo.camNumOptions != null && paramInfo.camNumOptions.length > 0) {
            // camNumIndex cycles through the options: with 2 options, index 1 becomes 2 and then 0
            // after the modulo.
            paramInfo.camNumIndex += 1;
            paramInfo.camNumIndex %= paramInfo.camNumOptions.length;
            FileLogger.verbose(tag, "switchCamera：" + Integer.valueOf(paramInfo.camNumOptions[paramInfo.camNumIndex]));
            // The PIP request is always sent with 1, whichever option index was just selected.
            CamWrapper.getComWrapperInstance().GPCamSendGetSetPIP(1);
            return 0;
        } else {
            FileLogger.verbose(tag, "the camNumOptions is null.");
        }
        // -1 signals that no camera options are known.
        return -1;
    }


    @Override
    public BaseRspMsg restoreFactorySettings(Device device) {
        return this.commandSender.setDeviceReset(device);
    }

}
