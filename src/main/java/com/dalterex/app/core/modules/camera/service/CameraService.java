/*
 * Manages the phone's link to Wi-Fi and BLE cameras: it keeps the persisted device list,
 * identifies the camera behind the current Wi-Fi, and connects it through a router and API sender
 * built by the SOC detector. It also tracks that camera's work mode and live mode. Other modules
 * read and write its public mutable fields (current device, router, sender, mode indices)
 * directly, and every change is broadcast as a CameraEBusMsg on the default EventBus. init must
 * run before initDelay, and initDelay loads deviceList, which nearly every list method
 * dereferences. The usual flow is deviceDiscover to build or reuse a Device, then deviceConnect to
 * open it and start the heartbeat, then swithchWorkMode for mode changes, and finally
 * deviceDisconnect to tear down per-connection state.
 */
package com.dalterex.app.core.modules.camera.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.geo.MapUtils;

import app.util.FileLogger;
import app.util.NamedTask;
import app.util.ThreadUtils;

import com.clj.fastble.data.BleDevice;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.ICameraSevice;
import com.dalterex.app.core.modules.camera.db.DeviceCloudDaoPlus;
import com.dalterex.app.core.modules.camera.db.DeviceDaoPlus;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.edog.service.EdgoBzServices;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.libs.transport.model.BaseRspMsg;

import app.camera.capability.OemUtils;

import app.jieli.JieliManager;

import app.util2.CollectionUtils;
import app.share.StringUtils;
import app.util2.SystemUtils;
import app.util2.TextUtils2;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import player2.PreviewController;

import app.camera.device.SocCameraDetector;
import app.camera.device.SocDetectInfo;
import app.camera.device.SocUtils;

import app.camera.arservice.ArCameraService;

import app.camera.command.GoPlusCommands;
import app.camera.command.GoPlusManager;
import app.camera.command.GoPlusUtils;

import app.icatch.ICatchManager;

import app.base.AbsPlayer;

import player.RtspDecodePlayer;

import locator.ServiceLocator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 车载相机服务
 */

public class CameraService extends AbsService implements ICameraSevice {

    /**
     * Work-mode values held in curWorkMode. Only photo and movie are handled by switchLiveMode and
     * by the per-mode live-mode index bookkeeping; any other value makes switchLiveMode return
     * false.
     */
    public static final int CAMERA_PHOTO_MODE = 0;//拍摄模式
    public static final int CAMERA_MOVIE_MODE = 1;//录制模式
    public static final int CAMERA_PLAYBACK_MODE = 2;//回放模式
    public static final int CAMERA_SETTING_MODE = 3;//设置模式

    /**
     * Live-mode codes. switchLiveMode and updateAppLiveModeFromSwitchRst take them from the
     * device's option string arrays, either with parseInt or by index lookup, and compare them
     * with curLiveMode.
     */
    public static final int LIVE_PHOTO_NORMAL = 0;//抓拍
    public static final int LIVE_MOVIE_NORMAL = 1;//录像
    public static final int LIVE_MOVIE_TIMELAPSE = 3;//延时录像
    public static final int LIVE_PHOTO_CONTINUOUS = 4;//连拍
    public static final int LIVE_MOVIE_CAR = 5;  //mini车（speed rec）
    public static final int LIVE_MOVIE_VERTICAL = 6; //(自拍)
    public static final int LIVE_MOVIE_LOWSPEED = 7; //停车录像
    public static final int LIVE_MOVIE_PHOTO = 8; //高级拍照录像（微行车记）
    public static final int LIVE_PHOTO_INTERVAL = 9; //间隔拍照

    /**
     * Last preview frame. updatePreviewCachedBitmap recycles the old frame before replacing it,
     * and the frame is also recycled and nulled in onDestroy and when the current device
     * disconnects.
     */
    public Bitmap cachePriviewBitmap;

    /**
     * Source-retention marker for int parameters that carry a CAMERA_*_MODE value. It names no
     * allowed values, so it places no check on callers.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WorkMode {

    }

    /**
     * Router for the current connection. It is assigned only when deviceConnect ends with uCode 0
     * and is nulled when the current device disconnects, so the mode, photo and camera-switch
     * methods need a live connection or they dereference null.
     */
    public AbsDeviceRouter deviceRouter = null;
    /**
     * Replaced on every deviceConnect that gets past the already-connected early return, even when
     * the detector then yields no router. It is not cleared on disconnect.
     */
    public AbsDevApiSender cmdSender;

    /**
     * A fresh controller is made by each openRtspDemuxer call that is not short-circuited by
     * buffering, and closeRtspDemuxer drops it again.
     */
    public PreviewController playCtrlUtils;
    public AbsPlayer rtspDemuxer;
    /**
     * Reset to movie mode when the current device disconnects, so a reconnect starts from movie
     * mode.
     */
    public int curWorkMode = CAMERA_MOVIE_MODE;
    /**
     * isSwitchingMode is true for the whole body of swithchWorkMode after its early returns.
     * isPreviewRunning is polled by that method's wait loop and forced false on timeout.
     */
    public boolean isSwitchingMode = false;
    public boolean isPreviewRunning = false;
    /**
     * A value of -1 means no live mode is known yet, so the first switchLiveMode whose parsed mode
     * differs from -1 always sends the command.
     */
    public int curLiveMode = -1;
    /**
     * Index into the current mode's option array. The two last* indices remember the choice per
     * mode so that _swithchWorkMode can restore it when moving between photo and movie.
     */
    public int curLiveModeIndex = 0;
    public int lastPhotoLiveModeIndex = 0;
    public int lastMovieLiveModeIndex = 0;
    /**
     * lastUsedDevice survives disconnects and is the fast path of getLastConnectedDev.
     * curConnectedDevice becomes null when the current device disconnects.
     */
    public Device lastUsedDevice;
    public Device curConnectedDevice;
    /**
     * 当前摄像头是否有效
     */
    public boolean isArValid = true;
    /**
     * Static, so it is shared across instances. supportCmdSet is cleared when the current device
     * disconnects. devType is set only after a version-matched connect and is not reset on
     * disconnect.
     */
    public static Set<String> supportCmdSet = new HashSet<>();
    public static int devType = -1; //当前全局类型

    /**
     * Created in init. setCurConnectDev resets its parameters and starts it, and deviceDisconnect
     * and onDestroy stop or destroy it.
     */
    private HeartbeatMgr heartbeatMgr;
    public DeviceDaoPlus devDao;
    public DeviceCloudDaoPlus devCloudDao;
    /**
     * Loaded in initDelay ordered by access date. saveDevice inserts new devices at index 0, and
     * deletes remove entries from this same list object, which getDeviceList hands out directly.
     */
    private List<Device> deviceList;

