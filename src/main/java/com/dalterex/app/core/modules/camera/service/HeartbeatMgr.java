/*
 * Keeps the link to the current camera alive and reports loss of it to CameraService. start
 * chooses, by devApiType, a socket handshake handler, an HTTP mail timer or both; CmdMailTimerTask
 * then runs checkCmdMail periodically, and GpsPosTimerTask queries GPS data for devices that
 * qualify. curDevice, isRunning and the timers are shared between the synchronized entry points
 * and the timer threads. Socket handlers call socketStopped, which either restarts the heartbeat
 * or stops the timers and disconnects the device.
 */
package com.dalterex.app.core.modules.camera.service;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import app.util.FileLogger;
import app.util.ThreadUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseRspMsg;

import app.command.RemoteCommandExecutor;

import app.camera.capability.OemUtils;

import app.media2.MailSocketHandler;

import app.jieli.JieliManager;
import app.jieli.JieliUtils;

import app.command2.CmdRequest;

import app.nello.command.NelloCmdInfo;

import app.bytes2.NelloSocketManager;

import app.nvt.TcpMailSocketHandler;

import app.device4.HisiTcpSocketHandler;

import app.allwin.AllwinTcpShakeHandler;

import app.icatch.ICatchHelper;
import app.icatch.ICatchManager;

import app.camera.device.DeviceCheckCallback;
import app.camera.device.TrackUtils;
import app.camera.device.SocUtils;

import app.camera.command.GoPlusCommands;
import app.camera.command.GoPlusUtils;

import app.camera.detect.DeviceHelper;
import app.camera.detect.TcpSocketServerShakeHandler;

import java.util.Timer;
import java.util.TimerTask;

public class HeartbeatMgr implements DeviceCheckCallback.SocketStopListener {
    public static final String TAG = "HeartbeatMgr";
    /**
     * Static and rewritten by every startHttpTimer call (2000 for devType 7, otherwise 4000), so
     * the value here is only the initial one and all instances share it.
     */
    public static int MAIL_CHECK_PERIOD = 4000;
    public static int GPS_CHECK_PERIOD = 1000;
    /**
     * Both pause flags are static: isPaused is cleared on every start and makes CmdMailTimerTask
     * skip checks, while isGpsPaused starts true, so GPS info is not queried until some caller
     * clears it.
     */
    public static boolean isPaused = false;
    public static boolean isGpsPaused = true;
    private static final int MAIL_CHECK_ERR = 3;
    /**
     * Number of heartbeat starts during which the mail socket is probed before a device whose
     * supportMailSocket is neither 1 nor -1 falls back to HTTP only; the count is stored per
     * devUuid.
     */
    public static final int MAIL_SOCKET_SUPPORT_CHECK_TIME = 3;  // 检测socket通道是否支持连接次数
    public static final String MAIL_SOCKET_SUPPORT_CHECK_TIME_KEY = "MAIL_SOCKET_SUPPORT_CHECK_TIME"; // 检测socket通道是否支持连接次数KEY
    private final CameraService cameraService;
    private Device curDevice;

    private Timer httpMailTimer;
    private Timer gpsPosTimer;
    private boolean isRunning;
    /**
     * Used as the result for device types that send no keep-alive request in checkCmdMail.
     */
    private final BaseRspMsg successRspMsg = new BaseRspMsg();

    private DeviceCheckCallback socketShakeHandler;
    private int gpsErrCount = 0;
    private int hbCount = 0;
    private int tireQueryTireErrCount = 0; // 当胎压查询错误多次就不再查询胎压
    private int mailTimeOutCount = 0;   // 记录timeout出错的数量
    private int mailSocketErrorCount=0;

    public HeartbeatMgr(CameraService cameraService) {
        this.cameraService = cameraService;
    }


