/*
 * Abstract per-device strategy for connecting to a camera, listing, downloading and deleting its
 * files, taking photos and sending control commands. Concrete subclasses implement the abstract
 * operations, while this class supplies shared defaults: building playback URLs, checking the
 * device token, fetching gyro and GPS track data, and sending simple commands through
 * RemoteCommandExecutor. The constructor pulls the CameraService module and its DAO and sender
 * from DalterexSDK, so that module must already be registered. downloadTrack writes into
 * StorageMgr paths, so StorageMgr.initGlobalPath must have run first. A successful track download
 * is announced on the default EventBus.
 */
package com.dalterex.app.core.modules.camera;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;

import app.util.VideoUtils;
import app.util.FileLogger;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.modules.album.handler.GpsDataPhraseHandler;
import com.dalterex.app.core.modules.album.handler.parser.EDOGSocGpsParser;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.LocalResService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.db.DeviceDaoPlus;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.HttpHostInfo;

import app.media.VideoOperator;

import app.camera.capability.OemUtils;

import app.util.FileUtils2;
import app.share.StringUtils;

import app.transport.Transport;

import app.error.ServiceException;

import app.camera.device.TrackUtils;
import app.camera.device.CameraConstants;

import app.gyro.GyroUtils;


import app.socket.UdpSocketHandler;

import app.callback2.DownloadListener;

