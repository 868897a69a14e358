/*
 * Uploads a firmware file from local storage to a connected camera, then runs the follow-up steps
 * that make the device apply it. updateDev wraps the caller's UploadStateListener in an inner
 * UploadEventListener and chooses a path by device.devType. devType 8 goes through the
 * ICatchManager firmware call while a timed thread reports progress; every other type goes through
 * an HTTP upload with FileUploader. Both paths report through the inner listener, whose onFinish
 * decides by device type whether another command must be sent before onStateChanged is reported.
 * One FileUploader is created on first use and reused by later calls on the same instance.
 */
package com.dalterex.app.core.modules.update.service.custom;

import app.download.FileUploader;
import app.error.ApiException;
import app.icatch.ICatchManager;
import app.nvt.NvtUtils;
import app.util.FileLogger;
import app.util.ThreadUtils;
import app.share.StringUtils;
import app.xml.XmlResponseHandler;
import app.callback2.UploadEventListener;
import app.callback2.UploadNotifier;
import app.callback2.UploadStateListener;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.UpdateException;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.core.modules.update.service.UpdateUtils;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.XmlRspMsg;

import java.io.File;

public class NormalUpdater {
    public static final String TAG = "NormalUpdater";
    /**
     * Created by the first uploadDevFw call and kept for later uploads; the ICatch path never uses
     * it.
     */
    private FileUploader fwUploader;

    public NormalUpdater() {
    }

    /**
     * Checks the local file and the CameraService router, builds the upload URL and remote file
     * name, then hands the transfer to FileUploader. A missing file, null router or blank URL is
     * reported through onUpError and returns false; an exception from the upload itself goes up to
     * updateDev.
     */
    private boolean uploadDevFw(final Device device, final Version version,
                                UploadEventListener egulaUploadListener) throws ApiException {
        if (fwUploader == null) {
            fwUploader = new FileUploader();
        }
        final File localFile = new File(version.localPath);
        // version.localPath must name an existing file; otherwise error code 1 is reported and no
        // network call is made.
        if (!localFile.exists()) {
            egulaUploadListener.onUpError(new UpdateException(1, "the upload file is not exist."));
            return false;
        }
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        AbsDeviceRouter deviceRouter = cameraService.deviceRouter;
        // The router supplies both the URL and the file name, so a null router is reported with
        // the same code 3 message as a blank URL.
        if (deviceRouter == null) {
            egulaUploadListener.onUpError(new UpdateException(3, "the upload url is empty."));
            return false;
        }
        // A device that is recording has recording switched off, then the thread waits 500 ms
        // before uploading.
        if (device.recordInfo.isStarted) {
            cameraService.cmdSender.setMediaRecordStatus(device, false);
            ThreadUtils.sleep(500);
        }
        String uploadUrl;
        // Devices matching UpdateUtils.isDb1OldVersion get a fixed URL and skip the router. For
        // all others the router gives a base URL, and for every devType except 1 the local file
        // name is appended after File.separator, e.g. base ".../upload" and file "fw.bin" become
        // ".../upload/fw.bin".
        if (UpdateUtils.isDb1OldVersion(device)) {
            uploadUrl = "http://192.168.1.254/FW96675A.bin";
        } else {
            uploadUrl = deviceRouter.getUploadUrl(device, version);
            if (device.devType != 1) {
                uploadUrl = uploadUrl + File.separator + localFile.getName();
            }
        }
        if (StringUtils.isBlank(uploadUrl)) {
            egulaUploadListener.onUpError(new UpdateException(3, "the upload url is empty."));
            return false;
        }
        // A non-blank name from the router wins; a blank one falls back to the local file's name.
        String uploadFilename = deviceRouter.getUploadFilename(device, version);
        if (StringUtils.isBlank(uploadFilename)) {
            uploadFilename = localFile.getName();
        }

        FileLogger.verbose(TAG, "localUrl:" + localFile.getAbsolutePath());
        FileLogger.verbose(TAG, "uploadUrl:" + uploadUrl);
        FileLogger.verbose(TAG, "fileName:" + uploadFilename);

        // devType 2 uses a plain uploadFile call; all other types go through uploadWithFormField,
        // with null as its second argument.
        if (device.devType == 2) {
            return fwUploader.uploadFile(uploadUrl, uploadFilename, localFile, egulaUploadListener);
        } else {
            return fwUploader.uploadWithFormField(uploadUrl, null, uploadFilename, localFile, egulaUploadListener);
        }
    }

