/*
 * Keeps a single controller between the native device callbacks and the Android app. Native
 * replies enter through jniCallbackListener and are wrapped in a Command. Each command code is
 * then handled locally, forwarded to paramsHelper, or posted to the Handler, which sends it as a
 * JSON string in an Intent with action "W18RTNMSG". initWithApplication must run first. After
 * that, checkDevice and refreshDeviceInfosEnd start a polling search, handleDeviceInfo builds
 * device and binds its uid, and onConnectResult stores the sid, starts two keep-alive threads and
 * posts the service start-up. The device field and its sid gate nearly every send. The alive*
 * fields are shared by the two keep-alive threads and the handler.
 */
package app.ui3;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.lanterel.api.W18DLToolCallbackListener;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

import control.ControlManager;
import devinfo.DevInfoTool;
import download.Downloader;
import app.cache.ExtToolCache;
import app.files.FileDataPool;
import app.media4.MediaFileV3;
import app.media4.MediaFileV316;
import app.protocol.Command;
import app.protocol.IoCtrlMessage;
import app.settings.SettingsDao;
import app.settings.SettingsSource;
import app.video.VideoViewHelper;
import app.cache.DebugLog;

/**
 * All state sits in public mutable fields, and helper objects are constructed with a reference to
 * this controller; getInstance hands out one shared instance.
 */
public class DeviceController {

    /**
     * Created lazily by getInstance and never set back to null in this class.
     */
    public static DeviceController instance = null;

    /**
     * Created by refreshCtrlParams and cleared by deInit; every callback code without its own
     * switch case is passed to it.
     */
    public ControlManager paramsHelper;

    /**
     * Registered with the native layer in initWithApplication, so device replies only arrive after
     * that call.
     */
    public com.lanterel.api.v_2.W18JniCallbackListener jniCallbackListener;

    /**
     * Empty until initWithApplication sets it to the external cache directory plus "/." and the
     * package name; it is handed to every VideoViewHelper.
     */
    public String rootPath = "";

    /**
     * Its devType string picks the payload parser, state class and command builder throughout this
     * class; the handled values are "V3" and "V316", and an empty value means no type is known.
     */
    public DevInfoTool deviceSearcher;
    /**
     * Null means no device; non-null with sid below zero means found but not connected; sid zero
     * or above counts as connected for every send guard.
     */
    public DeviceInfo2 device;

    public FileDataPool fileHelper;

    public Application application;

    /**
     * Created once in startThumbTask and set to null again by deInit.
     */
    public SettingsSource taskHelper;

    public ExtToolCache searchHelper;

    /**
     * Created lazily by setToolCallbackListener or startServices, and kept across deInit.
     */
    public Downloader listenerHelper;

    public VideoViewHelper videoView;

    /**
     * Message codes: 1 broadcasts the Command in obj, 2 is one search poll tick, 3 runs
     * startServices, 4 handles a keep-alive timeout.
     */
    public Handler handler;

    /**
     * Both keep-alive loops run only while this is 1; setting it to 0 ends each loop at its next
     * check.
     */
    public int aliveState = 1;
    /**
     * Serves both as the checker's sleep after a query and as the age at which a query send that
     * is still running counts as a timeout.
     */
    public final long aliveTimeoutMillis = 2500;
    /**
     * 1 only while the checker thread is inside sendVideoInfoQuery; the watchdog reads it to tell
     * a finished send from a hanging one.
     */
    public int aliveReplied = 0;
    /**
     * 1 once a query has been sent; the watchdog sets it back to 0 after seeing the send return,
     * which lets the checker send the next query.
     */
    public int aliveChecks = 0;
    /**
     * Start time of the query send now being timed by the watchdog.
     */
    public long lastAliveTime = 0;


    /**
     * Lets a deInit that starts while an earlier teardown thread is still running skip its own
     * teardown.
     */
    public boolean deinitializing = false;

    /**
     * Set by checkDevice and cleared only by refreshDeviceInfosEnd; while true, checkDevice
     * returns -5.
     */
    public boolean checkingDevice = false;

    /**
     * Set true by startSearch when it calls v_2.yt, and cleared by deInit after v_2.dt, so the
     * next search calls yt again.
     */
    public boolean initialized = false;

