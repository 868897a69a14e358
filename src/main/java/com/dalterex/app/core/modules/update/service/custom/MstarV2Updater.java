/*
 * Upgrades a camera over HTTP in three steps. It announces the new version and size through the
 * OTAUpdate property, uploads the local file to /action/upload with FileUploader, and then, from
 * the finish callback, sets OTAUpdate to 1 to start the update on the device. A failed
 * announcement stops before any upload, and the result of the start command decides between a
 * state change and an error.
 */
package com.dalterex.app.core.modules.update.service.custom;

import app.util.FileLogger;

import app.download.FileUploader;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.UpdateException;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.libs.transport.model.BaseRspMsg;

import app.share.StringUtils;

import java.io.File;

import app.error.ApiException;

import app.camera.device.SocCameraDetector;

import app.callback2.UploadStateListener;
import app.callback2.UploadNotifier;
import app.callback2.UploadEventListener;

import app.request.CameraRequest;

import app.parser.MStarResponseParser;

/**
 * 833x V2升级.
 */
public class MstarV2Updater {
    public static final String TAG = "MstarV2Updater";
    /**
     * Created on first use and kept for later uploads by this instance.
     */
    private FileUploader fwUploader;


    private boolean uploadDevFw(Device device, Version version, final UploadEventListener uploader) throws ApiException {
        if (null == fwUploader) {
            fwUploader = new FileUploader();
        }
        File file = new File(version.localPath);
        if (!file.exists()) {
            uploader.onUpError(new UpdateException(1, "the upload file is not exist."));
            return false;
        }
        AbsDeviceRouter deviceRouter = DalterexSDK.getModule(CameraService.class).deviceRouter;
        if (null == deviceRouter) {
            uploader.onUpError(new UpdateException(3, "the upload url is empty."));
            return false;
        }

        // The router's file name is used when present; a blank one falls back to the local file's
        // name.
        String fileName = deviceRouter.getUploadFilename(device, version);
        if (StringUtils.isBlank(fileName)) {
            // 以自身下载文件名
            fileName = file.getName();
        }
        // The upload URL is fixed on the device address, and the router only supplies the file
        // name.
        String uploadUrl = "http://" + device.ipAddrStr + "/action/upload";
        FileLogger.verbose(TAG, "uploadUrl:" + uploadUrl);
        FileLogger.verbose(TAG, "fileName:" + fileName);

        return fwUploader.uploadFile(uploadUrl, fileName, file, uploader);
    }

    /**
     * 进行设备固件升级.
     *
     * @param device   升级设备
     * @param version  升级固件版本
     * @param listener 进度的回调.
     * @return 是否成功完成.
     */
    public boolean updateDev(final Device device, Version version, final UploadStateListener listener) {
        // Shared by the version announcement and the later start command.
        final CameraRequest rawRspPhraser = new MStarResponseParser();
        final UploadEventListener innerUploadListener = new UploadEventListener() {
            @Override
            public void onStart(long totalSize) {
                listener.onStart(totalSize);
            }

            @Override
            public void onUploadCompleted(String path) {
                UploadNotifier.notifyUploadEvent(this, path);
            }

            @Override
            public void onUploadSize(long size) {
                listener.onUploadSize(size);
            }

            @Override
            public void onUpError(Exception e) {
                listener.onUpError(e);
            }

            @Override
            public void onFinish(String filePath, String ovt) {
                FileLogger.verbose(TAG, "onFinish:" + filePath);

                // The caller gets onFinish for the upload first; the start command is sent
                // afterwards, so its failure arrives as a separate onUpError.
                listener.onFinish(filePath, ovt);
                //发送启动OTA命令
                //http://192.168.0.135/cgi-bin/Config.cgi?action=set&property=OTAUpdate&value=1
                String writeFlash = "http://" + device.ipAddrStr + "/cgi-bin/Config.cgi?action=set&property=OTAUpdate&value=1";
                FileLogger.verbose(TAG, "start ota:" + writeFlash);
                // Sent from within the finish callback with a timeout argument of 10000.
                BaseRspMsg rspMsg = SocCameraDetector.sendRequest(writeFlash, rawRspPhraser, 10000);
                if(!rspMsg.isSuccess()){
                    // Fault 4114 still counts as started; any other fault is passed on as an
                    // UpdateException with that number.
                    if(rspMsg.faultNo == 4114){
                        listener.onStateChanged(true, true);
                    }else{
                        listener.onUpError(new UpdateException(rspMsg.faultNo, "start ota cmd failed."));
                    }
                }else {
                    //noinspection ConstantConditions
                    listener.onStateChanged(true, true);
                }
            }
        };


        // The value joins version and size with a colon, so version 2.1 and size 1048576 give
        // value=2.1:1048576; the size comes from the Version record, not from the local file.
        String uri = "http://" + device.ipAddrStr + "/cgi-bin/Config.cgi?action=set&property=OTAUpdate&value=" + version.version + ":" + version.size;
        FileLogger.verbose(TAG, "send url:" + uri);
        BaseRspMsg rsp = SocCameraDetector.request(uri, rawRspPhraser);

        if (!rsp.isSuccess()) {
            listener.onUpError(new UpdateException(2, "uplode ver info to device failed."));
            return false;

        }
        try {
            // Returns true whenever the upload call does not throw; upload and start failures
            // reach the listener instead.
            uploadDevFw(device, version, innerUploadListener);
            return true;
        } catch (Exception e) {
            listener.onUpError(e);
            return false;
        }
    }

}