    private SocCameraDetector socCameraDetector;

    private PhoneService phoneService;

    public ArCameraService arCameraBinder;

    /**
     * Does nothing when no device is current, so enabling before a connect has no effect.
     */
    @Override
    public void setHearbeatEnable(boolean enable) {
        if (curConnectedDevice == null) return;
        FileLogger.verbose(TAG, "set heartbeat 1 enable:" + enable);
        if (enable) {
            heartbeatMgr.start(curConnectedDevice);
        } else {
            heartbeatMgr.stop(curConnectedDevice);
        }
    }

    /**
     * A start happens only when enable is true and the device reports connected. Any other
     * combination stops the heartbeat, so enabling a disconnected device actually stops it.
     */
    @Override
    public void setHearbeatEnable(Device device, boolean enable) {
        FileLogger.verbose(TAG, "set heartbeat 2 enable:" + enable);
        if (enable && device.isConnected()) {
            heartbeatMgr.start(device);
        } else {
            heartbeatMgr.stop(device);
        }
    }

    public CameraService(Context context) {
        super(context);
    }

    @Override
    public void init() {
        // The DAOs, detector and heartbeat manager must exist before initDelay and every device
        // operation, because none of them are created lazily.
        devDao = new DeviceDaoPlus();
        devCloudDao = new DeviceCloudDaoPlus();
        socCameraDetector = new SocCameraDetector();
        heartbeatMgr = new HeartbeatMgr(this);
    }

    @Override
    public void initDelay() {
        // Resolved here rather than in init. deviceConnect depends on it for the active network.
        phoneService = DalterexSDK.getModule(PhoneService.class);

        deviceList = devDao.getDevicesOrderByAccessDate();
        // Each stored device starts with its API type equal to its device type. deviceConnect
        // repeats this for the device it opens.
        for (Device d : deviceList) {
            d.devApiType = d.devType;
        }
    }

    @Override
    public void onDestroy() {
        // The heartbeat is destroyed before the bitmap is released. The bitmap is recycled only if
        // it is not already recycled, then always nulled.
        heartbeatMgr.destroy();
        if (cachePriviewBitmap != null) {
            if (!cachePriviewBitmap.isRecycled()) {
                cachePriviewBitmap.recycle();
            }
            cachePriviewBitmap = null;
        }
    }


    /**
     * Must run before openRtspDemuxer and closeRtspDemuxer paths are used, since openRtspDemuxer
     * dereferences rtspDemuxer without a null check.
     */
    public void initRtspDemuxer(Context context) {
        rtspDemuxer = new RtspDecodePlayer(null, context);
        rtspDemuxer.surfaceStatus = 0;
        rtspDemuxer.setLayoutEnabled(false);
    }

    public boolean openRtspDemuxer() {
        // If the demuxer is already buffering, this returns true without creating a second
        // PreviewController. Otherwise it blocks until startLiveAndWait returns for the current
        // device. The result is true on every path.
        if (rtspDemuxer.isBuffering()) {
            return true;
        }
        rtspDemuxer.setEventListener(arCameraBinder);
        playCtrlUtils = new PreviewController(rtspDemuxer, this);
        playCtrlUtils.startLiveAndWait(curConnectedDevice);
        return true;
    }

    public boolean closeRtspDemuxer() {
        // Only closes when a controller exists. In that case arCameraBinder must be set, because
        // it is notified without a null check. The result is true on every path.
        if (playCtrlUtils != null) {
            playCtrlUtils.stopPreviewAndWait();
            playCtrlUtils = null;
            arCameraBinder.notifyClosed();
        }
        return true;
    }

    /**
     * Converts the option index into a live-mode code for the current work mode. For example, in
     * photo mode with liveModeSnapshotOptions ["0","4"], an index of 1 gives liveMode 4; if
     * curLiveMode is already 4, the method returns true and sends nothing.
     */
    public boolean switchLiveMode(Device dev, int liveModeIndex) {
        int liveMode = -1;
        if (curWorkMode == CAMERA_PHOTO_MODE) {
            liveMode = Integer.parseInt(dev.params.liveModeSnapshotOptions[liveModeIndex]);
        } else if (curWorkMode == CAMERA_MOVIE_MODE) {
            liveMode = Integer.parseInt(dev.params.liveModeRecOptions[liveModeIndex]);
        } else {
            return false;
        }

        if (liveMode == curLiveMode) {
            return true;
        }

        // After a 500 ms pause, the settings reload is requested even when the device reported a
        // fault. The app-side mode fields are updated only when faultNo is 0.
        BaseRspMsg msg = deviceRouter.setMediaWorkMode(dev, liveMode);
        ThreadUtils.sleep(500);
        deviceRouter.settingRouter.asynLoadingSetting(dev);
        if (msg.faultNo != 0) {
            return false;
        }

        curLiveMode = liveMode;
        curLiveModeIndex = liveModeIndex;
        if (curWorkMode == CAMERA_PHOTO_MODE) {
            lastPhotoLiveModeIndex = liveModeIndex;
        } else if (curWorkMode == CAMERA_MOVIE_MODE) {
            lastMovieLiveModeIndex = liveModeIndex;
        }

        return true;
    }

    /**
     * Sends the mode and, on success, waits 500 ms and then forces the app-state update. The state
     * is therefore rebuilt even when liveMode already equals curLiveMode.
     */
    public boolean switchLiveModeFromOtherPage(Device dev, int liveMode) {
        BaseRspMsg msg = deviceRouter.setMediaWorkMode(dev, liveMode);
        if (msg.faultNo != 0) {
            return false;
        }
        ThreadUtils.sleep(500);
        return updateAppLiveModeFromSwitchRst(dev, liveMode, true);
    }

