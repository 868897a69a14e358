/*
 * Upgrades a camera's firmware over HTTP. updateDev first sends a CGI request to the device's
 * address that announces the version and the local file length. Only if that request succeeds does
 * it upload the local file with FileUploader to the URL given by the device router. The caller's
 * listener is wrapped so that a finished upload also reports a state change.
 */
package com.dalterex.app.core.modules.update.service.custom;

import app.util.FileUtils2;
import app.util.FileLogger;

import app.download.FileUploader;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.UpdateException;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.libs.transport.model.BaseRspMsg;

import java.io.File;

import app.error.ApiException;

import app.camera.device.SocCameraDetector;

import app.callback2.UploadStateListener;
import app.callback2.UploadNotifier;
import app.callback2.UploadEventListener;

/**
 * 用于海思平台新的固件升级
 * <p>
 * 升级时查询:<br>
 * curl http://192.168.1.254/cgi-bin/hisnet/checkupgradeinfo.cgi?&-model=A000001&-softversion=1.0.0.9&-pktlen=6823423<br>
 * -model是文件的型号信息, -softversion是软件信息，-pktlen是升级文件大小<br>
 */
public class HisiJingShiUpdater {
    public static final String TAG = "HisiJingshiUpdater";
    /**
     * Created on the first upload and reused for later ones by this instance.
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

        // The target URL comes from the router, while the name sent with the file comes from the
        // download path rather than the local file.
        String uploadUrl = deviceRouter.getUploadUrl(device, version);
        // 以自身下载文件名
        String fileName = FileUtils2.getFileName(version.downloadPath);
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
            public void onFinish(String filePath, String message) {
                FileLogger.verbose(TAG, "onFinish:" + filePath);

                listener.onFinish(filePath, message);
                // Reports the state change with false as the first argument, where the other
                // updaters here pass true.
                listener.onStateChanged(false, true);
            }
        };
        FileLogger.verbose(TAG, version.toString());

        //发命令让设备进入到升级模式
        app.allelin.HisiRawResponseHandler req = new app.allelin.HisiRawResponseHandler();
        File fwFile = new File(version.localPath);
        // The model is sent as the fixed text mode, and pktlen is the local file length in bytes;
        // File.length gives 0 if that file does not exist.
        final String requestUrl = String.format("http://%s/cgi-bin/hisnet/checkupgradeinfo.cgi?&-model=mode&-softversion=%s&-pktlen=%s", device.ipAddrStr, version.getVersion(), fwFile.length());
        FileLogger.verbose(TAG, "send url:" + requestUrl);
        BaseRspMsg rsp = SocCameraDetector.request(requestUrl, req);
        //noinspection ConstantConditions
        if (!rsp.isSuccess()) {
            // A failed mode request stops the upgrade with error code 2 before any upload starts.
            listener.onUpError(new UpdateException(2, "Make Camera into Update Firmware mode failed."));
            return false;
        }

        //这个应该是得进入到升级模式后才放行.
        try {
            // Returns true whenever the upload call does not throw; failures found inside
            // uploadDevFw reach the listener through onUpError instead.
            uploadDevFw(device, version, innerUploadListener);
            return true;
        } catch (Exception e) {
            listener.onUpError(e);
            return false;
        }
    }

}