    /**
     * Flashes firmware through the ICatch SDK session instead of HTTP. The SDK call reports no
     * progress, so a background thread estimates it at 600 KiB per second, capped at the file
     * size: after 1500 ms it reports min(total, 600*1024*1500/1000) = 921600 bytes. Returns the
     * SDK result and never calls onUploadCompleted.
     */
    private boolean uploadDevFwICatch(final Device device, final Version version,
                                      final UploadEventListener innerUploadListener) {
        final File localFile = new File(version.localPath);
        long localFileSize = localFile.length();
        innerUploadListener.onStart(localFileSize);
        // A one-element array lets the anonymous thread read the stop flag that this method sets
        // once the SDK call returns.
        final boolean[] finished = {false};
        //模拟上传进度
        new Thread(new Runnable() {
            // Milliseconds since start, advanced by 500 on each pass; curSize is recomputed from
            // it on each pass, not added up.
            long costTime = 0;
            long curSize = 0;
            long totalSize = localFileSize;

            @Override
            public void run() {
                while (!finished[0]) {
                    curSize = Math.min(totalSize, 600 * 1024 * costTime / 1000);
                    innerUploadListener.onUploadSize(curSize);
                    ThreadUtils.sleep(500);
                    costTime += 500;
                }
                FileLogger.verbose(TAG, "update thread end.");
            }
        }, "update_fw").start();
        // Registers five setting listeners on the shared settings manager before the update and
        // removes the same five after the wait; when one list changes, the other must change to
        // match.
        ICatchManager.getInstance().settingsManager.registerListener(97);
        ICatchManager.getInstance().settingsManager.registerListener(98);
        ICatchManager.getInstance().settingsManager.registerListener(96);
        ICatchManager.getInstance().settingsManager.registerListener(99);
        ICatchManager.getInstance().settingsManager.registerListener(100);
        // Blocks until the SDK finishes, while the progress thread keeps ticking.
        boolean uploadResult = ICatchManager.getInstance().cameraClients.updateFirmware(ICatchManager.getInstance().cameraSession, version.localPath);
        FileLogger.verbose(TAG, "icatch update result:" + uploadResult);
        // The flag is set first so progress reports stop. On success, onFinish follows after 1 s
        // and reaches updateDev's listener, whose devType 8 branch reports onStateChanged(true,
        // true).
        if (uploadResult) {
            finished[0] = true;
            ThreadUtils.sleep(1000);
            innerUploadListener.onFinish(version.localPath, "upload success.");
        } else {
            finished[0] = true;
            innerUploadListener.onUpError(new ApiException("upload failed."));
        }
        //刷机之后等待一段时间
        ThreadUtils.sleep(20 * 1000);
        ICatchManager.getInstance().settingsManager.unregisterListener(97);
        ICatchManager.getInstance().settingsManager.unregisterListener(98);
        ICatchManager.getInstance().settingsManager.unregisterListener(96);
        ICatchManager.getInstance().settingsManager.unregisterListener(99);
        ICatchManager.getInstance().settingsManager.unregisterListener(100);
        return uploadResult;
    }