    /**
     * Derives the work mode from whichever option list contains liveMode, checking the snapshot
     * list first. For example, with snapshot ["0","4"] and rec ["1","3"], liveMode 3 is absent
     * from snapshot and found at index 1 of rec, giving movie mode with curLiveModeIndex 1.
     */
    public boolean updateAppLiveModeFromSwitchRst(Device dev, int liveMode, boolean isForce) {
        FileLogger.verbose(TAG, "updateAppLiveModeFromSwitchRst,liveMode:" + liveMode + ",curLiveMode:" + curLiveMode);
        if (liveMode == curLiveMode && !isForce) {
            return true;
        }

        deviceRouter.settingRouter.asynLoadingSetting(dev);
        int idx = -1;
        idx = DeviceParamInfo.indexOf(dev.params.liveModeSnapshotOptions, liveMode);
        // If liveMode is in neither list, the mode fields are left unchanged, yet the method still
        // returns true, as it does on every path.
        if (idx >= 0) {
            curWorkMode = CAMERA_PHOTO_MODE;
            curLiveMode = liveMode;
            curLiveModeIndex = idx;
            lastPhotoLiveModeIndex = curLiveModeIndex;
        } else {
            idx = DeviceParamInfo.indexOf(dev.params.liveModeRecOptions, liveMode);
            if (idx >= 0) {
                curWorkMode = CAMERA_MOVIE_MODE;
                curLiveMode = liveMode;
                curLiveModeIndex = idx;
                lastMovieLiveModeIndex = curLiveModeIndex;
            }
        }
        return true;
    }

    public int switchCamera(Device dev) {
        return deviceRouter.switchCamera(dev);
    }

    public BaseRspMsg takePhoto(Device dev) {
        BaseRspMsg msg = deviceRouter.takePhoto(dev, curWorkMode, curLiveMode);
        // Blocks the caller after the command: 500 ms for devType 4 or fast-capture devices, 1500
        // ms otherwise. The response from before the pause is what gets returned.
        ThreadUtils.sleep((dev.devType == 4 || OemUtils.isFastCaptureDevice(dev)) ? 500 : 1500);
        return msg;
    }

    /**
     * Synchronized, so overlapping switches run one after another. A request for the mode already
     * in curWorkMode returns true without contacting the device.
     */
    public synchronized boolean swithchWorkMode(Device dev, @WorkMode int workMode) {
        if (workMode == curWorkMode) {
            FileLogger.verbose(TAG, "the same mode:" + curWorkMode);
            return true;
        }

        // For API type 1, the switch is refused when storage cannot work, unless the TF card is in
        // its full-without-recording state. Recording is stopped before entering photo mode.
        if (dev.devApiType == 1) {
            if (!dev.status.isStorageCanWork() && !dev.status.isTFCardFullNoRec()) {
                FileLogger.verbose(TAG, "sd card can't work.");
                return false;
            }
            if (workMode == CAMERA_PHOTO_MODE) {
                cmdSender.setMediaRecordStatus(dev, false);
            }
        }

        isSwitchingMode = true;
        // wait at most 10s for the running preview to finish
        int waitTime = 0;
        // The loop stops early once the preview finishes or the device needs no wait. Otherwise it
        // polls every 300 ms.
        while (waitTime < 10000 && isPreviewRunning && SocUtils.isPreviewWaitRequired(dev)) {
            ThreadUtils.sleep(300);
            waitTime += 300;
            FileLogger.verbose(TAG, "wait player task pool: " + waitTime);
        }
        // Since 9900 is still under 10000, one more poll runs, so a timeout ends with waitTime at
        // 10200. Only a timeout forces isPreviewRunning false, so the next switch does not wait
        // again.
        if (waitTime >= 10000) {
            isPreviewRunning = false;
            FileLogger.error(TAG, "wait player task pool timeout !");
        }

        // Before entering movie mode, both album downloads are halted. Each call blocks until its
        // download activity has stopped.
        if (workMode == CAMERA_MOVIE_MODE) {
            ((AlbumService) DalterexSDK.getModule("module_album")).remoteResService.downloadKeeper.pauseAndWait();
            ((AlbumService) DalterexSDK.getModule("module_album")).cameraDownloadMgr.stopDownloadAndWait();
        }

        FileLogger.verbose(TAG, "[start] to switch mode to " + workMode + ",current mode is:" + curWorkMode);
        boolean isSuccess = _swithchWorkMode(dev, workMode);
        FileLogger.verbose(TAG, "[end] to switch mode to " + workMode + ", is success:" + isSuccess);
        isSwitchingMode = false;
        return isSuccess;
    }

    private boolean _swithchWorkMode(Device dev, @WorkMode int workMode) {
        // For G10-capable devices moving between photo and movie, the switch is done as a
        // live-mode switch using the remembered index for the target mode.
        if (OemUtils.isG10OrCapable(dev) && (workMode == CAMERA_PHOTO_MODE || workMode == CAMERA_MOVIE_MODE)) {
            int lastWorkMode = curWorkMode;
            if (lastWorkMode == CAMERA_PHOTO_MODE || lastWorkMode == CAMERA_MOVIE_MODE) {
                // curWorkMode is set before calling switchLiveMode because that method picks its
                // option array from curWorkMode. It is rolled back if the switch fails.
                curWorkMode = workMode;
                int liveModeIndex = workMode == CAMERA_PHOTO_MODE ? lastPhotoLiveModeIndex : lastMovieLiveModeIndex;
                boolean isSuccess = switchLiveMode(dev, liveModeIndex);
                if (!isSuccess) {
                    curWorkMode = lastWorkMode;
                } else {
                    EventBus.getDefault().post(new CameraEBusMsg(CameraEBusMsg.DEVICE_WORKMODE_CHANGED, curWorkMode));
                }
                return isSuccess;
            }
        }

        // Generic path: the device is sent the raw work mode. curWorkMode changes and the change
        // event is posted only when faultNo is 0.
        BaseRspMsg msg = deviceRouter.setMediaWorkMode(dev, workMode);
        if (msg.faultNo == 0) {
            curWorkMode = workMode;
            EventBus.getDefault().post(new CameraEBusMsg(CameraEBusMsg.DEVICE_WORKMODE_CHANGED, curWorkMode));
            return true;
        }

        return false;
    }

