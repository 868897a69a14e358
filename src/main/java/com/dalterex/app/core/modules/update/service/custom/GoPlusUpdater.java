/*
 * Uploads a firmware file to a camera through the CamWrapper command channel and blocks the
 * calling thread on a Looper until the device finishes or reports an error. updateDev wraps the
 * caller's listener so that a finish or an error quits that looper. uploadDevFw registers a
 * Handler with CamWrapper and calls startUpgradeFW, which loads and checks the file and then
 * announces its length and checksum. Each status reply reaches the handler and goes to
 * parseGPCamStatus, which answers ok replies by sending the next step through sendRawData. The
 * transfer state lives in instance fields that startUpgradeFW resets, so one instance runs one
 * upgrade at a time.
 */
package com.dalterex.app.core.modules.update.service.custom;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.io.IoUtils;
import app.util.FileLogger;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.UpdateException;
import com.dalterex.app.core.modules.update.model.Version;

import tortenia.com.GPCamLib.CamWrapper;

import app.share.StringUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.error.ApiException;

import app.callback2.UploadStateListener;
import app.callback2.UploadNotifier;
import app.callback2.UploadEventListener;

/**
 * GeneralPlus系列的卡片相机固件升级.<br>
 * 单独为GP的升级提供的升级逻辑<br>
 */
public class GoPlusUpdater {
    public static final String TAG = "GoPlusUpdater";
    /**
     * The first four bytes of the file must match one of these two tags, compared ignoring case,
     * or the upload is refused.
     */
    private static final String DEVICE_FW_HEADER = "SPII";
    private static final String DEVICE_FW_HEADER2 = "PGps";
    /**
     * The whole firmware file is held in memory, and sendRawData copies slices of it starting at
     * m_i32Index.
     */
    private byte[] m_byAryBinData = null;
    /**
     * Offset of the next byte to send; it is also reported as the uploaded size before each chunk.
     */
    private int m_i32Index = 0;
    /**
     * Bytes still to send; once startUpgradeFW has loaded the file, m_i32Index plus m_i32Left
     * equals the file length after every chunk.
     */
    private int m_i32Left = 0;
    /**
     * Set after the zero-length closing packet is sent, so the next ok reply triggers the upgrade
     * command instead.
     */
    private boolean _bIsFinish = false;
    /**
     * Set when the device confirms the upgrade; it becomes the result of uploadDevFw and makes
     * later error replies ignored.
     */
    private boolean m_bExit = false;

    /**
     * Looper of the thread running uploadDevFw; the listener built in updateDev quits it to end
     * the blocking loop.
     */
    private Looper fwLooper;

    public GoPlusUpdater() {
    }

    /**
     * Handles one status reply from the camera: type 2 with mode 5 moves the firmware transfer
     * forward and type 3 reports an error, while other types and modes are ignored.
     */
    private void parseGPCamStatus(Bundle bundle, final File file, final UploadEventListener innerUploadListener) {

        int i32CMDIndex = bundle.getInt("CmdIndex");
        int i32Type = bundle.getInt("CmdType");
        int i32Mode = bundle.getInt("CmdMode");
        int i32CMDID = bundle.getInt("CmdID");
        int i32DataSize = bundle.getInt("DataSize");
        byte[] bAryData = bundle.getByteArray("Data");

        FileLogger.verbose(TAG, "i32CMDIndex = " + i32CMDIndex + ", i32Type = " + i32Type + ", i32Mode = " + i32Mode + ", i32CMDID = " + i32CMDID + ", i32DataSize = " + i32DataSize);
        //-- 2 for ok
        if (i32Type == 2) {
            //--5 for firmware
            if (i32Mode == 5) {
                //---0 finish auth
                if (i32CMDID == 0) {
                    // Replies with id 0 and id 1 both trigger the next send, so each chunk goes
                    // out only after the previous step is acknowledged.
                    sendRawData(innerUploadListener);
                    //---1 send raw data
                } else if (i32CMDID == 1) {
                    sendRawData(innerUploadListener);
                    //---2 finish firmware upgrade
                } else if (i32CMDID == 2) {
                    // The flag is set before the listener quits the looper, so an error reply that
                    // arrives afterwards returns early below.
                    m_bExit = true;
                    innerUploadListener.onFinish(file.getAbsolutePath(), "upload success.");
                }
                //-- 3 for error
            }
        } else if (i32Type == 3) {
            boolean bVal = m_bExit;
            if (bVal) {
                return;
            }
            // The error code is two bytes, low byte first: Data 0xFE, 0xFF gives 0xFFFE, which is
            // 65534.
            int i32ErrorCode = (bAryData[0] & 0xFF) + ((bAryData[1] & 0xFF) << 8);
            switch (i32ErrorCode) {
                case 65534:
                    FileLogger.error(TAG, "Error_InvalidCommand ... ");
                    break;
                case 65533:
                    FileLogger.error(TAG, "Error_RequestTimeOut ... ");
                    break;
                case 65530:
                    FileLogger.error(TAG, "Error_WriteFail ... ");
                    break;
                case 65531:
                    FileLogger.error(TAG, "Error_NoStorage ... ");
                    break;
                case 65532:
                    FileLogger.error(TAG, "Error_ModeError ... ");
                    break;
                case 65535:
                    FileLogger.error(TAG, "Error_ServerIsBusy ... ");
                    break;
                case 65529:
                    FileLogger.error(TAG, "Error_GetFileListFail ... ");
                    break;
                case 65528:
                    FileLogger.error(TAG, "Error_GetThumbnailFail ... ");
                    break;
                case 65473:
                    FileLogger.error(TAG, "Error_SocketClosed ... ");
                    // socket关闭时同样断开连接
                case 65472:
                    FileLogger.error(TAG, "Error_LostConnection ...");
                    CamWrapper.getComWrapperInstance().GPCamDisconnect();
                    break;
                case 65527:
                    FileLogger.error(TAG, "Error_FullStorage ... ");
                    break;
                default:
                    break;

            }
            // Every error reply, known code or not, is reported with the code in hex, for example
            // 0xfffe, and the wrapped listener then quits the looper.
            innerUploadListener.onUpError(new ApiException(String.format("GP ErrorCode %#x", i32ErrorCode), 4112));
        }
    }