    /**
     * Public entry point. It returns false only when an exception escapes, after passing that
     * exception to onUpError. The upload methods' own boolean results are not used, so true does
     * not mean the upload succeeded.
     */
    public boolean updateDev(final Device device, final Version version, final UploadStateListener updateListener) {
        // Start, progress and error events go straight to updateListener; onFinish adds the
        // post-upload step for each device type.
        UploadEventListener innerUploadListener = new UploadEventListener() {

            @Override
            public void onStart(long localFileSize) {
                updateListener.onStart(localFileSize);
            }

            @Override
            public void onUpError(Exception e) {
                updateListener.onUpError(e);
            }

            @Override
            public void onFinish(String localFileUrl, String result) {
                FileLogger.verbose(TAG, "onFinish:" + localFileUrl);
                updateListener.onFinish(localFileUrl, result);
                long cmd;
                // Devices matching isDb1OldVersion report onStateChanged(false, true) and send
                // nothing further.
                if (UpdateUtils.isDb1OldVersion(device)) {
                    updateListener.onStateChanged(false, true);
                } else if (device.devType == 2) {
                    CameraService moduleService = DalterexSDK.getModule(CameraService.class);
                    AbsDeviceRouter deviceRouter = moduleService.deviceRouter;
                    // The router's post-upload hook runs only when a router exists; the state
                    // reported next depends on UpdateUtils.isUserRebootDevManual.
                    if (deviceRouter != null) {
                        deviceRouter.doUpdateAfterSendPackage(device, version.getCategory());
                    }
                    if (UpdateUtils.isUserRebootDevManual(device)) {
                        updateListener.onStateChanged(false, true);
                    } else {
                        updateListener.onStateChanged(true, true);
                    }
                } else if (device.devType == 8) {
                    updateListener.onStateChanged(true, true);
                } else if (device.devType == 1) {
                    // For devType 1 the upload response body is parsed as XML. Only cmd 3027 with
                    // status 0 leads to the update command; any other pair ends here with neither
                    // a state callback nor an error callback.
                    XmlRspMsg xmlRsp = (XmlRspMsg) new XmlResponseHandler().parse(result, 200);
                    cmd = NvtUtils.getCmd(xmlRsp);
                    long status = NvtUtils.getStatus(xmlRsp);
                    FileLogger.verbose(TAG, "cmd:" + cmd + ",status:" + status);
                    if (cmd == 3027 && status == 0) {
                        CameraService moduleService = DalterexSDK.getModule(CameraService.class);
                        // Success needs sendUpateCmd to report isSuccess, return an XmlRspMsg and
                        // carry status 0; a non-zero status is reported as code 4.
                        BaseRspMsg baseRspMsg = moduleService.cmdSender.sendUpateCmd(device);
                        if (baseRspMsg.isSuccess() && baseRspMsg instanceof XmlRspMsg) {
                            long status2 = NvtUtils.getStatus((XmlRspMsg) baseRspMsg);
                            if (status2 == 0) {
                                updateListener.onStateChanged(true, true);
                            } else {
                                FileLogger.error(TAG, "ERROR 3013 status = " + status2);
                                updateListener.onUpError(new UpdateException(4, "send cmd failed."));
                            }
                        } else {
                            FileLogger.error(TAG, "ERROR 3013 fault no = " + baseRspMsg.faultNo);
                            // faultNo 0x1018 is passed on as the error code with a timeout
                            // message; every other fault becomes code 4.
                            if (baseRspMsg.faultNo == 0x1018) {
                                updateListener.onUpError(new UpdateException(baseRspMsg.faultNo, "send cmd timeout."));
                            } else {
                                updateListener.onUpError(new UpdateException(4, "send cmd failed."));
                            }
                        }
                    }
                } else {
                    updateListener.onStateChanged(true, true);
                }
            }

            @Override
            public void onUploadSize(long currentSize) {
                updateListener.onUploadSize(currentSize);
            }

            // Completion is rebroadcast through UploadNotifier, with this listener as source,
            // instead of being forwarded to updateListener.
            @Override
            public void onUploadCompleted(String result) {
                UploadNotifier.notifyUploadEvent(this, result);
            }
        };

        try {
            if (device.devType == 8) {
                uploadDevFwICatch(device, version, innerUploadListener);
            } else {
                uploadDevFw(device, version, innerUploadListener);
            }
            return true;
        } catch (Exception e) {
            updateListener.onUpError(e);
            return false;
        }
    }
}