    /**
     * Restores the preview mode when the UI returns from another page, then resynchronises
     * recording. It reads curConnectedDevice, so it needs a connected device.
     */
    public void backToPreviewUI() {
        Device dev = curConnectedDevice;
        boolean isNoNeedSwitchMode = false;
        if (OemUtils.isG10OrCapable(dev)) {
            // G10-capable devices already in photo or movie mode skip the mode switch entirely.
            // Devices without that capability always switch.
            isNoNeedSwitchMode = (curWorkMode == CAMERA_PHOTO_MODE || curWorkMode == CAMERA_MOVIE_MODE);
        }

        FileLogger.verbose(TAG, "back to preview ui ,isNoNeedSwitchMode:" + isNoNeedSwitchMode + ",dev.devApiType:" + dev.devApiType);

        if (!isNoNeedSwitchMode) {
            if (dev.devApiType == 7) {
                // API type 7 maps its current capture-or-record mode to a work-mode index and
                // switches to it, then pauses 300 ms.
                int index = GoPlusUtils.swapModeIndex(GoPlusCommands.curCaptureOrRecordMode, false);
                swithchWorkMode(dev, index);
                ThreadUtils.sleep(300);
            } else if (OemUtils.isG10OrCapable(dev)) {
                // G10-capable devices in any other mode have their current live mode re-sent with
                // a forced state update.
                switchLiveModeFromOtherPage(dev, curLiveMode);
            } else {
                swithchWorkMode(dev, CAMERA_MOVIE_MODE);
                // Everything else goes back to movie mode. One specific brand and model pair gets
                // an extra 2 s pause afterwards.
                if (!StringUtils.isBlank(dev.brand) && dev.brand.equals("WJC")
                        && !StringUtils.isBlank(dev.model) && dev.model.equals("3970")) {
                    ThreadUtils.sleep(2000);
                }
            }
        }

        // Refreshes the device's record status first. Special DVR-mode devices then have the
        // remembered UI state forced to 1, meaning recording should be on.
        cmdSender.getMediaRecordStatus(dev);
        if (OemUtils.isSpecialDvrMode(dev)) {
            dev.recordInfo.uiHistoryStatus = 1;
        }

        // A uiHistoryStatus of -1 means nothing was remembered. Otherwise 1 means recording and 0
        // means stopped. If this differs from isStarted on a restricted device, the remembered
        // state is re-applied, with one retry after 300 ms, and the event is posted only on
        // success.
        if (dev.recordInfo.uiHistoryStatus != -1
                && dev.recordInfo.uiHistoryStatus != (dev.recordInfo.isStarted ? 1 : 0)) {
            if (OemUtils.isPreviewRecordRestricted(dev)) {
                FileLogger.warn(TAG, "player resume rec status 1");
                BaseRspMsg rsp = cmdSender.setMediaRecordStatus(dev, dev.recordInfo.uiHistoryStatus == 1);
                if (!rsp.isSuccess()) {
                    ThreadUtils.sleep(300);
                    rsp = cmdSender.setMediaRecordStatus(dev, dev.recordInfo.uiHistoryStatus == 1);
                }
                if (rsp.isSuccess()) {
                    EventBus.getDefault().post(new CameraEBusMsg(CameraEBusMsg.DEVICE_RECORD_STATUS_CHANGE, dev.recordInfo.isStarted));
                }
            }

        }
        // Cleared to -1 so the remembered state is applied once per return to preview.
        dev.recordInfo.uiHistoryStatus = -1;
        FileLogger.warn(TAG, "player resume rec status 2");
    }

    @Override
    public void deviceConnect(Device dev) {
        // The API type is reset from the device type before connecting. The previous current
        // device is disconnected first when it is a different object; deviceDisconnect ignores
        // null or already-disconnected devices.
        dev.devApiType = dev.devType;
        if (dev != curConnectedDevice) {
            deviceDisconnect(curConnectedDevice);
        }
        FileLogger.verbose(TAG, "-deviceConnect-" + dev.ssid);

        dev.network = phoneService.netMgr.netConnMgr.getActiveNetwork();
        // A device that is already connected and has an active network only gets uCode reset. The
        // sender, router and heartbeat are left as they are.
        if (dev.isConnected() && dev.network != null) {
            dev.uCode = 0;
            return;
        }

        // A new sender and router come from the detector for this device. If no router is
        // produced, the device's network is cleared and nothing else changes.
        cmdSender = socCameraDetector.createApiSender(dev);
        AbsDeviceRouter router = socCameraDetector.createRouter(context, dev);
        if (router != null) {
            FileLogger.verbose(TAG, "-deviceConnect router-" + router.getClass().getName());

            // Vendor managers for API types 4, 7 and 8 are given the device before connectDev
            // runs.
            if (dev.devApiType == 4) { //厂商SDK
                JieliManager.getInstance().updateDevice(dev);
            } else if (dev.devApiType == 7) { //GoPlus
                GoPlusManager.getInstance().updateDevice(dev);
            } else if (dev.devApiType == 8){ //ICatch
                ICatchManager.getInstance().updateDevice(dev);
            }

            router.connectDev(dev, 0, true);

            // A uCode of 0 after connectDev counts as success. Any other value marks the device as
            // not connected and leaves deviceRouter unchanged.
            if (dev.uCode == 0) {
                deviceRouter = router;
                // Clears the network on every stored device so that only the newly connected one
                // carries the active network.
                for (Device d : deviceList) {
                    d.network = null;
                }
                dev.network = phoneService.netMgr.netConnMgr.getActiveNetwork();
                // Makes the device current and starts its heartbeat before fetching device info,
                // so the info requests run with a current device set.
                setCurConnectDev(dev);

                router.getDevInfosWhenConnected(dev);

                // Only a version-matched device publishes the global devType, notifies the AR
                // binder, checks the netdev binding and posts DEVICE_CONNECTED. A mismatch only
                // marks the status as not connected.
                if (SocUtils.isVersionMatched(dev)) {
                    devType = dev.devType;

                    if (arCameraBinder != null) {
                        arCameraBinder.onDeviceConnected(dev);
                    }
                    dev.isOtherLogin = false;
                    checkNetdevStatus(dev);
                    EventBus.getDefault().post(new CameraEBusMsg(CameraEBusMsg.DEVICE_CONNECTED, dev));
                } else {
                    FileLogger.warn(TAG, "not allow to use this app:" + DalterexSDK.appMode.name());
                    dev.status.isConnected = false;
                }
            } else {
                FileLogger.warn(TAG, "device.uCode：" + dev.uCode);
                dev.status.isConnected = false;
            }
        } else {
            dev.network = null;
        }
    }