import app.command.RemoteCommandExecutor;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class AbsDeviceRouter {

    public static final String TAG = "AbsDeviceRouter";

    protected Context context;
    protected CameraService devMgr;
    protected DeviceDaoPlus devDao;
    protected AbsDevApiSender cmdSender;
    /**
     * Public and not assigned in this class.
     */
    public UdpSocketHandler udpSocketHandler;

    /**
     * Starts as a DftDevSettingRouter; loadingItemsIntoSetting delegates to whatever router this
     * field holds.
     */
    public AbsDeviceSettingRouter settingRouter;

    /**
     * devMgr is dereferenced immediately, so a null result from DalterexSDK.getModule would throw
     * a NullPointerException here.
     */
    public AbsDeviceRouter(Context context) {
        this.context = context;
        this.devMgr = DalterexSDK.getModule(CameraService.class);
        this.devDao = devMgr.devDao;
        this.cmdSender = devMgr.cmdSender;
        settingRouter = new DftDevSettingRouter(context);
    }

    /**
     * 处理当前设备连接业务
     *
     * @param dev
     */
    public abstract int connectDev(Device dev, int connectType, boolean checkLegal);


    public abstract int initDeviceBaseInfo(Device dev);

    public abstract int getDevInfosWhenConnected(Device dev);

    public abstract BaseRspMsg handleDeviceRemoteFileList(Device dev);

    /**
     * The default returns a new empty list instead of null, so callers can iterate without a
     * check.
     */
    public List<RemoteFile> handleDeviceRemoteFileMoreList(Device dev, int type) {
        return new ArrayList<>();
    }


    public abstract boolean deleteRemoteFile(Device dev, RemoteFile rFile);


    public abstract boolean downloadFileThumbnail(Device dev, RemoteFile file);

    /**
     * 获取设备播放视频http URL
     *
     * @return
     */
    public String getPlayBackFileUrl(Device dev, HttpHostInfo hostInfo, RemoteFile rFile) {
        String path = "/" + rFile.remoteUrl;
        if (rFile.remoteUrl.startsWith("/")) {
            path = rFile.remoteUrl;
        }
        return hostInfo.scheme + "://" + hostInfo.host + ":" + hostInfo.port + path;
    }

    public String queryPreviewUrl(Device dev) {
        return "";
    }

    public String getUploadUrl(Device dev, Version newVersion) {
        return "";
    }

    public String getUploadFilename(Device dev, Version newVersion) {
        return null;
    }

    public abstract void downloadImage(Device dev, RemoteFile rFile, DownloadListener listener) throws ServiceException;

    public abstract void downloadVideo(Device dev, RemoteFile rFile, DownloadListener listener) throws InterruptedException, ServiceException;

    /**
     * The default does nothing; subclasses that can stop a transfer override it.
     */
    public void interruptDownload(Device dev,RemoteFile rFile,DownloadListener listener){}

    /**
     * 校验是否合法设备
     *
     * @param dev
     */
    public void shakeHandsDev(Device dev) {
        // dev.timeStamp must parse as yyyyMMddHHmmss and lie within 24 hours of the phone clock,
        // in either direction. The limit is 24*3600*1000 = 86,400,000 ms, which fits in an int. A
        // parse error or a null timestamp marks the device DEV_AUTH_LOGIN_FAIL.
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
            Date date = format.parse(dev.timeStamp);
            if (Math.abs(System.currentTimeMillis() - date.getTime()) > 24 * 3600 * 1000) {
                FileLogger.error(TAG, "the timestamp is wrong:" + dev.timeStamp);
                dev.uCode = UCode.DEV_AUTH_LOGIN_FAIL;
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
            dev.uCode = UCode.DEV_AUTH_LOGIN_FAIL;
        }

        // The token is checked only while uCode is still 0. It must match encodeString of the RSA
        // public key with the timestamp, or, as a fallback, of the ark key. A blank token, or a
        // blank ark key after a mismatch, fails.
        if (dev.uCode == 0) {
            String tokenKey = OemUtils.getRsaPublicKey(dev);

            String myToken = VideoUtils.encodeString(tokenKey, dev.timeStamp);
            if (StringUtils.isBlank(dev.token)) {
                FileLogger.error(TAG, "the dev token is wrong1: token is empty");
                dev.uCode = UCode.DEV_AUTH_LOGIN_FAIL;
            } else if (!dev.token.equals(myToken)) {
                FileLogger.error(TAG, "the dev token is wrong2");
                String arkKey = OemUtils.getArkKey(dev);
                if (StringUtils.isBlank(arkKey)) {
                    dev.uCode = UCode.DEV_AUTH_LOGIN_FAIL;
                } else {
                    String myToken2 = VideoUtils.encodeString(arkKey, dev.timeStamp);
                    if (!dev.token.equals(myToken2)) {
                        FileLogger.error(TAG, "the dev token is wrong3");
                        dev.uCode = UCode.DEV_AUTH_LOGIN_FAIL;
                    }
                }
            }
        }
        // The device is saved whether it passed or failed, so the resulting uCode is persisted.
        devDao.save(dev);

    }

    /**
     * 下载录像对应的陀螺仪与GPS轨迹数据
     *
     * @return
     */
    public boolean downloadTrack(Device dev, RemoteVideo rf, VTrack mpTrack) {
        // Holds the gyro result first; the GPS step may then raise it to true or set it to false.
        boolean isOk = false;
        try {
            if (OemUtils.isGyroSupported(dev)) {
                // If a parsed gyro file already exists under USER_AR_PATH, the download is skipped
                // and the gyro step counts as successful.
                boolean hasGyroFile = GyroUtils.hasGyroFile(StorageMgr.USER_AR_PATH, rf.remoteUrl);
                if (hasGyroFile) {
                    isOk = true;
                } else {
                    if (StringUtils.isNotBlank(rf.gyroPath)) {
                        // The gyro file is downloaded into the temp cache under its own file name.
                        // Any stale copy is deleted first, so the existence check after the
                        // download reflects only this download. A blank gyroPath leaves isOk
                        // false.
                        String tempFileParh = StorageMgr.TEMP_CACHE_FILE_PATH + FileUtils2.getFileName(rf.gyroPath);
                        File tempFile = new File(tempFileParh);
                        FileLogger.verbose(TAG, "start down gyro file:" + rf.gyroPath + " [ " +
                                tempFile.getAbsolutePath() + "]");
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }
                        Transport transport = dev.getTransportLayer(Device.FILE_TP);
                        transport.download(rf.gyroPath, tempFile, null, true);
                        if (tempFile.exists()) {
                            isOk = GyroUtils.saveParsedGyro(StorageMgr.USER_AR_PATH, tempFile.getAbsolutePath(), rf.name, rf.createTime);
                        } else {
                            isOk = false;
                        }
                    }
                }
            }
            // GPS is fetched only when the local track file is missing and the device has a GPS
            // module. Up to three sources are tried in order: a direct file download, parsing the
            // video over HTTP, then the EDOG parser. Each source is tried only if the track file
            // still does not exist.
            if (!mpTrack.exist() && TrackUtils.hasGpsModule(dev)) {
                if (TrackUtils.hasGpsTrack(dev) || TrackUtils.isGpsSupportedForMoto(dev)) {
                    if (TrackUtils.isGpsSupportedForMoto(dev)) {
                        // The default remote path is the fragment plus the track name; a non-blank
                        // rf.gpsPath overrides it.
                        String gpsPhy = CameraConstants.VII_TRACK_TXT_PATH_FRAGMENT + mpTrack.name;
                        if (StringUtils.isNotBlank(rf.gpsPath)) {
                            gpsPhy = rf.gpsPath;
                            FileLogger.verbose(TAG, "remote gps path:" + gpsPhy);
                        }
                        Transport transport = dev.getTransportLayer(Device.FILE_TP);
                        transport.setRunning(dev.devType == 3);
                        transport.download(gpsPhy, new File(mpTrack.localUrl), null, true);
                    }
                    if (!mpTrack.exist() && TrackUtils.isGpsTrackSupported(dev)) {
                        GpsDataPhraseHandler gps = new GpsDataPhraseHandler();
                        String baseUrl = "http://" + dev.ipAddrStr + ":" + getHttpPort();
                        if (!mpTrack.associaVideoUrl.startsWith("/")) {
                            baseUrl = baseUrl + "/";
                        }
                        String originUrl = baseUrl + mpTrack.associaVideoUrl;
                        gps.phaserHttpVideoFile(dev, originUrl, mpTrack.localUrl);
                    }
                    if (!mpTrack.exist() && TrackUtils.isLocationReady(dev)) {
                        EDOGSocGpsParser gps = new EDOGSocGpsParser();
                        gps.phaserAssociationEDogTrack(rf,mpTrack);
                    }
                    // An invalid track file is deleted. The overall result is true if the gyro
                    // step succeeded or the GPS text is valid. If no track file was produced, isOk
                    // keeps the gyro result.
                    if (mpTrack.exist()) {
                        boolean gpsOk = GpsDataPhraseHandler.isGpsTxtValid(mpTrack.localUrl);
                        if (!gpsOk) {
                            FileLogger.verbose(TAG, "check gps txt is invalid. delete:" + mpTrack.localUrl);
                            mpTrack.delete();
                        }
                        if (isOk || gpsOk) {
                            isOk = true;
                        } else {
                            isOk = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }

        //下载成功后通知界面刷新
        if (isOk) {
            // Posted only on success; the message carries mpTrack.
            EventBus.getDefault().post(new AlbumEBusMsg(AlbumEBusMsg.LOACL_RESOURCE_GPS_OR_GYRO_FINISH, mpTrack));
        }
        return isOk;
    }


    public abstract BaseRspMsg takePhoto(Device dev, int sType, int photoCount);

    public void downloadAlg(Device dev, String name) {
    }

    public abstract int switchCamera(Device dev);

    /**
     * 升级包发送后的处理，默认返回空结果
     *
     * @param dev
     * @param updateCode
     * @return
     */
    public BaseRspMsg doUpdateAfterSendPackage(Device dev, int updateCode) {
        // The default builds an empty response without contacting the device.
        return new BaseRspMsg();
    }

    /**
     * 设置设备工作模式
     *
     * @return
     */
    public BaseRspMsg setMediaWorkMode(Device dev, int mode) {
        // The mode is sent as its decimal string, so mode 2 is sent as "2".
        return RemoteCommandExecutor.executeWithParam(dev, AbsApi.Media_Work_SetWorkMode, String.valueOf(mode));
    }

    /**
     * 查询麦克风状态
     *
     * @param dev
     * @return
     */
    public abstract BaseRspMsg queryMicStatus(Device dev);

    /**
     * 默认端口号获取HTTP端口号
     *
     * @return
     */
    public int getHttpPort() {
        // The default is 80; downloadTrack uses this value to build its HTTP URL.
        return 80;
    }

    public abstract BaseRspMsg restoreFactorySettings(Device dev);

    public BaseRspMsg intoPlaybackUi(Device dev, boolean enter) {
        return RemoteCommandExecutor.executeWithParam(dev, AbsApi.UI_Into_Playback, enter);
    }

    public BaseRspMsg intoSettingUi(Device dev, boolean enter) {
        return RemoteCommandExecutor.executeWithParam(dev, AbsApi.UI_Into_Setting, enter);
    }

    /**
     * EMMC拷贝到SD卡
     *
     * @param dev
     * @param rFile
     * @param listener
     * @return
     */
    public int emmcCopy2SdCard(final Device dev, final RemoteFile rFile, final ICopyTfFileListener listener) {
        // The default copies nothing, never calls the listener and returns 0.
        return 0;
    }

    /**
     * 若停止EMMC拷贝到SDCARD，则发送停止指令
     *
     * @return
     */
    public int cancelEMMCCopy2SdCard(Device dev) {
        // Returns the faultNo of the device's response.
        BaseRspMsg rspMsg = RemoteCommandExecutor.executeSimple(dev, AbsApi.Album_cancel_Emmc_copyto_sdcard);
        return rspMsg.faultNo;
    }

    /**
     * Passed to emmcCopy2SdCard; the default implementation in this class never calls it.
     */
    public interface ICopyTfFileListener {
        void copySize(RemoteFile rFile, long size);

        boolean isInterrupt();
    }

    public BaseRspMsg loadingItemsIntoSetting(Device dev){
        return settingRouter.loadingSettingItems(dev);
    }

    public static boolean convertDownloadVideo(String srcFilePath,RemoteFile rFile){
        // Non-convertible sources return false without any change. On a successful conversion,
        // where the return code is 0 and the output exists, rFile is pointed at the MP4, a
        // LocalResService entry is created and the source is deleted. On failure, the source is
        // kept and false is returned.
        if (OemUtils.isConvertibleVideo(srcFilePath)) {
            String dstFilePath = rFile.getConvertSavedPath();
            int ret = VideoOperator.convertToMp4(srcFilePath, dstFilePath);
            if (ret == 0 && FileUtils2.isPathExists(dstFilePath)) {
                LocalResService localResService = ((AlbumService)DalterexSDK.getModule("module_album")).localResService;
                rFile.downloadPath = dstFilePath;
                rFile.localFile = localResService.newDownloadVideoTransf(rFile,new File(dstFilePath));
                localResService.deleteFile(srcFilePath, 2);
                FileLogger.verbose(TAG,"convert to mp4 success:" + rFile.localFile.getLocalUrl());
                return true;
            }else{
                FileLogger.error(TAG,"convert to mp4 failed:" + srcFilePath);
            }
        }
        return false;
    }
}