    /**
     * Must run only after the previous heartbeat has stopped, which start ensures; initParam sets
     * isRunning and resets counters before any timer or handler is created.
     */
    private void _startHeartbeat(Device device) {
        FileLogger.v(TAG, "start heartbeat:" + device.deviceName);
        curDevice = device;

        initParam();
        if (device.devApiType == 1) {
            // Example: supportMailSocket 0 with a stored count of 2 probes again and stores 3, and
            // the next start reads 3 and uses HTTP only. An empty devUuid is never counted, so
            // such a device probes on every start.
            int checkTime = SharedPrefsUtil.get(MAIL_SOCKET_SUPPORT_CHECK_TIME_KEY + device.devUuid+"_tagint",0);
            int supportMailSocket = device.supportMailSocket;
            if (supportMailSocket == 1){
                // 确定支持的
                socketShakeHandler = new TcpMailSocketHandler();
                socketShakeHandler.shouldHandle(curDevice, this);
                // 启动socket 和 心跳检测
                startHttpTimer();
            }else if (checkTime < MAIL_SOCKET_SUPPORT_CHECK_TIME || supportMailSocket == -1) {
                // 检测次数不足，或者为-1，记录次数并同时启动socket和http心跳
                if (!TextUtils.isEmpty(device.devUuid)){
                    SharedPrefsUtil.put(MAIL_SOCKET_SUPPORT_CHECK_TIME_KEY+ device.devUuid+"_tagint",checkTime+1);
                }
                startHttpTimer();
                socketShakeHandler = new TcpMailSocketHandler();
                socketShakeHandler.shouldHandle(curDevice, this);
            }else {
                // 此端口不支持，就直接只请求http心跳
                startHttpTimer();
            }

        }else if (device.devApiType == 3){
            socketShakeHandler = new HisiTcpSocketHandler();
            socketShakeHandler.shouldHandle(curDevice, this);
            startHttpTimer();
        } else if (device.devApiType == 6){
            // 只使用socket检测，不启动http心跳
            socketShakeHandler = new AllwinTcpShakeHandler();
            socketShakeHandler.shouldHandle(curDevice, this);
        }else if (device.devApiType == 10){
            socketShakeHandler = new MailSocketHandler();
            socketShakeHandler.shouldHandle(curDevice, this);
            startHttpTimer();
        }else if (device.devApiType == 2) {
            if (OemUtils.isSpIn(curDevice, "LING_DU")) {
                socketShakeHandler = new TcpSocketServerShakeHandler();
                socketShakeHandler.shouldHandle(curDevice,this);
            }
            startHttpTimer();
        }else {
            // 其他直接启动http模式就可以
            startHttpTimer();
        }

    }

