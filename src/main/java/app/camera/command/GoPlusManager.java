/*
 * Holds the one connection to the camera library and turns its asynchronous callbacks into
 * blocking request and response calls. connectInternal tears down any previous session, polls the
 * library until it connects, registers this object as listener and starts the "handle_cmd_notify"
 * thread. statusCallBack enqueues each library message in msgQueue, and that thread drains it into
 * handleDeviceNotify. sendCommand stores its request in pendingCommand and busy-waits until
 * handleDeviceNotify stores a pendingResponse with the same mode and command ids, or until a
 * timeout builds a synthetic reply. sendCommand is synchronized, so only one command is pending at
 * a time. destroy stops the thread, drops the queue and resets the shared fields; some error
 * notifications call it too.
 */
package app.camera.command;

import app.camera.capability2.CameraParamIds;
import app.command.CommandHandler;
import app.command.CommandRouter;
import app.util2.SystemUtils;
import org.greenrobot.eventbus.EventBus;
import app.gopro.protocol.CommandInfo;
import app.gopro.protocol.GoProCommand;

import app.util.FileLogger;
import app.util.ThreadUtils;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;

import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.GPCamLib.GPXMLParse;
import tortenia.com.GPCamLib.MsgObj;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class GoPlusManager implements CamWrapper.GoPlusMsgListener {
    public static final String TAG = "GoPlusMgr";
    public static final boolean IS_RSP_CMD_DEBUG = true;
    public static final boolean isUseNativePlayer = true; // True: 启用原厂的预览

    public static GoPlusManager instance;
    /**
     * pendingCommand and pendingResponse form a one-slot handoff: sendCommand fills the command
     * and waits, and the notify thread fills the response.
     */
    public GoProCommand pendingResponse;
    public CommandInfo pendingCommand;
    public CommandHandler msgHandler;

    public ArrayList<GPXMLParse.GPXMLCategory> xmlCategories;
    public Device connectedDevice = null;
    // 0: connected, 1: disconnected, 2: connecting
    public int connectState = 1;
    /**
     * Incremented by nextCmdSequence, reset by destroy, and copied into resultCode of every reply
     * built here.
     */
    public int cmdSequence = 0;
    public boolean notifyStopRequested = false;
    public boolean notifyThreadFinished = true;
    /**
     * Starts true, so a destroy call before the first successful connect returns at once.
     */
    public boolean destroyed = true;
    public boolean connecting = false;
    public int lostConnectionCount = 0;
    public Thread notifyThread;
    public LinkedBlockingQueue<MsgObj> msgQueue;

    public String firmwareVersion;
    public String settingTranslateValue;

    public static GoPlusManager getInstance() {
        if (instance == null) {
            synchronized (GoPlusManager.class) {
                if (instance == null) {
                    instance = new GoPlusManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs until notifyStopRequested is set. The 100 ms poll timeout means the flag is rechecked
     * at least every 100 ms even with no messages.
     */
    private void runNotifyLoop() {
        FileLogger.verbose(TAG, "notifyHandleThread start...");
        notifyThreadFinished = false;

        while (!notifyStopRequested) {
            try {
                MsgObj devNotifyMsg = msgQueue.poll(100, TimeUnit.MILLISECONDS);
                if (devNotifyMsg != null) {
                    handleDeviceNotify(devNotifyMsg);
                }
            } catch (Exception e) {
                // An exception from one message is logged and the loop goes on with the next.
                FileLogger.errorWithThrowable(TAG, e.getMessage(), e);
            }
        }

        // destroy waits for this flag before it drops the thread reference.
        notifyThreadFinished = true;
        FileLogger.verbose(TAG, "notifyHandleThread exist");
    }

    /**
     * Polls the library every 200 ms. Statuses 0 and 1 mark connecting (2), and status 2 marks
     * connected (0) and succeeds. Statuses 3 and 10 each use one of ten tries, so ten such polls,
     * about 2 s, fail with state 1.
     */
    public final boolean connectToDevice(String address, int socketTimer) {
        CamWrapper.getComWrapperInstance().GPCamConnectToDevice(address, socketTimer);
        boolean isLoop = true, isSuccess = false;
        int connectTimeout = 10;
        while (isLoop) {
            ThreadUtils.sleep(200);
            int connectState = CamWrapper.getComWrapperInstance().GPCamGetStatus();
            FileLogger.verbose(TAG, "goplus connectState:" + connectState);
            switch (connectState) {
                case 0:
                case 1: {
                    this.connectState = 2;
                    break;
                }
                case 2: {
                    this.connectState = 0;
                    isSuccess = true;
                    isLoop = false;
                    break;
                }
                case 3:
                case 10: {
                    connectTimeout--;
                    if (connectTimeout == 0) {
                        isSuccess = false;
                        isLoop = false;
                        this.connectState = 1;
                    }
                    break;
                }
            }
            if (!isLoop)
                break;
        }
        return isSuccess;
    }

    public void disconnectDevice() {
        // Read before destroy, because destroy sets connectedDevice to null and the event still
        // needs the device.
        Device dev = this.connectedDevice;
        destroy(false);
        if (dev != null) {
            EventBus.getDefault().post(new CameraEBusMsg<Device>(CameraEBusMsg.DEVICE_WIFI_DISCONNECTED, dev));
        }
    }

    /**
     * With sendCmd false, the library socket is disconnected and the call waits 1 s. With true,
     * CameraService is asked to disconnect the device instead; handleDeviceNotify uses that path
     * on socket-closed and lost-connection errors.
     */
    public synchronized void destroy(boolean sendCmd) {
        if (destroyed) {
            FileLogger.verbose(TAG, "already destroyed.");
            return;
        }
        FileLogger.verbose(TAG, "goplus mgr destroy...");
        // remove listeners.
        CamWrapper.getComWrapperInstance().removeDevMsgListener();
        // clear data.
        this.xmlCategories = null;
        this.cmdSequence = 0;
        this.connectState = 1;
        this.lostConnectionCount = 0;
        this.pendingResponse = null;
        this.pendingCommand = null;
        this.firmwareVersion = null;

        if (notifyThread != null) {
            // stop notify handler.
            this.notifyStopRequested = true;
            // Waits up to 5000 ms in 100 ms steps, 50 checks, for the notify loop to finish, then
            // continues regardless.
            int i = 0;
            while (i < 5000 && (!this.notifyThreadFinished)) {
                i += 100;
                ThreadUtils.sleep(100);
            }
            this.notifyThread = null;
        }

        if (msgQueue != null) {
            this.msgQueue.clear();
            this.msgQueue = null;
        }

        if (!sendCmd) {
            FileLogger.verbose(TAG, "GPCamDisconnect 1");
            CamWrapper.getComWrapperInstance().GPCamDisconnect();
            ThreadUtils.sleep(1000);
            FileLogger.verbose(TAG, "GPCamDisconnect 2");
        }

        if (sendCmd) {
            if (this.connectedDevice != null && this.connectedDevice.isConnected()) {
                DalterexSDK.getModule(CameraService.class).deviceDisconnect(this.connectedDevice);
            }
        }
        this.connectedDevice = null;
        destroyed = true;

        FileLogger.verbose(TAG, "goplus mgr destroy done");
    }

    public final int nextCmdSequence() {
        // cmdSequence never exceeds MAX_VALUE, so this acts as an equality check that wraps to 0
        // instead of overflowing to a negative value.
        if (cmdSequence >= Integer.MAX_VALUE) {
            cmdSequence = 0;
        } else {
            cmdSequence += 1;
        }
        return cmdSequence;
    }

    public final void handleDeviceNotify(MsgObj devNoticeMsg) {
        String strPbyDataTemp;
        if (devNoticeMsg.pbyData.length > 0) {
            strPbyDataTemp = new String(devNoticeMsg.pbyData);
        } else {
            strPbyDataTemp = "";
        }

        FileLogger.verbose(TAG, "handle Device Notify=i32Mode:" + devNoticeMsg.i32Mode + "/i32CMDID:"
                + devNoticeMsg.i32CMDID + " pbyData = " + strPbyDataTemp);
        // Reply fields are reused: seqNum carries the mode id, status carries the command id, and
        // resultCode carries the current sequence.
        GoProCommand newDevMsg = new GoProCommand();
        newDevMsg.seqNum = devNoticeMsg.i32Mode;
        newDevMsg.status = devNoticeMsg.i32CMDID;
        newDevMsg.resultCode = cmdSequence;
        newDevMsg.msgObj = devNoticeMsg;
        newDevMsg.device = this.connectedDevice;

        if (devNoticeMsg.i32Type == 3) { // CMD type: error.
            // The error code is read little-endian from the first two data bytes. Bytes 0xFB then
            // 0xFF give 0xFB + (0xFF << 8) = 0xFFFB. At least two bytes must be present.
            int errorCode = (devNoticeMsg.pbyData[0] & 0xFF) + ((devNoticeMsg.pbyData[1] & 0xFF) << 8);
            FileLogger.warn(TAG, "sdk rsp error code:" + errorCode);
            // A status query is sent after every error notification.
            CamWrapper.getComWrapperInstance().GPCamSendGetStatus();

            if (connectedDevice != null) {
                if (errorCode == 0xFFFB) {
                    // For mode 3, command 2, the remote file list is reported empty. Any other
                    // command with this code only sets the isNoSdCard flag.
                    if (devNoticeMsg.i32Mode == 3 && devNoticeMsg.i32CMDID == 2) {
                        FileLogger.error(TAG, "get file count failed: NoStorage");
                        DalterexSDK.getModule(AlbumService.class).remoteResService.remoteFileListChanged(
                                new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
                    } else {
                        GoPlusCommands.isNoSdCard = true;
                    }
                } else if (errorCode == 0xFFC1) { // Error_ClientSocketClosed
                    FileLogger.error(TAG, "sdk socket is closed :" + errorCode);
                    destroy(true);
                } else if (errorCode == 0xFFC0) { // Error_LostConnection
                    this.lostConnectionCount++;
                    FileLogger.error(TAG, "sdk LostConnection :" + errorCode + ", count:" + lostConnectionCount);
                    // Only the fifth lost-connection error tears the session down. The counter is
                    // reset only by destroy.
                    if (lostConnectionCount >= 5) {
                        destroy(true);
                    }
                } else if (errorCode == 0xFFFF) { // Error_ServerIsBusy
                    FileLogger.error(TAG, "Error_ServerIsBusy.");
                }

                // Errors for mode 3, command 3 are also forwarded to the handler, with no data and
                // the faultNo not yet set.
                if (devNoticeMsg.i32Mode == 3 && devNoticeMsg.i32CMDID == 3) {
                    // response error message.
                    msgHandler.onResponse(null, newDevMsg);
                }
            }
            newDevMsg.faultNo = errorCode;
        } else {
            if (newDevMsg.data != null) { // callback.
                msgHandler.onResponse(null, newDevMsg);
            }
        }

        if (255 == newDevMsg.seqNum) {
            ThreadUtils.sleep(200);
        }

        // Matching uses only the mode and command ids. Error replies are stored too and carry
        // faultNo, which sendCommand returns to its caller.
        if (pendingCommand != null) {
            CommandInfo temp = pendingCommand;
            if (temp.modeId == newDevMsg.seqNum && temp.cmdId == newDevMsg.status) {
                pendingResponse = newDevMsg;
            }
        }
    }

    public boolean connect(String address) {
        // The flag is read outside the lock, so a second caller is turned away while
        // connectInternal runs instead of queuing behind it.
        if (connecting) {
            FileLogger.verbose(TAG, "dev is connecting");
            return false;
        }
        return connectInternal(address);
    }

    public final synchronized boolean connectInternal(String address) {
        connecting = true;

        // Drops any previous session first; if already destroyed, this returns at once.
        this.destroy(false);

        CameraService devService = DalterexSDK.getModule(CameraService.class);
        // The CameraService device is adopted only if it reports itself connected.
        Device curDevice = devService.curConnectedDevice;
        if (curDevice != null && curDevice.isConnected()) {
            this.connectedDevice = curDevice;
        }

        // The queue exists before the listener is registered below, so statusCallBack has
        // somewhere to put messages once it is active.
        msgQueue = new LinkedBlockingQueue<>();

        if (!this.connectToDevice(address, 8081)) {
            // On failure the fields are reset so that a later connect call is accepted again.
            connectedDevice = null;
            msgQueue = null;
            connecting = false;
            return false;
        }

        CamWrapper.getComWrapperInstance().setGoPlusMsgListener(this);
        CamWrapper.getComWrapperInstance().SetGPCamSetDownloadPath(StorageMgr.TEMP_CACHE_FILE_PATH);
        CamWrapper.getComWrapperInstance().GPCamSendGetStatus();

        if (msgHandler == null) {
            // Created once and kept, because destroy does not clear msgHandler.
            msgHandler = CommandRouter.getInstance().getOrCreateHandler(CommandRouter.BASIC_MODULE, 7);
        }
        if (isUseNativePlayer) {
            GoPlusCommands.isCheckRecStatus = true;
        }

        this.notifyStopRequested = false;
        // handle dev msg thread.
        notifyThread = new Thread(this::runNotifyLoop, "handle_cmd_notify");
        notifyThread.start();

        // Cleared last, so a later destroy call tears down this session.
        destroyed = false;
        connecting = false;
        return true;
    }

    public synchronized GoProCommand sendCommand(CommandInfo cInfo) {
        int sleepInterval = 10, timeCountMillis = 0;

        // Wrong-thread calls are only logged. From the notify thread the reply could never arrive,
        // because that thread is the one that fills pendingResponse, so the call would wait out
        // its timeout.
        if (SystemUtils.isMainThread()) {
            FileLogger.error(TAG, "ERROR run on main thread" + cInfo.toString());
        } else {
            if (Thread.currentThread().getName().equals("handle_cmd_notify")) {
                FileLogger.error(TAG, "ERROR run on msg handle thread" + cInfo.toString());
            }
        }

        // state check.
        timeCountMillis = 0; // wait for connecting.
        // Waits up to 5000 ms in 300 ms steps while connecting. Any state other than 0 afterwards
        // returns faultNo -1 without touching pendingCommand.
        while (this.connectState == 2 && timeCountMillis < 5000) {
            ThreadUtils.sleep(300);
            timeCountMillis += 300;
        }
        if (this.connectState != 0) {
            GoProCommand response = new GoProCommand();
            response.faultNo = -1;
            return response;
        }

        // send cmd.
        int seqId = nextCmdSequence();
        cInfo.msgId = seqId;
        this.pendingCommand = cInfo;
        // Mode 255 commands are not logged, here or at the end.
        if (255 != cInfo.modeId) {
            FileLogger.warn(TAG, "[SEND CMD]" + cInfo.toString());
        }

        // check expired time
        timeCountMillis = 0;
        int expiredMillis = 5000; // default timeout.
        // Mode 3 command 0 and mode 1 command 0 get 10 s. The format token gets 20 s and overrides
        // either budget.
        boolean isTransfer = (pendingCommand.modeId == 3 && pendingCommand.cmdId == 0)
                || (pendingCommand.modeId == 1 && pendingCommand.cmdId == 0);
        if (isTransfer) {
            expiredMillis = 10000;
        }
        if (pendingCommand.token == CameraParamIds.Format_ID_DYN) { // format
            expiredMillis = 20000;
        }
        // Checked every 10 ms. The loop ends once the count passes the budget, so a 5000 ms budget
        // times out at 5010.
        while (timeCountMillis <= expiredMillis) {
            if (isResponseMatched(cInfo)) {
                break;
            }
            ThreadUtils.sleep(sleepInterval);
            timeCountMillis += sleepInterval;
        }

        if (timeCountMillis > expiredMillis) {
            // no response in time
            pendingResponse = new GoProCommand();
            pendingResponse.text = cInfo.mode;
            pendingResponse.seqNum = cInfo.modeId;
            pendingResponse.status = cInfo.cmdId;
            pendingResponse.resultCode = cmdSequence;
            // 4120 is the fault number this manager uses for a command that got no matching reply
            // in time.
            pendingResponse.faultNo = 4120;

            FileLogger.error(TAG, "[TIMEOUT] cmd:" + pendingResponse.text + ","
                    + "modeId: " + pendingResponse.seqNum + "/" + "cmdId:" + pendingResponse.status);
        }

        GoProCommand response = pendingResponse;
        if (255 != cInfo.modeId) {
            FileLogger.warn(TAG, "[END CMD] name:" + cInfo.mode + ","
                    + "errCode:" + response.faultNo + "," + cInfo.toString());
        }
        // Both slots are cleared, so a reply that arrives after this no longer matches anything,
        // because handleDeviceNotify finds pendingCommand null.
        this.pendingCommand = null;
        this.pendingResponse = null;
        return response;
    }

    /**
     * update current connected device.
     */
    public synchronized void updateDevice(Device device) {
        if (device == null) {
            return;
        }
        FileLogger.verbose(TAG, "update device :" + device.deviceName + "，uuid:" + device.devUuid);
        // update.
        if (connectedDevice == null) {
            this.connectedDevice = device;
            connectedDevice.params.xmlGategory = this.xmlCategories;
        } else {
            // The device is replaced only when its uuid differs. The same uuid keeps the old
            // object and does not refresh xmlGategory.
            if (connectedDevice != null && !connectedDevice.devUuid.equals(device.devUuid)) {
                this.connectedDevice = device;
                connectedDevice.params.xmlGategory = this.xmlCategories;
            }
        }

    }


    @Override
    public void statusCallBack(int i32CMDIndex, int i32Type, int i32Mode, int i32CMDID, int i32DataLen, byte[] pbyData) {
        FileLogger.verbose(TAG, "REV Notify [i32CMDIndex]:" + i32CMDIndex + " [i32Type]:" + i32Type
                + " [i32Mode]:" + i32Mode
                + " [i32CMDID]:" + i32CMDID);
        // Read into a local because destroy can set msgQueue to null at any time. Messages
        // arriving with no queue are dropped.
        LinkedBlockingQueue<MsgObj> queue = msgQueue;
        if (queue != null) {
            queue.add(new MsgObj(i32CMDIndex, i32Type, i32Mode, i32CMDID, i32DataLen, pbyData));
        }
    }

    public void registerMsgListener() {
        CamWrapper.getComWrapperInstance().setGoPlusMsgListener(this);
    }

    public final boolean isResponseMatched(CommandInfo info) {
        GoProCommand response = pendingResponse;
        // Sequence numbers are not compared; only the mode and command ids have to match.
        if (response == null || response.seqNum != info.modeId || response.status != info.cmdId) {
            return false;
        }
        return true;
    }

    public boolean isConnected() {
        // Depends only on the stored device's own connected flag, not on connectState.
        boolean isSameDevice = false;
        Device device = this.connectedDevice;
        if (device != null && device.isConnected()) {
            isSameDevice = true;
        }
        return isSameDevice;
    }

}
