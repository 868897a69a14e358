/*
 * Uploads a firmware file over HTTP to a device addressed by its IP and reports the outcome to an
 * UploadStateListener. updateDev wraps that listener in an UploadEventListener and calls
 * uploadDevFw, which checks the file and router, builds the URL and calls FileUploader. For most
 * devices the JSON body passed to onFinish decides success. Devices matching
 * SocUtils.isOvamanDevice instead report success on onUploadCompleted, after which later finish
 * and error events are dropped.
 */
package com.dalterex.app.core.modules.update.service.custom;

import app.download.FileUploader;
import app.error.ApiException;
import app.util.FileLogger;
import app.share.StringUtils;
import app.callback2.UploadEventListener;
import app.callback2.UploadStateListener;
import app.camera.device.SocUtils;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.UpdateException;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.libs.transport.model.NormalJsonRspMsg;

import java.io.File;

public class ViiUpdater {
    public static final String TAG = "ViiUpdater";
    /**
     * Created on the first upload and reused afterwards.
     */
    private FileUploader fwUploader;

    public ViiUpdater() {
    }

    /**
     * A missing file (code 1) or a null router (code 3) is reported through onUpError and returns
     * false. The router supplies only the remote file name, which falls back to the local name
     * when blank.
     */
    private boolean uploadDevFw(Device device, Version version,
                                UploadEventListener egulaUploadListener) throws ApiException {
        if (fwUploader == null) {
            fwUploader = new FileUploader();
        }
        File localFile = new File(version.localPath);
        if (!localFile.exists()) {
            egulaUploadListener.onUpError(new UpdateException(1, "the upload file is not exist."));
            return false;
        }
        CameraService service = DalterexSDK.getModule(CameraService.class);
        AbsDeviceRouter deviceRouter = service.deviceRouter;
        if (deviceRouter == null) {
            egulaUploadListener.onUpError(new UpdateException(3, "the upload url is empty."));
            return false;
        }
        String uploadFilename = deviceRouter.getUploadFilename(device, version);
        if (StringUtils.isBlank(uploadFilename)) {
            uploadFilename = localFile.getName();
        }
        String uploadUrl = "http://" + device.ipAddrStr + "/upload/mnt/sdcard/" + localFile.length();

        FileLogger.verbose(TAG, "uploadUrl:" + uploadUrl);
        FileLogger.verbose(TAG, "fileName:" + uploadFilename);
        return fwUploader.uploadFile(uploadUrl, uploadFilename, localFile, egulaUploadListener);
    }

    public boolean updateDev(Device device, Version version, final UploadStateListener updateListener) {
        try {
            uploadDevFw(device, version, new UploadEventListener() {
                // Set once onUploadCompleted has handled an isOvamanDevice device; after that,
                // onUpError and onFinish do nothing, so the caller sees one finish and no late
                // error.
                boolean isUploadCompleted = false;

                @Override
                public void onStart(long localFileSize) {
                    updateListener.onStart(localFileSize);
                }

                @Override
                public void onUpError(Exception e) {
                    if (!isUploadCompleted) {
                        updateListener.onUpError(e);
                    }
                }

                @Override
                public void onFinish(String localFileUrl, String result) {
                    if (isUploadCompleted) {
                        return;
                    }
                    FileLogger.verbose(TAG, "onFinish:" + localFileUrl);
                    updateListener.onFinish(localFileUrl, result);
                    // result is parsed as JSON: isSuccess reports onStateChanged(true, true),
                    // otherwise the response's faultNo becomes the UpdateException code.
                    NormalJsonRspMsg baseRspMsg = new NormalJsonRspMsg();
                    baseRspMsg.parseJson(result);
                    if (baseRspMsg.isSuccess()) {
                        updateListener.onStateChanged(true, true);
                    } else {
                        updateListener.onUpError(new UpdateException(baseRspMsg.faultNo, "ota failed."));
                    }
                }

                @Override
                public void onUploadSize(long currentSize) {
                    updateListener.onUploadSize(currentSize);
                }

                @Override
                public void onUploadCompleted(String result) {
                    // Only isOvamanDevice devices act on this event: they report onFinish with the
                    // result as the file argument and an empty result string, then success. Other
                    // devices ignore it and rely on onFinish.
                    if (SocUtils.isOvamanDevice(device)) {
                        isUploadCompleted = true;
                        updateListener.onFinish(result, "");
                        updateListener.onStateChanged(true, true);
                    }
                }
            });
            // true only means nothing was thrown; failures reported through the listener still
            // return true.
            return true;
        } catch (Exception e) {
            updateListener.onUpError(e);
            return false;
        }
    }
}