    /**
     * 检测指令邮箱
     *
     * @return 邮箱查询是否成功
     */
    private boolean checkCmdMail(Device device) {
        // hbCount is never reset, so the every-second and every-third extra mailbox queries below
        // follow the total number of checks.
        this.hbCount++;
        long startTime = System.currentTimeMillis();
        BaseRspMsg rsp;
        // 杰理的保活接口不一样
        if (curDevice.devApiType == 4) {
            rsp = JieliManager.getInstance().sendCommand(CmdRequest.newPutRequest("CTP_KEEP_ALIVE", new ArrayMap<>()));
        }else if (curDevice.devApiType == 7) {
            rsp = GoPlusCommands.getStatus(true);
        }else if (curDevice.devApiType == 11) {
            rsp = successRspMsg;
        } else if  (curDevice.devApiType == 8){
            // 会话断开时重连
            if (ICatchManager.getInstance().cameraSession != null
                    && !ICatchManager.getInstance().cameraSession.isConnected()){
                ICatchManager.getInstance().reconnect();
            }
            rsp = successRspMsg;
        }else if (curDevice.devApiType == 5){
            rsp = NelloSocketManager.getInstance().sendCommand(NelloCmdInfo.ofCommand(286331153));
        }else if (curDevice.devApiType == 10){
            rsp = RemoteCommandExecutor.executeWithParam(device, AbsApi.Basic_Msg_MailBox, null);
        } else {
            rsp = RemoteCommandExecutor.executeWithParam(device, AbsApi.Basic_Msg_MailBox, null);
            // Example: at hbCount 6 both extras run, with two seconds of sleep, and rsp becomes
            // the Basic_Msg_MailBox_3 result; the Basic_Msg_MailBox_2 result is always discarded.
            // Timer.schedule uses fixed delay, so these sleeps push the next check back.
            if (hbCount % 2 == 0) {
                ThreadUtils.sleep(1000);
                RemoteCommandExecutor.executeWithParam(device, AbsApi.Basic_Msg_MailBox_2, null);
            }
            if (this.hbCount % 3 == 0) {
                ThreadUtils.sleep(1000);
                rsp = RemoteCommandExecutor.executeWithParam(device, AbsApi.Basic_Msg_MailBox_3, null);
            }

            if (curDevice.devApiType == 2) {
                // 心跳完成了以后获取状态信息
                ThreadUtils.sleep(1000);

                // This early return skips the faultNo check below, so mailTimeOutCount is left
                // unchanged for this round.
                if (OemUtils.isSpIn(device, "LING_DU") && device.status.sdcardState == 13) {
                    // 不需要再执行下面的
                    return true;
                }
                RemoteCommandExecutor.executeWithParam(device, AbsApi.DEV_SDCARD_STATUS_QUERY, null);
                // For devApiType 2 the round's success is judged by this microphone query, which
                // replaces the mailbox result.
                rsp = RemoteCommandExecutor.executeWithParam(device, AbsApi.Config_QUERY_Voice_Microphone, null);
                // Tire and voltage queries stop after two consecutive rounds in which neither the
                // front tire nor the voltage query returns valid data; initParam re-enables them
                // on the next start. The rear result is never checked.
                if ((OemUtils.isAppMode(AppMode.xbhk, AppMode.theta,AppMode.kaedear)) && tireQueryTireErrCount < 2) {
                    // 查询胎压和电压
                    BaseRspMsg frontRsp = RemoteCommandExecutor.executeWithParam(device, AbsApi.Tire_info_front, null);
                    RemoteCommandExecutor.executeWithParam(device, AbsApi.Tire_info_rear, null);
                    BaseRspMsg voltRsp = RemoteCommandExecutor.executeWithParam(device, AbsApi.Config_Volgate_level, null);
                    if (frontRsp.hasValidData() || voltRsp.hasValidData()) {
                        // 胎压或电压查询成功就继续查询
                        tireQueryTireErrCount = 0;
                    } else {
                        tireQueryTireErrCount++;
                    }
                }
            }
        }
        // 检测有效性
        if (rsp.faultNo == 0) {
            mailTimeOutCount = 0;// 清零
        } else {
            mailTimeOutCount++;
        }
        // Only on phones matched by SocUtils.isSpecialPhone do three consecutive failures
        // disconnect the device; elsewhere the count just grows, and CmdMailTimerTask ignores the
        // return value.
        if (SocUtils.isSpecialPhone()) {
            if (mailTimeOutCount >= 3) {
                cameraService.deviceDisconnect(curDevice);
            }
        }
        return rsp.faultNo == 0;
    }

    private void initParam() {
        isRunning = true;
        isPaused = false;
        tireQueryTireErrCount = 0;
        gpsErrCount = 0;
        mailTimeOutCount = 0;
    }

    private void startHttpTimer() {
        // The null checks keep a repeated call from scheduling a second timer; stopHttpTimer nulls
        // both so the next start creates fresh ones.
        if (httpMailTimer == null) {
            httpMailTimer = new Timer(TAG);
            if(curDevice.devType == 7){
                MAIL_CHECK_PERIOD = 2000;
            }else{
                // 其他类型的还设置成4000
                MAIL_CHECK_PERIOD = 4000;
            }
            httpMailTimer.schedule(new CmdMailTimerTask(), MAIL_CHECK_PERIOD, MAIL_CHECK_PERIOD);
        }

        // && binds tighter than ||, so preview GPS support alone qualifies, as does a GPS module
        // together with any one of the four model checks.
        if (gpsPosTimer == null && (curDevice.capacity.isSupportPreviewGps()
                || TrackUtils.hasGpsModule(curDevice)&&(DeviceHelper.isSpecialModel(curDevice) || JieliUtils.isSpecialType(curDevice) || ICatchHelper.isFhOrGkuVision(curDevice) || GoPlusUtils.isHuaxinDevice(curDevice)))) {
            gpsPosTimer = new Timer("HttpGpsPosition");
            gpsPosTimer.schedule(new GpsPosTimerTask(), 0, GPS_CHECK_PERIOD);
        }
    }