    /**
     * Each call sends one step: a chunk of at most 512 bytes while data remains, then one empty
     * packet, then the upgrade command. For a 1300-byte file, successive calls send bytes 0-511,
     * 512-1023 and 1024-1299 (276 bytes), then the empty packet, then the upgrade request.
     */
    private void sendRawData(UploadEventListener innerUploadListener) {
        // This reports the bytes sent before this call, so the full size reaches the listener only
        // on a later call.
        innerUploadListener.onUploadSize(m_i32Index);
        int i32SendSize = 0;
        if (m_i32Left > 0) {
            byte[] bAryData;
            if (m_i32Left > 512) {
                i32SendSize = 512;
                bAryData = Arrays.copyOfRange(m_byAryBinData, m_i32Index, m_i32Index + i32SendSize);

            } else {
                i32SendSize = m_i32Left;
                bAryData = Arrays.copyOfRange(m_byAryBinData, m_i32Index, m_i32Index + i32SendSize);
            }
            m_i32Index += i32SendSize;
            m_i32Left -= i32SendSize;
            CamWrapper.getComWrapperInstance().GPCamSendFirmwareRawData(i32SendSize, bAryData);
        } else {
            if (!_bIsFinish) {
                CamWrapper.getComWrapperInstance().GPCamSendFirmwareRawData(0, new byte[]{});
                _bIsFinish = true;
            } else {
                CamWrapper.getComWrapperInstance().GPCamSendFirmwareUpgrade();
            }
        }
    }