    /**
     * Set by handleDeviceInfo so the next poll tick stops the search loop.
     */
    public boolean searchDone = false;
    public boolean searching = false;
    /**
     * Poll ticks run 500 ms apart, and v_2.sed is called on each one. Tick 1 runs at once and tick
     * 20 at 9.5 s; when the count reaches 20 the search gives up through notifyDeviceLost.
     */
    public int searchCount = 0;

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so the first
     * getInstance call must come from a thread that has one.
     */
    public DeviceController() {
        jniCallbackListener = new com.lanterel.api.v_2.W18JniCallbackListener() {
            @Override
            public void callbackMsgRtn(int sid, byte[] uid, int cmd, byte[] data, int extra) {
                Command rtnMsg = new Command(sid, uid, cmd, data, extra);
                DebugLog.log("XFToolUtil","jniCallbackListener rtnMsg:" + rtnMsg.toString());

                // thumbnail path response
                if(cmd == 1842) {
                    handleThumbResponse(rtnMsg);
                } else {
                    switch (cmd) {
                        case 12322: {
                            handleDeviceInfo(rtnMsg);
                            return;
                        }
                        case 8196: {
                            // Teardown starts here, and the code is still broadcast afterwards so
                            // receivers learn of the disconnect; checkAliveTimeout broadcasts this
                            // same code.
                            deInit();
                            break;
                        }
                        case 12289: {
                            onConnectResult(rtnMsg);
                            return;
                        }
                        case 12290: {
                            resetDevice(rtnMsg);
                            return;
                        }
                        case 53264: {
                            // Playback start is applied to the view only and is not broadcast.
                            videoView.start();
                            return;
                        }
                        case 53265: {
                            videoView.pause();
                            break;
                        }
                        case 53266: {
                            videoView.release();
                            break;
                        }
                        default: {
                            // Before refreshCtrlParams has run, or after deInit, paramsHelper is
                            // null and these replies are dropped.
                            if (paramsHelper != null) {
                                paramsHelper.send(rtnMsg);
                            }
                            return;
                        }
                    }
                    // Broadcasting through the handler moves sendBroadcast off the native callback
                    // thread and onto the handler's Looper thread.
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    message.obj = rtnMsg;
                    handler.sendMessage(message);
                }
            }
        };
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                DebugLog.log("XFToolUtil", "msg.what=0x" + Integer.toHexString(msg.what));
                switch (msg.what) {
                    case 1: {
                        broadcastMessage((Command) msg.obj);
                        return;
                    }
                    case 2: {
                        if (searchDone) {
                            // Also drops a tick that is already queued, so no further v_2.sed call
                            // is made.
                            handler.removeMessages(2);
                            return;
                        }
                        com.lanterel.api.v_2.sed();
                        searchCount += 1;
                        if (searchCount < 20) {
                            handler.sendEmptyMessageDelayed(2, 500);
                            return;
                        }
                        // Twenty ticks have passed with no device info reply.
                        notifyDeviceLost();
                        return;
                    }
                    case 3: {
                        startServices();
                        return;
                    }
                    case 4: {
                        checkAliveTimeout();
                        return;
                    }
                }
            }
        };
    }

    /**
     * Synchronized so two threads cannot each create an instance on first use.
     */
    public synchronized static DeviceController getInstance() {
        if (instance == null) {
            instance = new DeviceController();
        }
        return instance;
    }

    /**
     * Expects device to be set already by handleDeviceInfo. A negative sid is a failed connect:
     * the result is set to 12290 before resetDevice broadcasts this same Command. On success the
     * stored sid makes the device count as connected, the keep-alive threads start, the reply is
     * broadcast, and startServices is queued on the handler thread.
     */
    public final void onConnectResult(Command rtnMsg) {
        DebugLog.log("XFToolUtil");
        if (rtnMsg.getSid() < 0) {
            DebugLog.log("XFToolUtil", "sid < 0 ");
            rtnMsg.setResult(12290);
            resetDevice(rtnMsg);
        } else {
            device.sid = rtnMsg.getSid();
            DebugLog.log("XFToolUtil", "connect succ gDevice:" + device.toString());
            startCheckAliveThreads();
            broadcastMessage(rtnMsg);
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * The payload is split by TrajectoryData into two byte fields. String.trim removes every
     * leading and trailing char up to U+0020, including NUL padding. replace swaps every
     * occurrence, not only the extension: a url "/jpg/1.jpg" becomes "/thm/1.thm", and a name
     * "1.thm" becomes "1.jpg". The name is then mapped to the url in fileHelper.
     */
    public final void handleThumbResponse(Command rtnMsg) {
        TrajectoryData rtnData = new TrajectoryData(rtnMsg.getPayload());

        try {
            String imgUrl = new String(rtnData.first, "UTF-8").trim().replace("jpg", "thm");
            String fileName = new String(rtnData.second, "UTF-8").trim().replace("thm", "jpg");
            DebugLog.log("XFToolUtil", "handleRecvRtnGetThumb_V5() thumbPath:" + imgUrl + " fileName:" + fileName);
            //update file thumbnail to path
            fileHelper.putThumbUrl(fileName, imgUrl);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch does not run in practice.
            e.printStackTrace();
        }
    }

    /**
     * Sends command 1841 with the UTF-8 path wrapped by VideoSpeedEditor. With no device, sid -1
     * is passed, but sendIoCtrl returns -2 before reading it. The result code is discarded.
     */
    public void sendThumbRequest(String url)
    {
        DebugLog.log("XFToolUtil", "sendCmdGetThumb() dev_file_path:" + url);
        byte[] dataBytes = new byte[0];
        try {
            dataBytes = url.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        dataBytes = VideoSpeedEditor.wrap(dataBytes);
        IoCtrlMessage message = new IoCtrlMessage(device == null ? -1 : device.sid, 1841, dataBytes, VideoSpeedEditor.wrapExtra());
        sendIoCtrl(message);
    }

    /**
     * The alive counters are reset synchronously, so both keep-alive loops stop before the worker
     * starts. Inside the worker, sendKeepAlive runs while device is still set, and only then does
     * releaseDevice drop it. listenerHelper, deviceSearcher and searchHelper survive the teardown.
     */
    public void deInit() {
        DebugLog.log("XFToolUtil");
        resetAliveState();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (deinitializing) {
                    DebugLog.log("XFToolUtil", "deInitNet gIsDeinitNet is true");
                } else {
                    deinitializing = true;
                    sendKeepAlive();
                    releaseDevice();
                    paramsHelper = null;
                    fileHelper = null;
                    taskHelper = null;
                    videoView = null;
                    if (initialized) {
                        com.lanterel.api.v_2.dt();
                        initialized = false;
                    }
                    deinitializing = false;
                }
            }
        }).start();
    }

    /**
     * Marks the search done so the poll loop stops, then parses the payload with the parser
     * matching devType. An unknown devType or an empty uid leads to notifyDeviceLost. Otherwise
     * device is filled in with sid -1 (found, not connected) and the uid is bound; only
     * onConnectResult later gives it a real sid.
     */
    public final void handleDeviceInfo(Command rtnMsg) {
        DebugLog.log("XFToolUtil");
        searchDone = true;
        searching = false;

        String uid = "";
        String devName = "";
        short type = -1;

        if (deviceSearcher.devType.equals("V3")) {
            device = new DeviceState();
            ParsedDeviceInfoV3 rtnData = new ParsedDeviceInfoV3(rtnMsg.getPayload(), 0);
            try {
                uid = new String(rtnData.uid, "UTF-8").trim();
                devName = new String(rtnData.name, "UTF-8").trim();
                type = rtnData.type;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (deviceSearcher.devType.equals("V316")) {
            device = new DeviceStateV316();
            ParsedDeviceInfoV316 rtnData = new ParsedDeviceInfoV316(rtnMsg.getPayload(), 0);
            try {
                uid = new String(rtnData.uid, "UTF-8").trim();
                devName = new String(rtnData.name, "UTF-8").trim();
                type = rtnData.type;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if ("".equals(uid)) {
            DebugLog.log("XFToolUtil", "device uid is empty");
            notifyDeviceLost();
        } else {
            device.uid = uid;
            device.sid = -1;
            device.devName = devName;
            device.type = type;
            DebugLog.log("XFToolUtil", "gDevice:" + device.toString());
            bindDeviceUid();
        }
    }

    /**
     * Runs on the handler thread through message 3 after a successful connect. Settings are
     * loaded, the file pool is reset and the downloader is ensured, all before the control
     * parameters start.
     */
    public final void startServices() {
        DebugLog.log("XFToolUtil");
        startThumbTask();
        startFileTransfer();
        if (listenerHelper == null) {
            listenerHelper = new Downloader();
        }
        refreshCtrlParams();
    }

    /**
     * A null or empty string is only logged. All three broadcast methods use the extra "rtnMsg"
     * and the action "W18RTNMSG", and need application to be set by initWithApplication.
     */
    public void broadcastJsonString(String jsonStr) {
        DebugLog.log("XFToolUtil", "jsonStr = " + jsonStr);
        if (jsonStr == null || "".equals(jsonStr)) {
            DebugLog.log("XFToolUtil", "jsonObject = null");
        } else {
            Intent intent = new Intent();
            intent.putExtra("rtnMsg", jsonStr);
            intent.setAction("W18RTNMSG");
            application.sendBroadcast(intent);
        }
    }

    /**
     * Sends the object's toString form; null is only logged.
     */
    public void broadcastJsonObject(JSONObject jsonObject) {
        DebugLog.log("XFToolUtil", "jsonObject = " + jsonObject);
        if (jsonObject == null) {
            DebugLog.log("XFToolUtil", "jsonObject = null");
        } else {
            Intent intent = new Intent();
            intent.putExtra("rtnMsg", jsonObject.toString());
            intent.setAction("W18RTNMSG");
            application.sendBroadcast(intent);
        }
    }

    /**
     * Serializes through Command.toJson; a null Command is only logged.
     */
    public final void broadcastMessage(Command rtnMsg) {
        DebugLog.log("XFToolUtil", "rtnMsg = " + rtnMsg);
        if (rtnMsg == null) {
            DebugLog.log("XFToolUtil", "rtnMsg = null");
        } else {
            String jsonMsg = rtnMsg.toJson();
            DebugLog.log("XFToolUtil", jsonMsg);
            Intent intent = new Intent();
            intent.putExtra("rtnMsg", jsonMsg);
            intent.setAction("W18RTNMSG");
            application.sendBroadcast(intent);
        }
    }

    public boolean isDeviceConnected() {
        boolean connected = false;
        if (device == null) {
            DebugLog.log("XFToolUtil", "device = null");
        } else if (device.sid < 0) {
            DebugLog.log("XFToolUtil", "device  sid < 0");
        } else {
            connected = true;
        }
        return connected;
    }

    /**
     * Returns -2 with no device and -3 when sid is below zero; in that second case the found but
     * unconnected device stays in place. Only a connected device is passed to v_2.dd and then
     * dropped, and the native return value is returned.
     */
    public final int releaseDevice() {
        DebugLog.log("XFToolUtil");
        int rtn = 0;
        if (device == null) {
            rtn = -2;
            DebugLog.log("XFToolUtil", "device = null");
        } else if (device.sid < 0) {
            DebugLog.log("XFToolUtil", "device  sid < 0");
            rtn = -3;
        } else {
            rtn = com.lanterel.api.v_2.dd(device.sid);
            device = null;
        }
        return rtn;
    }

    /**
     * With a connected device this returns 0 as soon as the worker thread starts, so the native
     * v_2.sac result is never seen by callers. The call uses the sid stored in the message, not
     * device.sid.
     */
    public int sendIoCtrl(IoCtrlMessage ioCtrlMessage) {
        DebugLog.log("XFToolUtil", "ioCtrlMessage:" + ioCtrlMessage);
        int rtn = 0;
        if (device == null) {
            rtn = -2;
            DebugLog.log("XFToolUtil", "device = null");
        } else if (device.sid < 0) {
            DebugLog.log("XFToolUtil", " sid < 0 , device not connected");
            rtn = -3;
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    com.lanterel.api.v_2.sac(ioCtrlMessage.getSid(), ioCtrlMessage.getCmd(), ioCtrlMessage.getData(), ioCtrlMessage.getExtra());
                }
            }).start();
        }
        return rtn;
    }

    /**
     * The value is encoded by CtrlParamsV3 or CtrlParamsV316 according to devType, and the status
     * comes from sendIoCtrl.
     */
    public int sendCtrlCommand(int cmdId, int value) {
        DebugLog.log("XFToolUtil", "0x" + Integer.toHexString(cmdId) + "," + value + ")");
        int rtn = 0;
        if (device == null) {
            rtn = -2;
            DebugLog.log("XFToolUtil", "device = null");
        } else if (device.sid < 0) {
            DebugLog.log("XFToolUtil", " sid < 0 , device not connected");
            rtn = -3;
        } else {
            IoCtrlMessage message = null;

            if (deviceSearcher.devType.equals("V3")) {
                message = new IoCtrlMessage(device.sid, cmdId, CtrlParamsV3.build(value), CtrlParamsV3.extra());
            } else if (deviceSearcher.devType.equals("V316")) {
                message = new IoCtrlMessage(device.sid, cmdId, CtrlParamsV316.build(value), CtrlParamsV316.extra());
            }
            rtn = sendIoCtrl(message);
        }
        return rtn;
    }

    /**
     * Checks only that device is non-null, not its sid. It creates ControlManager once and calls
     * start on each call.
     */
    public int refreshCtrlParams() {
        DebugLog.log("XFToolUtil");
        int rtn = 0;
        if (device == null) {
            rtn = -3;
            DebugLog.log("XFToolUtil", "refreshCtrlParams DEV NOT CONNECT");
        } else {
            if (paramsHelper == null) {
                paramsHelper = new ControlManager(this);
            }
            paramsHelper.start();
        }
        return rtn;
    }

    /**
     * Command 41004 is the default for V3 and any other type, while V316 switches to 1828. Each of
     * the two types first rewrites the name through its own buildPath.
     */
    public int sendFileCommand(String fileName) {
        DebugLog.log("XFToolUtil", "fileName:" + fileName);
        int rtn = 0;
        if (device == null || device.sid < 0) {
            DebugLog.log("XFToolUtil", "gDevice null or sid<0");
            rtn = -3;
        } else {
            byte[] data = new byte[0];
            int cmdId = 41004;
            if (deviceSearcher.devType.equals("V3")) {
                fileName = MediaFileV3.buildPath(fileName);
            } else if (deviceSearcher.devType.equals("V316")) {
                fileName = MediaFileV316.buildPath(fileName);
                cmdId = 1828;
            }
            try {
                data = fileName.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // If encoding failed above, the empty array is still wrapped and sent.
            data = VideoSpeedEditor.wrap(data);

            IoCtrlMessage message = new IoCtrlMessage(device.sid, cmdId, data, VideoSpeedEditor.wrapExtra());
            rtn = sendIoCtrl(message);
        }
        return rtn;
    }

    /**
     * Clears checkingDevice so checkDevice can run again. With no device type known, it broadcasts
     * 12290 with sid 0 and extra -1 instead of searching.
     */
    public void refreshDeviceInfosEnd() {
        DebugLog.log("XFToolUtil");
        checkingDevice = false;
        if (deviceSearcher.devType.equals("")) {
            DebugLog.log("XFToolUtil", "refreshDeviceInfosEnd() devType empty!!!");
            broadcastMessage(new Command(0, null, 12290, null, -1));
        } else {
            startSearch();
        }
    }

    /**
     * Returns -2 with no device. Otherwise it creates a SettingsDao once and calls loadConfig on
     * every call.
     */
    public int startThumbTask() {
        DebugLog.log("XFToolUtil");
        if (device == null) {
            return -2;
        }
        if (taskHelper == null) {
            taskHelper = new SettingsDao(this);
        }
        taskHelper.loadConfig();
        return 0;
    }

    /**
     * Returns -2 with no device; otherwise it returns whatever FileDataPool.reset returns.
     */
    public int startFileTransfer() {
        if (device == null) {
            return -2;
        }
        if (fileHelper == null) {
            fileHelper = new FileDataPool(this);
        }
        return fileHelper.reset();
    }

    /**
     * A null listener is ignored, so any listener set earlier stays active.
     */
    public void setToolCallbackListener(W18DLToolCallbackListener listener) {
        if (listener == null) {
            return;
        }
        if (listenerHelper == null) {
            listenerHelper = new Downloader();
        }
        listenerHelper.setListener(listener);
    }

    /**
     * mkdir creates only the last path segment, which sits directly under the cache directory. The
     * callback listener is registered before the helpers are built. Repeated calls keep existing
     * helpers but re-register the listener and rerun AppInitializer.init.
     */
    public void initWithApplication(Application app) {
        DebugLog.log("XFToolUtil");
        application = app;

        rootPath = app.getExternalCacheDir().getPath() + "/." + application.getPackageName();
        DebugLog.log("XFToolUtil", "gRootPath:" + rootPath);
        File mFile = new File(rootPath);
        if (!mFile.exists()) {
            if (mFile.mkdir()) {
                DebugLog.log("XFToolUtil", "create success dir:" + rootPath);
            } else {
                DebugLog.log("XFToolUtil", "create fail:" + rootPath);
            }
        } else {
            DebugLog.log("XFToolUtil", "dirs already exist!");
        }
        com.lanterel.api.v_2.setJniCallbackListener(jniCallbackListener);

        AppInitializer.init(app);

        if (searchHelper == null) {
            searchHelper = new ExtToolCache(this);
        }
        if (deviceSearcher == null) {
            deviceSearcher = new DevInfoTool(this);
        }
    }

    public void init(Activity activity) {
        DebugLog.log("XFToolUtil");
        application = activity.getApplication();
        initWithApplication(application);
    }

    /**
     * Clears both search flags so checkDevice and startSearch accept a new attempt. It then tears
     * down and posts code 52993 for broadcast on the handler thread.
     */
    public final void notifyDeviceLost() {
        DebugLog.log("XFToolUtil");
        searching = false;
        searchDone = false;
        deInit();
        Command rtnMsg = new Command(0, null, 52993, null, -1);
        Message message = handler.obtainMessage();
        message.what = 1;
        message.obj = rtnMsg;
        handler.sendMessage(message);
    }

    /**
     * aliveState must be 1 before the threads start, because each loop exits at once when it reads
     * 0.
     */
    public final void startCheckAliveThreads() {
        DebugLog.log("ENTER startCheckAliveThread~~");
        aliveState = 1;
        aliveReplied = 0;
        aliveChecks = 0;
        startCheckAliveThread();
        startDoubleCheckAliveThread();
    }

    /**
     * device is cleared before deInit, so inside the teardown sendKeepAlive returns -3 and
     * releaseDevice returns -2 without calling v_2.dd.
     */
    public final void resetDevice(Command rtnMsg) {
        DebugLog.log("XFToolUtil");
        device = null;
        deInit();
        broadcastMessage(rtnMsg);
    }

    public final void resetAliveState() {
        aliveReplied = 0;
        aliveState = 0;
        aliveChecks = 0;
    }

    /**
     * Runs on the handler thread through message 4, posted by the watchdog.
     */
    public final void checkAliveTimeout() {
        DebugLog.log("ENTER checkAliveOvertime~~");
        aliveState = 0;
        resetAliveState();
        deInit();
        broadcastMessage(new Command(0, null, 8196, null, -1));
    }

    /**
     * Checker loop. With aliveChecks at 0 it sends a query synchronously and then sleeps
     * aliveTimeoutMillis. With aliveChecks at 1 it polls every 500 ms until the watchdog clears
     * the flag. For example, a send at t=0 is followed by the next send no earlier than t=2.5 s.
     */
    public final void startCheckAliveThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long delay;
                while (aliveState == 1) {
                    if (aliveChecks == 1) {
                        delay = 500L;
                    } else {
                        aliveReplied = 1;
                        aliveChecks = 1;
                        lastAliveTime = System.currentTimeMillis();
                        sendVideoInfoQuery();
                        aliveReplied = 0;
                        delay = aliveTimeoutMillis;
                    }
                    try {
                        Thread.sleep(delay);
                    } catch (Exception e) {
                    }
                }
                DebugLog.log("END newthread_checkAliveThread~~");
            }
        }).start();
    }

    /**
     * Watchdog loop, ticking every second. Suppose a query send started at t=0 and v_2.sac has
     * still not returned at the first tick at or after t=2.5 s. Then aliveReplied is still 1, so
     * the loop sets aliveState to 0, which stops both loops, and posts message 4. If the send had
     * already returned, the loop only clears aliveChecks.
     */
    public final void startDoubleCheckAliveThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (aliveState == 1) {
                    if (aliveChecks == 1) {
                        if (aliveReplied == 1) {
                            if (System.currentTimeMillis() - lastAliveTime >= aliveTimeoutMillis) {
                                aliveState = 0;
                                handler.sendEmptyMessage(4);
                            }
                        } else {
                            aliveChecks = 0;
                        }
                    }
                    try {
                        Thread.sleep(1000L);
                    } catch (Exception e) {
                    }
                }
                DebugLog.log("END newthread_doubleCheckAliveThread~~");
            }
        }).start();
    }

    /**
     * Returns -9 while the current view is pending and -7 for a missing context or parent or a
     * size that is not positive. Otherwise any earlier view is replaced.
     */
    public int createVideoView(Context context, RelativeLayout parent, int width, int height) {
        if (videoView != null) {
            if (videoView.isPending()) {
                return -9;
            } else {
                videoView = null;
            }
        }
        if (context != null && parent != null && height > 0 && width > 0) {
            videoView = new VideoViewHelper(context, this, rootPath, parent, width, height);
            return 0;
        }
        return -7;
    }

    /**
     * Same checks and codes as createVideoView; the two margins are passed on to VideoViewHelper.
     */
    public int createVideoViewWithBorders(Context context, RelativeLayout parent, int width, int height, int horizontalMargin, int verticalMargin) {
        if (videoView != null) {
            if (videoView.isPending()) {
                return -9;
            } else {
                videoView = null;
            }
        }
        if (context != null && parent != null && height > 0 && width > 0) {
            videoView = new VideoViewHelper(context, this, rootPath, parent, width, height, horizontalMargin, verticalMargin);
            return 0;
        }
        return -7;
    }

    /**
     * Returns -3 without a connected device, -8 without a view and -9 if the view is already
     * pending. Otherwise it marks the view pending before calling v_2.ss and returns that call's
     * result.
     */
    public int startVideoPlayback() {
        DebugLog.log("XFToolUtil");
        int rtn = 0;
        if (device == null || device.sid < 0) {
            DebugLog.log("XFToolUtil", "gDevice null or sid<0");
            rtn = -3;
        } else if (videoView == null) {
            DebugLog.log("XFToolUtil", "plz initvideoview first!");
            rtn = -8;
        } else if (videoView.isPending()) {
            rtn = -9;
        } else if (!videoView.isPending()) {
            videoView.setPending(true);
            rtn = com.lanterel.api.v_2.ss(device.sid);
        } else {
            rtn = -1;
        }
        DebugLog.log("XFToolUtil", "rtn = " + rtn);
        return rtn;
    }

    /**
     * Only a pending view gets requestShotcut, which returns 0; a view that is not pending gives
     * -10.
     */
    public int toggleVideoPlayback() {
        int rtn = 0;
        if (device == null || device.sid < 0) {
            DebugLog.log("XFToolUtil", "gDevice null or sid<0");
            rtn = -3;
        } else if (videoView == null) {
            DebugLog.log("XFToolUtil", "plz initvideoview first!");
            rtn = -8;
        } else if (videoView.isPending()) {
            videoView.requestShotcut();
        } else if (!videoView.isPending()) {
            rtn = -10;
        } else {
            rtn = -1;
        }
        return rtn;
    }

    /**
     * Returns 0 and calls v_2.ssm on a worker thread only while the view is pending. The sid is
     * copied first, so the thread does not read device, which deInit's releaseDevice clears right
     * after this call.
     */
    public int sendKeepAlive() {
        int rtn = 0;
        DebugLog.log("XFToolUtil");
        if (device == null || device.sid < 0) {
            DebugLog.log("XFToolUtil", "gDevice null or sid<0");
            rtn = -3;
        } else if (videoView == null) {
            DebugLog.log("XFToolUtil", "plz initvideoview first!");
            rtn = -8;
        } else if (videoView.isPending()) {
            final int sid = device.sid;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    com.lanterel.api.v_2.ssm(sid);
                }
            }).start();
        } else if (!videoView.isPending()) {
            rtn = -10;
        }
        return rtn;
    }

    /**
     * Needs no device, only a view; it returns -1 without one, otherwise the setClearColor result.
     */
    public int setVideoRegion(float x, float y, float width, float height) {
        if (videoView == null) {
            DebugLog.log("XFToolUtil", "plz initvideoview first!");
            return -1;
        }
        return videoView.setClearColor(x, y, width, height);
    }

    public int setVideoSize(int width, int height) {
        int rtn = 0;
        if (device == null || device.sid < 0) {
            DebugLog.log("XFToolUtil", "gDevice null or sid<0");
            rtn = -3;
        } else if (videoView == null) {
            DebugLog.log("XFToolUtil", "plz initvideoview first!");
            rtn = -8;
        } else {
            videoView.setThumbSize(width, height);
        }
        return rtn;
    }

    /**
     * Sizes are checked before the view, so a bad size gives -7 even when no view exists.
     */
    public int setVideoDisplaySize(int width, int height) {
        int rtn = 0;
        if (device == null || device.sid < 0) {
            DebugLog.log("XFToolUtil", "gDevice null or sid<0");
            rtn = -3;
        } else if (height <= 0 || width <= 0) {
            rtn = -7;
        } else if (videoView == null) {
            DebugLog.log("XFToolUtil", "plz initvideoview first!");
            rtn = -8;
        } else {
            videoView.setAspectRatio(width, height);
        }
        return rtn;
    }

    /**
     * -1 signals that no view exists.
     */
    public int getVideoWidth() {
        int rtn = 0;
        if (videoView == null) {
            rtn = -1;
            DebugLog.log("XFToolUtil", "plz initvideoview first!");
        } else {
            rtn = videoView.getAspectWidth();
        }
        return rtn;
    }

    public int getVideoHeight() {
        int rtn = 0;
        if (videoView == null) {
            rtn = -1;
            DebugLog.log("XFToolUtil", "plz initvideoview first!");
        } else {
            rtn = videoView.getAspectHeight();
        }
        return rtn;
    }

    /**
     * Returns -4 when a device already exists and -5 while a check or search is running. Otherwise
     * it marks checking and calls deviceSearcher.startDownload.
     */
    public int checkDevice() {
        DebugLog.log("XFToolUtil", "checkDevice()");
        int rtn = 0;
        if (device != null) {
            DebugLog.log("XFToolUtil", "gDevice not null return!");
            rtn = -4;
        } else if (checkingDevice) {
            DebugLog.log("XFToolUtil", "gIsChecking");
            rtn = -5;
        } else if (searching) {
            DebugLog.log("XFToolUtil", "gIsSearching");
            rtn = -5;
        } else {
            checkingDevice = true;
            deviceSearcher.startDownload();
        }
        return rtn;
    }

    /**
     * On the first run since init or deInit, it calls v_2.yt with 0 for V3 or 1 for V316. Any
     * other type gets no yt call, but initialized is still set. The counters are then reset, and
     * the first poll tick is queued at once.
     */
    public final int startSearch() {
        DebugLog.log("XFToolUtil");
        int rtn = 0;
        if (device != null) {
            DebugLog.log("XFToolUtil", "gDevice not null return!");
            rtn = -4;
        } else if (searching) {
            DebugLog.log("XFToolUtil", "gIsSearching");
            rtn = -5;
        } else {
            if (!initialized) {
                initialized = true;
                if (deviceSearcher.devType.equals("V3")) {
                    com.lanterel.api.v_2.yt(0);
                } else if (deviceSearcher.devType.equals("V316")) {
                    com.lanterel.api.v_2.yt(1);
                }
            }
            searchDone = false;
            searching = true;
            searchCount = 0;
            handler.sendEmptyMessage(2);
        }
        return rtn;
    }

    /**
     * Passes the uid and password to v_2.cd only when a non-empty uid is present.
     */
    public final void bindDeviceUid() {
        DebugLog.log("XFToolUtil");
        if (device == null || device.uid == null || "".equals(device.uid)) {
            DebugLog.log("XFToolUtil", "gDevice == null || gDevice.getUid() == null || \"\".equals(gDevice.getUid())");
        } else {
            com.lanterel.api.v_2.cd(device.uid, device.password);
        }
    }

    /**
     * Nothing is sent to the device here. A Command with code 52996 and the current sid is
     * broadcast, and only while connected.
     */
    public void sendRecordStartCommand() {
        if (device != null && device.sid >= 0) {
            broadcastMessage(new Command(device.sid, null, 52996, null, -1));
        }
    }

    /**
     * Broadcasts code 52995 locally, only while connected.
     */
    public void sendSnapshotCommand() {
        if (device != null && device.sid >= 0) {
            broadcastMessage(new Command(device.sid, null, 52995, null, -1));
        }
    }

    /**
     * Broadcasts code 52997 locally, only while connected.
     */
    public void sendRecordStopCommand() {
        if (device != null && device.sid >= 0) {
            broadcastMessage(new Command(device.sid, null, 52997, null, -1));
        }
    }

    /**
     * Unlike sendIoCtrl, this calls v_2.sac on the caller's thread and returns its result. The
     * keep-alive checker relies on that, because the watchdog times how long this call takes.
     * Command 6969 is sent with the value 6969.
     */
    public final int sendVideoInfoQuery() {
        int rtn = 0;
        if (device == null) {
            rtn = -2;
            DebugLog.log("XFToolUtil", "device = null");
        } else if (device.sid < 0) {
            DebugLog.log("XFToolUtil", " sid < 0 , device not connected");
            rtn = -3;
        } else {
            IoCtrlMessage message = null;
            if (deviceSearcher.devType.equals("V3")) {
                message = new IoCtrlMessage(device.sid, 6969, CtrlParamsV3.build(6969), CtrlParamsV3.extra());
            } else if (deviceSearcher.devType.equals("V316")) {
                message = new IoCtrlMessage(device.sid, 6969, CtrlParamsV316.build(6969), CtrlParamsV316.extra());
            }
            rtn = com.lanterel.api.v_2.sac(message.getSid(), message.getCmd(), message.getData(), message.getExtra());
        }
        return rtn;
    }

}