    private void stopHttpTimer() {
        if (httpMailTimer != null) {
            httpMailTimer.cancel();
            httpMailTimer = null;
        }
        if (gpsPosTimer != null) {
            gpsPosTimer.cancel();
            gpsPosTimer = null;
        }
    }

    // 销毁
    public synchronized void destroy() {
        if (curDevice != null) {
            stop(curDevice);
        }
        FileLogger.v(TAG, "destroy heartbeat.");
    }

    public void restart(Device device) {
        FileLogger.v(TAG, "restart heartbeat.");
        stop(curDevice);
        start(device);
    }

    @Override
    public synchronized void socketStopped(int code) {
        if (code == -1){
            if(mailSocketErrorCount >= 3){
                FileLogger.e(TAG,"socketStopped >= MAIL_SOCKET_SUPPORT_CHECK_TIME");
                return;
            }
            if (!isRunning){
                FileLogger.e(TAG,"isRunning is false");
                return;
            }
            PhoneService service = DalterexSDK.getModule(PhoneService.class);
            if (service == null){
                return;
            }
            // The three-second wait holds this object's lock, so start, destroy and further
            // socketStopped calls block until it ends.
            ThreadUtils.sleep(3000);
            if (service.netMgr.isBindDevNetwork() && curDevice.isConnected()){
                // Each restart is counted, so after three restarts further -1 codes are logged and
                // dropped until initParamWhenConnect resets the count.
                mailSocketErrorCount++;
                restart(curDevice);
            }else{
                FileLogger.e(TAG,"socketStopped not isBindDevNetwork");
                stopHttpTimer();
                isRunning = false;
                cameraService.deviceDisconnect(curDevice);
            }

        }
    }

    public class CmdMailTimerTask extends TimerTask {
        private CmdMailTimerTask() {
        }

        @Override
        public void run() {
            if (isRunning && !isPaused) {
                checkCmdMail(curDevice);
            }
        }
    }

    public synchronized void start(Device device) {
        if (curDevice != null) {
            // A second start for the same running device does nothing; a different or stopped
            // device first stops the old heartbeat.
            if (curDevice.equals(device) && isRunning) {
                return;
            } else {
                stop(curDevice);
            }
        }
        _startHeartbeat(device);
    }

    public void stop(Device device) {
        // A call for a device other than curDevice is ignored, so a stale caller cannot stop a
        // newer heartbeat; curDevice is kept so start can compare against it.
        if (curDevice != null && curDevice != device) return;
        FileLogger.v(TAG, "stop heartbeat,isRunning:" + isRunning);
        if (isRunning) {
            if (socketShakeHandler != null){
                socketShakeHandler.onDone();
                socketShakeHandler = null;
            }

            stopHttpTimer();
            isRunning = false;
        }
    }

    /**
     * 新设备连接上,初始化一些状态参数
     */
    public void initParamWhenConnect() {
        mailSocketErrorCount = 0;
    }


    public class GpsPosTimerTask extends TimerTask {
        private GpsPosTimerTask() {
        }

        @Override
        public void run() {
            if (isRunning) {
                if (!isGpsPaused) {
                    BaseRspMsg baseRspMsg = cameraService.cmdSender.queryRtsGpsInfo(curDevice);
                    // Without preview GPS support, the timer is cancelled on the twelfth
                    // consecutive invalid response, after gpsErrCount climbs from 0 to 11;
                    // supported devices keep polling, and any valid response resets the count.
                    if (!baseRspMsg.hasValidData() && !curDevice.capacity.isSupportPreviewGps()) {
                        if (gpsErrCount > 10) {
                            if (gpsPosTimer != null) {
                                gpsPosTimer.cancel();
                                gpsPosTimer = null;
                            }
                            FileLogger.e(TAG, "this device is not support preview gps ,timer canceled.");
                        } else {
                            gpsErrCount++;
                        }
                    } else {
                        gpsErrCount = 0;
                    }
                }

                // The signal query runs on every tick while running, even with isGpsPaused set,
                // and once more on the tick that cancels the timer.
                cameraService.cmdSender.queryGpsSignal(curDevice);
            }

        }

    }

}