    /**
     * 设备断开连接
     */
    @Override
    public synchronized void deviceDisconnect(Device dev) {
        // isCurDev is captured before clearStatus, because clearing wipes the connection state
        // that later steps test.
        if (dev == null || !dev.status.isConnected) {
            return;
        }
        //断开连接
        boolean isCurDev = dev == curConnectedDevice;
        dev.clearStatus();

        // The UDP socket is closed only when the current device disconnects. The user-disconnect
        // command, download pause, heartbeat stop and AR notification happen for any device.
        if (isCurDev && deviceRouter != null && deviceRouter.udpSocketHandler != null) {
            deviceRouter.udpSocketHandler.close();
        }

        if (cmdSender != null) {
            cmdSender.setUserDisconnect(dev);
        }

        AlbumService albumService = (AlbumService) DalterexSDK.getModule("module_album");
        albumService.remoteResService.downloadKeeper.pauseAndWait();

        heartbeatMgr.stop(dev);
        if (arCameraBinder != null) {
            arCameraBinder.onDeviceDisconnected(dev);
        }

        if (isCurDev) {
            deviceRouter = null;
        }

        EventBus.getDefault().post(new CameraEBusMsg(CameraEBusMsg.DEVICE_DISCONNECTED, dev));
        FileLogger.verbose(TAG, "device is disconnected:" + dev.ssid);
        if (!isCurDev) {
            return;
        }
        // For the current device, per-connection state is reset: the supported commands, the GPS check points, the current
        // device, the default movie mode, the settings table and the cached preview frame.
        supportCmdSet.clear();
        MapUtils.liveCheckGpsPointList.clear();
        curConnectedDevice = null;
        curWorkMode = CAMERA_MOVIE_MODE;

        if (DalterexSDK.settingTable != null) {
            DalterexSDK.settingTable.clearAll();
        }

        if (cachePriviewBitmap != null && !cachePriviewBitmap.isRecycled()) {
            cachePriviewBitmap.recycle();
        }

        cachePriviewBitmap = null;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    @SuppressWarnings("unused")
    public void onDeviceMsgReceive(CameraEBusMsg msg) {
        switch (msg.msgId) {
            case CameraEBusMsg.DEVICE_POWEROFF_MSG:
            case CameraEBusMsg.DEVICE_SESSION_TIMEOUT:
            case CameraEBusMsg.DEVICE_WIFI_DISCONNECTED:
            // Power-off, session timeout, Wi-Fi loss and other-user login are all handled the same
            // way: the device is flagged isOtherLogin and then disconnected.
            case CameraEBusMsg.DEVICE_OTHER_USER_LOGIN: {
                Device device = (Device) msg.param;
                if (device != null) {
                    device.isOtherLogin = true;
                    deviceDisconnect(device);
                }
                break;
            }
            case CameraEBusMsg.DEVICE_BT_DISCONNECTED: {
                BleDevice dev = (BleDevice) msg.param;
                if (dev != null) {
                    // The stored device is found by matching its bssid to the BLE MAC. If none
                    // matches, null is passed and btDeviceDisconnect returns immediately.
                    btDeviceDisconnect(CollectionUtils.find(deviceList,
                            d -> Objects.equals(d.bssid, dev.getMac())));
                }
                break;
            }
            case CameraEBusMsg.DEVICE_GPS_PLUGIN_STATUS_CHANGED: {
                if (isCurDevConnected()) {
                    // Marks the current device with partType 1 and persists it, unless it is
                    // already 1 or its gpsStatus is -99.
                    if (curConnectedDevice.partType != 1
                            && curConnectedDevice.status.gpsStatus != -99) {
                        curConnectedDevice.partType = 1;
                        devDao.save(curConnectedDevice);
                    }
                }
                break;
            }
        }
    }

    /**
     * Lighter than deviceDisconnect: it only clears status, resets the bound device in
     * EdgoBzServices and posts DEVICE_DISCONNECTED. The router, heartbeat and current-device
     * fields are not touched.
     */
    public synchronized void btDeviceDisconnect(Device dev) {
        if (dev == null || !dev.status.isConnected) {
            return;
        }
        //断开连接
        dev.clearStatus();
        EdgoBzServices.getInstance().updateDevice(null);
        EventBus.getDefault().post(new CameraEBusMsg(CameraEBusMsg.DEVICE_DISCONNECTED, dev));
    }

    /**
     * 设备发现
     * //发现设备，并且与手机wefi已经建立连接
     *
     * @param dev 需要连接的设备
     */
    @Override
    public Device deviceDiscover(Device dev) {
        // 先判断在能否连接对应的通道
        PhoneService phone = (PhoneService) DalterexSDK.getModule("module_phone");
        // The phone's currently connected SSID drives both which detection path is used and the
        // final SSID stored for the device.
        String curPhoneWifiSsid = phone.netMgr.getValidConnectedSsid();

        FileLogger.verbose(TAG, "SSID from phone:" + curPhoneWifiSsid);

        Device currentDevice = dev;

        SocDetectInfo detectedSocDevice;

        // Without a hint device or a phone SSID, the device type is detected from the gateway IP.
        // Otherwise a stored device with that SSID is probed directly, and the gateway path is
        // used only if no such device exists.
        if (currentDevice == null || StringUtils.isBlank(curPhoneWifiSsid)) {
            int wifiType = socCameraDetector.typeOfIp(SystemUtils.getGatewayAddress(context));
            detectedSocDevice = socCameraDetector.detectType(wifiType);
        } else {
            Device existDevice = getExistDeviceBySsid(curPhoneWifiSsid);
            if (existDevice != null) detectedSocDevice = socCameraDetector.detectDevice(existDevice);
            else {
                int wifiType = socCameraDetector.typeOfIp(SystemUtils.getGatewayAddress(context));
                detectedSocDevice = socCameraDetector.detectType(wifiType);
            }
        }

        // A devType of -1 means nothing was detected. Every connected stored device is then
        // disconnected and null is returned.
        if (detectedSocDevice.devType == -1) {
            for (Device d : deviceList) {
                if (d.isConnected())
                    deviceDisconnect(d);
            }
            return null;
        }

        // The phone SSID is adopted when the detected SSID is blank or either one contains the
        // other. For example, phone "CAM_1234" against detected "CAM" stores "CAM_1234".
        if (!StringUtils.isBlank(curPhoneWifiSsid) && (StringUtils.isBlank(detectedSocDevice.ssid) ||
                curPhoneWifiSsid.contains(detectedSocDevice.ssid) || detectedSocDevice.ssid.contains(curPhoneWifiSsid))) {
            detectedSocDevice.ssid = curPhoneWifiSsid;
        }

        //存在ssid不一致的情况
        String currentSSID = currentDevice == null ? null : currentDevice.getSsid();
        // When the hint device's SSID differs and a stored device already has the detected SSID,
        // that stored device is returned as-is, without updates or a save.
        if (!StringUtils.isBlank(currentSSID) && !currentSSID.equals(detectedSocDevice.ssid)) {
            Device ssidDev = getExistDeviceBySsid(detectedSocDevice.ssid);
            if (ssidDev != null) {
                return ssidDev;
            }
        }

        //防止type变了，无法重新匹配,还有类型为ICatch
        Device tmpDevice = null;
        // Reuses the first stored device with the same type and exact SSID. For type 8, any two
        // SSIDs that both start with "IC_" also match.
        for (Device d : deviceList) {
            if (detectedSocDevice.devType == d.devType) {
                //同一个类型，必须为相同名称
                if (d.ssid.equals(detectedSocDevice.ssid) || (detectedSocDevice.devType == 8
                        && d.ssid.startsWith("IC_") && detectedSocDevice.ssid.startsWith("IC_"))) {
                    tmpDevice = d;
                    break;
                }
            }
        }

        // A new device takes its identity from detection. For the stored type-4 device with the
        // listed UUID, the UUID and bssid are blanked so that they are regenerated below.
        if (tmpDevice == null) {
            tmpDevice = new Device();
            tmpDevice.devUuid = detectedSocDevice.uuid;
            tmpDevice.model = detectedSocDevice.model;
            tmpDevice.brand = detectedSocDevice.brand;
            tmpDevice.sp = detectedSocDevice.sp;
        }else if (tmpDevice.devApiType == 4
                && "f2dd3cd7-b026-40aa-aaf4-f6ea07376490".equalsIgnoreCase(tmpDevice.devUuid)) {
            tmpDevice.devUuid = "";
            tmpDevice.bssid = "";
            tmpDevice.model = detectedSocDevice.model;
            tmpDevice.brand = detectedSocDevice.brand;
            tmpDevice.sp = detectedSocDevice.sp;
        } else {
            // Model and brand are replaced together, and only when detection reports a model. The
            // sp value is replaced only when reported.
            if (!StringUtils.isBlank(detectedSocDevice.model)) {
                tmpDevice.model = detectedSocDevice.model;
                tmpDevice.brand = detectedSocDevice.brand;
            }
            if (!StringUtils.isBlank(detectedSocDevice.sp)) {
                tmpDevice.sp = detectedSocDevice.sp;
            }
        }

        if (!StringUtils.isBlank(detectedSocDevice.fwver)) {
            tmpDevice.setVersion(detectedSocDevice.fwver);
        }

        int port = socCameraDetector.getPortOfType(detectedSocDevice.devType);
        String defaultIp = socCameraDetector.getDefaultIp(detectedSocDevice.devType);
        // A blank UUID is resolved from the stored list, SSID and default IP. A blank detected
        // SSID then falls back to that UUID, and a blank bssid falls back to the UUID as well.
        if (StringUtils.isBlank(tmpDevice.devUuid)) {
            tmpDevice.devUuid = SocUtils.resolveDeviceId(deviceList, detectedSocDevice.ssid, defaultIp);
        }
        if (StringUtils.isBlank(detectedSocDevice.ssid)) detectedSocDevice.ssid = tmpDevice.devUuid;
        SocUtils.normalizeDevUuid(tmpDevice, false);
        if (StringUtils.isBlank(tmpDevice.bssid)) {
            tmpDevice.bssid = tmpDevice.devUuid;
        }

        if (StringUtils.isNotBlank(detectedSocDevice.hardwareRevision)) {
            tmpDevice.soc = detectedSocDevice.hardwareRevision;
        }

        // The display name is the SSID ellipsized to 22 characters. The display name is
        // overwritten on every discovery, but the SSID is kept in full.
        tmpDevice.deviceName = TextUtils2.ellipsize(detectedSocDevice.ssid, 22);
        tmpDevice.ssid = detectedSocDevice.ssid;
        // The Wi-Fi password is replaced when none is stored or when detection supplies one, so a
        // stored password survives only when detection reports none.
        if (TextUtils.isEmpty(tmpDevice.wifiPwd) || !TextUtils.isEmpty(detectedSocDevice.password))
            tmpDevice.wifiPwd = detectedSocDevice.password;

        tmpDevice.devType = tmpDevice.devApiType = detectedSocDevice.devType;
        tmpDevice.mailSocketPort = port;
        // Uses the detected IP or the type's default IP, depending on OemUtils. Saving with stick
        // makes this device the only one with weight 1 and puts new inserts at the front of the
        // list.
        tmpDevice.ipAddrStr = OemUtils.isUseDetectedIp() ? detectedSocDevice.ipaddr : defaultIp;
        tmpDevice.appIp = SystemUtils.getIpAddress(context);
        tmpDevice.lastAccessDate = System.currentTimeMillis();
        saveDevice(tmpDevice, true);
        return tmpDevice;
    }

    /**
     * Returns the first stored device whose non-blank SSID exactly equals the argument. A null or
     * empty list gives null.
     */
    private Device getExistDeviceBySsid(String ssid) {
        if (deviceList == null || deviceList.size() <= 0) {
            return null;
        }

        for (Device d : deviceList) {
            if (!StringUtils.isBlank(d.ssid) && d.ssid.equals(ssid)) {
                return d;
            }
        }
        return null;
    }

    /**
     * Publishes the device to ServiceLocator and lastUsedDevice as well. Heartbeat parameters are
     * reset before the heartbeat starts for this device.
     */
    private void setCurConnectDev(Device dev) {
        FileLogger.verbose(TAG, "setCurConnectDev dev = " + (dev != null ? dev.deviceName : "null"));
        lastUsedDevice = dev;
        curConnectedDevice = dev;
        ServiceLocator.device = dev;
        heartbeatMgr.initParamWhenConnect();
        heartbeatMgr.start(dev);
    }

    /**
     * 获取上次访问的设备
     */
    @Override
    public Device getLastConnectedDev() {
        // Falls back to the database's last-accessed device and caches it, so later calls skip the
        // query.
        Device d = lastUsedDevice;
        if (d == null) {
            d = devDao.getLastAccessedDevice();
        }
        if (d != null) {
            lastUsedDevice = d;
        }
        return d;
    }


    @Override
    public boolean isDeviceNetworkConnected(String ssid) {
        if (StringUtils.isBlank(ssid)) {
            return false;
        } else {
            WifiManager wifiManager = (WifiManager) context.getSystemService(context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // WifiInfo usually reports the SSID wrapped in quotes, so quotes are trimmed before
            // the exact comparison.
            return wifiInfo != null && !StringUtils.isBlank(wifiInfo.getSSID()) && StringUtils.trimQuotes(wifiInfo.getSSID()).equals(ssid);
        }
    }

    /**
     * 是否已连接相机
     */
    public boolean isCurDevConnected() {
        return curConnectedDevice != null && curConnectedDevice.isConnected();
    }

    /**
     * 当前设备的WIFI是否已连接上手机
     */
    public Device getDeviceOfCurWiFi() {
        // Returns the stored device whose SSID exactly equals the phone's quote-trimmed Wi-Fi
        // name. It returns null when the list is empty, there is no connection info, or there is
        // no match.
        if (deviceList == null || deviceList.isEmpty()) {
            return null;
        }

        WifiManager wifiManager = (WifiManager) context.getSystemService(context.WIFI_SERVICE);
        WifiInfo conInfo = wifiManager.getConnectionInfo();
        if (conInfo == null || StringUtils.isBlank(conInfo.getSSID())) {
            return null;
        }

        String wifiName = StringUtils.trimQuotes(conInfo.getSSID());
        if (StringUtils.isBlank(wifiName)) {
            return null;
        }

        for (Device d : deviceList) {
            if (wifiName.equals(d.ssid)) {
                FileLogger.verbose(TAG, "find cur device:" + d.deviceName + ", for phone connected wifi:" + wifiName);
                return d;
            }
        }

        return null;
    }

    @Override
    public List<Device> getDeviceList() {
        return deviceList;
    }

    public boolean isDevTypeConnected(int... devTypes) {
        // False when no device is connected or when no types are passed. Otherwise it checks the
        // current device's devType against each argument.
        if (!isCurDevConnected()) return false;
        for (int devType : devTypes) {
            if (curConnectedDevice.devType == devType) {
                return true;
            }
        }
        return false;
    }

    public BaseRspMsg syncTimeFormat(int timeFormat) {
        // Sends to curConnectedDevice through the current sender, so it needs an active
        // connection.
        return cmdSender.setDevTimeFormat(curConnectedDevice, timeFormat);
    }

    ///region database method
    public Device getCurrentConnectedEDogDevice() {
       // Returns the first device in list order that has use type 5 and is connected, or null.
       return CollectionUtils.find(deviceList, d ->
                d.getUseType() == 5 && d.isConnected());
    }

    public Device getStickDevice() {
        if (deviceList == null || deviceList.isEmpty()) {
            return null;
        }

        // Picks the device with the highest weight. Ties keep the earlier one, so when nothing is
        // stuck the result is index 0.
        Device dev = deviceList.get(0);
        for (Device d : deviceList) {
            if (d.weight > dev.weight) {
                dev = d;
            }
        }
        return dev;
    }

    @Nullable
    public Device getNextEDogOrNormalDevice(Device device) {
        // Needs at least two stored devices. Starting from a type-5 device, it returns the last
        // connected non-type-5 device in list order, or else the first non-type-5 one; for
        // example, [A disconnected, B connected, C connected] gives C.
        if (device == null || deviceList == null || deviceList.size() <= 1) {
            return null;
        }

        Device mDevice = null;
        if (device.getUseType() == 5) {
            for (Device dev : deviceList) {
                if (dev.getUseType() != 5) {
                    if (mDevice == null) {
                        mDevice = dev;
                    } else if (dev.isConnected()) {
                        mDevice = dev;
                    }
                }
            }
        } else {
            // From any other device, it returns the first type-5 device, or null if there is none.
            mDevice = CollectionUtils.find(deviceList, d ->
                    d.getUseType() == 5);
        }
        return mDevice;
    }

    @Nullable
    public File getLogoFileByDevice(Device device) {
        if (device == null) return null;

        // Looks up the cloud record by UUID first, then by model if the model is not blank. The
        // file comes from isLocalExist on that record, and null is returned if no record is found.
        DeviceCloud deviceCloud = devCloudDao.getByDeviceCloudUuid(device.devUuid);
        if (deviceCloud == null && !StringUtils.isBlank(device.model)) {
            deviceCloud = devCloudDao.getByDeviceCloudModel(device.model);
        }

        return deviceCloud == null ? null : deviceCloud.isLocalExist();
    }

    public synchronized void setDeviceStick(Device dev) {
        // A null device, or one already at weight 1, is ignored. Otherwise every stored device is
        // zeroed so that exactly this one holds weight 1, and then the whole list is saved.
        if (dev == null) return;
        if ((dev.weight == 1)) return;
        for (Device d : deviceList) {
            d.weight = 0;
        }
        dev.weight = 1;
        devDao.save(deviceList);
        EventBus.getDefault().post(new CameraEBusMsg(CameraEBusMsg.DEVICE_LIST_DATA_CHANGE, dev));
    }

    public synchronized void saveDevice(Device d, boolean isStick) {
        if (d == null) return;
        // An existing positive id means an update. Otherwise the device is inserted, takes the
        // returned id and is placed at the front of deviceList.
        if (d.id != null && d.id > 0) {
            devDao.save(d);
        } else {
            d.setId(devDao.insert(d));
            deviceList.add(0, d);
        }
        if (isStick) {
            setDeviceStick(d);
        }
    }

    public void deviceDeleteAll() {
        // Disconnects each connected device, then removes its database row and its cloud record by
        // UUID, before clearing the list and posting a change with a null payload.
        if ((deviceList.isEmpty())) {
            return;
        }
        for (Device d : deviceList) {
            if (d.isConnected()) {
                deviceDisconnect(d);
            }
            devDao.delete(d.id);
            devCloudDao.deleteDeviceCloudByUuid(d.devUuid);
        }
        deviceList.clear();
        EventBus.getDefault().post(new CameraEBusMsg(CameraEBusMsg.DEVICE_LIST_DATA_CHANGE, null));
    }

    @Override
    @WorkerThread
    public void deviceDelete(Device d) {
        // A connected type-7 device is disconnected through its vendor manager instead of
        // deviceDisconnect, so the service-side teardown there is not run.
        if (d.isConnected()) {
            if (d.devType == 7) {
                GoPlusManager.getInstance().disconnectDevice();
            } else {
                deviceDisconnect(d);
            }
        }
        deviceList.remove(d);
        devDao.delete(d.id);
        devCloudDao.deleteDeviceCloudByUuid(d.devUuid);

        // If the deleted device was stuck, the first remaining device becomes stuck and is saved,
        // which keeps one stuck device while any remain.
        if (d.weight > 0 && !deviceList.isEmpty()) {
            deviceList.get(0).weight = 1;
            devDao.save(deviceList.get(0));
        }
        EventBus.getDefault().post(new CameraEBusMsg(CameraEBusMsg.DEVICE_LIST_DATA_CHANGE, d));
    }

    public synchronized void saveDeviceByCloud(List<Device> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        // Works on a copy of the input and saves only devices not equal to any stored one. Each
        // save sticks the device, so the last one added ends up stuck and at the front.
        List<Device> unSaveList = new ArrayList<>(list);
        for (Device d1 : unSaveList) {
            boolean isAdd = true;
            for (Device d2: deviceList) {
                if (d2.equals(d1)) {
                    isAdd = false;
                    break;
                }
            }

            if (isAdd) {
                saveDevice(d1, true);
            }
        }
    }

    public synchronized void clearLocalDeviceByCloud(List<Pair<DeviceCloud, Device>> list) {
        // Mutates the caller's list: it drops pairs for use type 4 that are not bound to this
        // account.
        Iterator<Pair<DeviceCloud, Device>> iterator = list.iterator();
        while (iterator.hasNext()) {
            Pair<DeviceCloud, Device> pair = iterator.next();
            if (pair.second.getUseType() == 4 && !pair.first.isBindMyslef()) {
                iterator.remove();
            }
        }

        if (CollectionUtils.isEmpty(deviceList)) {
            return;
        }

        // Local use-type-4 devices with an empty UUID, or with no remaining pair for their UUID,
        // are collected first and deleted afterwards. This is needed because deviceDelete removes
        // from deviceList, which cannot change while it is being iterated.
        List<Device> deleteList = new ArrayList<>();
        for (Device d1: deviceList) {
            if (d1.getUseType() == 4) {
                if (TextUtils.isEmpty(d1.devUuid)) {
                    deleteList.add(d1);
                } else {
                    Pair<DeviceCloud, Device> pair = CollectionUtils.find(list, p -> p.second.devUuid.equals(d1.devUuid));
                    if (pair == null) {
                        deleteList.add(d1);
                    }
                }
            }
        }

        for (Device delDevice : deleteList) {
            deviceDelete(delDevice);
            FileLogger.debug(TAG, "deviceDelete:" + delDevice.devUuid);
        }
    }
    ///endregion

    ///region  BLE method
    public void deviceBleUpdateName(BleDevice bleDevice, String name) {
        // Renames and persists the first stored device whose bssid equals the BLE MAC. A blank MAC
        // or an empty list does nothing.
        String bssid = bleDevice.getMac();
        if (StringUtils.isBlank(bssid)) {
            return;
        }
        if (deviceList == null || deviceList.size() <= 0) {
            return;
        }

        for (Device dev : deviceList) {
            if (bssid.equals(dev.bssid)) {
                dev.setDeviceName(name);
                devDao.save(dev);
                return;
            }
        }
    }

    public Device deviceBleDiscover(BleDevice bleDevice) {
        String bssid = bleDevice.getMac();
        //判断设备是否带mac 地址
        FileLogger.verbose(TAG,"dev bssid:"+ bssid + ",name:"+ bleDevice.getName());
        if (StringUtils.isBlank(bssid)) {
            return null;
        }
        Device tmpDevice = null;
        if (deviceList != null && !deviceList.isEmpty()) {
            for (Device d : deviceList) {
                if (bssid.equals(d.getBssid())) {
                    tmpDevice = d;
                    break;
                }
            }
        }

        // An unknown MAC creates a use-type-2 device named from the BLE advertisement, with the
        // MAC serving as both bssid and UUID.
        if (tmpDevice == null) {
            tmpDevice = new Device();
            tmpDevice.setUseType(2);
            tmpDevice.setDeviceName(bleDevice.getName());
            tmpDevice.setBssid(bssid);
            tmpDevice.setDevUuid(bssid);
        }
        // The version and access time are overwritten on every discovery, and the device is then
        // saved and made the stuck device.
        tmpDevice.setVersion("v1.0");
        tmpDevice.setLastAccessDate(System.currentTimeMillis());
        saveDevice(tmpDevice, true);

        return tmpDevice;
    }

    /**
     * Same lookup as the BLE discover path, but a new device gets use type 5 and no name. Nothing
     * is saved here, so the caller must persist the device.
     */
    public Device deviceEDogBleDiscover(String bssid) {
        if (StringUtils.isBlank(bssid)) return null;
        Device tmpDevice = null;
        if (deviceList != null && !deviceList.isEmpty()) {
            for (Device d : deviceList) {
                if (bssid.equals(d.getBssid())) {
                    tmpDevice = d;
                    break;
                }
            }
        }

        if (tmpDevice == null) {
            tmpDevice = new Device();
            tmpDevice.setUseType(5);
            tmpDevice.setBssid(bssid);
            tmpDevice.setDevUuid(bssid);
        }
        tmpDevice.setLastAccessDate(System.currentTimeMillis());
        return tmpDevice;
    }
    ///endregion


    ///region netdev service projection
    private void checkNetdevStatus(Device device) {
        // Only connected devices whose cloud record is a netdev start the background task. Each
        // run posts exactly one NETDEV_BIND_STATUS_CHANGED event.
        if (device != null && device.isConnected()
                && device.cloud != null && device.cloud.isNetdev()) {
            new NamedTask("getBindStatus") {
                @Override
                public void execute() {
                    boolean needSync = false;
                    NetdevService netdevService = DalterexSDK.getModule(NetdevService.class);
                    // When a sync is needed, certificate info is pushed and the locally stored
                    // cloud record is posted, which suppresses the later event.
                    if (netdevService.isNeedSyncToDevice(device)) {
                        needSync = true;
                        cmdSender.setDevCertinfo(device);
                        DeviceCloud deviceCloud = devCloudDao.getByDeviceCloudUuid(device.devUuid);
                        EventBus.getDefault().post(new CameraEBusMsg(CameraEBusMsg.NETDEV_BIND_STATUS_CHANGED, deviceCloud));
                    }

                    // The bind status is always fetched and the certificate is pushed again. The
                    // fetched record is posted only when no sync event went out.
                    DeviceCloud deviceCloud = netdevService.clouddevNao.getBindStatus(device);
                    cmdSender.setDevCertinfo(device);
                    if (!needSync) {
                        EventBus.getDefault().post(new CameraEBusMsg(CameraEBusMsg.NETDEV_BIND_STATUS_CHANGED, deviceCloud));
                    }
                }
            }.start();
        }
    }
    ///endregion

    public String getCamerasInfo() {
        // Joins each device's toString with a blank line between entries. It requires deviceList
        // to be loaded.
        StringBuilder allCameraInfo = new StringBuilder();
        List<Device> camerasInfo = getDeviceList();
        for (Device d : camerasInfo) {
            allCameraInfo.append(d.toString());
            allCameraInfo.append("\n\n");
        }
        return allCameraInfo.toString();
    }

    public synchronized void updatePreviewCachedBitmap(Bitmap bitmap) {
        // A null bitmap is ignored so the last good frame is kept. The previous frame is recycled
        // before replacement, so holders of the old bitmap must not draw it afterwards.
        if (bitmap == null) return;
        if (cachePriviewBitmap != null && !cachePriviewBitmap.isRecycled()) {
            cachePriviewBitmap.recycle();
        }
        this.cachePriviewBitmap = bitmap;
    }
}