    /**
     * 上传FW文件到设备.<br>
     *
     * @param device   设备
     * @param version  升级版本
     * @param uploader 上传处理.
     * @return 是否成功完成.
     */
    private boolean uploadDevFw(final Device device, Version version, final UploadEventListener uploader) {
        // A missing file or an absent device router ends the upload before any camera command is
        // sent.
        final File file = new File(version.localPath);
        if (!file.exists()) {
            uploader.onUpError(new UpdateException(1, "the upload file is not exist."));
            return false;
        }
        AbsDeviceRouter deviceRouter = DalterexSDK.getModule(CameraService.class).deviceRouter;
        if (null == deviceRouter) {
            uploader.onUpError(new UpdateException(3, "the upload url is empty."));
            return false;
        }
        // The router's file name is only logged; the data itself goes through CamWrapper.
        String fileName = deviceRouter.getUploadFilename(device, version);
        FileLogger.verbose(TAG, "uploadDevFw fileName:" + (StringUtils.isBlank(fileName) ? file.getName() : fileName));

        // Reuse the current thread's looper if it has one; otherwise prepare one so that
        // Looper.loop below can run on this thread.
        fwLooper = Looper.myLooper();
        if (fwLooper == null) {
            Looper.prepare();
            fwLooper = Looper.myLooper();
        }

        // Only messages with what 0 count as camera status, and the handler runs on this thread
        // while it sits inside Looper.loop.
        final Handler fwHandler = new Handler(fwLooper) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // 处理消息
                if (msg.what == 0) {
                    parseGPCamStatus(msg.getData(), file, uploader);
                }
            }
        };
        // The handler is registered before startUpgradeFW sends the first command, because the
        // replies to that command drive the transfer.
        CamWrapper.getComWrapperInstance().SetViewHandler(fwHandler, 0);
        if (startUpgradeFW(file, uploader)) {
            FileLogger.verbose(TAG, "startUpgradeFW success");
            // Blocks until the wrapped listener calls quitSafely on finish or on error; if
            // startUpgradeFW fails, the loop is never entered.
            Looper.loop();
        }
        // 退出了消息循环后再清理.
        fwHandler.removeCallbacks(null);
        // Unregister the handler and clear queued commands so that later camera replies no longer
        // reach this updater.
        CamWrapper.getComWrapperInstance().SetViewHandler(null, 0);
        CamWrapper.getComWrapperInstance().GPCamClearCommandQueue();
        // True only when the device has reported command id 2.
        return m_bExit;
    }

    /**
     * Resets the transfer state, reads the whole file, checks its size and tag, and sends the
     * download request; any failure is reported to the uploader and returns false.
     */
    public boolean startUpgradeFW(File fwFile, UploadEventListener uploader) {
        m_i32Index = 0;
        m_i32Left = 0;
        _bIsFinish = false;
        m_bExit = false;
        int i32Length = (int) fwFile.length();
        // Files longer than 10,000,000 bytes are refused before the buffer is allocated.
        if (i32Length > 10000000) {
            uploader.onUpError(new UpdateException(3, "the upload file size > 9M"));
            return false;
        }
        DataInputStream socketDataInput;
        try {
            m_byAryBinData = new byte[i32Length];
            socketDataInput = new DataInputStream(new FileInputStream(fwFile));
            try {
                socketDataInput.readFully(m_byAryBinData);
            } catch (IOException e) {
                uploader.onUpError(e);
                return false;
            }

        } catch (FileNotFoundException e) {
            uploader.onUpError(e);
            return false;
        }
        if (m_byAryBinData.length == 0) {
            FileLogger.error(TAG, "m_byAryBinData.length == 0");
        }
        // Arrays.copyOfRange pads with zero bytes, so a file shorter than four bytes gets a tag
        // with NUL characters and is refused here.
        byte[] byAryTag = Arrays.copyOfRange(m_byAryBinData, 0, 4);
        String strTag = new String(byAryTag, StandardCharsets.UTF_8);
        if (!strTag.equalsIgnoreCase(DEVICE_FW_HEADER) && !strTag.equalsIgnoreCase(DEVICE_FW_HEADER2)) {
            uploader.onUpError(new UpdateException(3, "the upload file tag invalid"));
            return false;
        }
        // The checksum is the sum of all bytes taken as unsigned values: bytes 0x53 and 0xFF add
        // up to 83 + 255 = 338.
        long lTotalCheckSum = 0;
        for (byte b : m_byAryBinData) {
            lTotalCheckSum += (b & 0xFF);
        }
        m_i32Left = m_byAryBinData.length;
        uploader.onStart(m_i32Left);
        // An ok reply with command id 0 then starts the chunk sends in parseGPCamStatus.
        CamWrapper.getComWrapperInstance().GPCamSendFirmwareDownload(i32Length, lTotalCheckSum);
        IoUtils.closeQuietly(socketDataInput);
        return true;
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
        // Quitting the looper on error and on finish is what releases the thread blocked in
        // uploadDevFw.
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
                if (fwLooper != null) {
                    fwLooper.quitSafely();
                }
                listener.onUpError(e);
            }

            @Override
            public void onFinish(String filePath, String lastLen) {
                if (fwLooper != null) {
                    fwLooper.quitSafely();
                }
                FileLogger.verbose(TAG, "onFinish:" + filePath);

                listener.onFinish(filePath, lastLen);
                listener.onStateChanged(true, true);
            }
        };

        // Any exception thrown during setup or transfer goes to the caller's listener and is
        // reported as failure.
        try {
            return uploadDevFw(device, version, innerUploadListener);
        } catch (Exception e) {
            listener.onUpError(e);
            return false;
        }
    }

}
