/*
 * Drives one camera model over an IO-control link. Outgoing requests go through `transport`, and
 * replies arrive in onMessage, which dispatches by message type to handlers. Those handlers parse
 * payloads into the shared DeviceStateV316 and then broadcast a small JSON object with a numeric
 * type. An Android Handler turns some replies into delayed follow-up actions such as pings,
 * repeated requests and capture or record wrap-up. start() opens a startup phase that ends once
 * six readiness flags, each set by a different reply handler, are all true; the inner
 * ControlApiImpl exposes the same state and requests through DVCtrlApi.
 */
package app.device2;

import android.os.Handler;
import android.os.Message;

import com.lanterel.api.DVCtrlApi;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.cache.DebugLog;
import app.ui3.DeviceStateV316;
import app.protocol.Command;
import app.protocol.IoCtrlMessage;
import app.settings.SettingsSource;
import app.bytes.ByteUtils;
import app.ui3.CameraSession;
import app.ui3.ConfirmDialog;
import app.ui3.DeviceController;
import app.ui3.GetModeReply;
import app.ui3.GyroMath;
import app.ui3.ModePayloadBuilder;
import app.ui3.ParamUtils;
import app.ui3.PreferenceStore;
import app.ui3.SettingLoaderFactory;
import app.ui3.StateReply;
import app.ui3.TimeSync;

/**
 * start() and onMessage are the Controller entry points; every other method here is reached from
 * them, from the Handler below or from ControlApiImpl, and all of them read and write the same
 * public flags and state object.
 */
public class DeviceController2 implements Controller {
    /**
     * Log tag for DebugLog. ControlApiImpl reaches it as DeviceController2.this.tag because
     * getSetValue has a parameter with the same name.
     */
    public final String tag = "XFCtrlDao_V316";

    public DeviceController transport;
    public ControlApiImpl api;
    public DeviceStateV316 state;
    public SettingsSource config;
    public Handler handler;

    /**
     * Set by abort() in mode 5. It is cleared by finishCapture() in mode 5 or by the type-41051
     * and state (1, 0) resets. While it is true, abort() returns -11 and onRecheckTick keeps
     * scheduling msgRecheck.
     */
    public boolean captureStopPending = false;
    /**
     * Set by abort() in record modes 0 to 3. It is cleared by onStopAck() or by the type-41051 and
     * state (1, 0) resets, and while it is set a second abort returns -11.
     */
    public boolean recordStopPending = false;
    /**
     * Set when a mode switch is sent and cleared only by msgGetModeRetry, which respModeValues
     * schedules 200 ms after a type-1618 message arrives outside startup. While it is true,
     * changeMode, launch and the per-mode setters return -11.
     */
    public boolean modeChangePending = false;
    /**
     * When true, the next type-1616 message calls reqDeviceState instead of reqMode. setSetValue
     * sets it for group-8 settings, and it is cleared when used or when that send returns nonzero.
     */
    public boolean resetPending = false;
    public final int limit = 200;

    /**
     * Guards init() against repeats. It is set after reqVersion in init() and cleared by
     * onGetMode, which then broadcasts type 49164.
     */
    public boolean modePending = false;
    /**
     * True from start() until maybeFinishInit succeeds. While it is true, the reply handlers set
     * their readiness flag instead of broadcasting a heartbeat.
     */
    public boolean started = false;

    /**
     * Startup readiness flags, each set by one handler only while started is true: captureReady by
     * onCapacityResp, sysConfigReady by onInitDone, getModeReady by onGetMode, sysConfigRespReady
     * by respSysConfig and formatReady by respModeValues.
     */
    public boolean captureReady = false;
    public boolean sysConfigReady = false;
    public boolean getModeReady = false;
    public boolean sysConfigRespReady = false;
    public boolean formatReady = false;
    /**
     * True while a format or card reset is in progress. Outside startup, onCapacityResp consumes
     * it by clearing it and broadcasting type 49162 instead of a heartbeat.
     */
    public boolean formatting = false;


    /**
     * Handler message codes. The action each one triggers is defined only by the switch in
     * handleMessage, so read that switch rather than relying on the name.
     */
    public final int msgRecheck = 12289;
    public final int msgStatusPoll = 12293;
    public final int msgSysConfigDelayed = 12294;
    public final int msgRecordPoll = 12295;
    public final int msgResetTimer = 12296;
    public final int msgNotifyDelay = 12297;
    public final int msgGetModeRetry = 12298;

    /**
     * Takes its state, transport and settings source from the main DeviceController. main.device
     * must be a DeviceStateV316, or the cast throws ClassCastException. The API object is created
     * here and registered on the state, so holders of the state reach this controller.
     */
    public DeviceController2(DeviceController main) {
        // The no-argument Handler binds to the Looper of the constructing thread. Construction
        // therefore needs a thread that has one, and every delayed action below runs on that
        // thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
                switch (what) {
                    // Pings the device and then closes out a capture: finishCapture clears
                    // capturing and, in mode 5, captureStopPending, then broadcasts a heartbeat.
                    case msgRecheck:
                        sendPing();
                        finishCapture();
                        break;
                    // Only pings. It is scheduled after format-related messages; a later type-1608
                    // message is handled by onCapacityResp, which finishes the format while
                    // formatting is set.
                    case msgStatusPoll:
                        sendPing();
                        break;

                    // Scheduled 2000 ms after a type-1809 message. It broadcasts type 49163 and
                    // then de-initialises the transport.
                    case msgSysConfigDelayed:
                        sendStopAck();
                        break;
                    // Pings the device, then onStopAck clears recording and recordStopPending and
                    // broadcasts a heartbeat.
                    case msgRecordPoll:
                        sendPing();
                        onStopAck();
                        break;
                    case msgResetTimer:
                        sendHeartbeat();
                        break;
                    // Sends the 1636 request again. It is scheduled 100 ms after a type-1614
                    // message.
                    case msgNotifyDelay:
                        reqVersion();
                        break;
                    // Releases the lock that reqModeSwitch set, so changeMode, launch and the
                    // per-mode setters work again.
                    case msgGetModeRetry:
                        modeChangePending = false;
                        break;
                }
            }
        };
        DebugLog.log(tag);
        this.state = (DeviceStateV316) main.device;
        this.transport = main;
        this.config = main.taskHelper;
        api = new ControlApiImpl();
        this.state.setApi(api);
    }

    /**
     * Repeated calls are ignored until a type-1637 message reaches onGetMode and clears
     * modePending; only then can another 1636 request be sent this way.
     */
    public final void init() {
        DebugLog.log(tag, "");
        if (modePending) {
            return;
        }
        reqVersion();
        modePending = true;
    }

    /**
     * Sends IO control 1617 with a payload that GyroMath.build packs from the mode number.
     * onGetMode and the type-1616 branch of onMessage call it with the current mode.
     */
    public final void reqMode(int mode) {
        DebugLog.log(tag);
        IoCtrlMessage getMode = new IoCtrlMessage(state.sid, 1617,
                GyroMath.build(mode), TimeSync.getFlags());
        transport.sendIoCtrl(getMode);
    }

    /**
     * modeChangePending is set before IO control 1613 is sent, so API setters and changeMode
     * refuse work until msgGetModeRetry clears it.
     */
    public final void reqModeSwitch(int mode) {
        DebugLog.log(tag);
        modeChangePending = true;
        IoCtrlMessage switchMode = new IoCtrlMessage(state.sid, 1613,
                ModePayloadBuilder.build(mode), ModePayloadBuilder.getFlags());
        transport.sendIoCtrl(switchMode);
    }

    /**
     * Handles type 1637: it stores the reported mode and battery, classifies the mode and
     * re-requests that mode with reqMode. Integer division by 4 splits modes. Modes 4 to 7 give 1
     * and update curModeCapture, for example 5 / 4 = 1. Any other value, for example 2 / 4 = 0,
     * updates curModeRecord. When init() is waiting, it also broadcasts type 49164.
     */
    public final void onGetMode(Command msg) {
        DebugLog.log(tag, "");
        GetModeReply respMode = new GetModeReply(msg.getPayload());
        DebugLog.log(tag, "respGetMode: \n["+respMode.toString()+"]");

        state.curMode = respMode.mode;
        if (state.curMode / 4 == 1) {
            state.curModeCapture = state.curMode;
        } else {
            state.curModeRecord = state.curMode;
        }
        if (started) {
            getModeReady = true;
        }
        state.battery = respMode.battery;
        if (modePending) {
            DebugLog.log(tag, "respGetMode:" + state.battery);
            modePending = false;
            sendType(49164);
        }
        reqMode(state.curMode);
    }

    // 创建type值发送自己的广播消息
    public final void sendType(int type) {
        DebugLog.log(tag);
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException from put is only printed, so the object is broadcast even if the key was
        // not added.
        transport.broadcastJsonString(obj.toString());
    }

    // 发送heartbeat type值发送广播消息
    public final void sendHeartbeat() {
        DebugLog.log(tag);
        JSONObject obj = new JSONObject();
        try {
            // 53000 is the heartbeat type. Many handlers here broadcast it after updating state,
            // separately from the specific types passed to sendType.
            obj.put("type", 53000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        transport.broadcastJsonString(obj.toString());
    }

    /**
     * Handles type 1600. During startup it marks sysConfigReady and tries to finish startup;
     * otherwise it only broadcasts a heartbeat.
     */
    public final void onInitDone() {
        DebugLog.log(tag);
        if (started) {
            sysConfigReady = true;
            maybeFinishInit();
            return;
        }
        sendHeartbeat();
    }

    /**
     * The broadcast is issued before teardown, so it goes out while the transport is still
     * initialised.
     */
    public final void sendStopAck() {
        sendType(49163);
        transport.deInit();
    }


    public final void checkRecording() {
        boolean active = state.recording;
    }

    /**
     * Ends a recording on the app side after state 5 and the delayed msgRecordPoll. Clearing both
     * flags lets abort() and the settings calls work again.
     */
    public final void onStopAck() {
        state.recording = false;
        recordStopPending = false;
        sendHeartbeat();
    }

    /**
     * Handles type 1620 by rebuilding sysConfigValues from 8-byte entries: a value short at the
     * entry start and a setting index short 4 bytes in. For entry i = 2, the value is read at
     * offset 16 and the index at offset 20. The array size equals the entry count, so a negative
     * index or one at or beyond the count is dropped. A negative count gives an empty array and no
     * loop pass.
     */
    public final void respSysConfig(Command msg) {
        DebugLog.log(tag);
        PreferenceStore dataResp = new PreferenceStore(msg.getPayload());
        state.sysConfigValues = new int[Math.max(0, dataResp.count)];
        DebugLog.log(tag, "respSysConfig mode: " + dataResp.mode + "dataResp.count:" + dataResp.count);
        for (int i = 0; i < dataResp.count; i++) {
            int offset = i * (4 * 2);
            short value = ByteUtils.readShort(dataResp.data, offset);
            short builtId = ByteUtils.readShort(dataResp.data, offset + 4);
            if (builtId < 0 || builtId >= state.sysConfigValues.length) {
                continue;
            }
            state.sysConfigValues[builtId] = value;
            DebugLog.log(tag, "i = " + i + " value = " + value + " index = " + builtId);
        }
        // Forces the wireless setting's slot to 1, whatever the device sent. indexOfTag returns
        // group-8 hits plus 100, so a hit at position 3 gives 103, reduced here to 3. Not found
        // (-1) and 0 fail the > 0 check and change nothing.
        int indexWifi = indexOfTag("ml_device_wireless");
        DebugLog.log(tag, "indexWifi = " + indexWifi);
        if (indexWifi > 100) {
            indexWifi -= 100;
        }
        if (indexWifi > 0 && state.sysConfigValues.length > indexWifi) {
            state.sysConfigValues[indexWifi] = 1;
        }
        // During startup this reply counts toward maybeFinishInit; afterwards listeners get only a
        // heartbeat.
        if (started) {
            sysConfigRespReady = true;
            maybeFinishInit();
        } else {
            sendHeartbeat();
        }
    }


    /**
     * Handles type 1608. The payload sizes are multiplied by 1024 x 1024 in long arithmetic, so
     * totalMb 32000 becomes 33,554,432,000, which would not fit in an int.
     */
    public final void onCapacityResp(Command msg) {
        DebugLog.log(tag);
        ParamUtils proCap = new ParamUtils(msg.getPayload());
        DebugLog.log(tag, "capacity:" + proCap.toString());
        state.tfCardSizeTotal = 1024L * 1024L * proCap.totalMb;
        state.tfCardSizeLeft = 1024L * 1024L * proCap.freeMb;
        DebugLog.log(tag, "total:" + state.tfCardSizeTotal + " left:" + state.tfCardSizeLeft);

        // Three outcomes in priority order: startup readiness, then completion of a pending format
        // (cleared and reported as type 49162), then a plain heartbeat. During startup, a pending
        // format stays set.
        if (started) {
            captureReady = true;
            maybeFinishInit();
        } else if (formatting) {
            formatting = false;
            sendType(49162);
        } else {
            sendHeartbeat();
        }
    }

    /**
     * Handles type 1618 with the same 8-byte entry layout as respSysConfig and fills modeValues.
     * The API getters read slots 0 and 1 of this array.
     */
    public final void respModeValues(Command msg) {
        DebugLog.log(tag);
        PreferenceStore DataResp = new PreferenceStore(msg.getPayload());
        state.modeValues = new int[Math.max(0, DataResp.count)];
        for (int i = 0; i < DataResp.count; i++) {
            int offset = i * (4 * 2);
            short value = ByteUtils.readShort(DataResp.data, offset);
            short builtId = ByteUtils.readShort(DataResp.data, offset + 4);
            if (builtId < 0 || builtId >= state.modeValues.length) {
                continue;
            }
            state.modeValues[builtId] = value;
            DebugLog.log(tag, "mode = " + DataResp.mode + " i = " + i + " value = " + (int) value + " index = " + (int) builtId);
        }

        if (started) {
            formatReady = true;
            maybeFinishInit();
        } else {
            // Outside startup, this reply also ends a mode switch: 200 ms later, msgGetModeRetry
            // clears modeChangePending.
            handler.sendEmptyMessageDelayed(msgGetModeRetry, 200);
            sendHeartbeat();
        }
    }

    /**
     * Sends IO control 1636 with no payload and zero flags. It is called by init(), start() and
     * msgNotifyDelay.
     */
    public final void reqVersion() {
        DebugLog.log(tag, "");
        IoCtrlMessage version = new IoCtrlMessage(state.sid, 1636,
                null, 0);
        transport.sendIoCtrl(version);
    }


    /**
     * Control command 1607 with argument 0. The Handler's delayed messages send it after format,
     * capture and record events.
     */
    public final void sendPing() {
        DebugLog.log(tag, "");
        transport.sendCtrlCommand(1607, 0);
    }

    /**
     * Sends the phone's local time as IO control 1599. Calendar.MONTH is zero-based, hence the +1,
     * so March goes out as 3; HOUR_OF_DAY runs from 0 to 23.
     */
    public final void reqTimeSync() {
        DebugLog.log(tag);
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int seconds = cal.get(Calendar.SECOND);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        String msg = year + " ," + month + " ," + day + " ," + hour + " ," + minute + " ," + seconds;
        DebugLog.log(tag, "reqTimetoDev() msg = " + msg);

        byte[] payload = ConfirmDialog.build(year, month, day, hour, minute, seconds);
        IoCtrlMessage time = new IoCtrlMessage(state.sid, 1599,
                payload, TimeSync.getFlags());
        transport.sendIoCtrl(time);
    }

    /**
     * Sends IO control 1619 built with the fixed argument 8. That is the same group number
     * indexOfTag uses for system settings and setSetValue uses for system writes.
     */
    public final void reqDeviceState() {
        DebugLog.log(tag);
        IoCtrlMessage getState = new IoCtrlMessage(state.sid, 1619,
                GyroMath.build(8), TimeSync.getFlags());
        transport.sendIoCtrl(getState);
    }


    /**
     * Opens the startup phase by clearing three readiness flags and sending the version, ping,
     * time and state requests. sysConfigRespReady and formatReady are not cleared here, so they
     * keep the values an earlier startup left.
     */
    @Override
    public void start() {
        DebugLog.log(tag);
        started = true;
        captureReady = false;
        sysConfigReady = false;
        getModeReady = false;
        reqVersion();
        sendPing();
        reqTimeSync();
        reqDeviceState();
    }


    /**
     * Dispatches by Command type; types not listed are only logged.
     */
    @Override
    public void onMessage(Command msg) {
        DebugLog.log(tag, "msg:" + msg);
        switch (msg.getType()) {
            case 1600:
                onInitDone();
                break;
            // Type 1606 marks a format in progress and pings 2000 ms later. formatDeviceCard also
            // sets formatting when it sends command 1605.
            case 1606:
                formatting = true;
                handler.sendEmptyMessageDelayed(msgStatusPoll, 2000);
                break;
            case 1608:
                onCapacityResp(msg);
                break;
            case 1614:
                onCaptureAck(msg);
                break;
            // Type 1616 re-requests the current mode, or, after a group-8 write (resetPending),
            // requests device state instead.
            case 1616:
                if (resetPending) {
                    reqDeviceState();
                    resetPending = false;
                    break;
                }
                reqMode(state.curMode);
                break;
            case 1618:
                respModeValues(msg);
                break;
            case 1620:
                respSysConfig(msg);
                break;
            case 1633:
                onRecheckTick();
                break;
            case 1635:
            case 41031:
                checkRecording();
                break;
            case 1637:
                onGetMode(msg);
                break;
            case 1638:
                onStateChanged(msg);
                break;
            // Type 1809 schedules sendStopAck 2000 ms later, which broadcasts 49163 and
            // de-initialises the transport.
            case 1809:
                handler.sendEmptyMessageDelayed(msgSysConfigDelayed, 2000);
                break;
            case 1846:
                respServerStatus(msg);
                break;
            // Type 41051 zeroes the card sizes and drops any running capture or recording without
            // sending a stop. If one was running, it broadcasts a heartbeat 100 ms later. It then
            // sets formatting, so a later type-1608 message is treated as format completion.
            case 41051:
                state.tfCardSizeLeft = 0;
                state.tfCardSizeTotal = 0;
                if (state.recording || state.capturing) {
                    recordStopPending = false;
                    captureStopPending = false;
                    state.recording = false;
                    state.capturing = false;
                    handler.sendEmptyMessageDelayed(msgResetTimer, 100);
                }
                formatting = true;
                handler.sendEmptyMessageDelayed(msgStatusPoll, 2000);
                break;
        }
    }

    public final void respServerStatus(Command msg) {
        DebugLog.log(tag);
    }

    /**
     * Type 1614 only schedules a repeat of the 1636 request 100 ms later.
     */
    public final void onCaptureAck(Command msg) {
        DebugLog.log(tag);
        handler.sendEmptyMessageDelayed(msgNotifyDelay, 100);
    }

    /**
     * Handles type 1638, a state/value pair. Pairs (1, 0) and (0, 0) are handled before any mode
     * logic. Otherwise the action depends on curMode. In capture modes, state 4 leads to capture
     * wrap-up and state 8 stores value as captureTime. In record modes, state 6 stores value as
     * recordingTime and state 5 leads to record wrap-up.
     */
    public final void onStateChanged(Command msg) {
        DebugLog.log(tag);
        StateReply dataResp = new StateReply(msg.getPayload());
        DebugLog.log(tag, "state = " + dataResp.state + "value = " + dataResp.value);
        // The same reset as type 41051 in onMessage, but the follow-up ping waits 3000 ms instead
        // of 2000.
        if (dataResp.state == 1 && dataResp.value == 0) {
            state.tfCardSizeLeft = 0;
            state.tfCardSizeTotal = 0;
            if (state.recording || state.capturing) {
                recordStopPending = false;
                captureStopPending = false;
                state.recording = false;
                state.capturing = false;
                handler.sendEmptyMessageDelayed(msgResetTimer, 100);
            }
            formatting = true;
            handler.sendEmptyMessageDelayed(msgStatusPoll, 3000);
            return;
        }
        if (dataResp.state == 0 && dataResp.value == 0) {
            formatting = true;
            handler.sendEmptyMessageDelayed(msgStatusPoll, 2000);
            return;
        }
        int mode = state.curMode;
        switch (mode) {
            case 4:
                if (dataResp.state == 4) {
                    handler.sendEmptyMessageDelayed(msgRecheck, 200);
                    return;
                }
                break;
            // Mode 5: state 8 sets captureTime from value, and once it is 1 or less, playback
            // toggles. A state 4 while captureTime is still 1 or less toggles again and
            // broadcasts.
            case 5:
                if (dataResp.state == 8) {
                    state.captureTime = dataResp.value;
                    if (!state.capturing) {
                        state.capturing = true;
                    }
                    if (state.captureTime <= 1) {
                        transport.toggleVideoPlayback();
                    }
                    sendHeartbeat();
                }
                if (dataResp.state == 4 && state.captureTime <= 1) {
                    transport.toggleVideoPlayback();
                    sendHeartbeat();
                }
                break;
            case 6:
                if (dataResp.state == 4) {
                    handler.sendEmptyMessageDelayed(msgRecheck, 200);
                    return;
                }
                break;
            // Mode 7 toggles playback on state 4 and wraps up 200 ms later. State 8 only updates
            // the countdown.
            case 7:
                if (dataResp.state == 4) {
                    transport.toggleVideoPlayback();
                    handler.sendEmptyMessageDelayed(msgRecheck, 200);
                } else if (dataResp.state == 8) {
                    state.captureTime = dataResp.value;
                    if (!state.capturing) {
                        state.capturing = true;
                    }
                    sendHeartbeat();
                }
                break;
            // Modes 0, 1 and 3 share one pattern. State 6 stores the elapsed value and marks
            // recording. State 5 toggles playback, then after 200 ms pings and runs onStopAck.
            case 0:
                if (dataResp.state == 6) {
                    state.recordingTime = dataResp.value;
                    if (!state.recording) {
                        state.recording = true;
                    }
                    sendHeartbeat();
                }
                if (dataResp.state == 5) {
                    transport.toggleVideoPlayback();
                    handler.sendEmptyMessageDelayed(msgRecordPoll, 200);
                }
                break;
            case 1:
                if (dataResp.state == 6) {
                    state.recordingTime = dataResp.value;
                    if (!state.recording) {
                        state.recording = true;
                    }
                    sendHeartbeat();
                }
                if (dataResp.state == 5) {
                    transport.toggleVideoPlayback();
                    handler.sendEmptyMessageDelayed(msgRecordPoll, 200);
                }
                break;
            // Loop mode 2 also fixes maxRecordTime on its first state 6, as the loop-length string
            // parsed and multiplied by 60. A string that parses to "3" gives 180, and playback
            // toggles when recordingTime reaches 179. Integer.parseInt throws
            // NumberFormatException if parseNumber yields null, an empty string or a decimal.
            case 2:
                if (dataResp.state == 6) {
                    state.recordingTime = dataResp.value;
                    if (!state.recording) {
                        String timeStr = parseNumber(api.getRecordLoopTimeStr());
                        int time = 60 * Integer.parseInt(timeStr);
                        state.maxRecordTime = time;
                        state.recording = true;
                    }
                    if (state.recordingTime == (state.maxRecordTime - 1)) {
                        transport.toggleVideoPlayback();
                    }
                    sendHeartbeat();
                }
                if (dataResp.state == 5) {
                    transport.toggleVideoPlayback();
                    handler.sendEmptyMessageDelayed(msgRecordPoll, 200);
                }
                break;
            case 3:
                if (dataResp.state == 6) {
                    state.recordingTime = dataResp.value;
                    if (!state.recording) {
                        state.recording = true;
                    }
                    sendHeartbeat();
                }
                if (dataResp.state == 5) {
                    transport.toggleVideoPlayback();
                    handler.sendEmptyMessageDelayed(msgRecordPoll, 200);
                }
                break;
        }
    }

    /**
     * Ends startup at most once per start(). When all six flags are set, started is cleared, so
     * later replies fall back to heartbeats, and one heartbeat is broadcast.
     */
    public final void maybeFinishInit() {
        if (started && captureReady &&
                sysConfigReady && getModeReady &&
                sysConfigRespReady && formatReady) {
            started = false;
            sendHeartbeat();
        }
    }

    /**
     * Handles type 1633 by pinging 500 ms later. In mode 5 with a stop pending, it also schedules
     * msgRecheck after 1000 ms, which runs finishCapture and clears captureStopPending.
     */
    public final void onRecheckTick() {
        DebugLog.log(tag);
        handler.sendEmptyMessageDelayed(msgStatusPoll, 500);
        if (state.curMode == 5) {
            if (captureStopPending) {
                handler.sendEmptyMessageDelayed(msgRecheck, 1000);
            }
        }
    }

    /**
     * Returns -1 without sending in three cases: any argument is null or empty, the new password
     * has fewer than 8 chars (UTF-16 length, not byte count), or encoding fails. Otherwise it
     * sends IO control 1832 with the three UTF-8 byte arrays and returns 0, whatever the send
     * returned.
     */
    public final int reqResetWifiInfo(String ssid, String cpwd, String npwd) {
        if (ssid == null || cpwd == null || npwd == null ||
                "".equals(ssid) || "".equals(cpwd) || "".equals(npwd)) {
            return -1;
        }
        if (npwd.length() < 8) {
            return -1;
        }
        byte[] name;
        byte[] rq;
        byte[] rp;
        try {
            name = ssid.getBytes("UTF-8");
            rq = cpwd.getBytes("UTF-8");
            rp = npwd.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            DebugLog.log(tag, "reqResetWifiInfo() error!!! ssid:" + ssid);
            e.printStackTrace();
            return -1;
        }
        IoCtrlMessage resetWifi = new IoCtrlMessage(state.sid, 1832,
                SettingLoaderFactory.build(name, rq, rp), SettingLoaderFactory.getFlags());
        transport.sendIoCtrl(resetWifi);
        return 0;
    }


    /**
     * Looks a tag up in config.listItems(), an array of groups indexed by mode. It searches the
     * curMode group first and returns the position, then searches group 8 and returns position +
     * 100, so the second entry of group 8 gives 101. It returns -1 if the tag is absent, if there
     * is no group for curMode (group 8 is then skipped), or if a JSON error stops the search
     * before a match.
     */
    public final int indexOfTag(String tag) {
        JSONArray array = config.listItems();
        int output = -1;
        if ((state != null) && (array != null) && (array.length() > state.curMode)) {
            try {
                JSONArray curModes = (JSONArray) array.get(state.curMode);
                JSONObject obj = null;
                int jlen = curModes.length();
                for (int j = 0; j < jlen; j++) {
                    obj = (JSONObject) curModes.get(j);
                    if (obj.getString("tag").equals(tag)) {
                        output = j;
                        break;
                    }
                }
                // system settings sit in group 8; their indices are offset by 100
                if ((output < 0) && (array.length() > 8)) {
                    curModes = (JSONArray) array.get(8);
                    int sysLen = curModes.length();
                    for (int j = 0; j < sysLen; j++) {
                        obj = (JSONObject) curModes.get(j);
                        if (obj.getString("tag").equals(tag)) {
                            return j + 100;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return output;
    }

    /**
     * Keeps only digits and dots from the trimmed string, so "10 sec" gives "10" and "0.5s" gives
     * "0.5". It returns "" if none remain and null for null or empty input. Callers pass the
     * result to Integer.parseInt or Float.parseFloat.
     */
    public final String parseNumber(String output) {
        if ((output != null) && (output.length() > 0)) {
            output = output.trim();
            String temp = "";
            for (int i = 0; i < output.length(); i++) {
                if ((output.charAt(i) >= '0' && output.charAt(i) <= '9') ||
                        (output.charAt(i) == '.')) {
                    temp += output.charAt(i);
                }
            }
            return temp;
        }
        return null;
    }

    /**
     * Closes a capture on the app side. It runs from msgRecheck after state 4 in modes 4, 6 and 7,
     * or while a mode-5 stop is pending.
     */
    public final void finishCapture() {
        if (state.capturing) {
            state.capturing = false;
        }
        if (state.curMode == 5) {
            captureStopPending = false;
        }
        sendHeartbeat();
    }


    /**
     * DVCtrlApi view of this controller. Getters read the shared state or the config. Setters send
     * IO control 1615 for per-mode settings or plain control commands for the rest. -11 means
     * capture, recording or a mode change blocks the call.
     */
    public class ControlApiImpl implements DVCtrlApi {

        @Override
        public int getCurMode() {
            return state.curMode;
        }

        @Override
        public int getCurModeRecord() {
            return state.curModeRecord;
        }

        @Override
        public int getCurModeCapture() {
            return state.curModeCapture;
        }

        /**
         * Maps a mode to the config entry listing its resolution choices. Modes 0 and 2 share the
         * record resolution, 1 is slow motion, 3 is time-lapse and 4 to 7 use photo resolution;
         * other modes give null.
         */
        @Override
        public JSONObject getModeResolutionInfo(int mode) {
            String tag = null;
            switch (mode) {
                case 0:
                case 2:
                    tag = "ml_record_resolution";
                    break;
                case 1:
                    tag = "ml_record_slowmotion";
                    break;
                case 3:
                    tag = "ml_timelapse_resolution";
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                    tag = "ml_photo_resolution";
                    break;
                default:
                    return null;
            }
            return config.findItem(tag);
        }

        /**
         * Turns the stored index into display text with config.getValue. The index comes from
         * modeValues[0] whatever mode is passed.
         */
        @Override
        public String getModeResolutionStr(int mode) {
            int val = getModeResolutionValue(mode);
            String tag = null;
            switch (mode) {
                case 0:
                case 2:
                    tag = "ml_record_resolution";
                    break;
                case 1:
                    tag = "ml_record_slowmotion";
                    break;
                case 3:
                    tag = "ml_timelapse_resolution";
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                    tag = "ml_photo_resolution";
                    break;
                default:
                    return null;
            }
            return config.getValue(tag, val);
        }

        /**
         * Slot 0 of modeValues, or 0 when nothing is loaded. The mode argument is not read.
         */
        @Override
        public int getModeResolutionValue(int mode) {
            if ((state.modeValues == null) || (state.modeValues.length <= 0)) {
                return 0;
            } else {
                return state.modeValues[0];
            }
        }

        /**
         * Sends IO control 1615 with the mode, the value and the UTF-8 tag bytes. An unknown mode
         * sends an empty tag rather than returning an error. It returns 0 once sent, without
         * waiting for confirmation.
         */
        @Override
        public int setModeResolutionValue(int mode, int val) {
            if (isCapturing() || isRecording() || modeChangePending) {
                return -11;
            }
            String tag;
            switch (mode) {
                case 0:
                case 2:
                    tag = "ml_record_resolution";
                    break;
                case 1:
                    tag = "ml_record_slowmotion";
                    break;
                case 3:
                    tag = "ml_timelapse_resolution";
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                    tag = "ml_photo_resolution";
                    break;
                default:
                    tag = "";
                    break;
            }
            byte[] payload = null;
            try {
                payload = tag.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            IoCtrlMessage resolution = new IoCtrlMessage(state.sid, 1615,
                    CameraSession.build(mode, val, payload), CameraSession.getFlags());
            transport.sendIoCtrl(resolution);
            return 0;
        }

        /**
         * 1 while the transport reports the device connected, otherwise 0.
         */
        @Override
        public int getWifiOnOff() {
            return transport.isDeviceConnected() ? 1 : 0;
        }

        /**
         * Sends control 41008 with 1 and de-initialises the transport immediately, without waiting
         * for a reply.
         */
        @Override
        public int setWifiOff() {
            if (isCapturing() || isRecording()) {
                return -11;
            }
            transport.sendCtrlCommand(41008, 1);
            transport.deInit();
            return 0;
        }

        @Override
        public JSONObject getCaptureMotionTimeInfo() {
            return config.findItem("ml_photo_freq");
        }

        /**
         * The stored value is an index into the config entry's choices, which config.getValue
         * turns into the display string.
         */
        @Override
        public String getCaptureMotionTimeStr() {
            int index = getCaptureMotionTimeValue();
            return config.getValue("ml_photo_freq", index);
        }


        /**
         * Slot 1 of modeValues, the same slot the auto-time, timer, lapse and loop getters read.
         * Which setting it holds depends on the mode whose values were last loaded.
         */
        @Override
        public int getCaptureMotionTimeValue() {
            if ((state.modeValues == null) || (state.modeValues.length <= 1)) {
                return 0;
            } else {
                return state.modeValues[1];
            }
        }

        /**
         * Written as mode 6. The other per-mode setters use their own numbers: 5 for the auto
         * interval, 7 for the countdown, 3 for the lapse interval and 2 for the loop length.
         */
        @Override
        public int setCaptureMotionTimeValue(int val) {
            if (isCapturing() || isRecording() || modeChangePending) {
                return -11;
            }
            byte[] payload = null;
            try {
                payload = "ml_photo_freq".getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            IoCtrlMessage autoTime = new IoCtrlMessage(state.sid, 1615,
                    CameraSession.build(6, val, payload), CameraSession.getFlags());
            transport.sendIoCtrl(autoTime);
            return 0;
        }

        @Override
        public JSONObject getCaptureAutoTimeInfo() {
            return config.findItem("ml_photo_interval");
        }

        @Override
        public String getCaptureAutoTimeStr() {
            int index = getCaptureAutoTimeValue();
            return config.getValue("ml_photo_interval", index);
        }

        @Override
        public int getCaptureAutoTimeValue() {
            if ((state.modeValues == null) || (state.modeValues.length <= 1)) {
                return 0;
            } else {
                return state.modeValues[1];
            }
        }

        @Override
        public int setCaptureAutoTimeValue(int val) {
            if (isCapturing() || isRecording() || modeChangePending) {
                return -11;
            }
            byte[] payload = null;
            try {
                payload = "ml_photo_interval".getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // autoTime
            IoCtrlMessage autoTime = new IoCtrlMessage(state.sid, 1615,
                    CameraSession.build(5, val, payload), CameraSession.getFlags());
            transport.sendIoCtrl(autoTime);
            return 0;
        }

        @Override
        public JSONObject getCaptureTimerTimeInfo() {
            return config.findItem("ml_photo_countdown");
        }

        @Override
        public String getCaptureTimerTimeStr() {
            int index = getCaptureTimerTimeValue();
            return config.getValue("ml_photo_countdown", index);
        }

        @Override
        public int getCaptureTimerTimeValue() {
            if ((state.modeValues == null) || (state.modeValues.length <= 1)) {
                return 0;
            } else {
                return state.modeValues[1];
            }
        }

        @Override
        public int setCaptureTimerTimeValue(int val) {
            if (isCapturing() || isRecording() || modeChangePending) {
                return -11;
            }
            byte[] payload = null;
            try {
                payload = "ml_photo_countdown".getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            //TimerTime
            IoCtrlMessage timerTime = new IoCtrlMessage(state.sid, 1615,
                    CameraSession.build(7, val, payload), CameraSession.getFlags());
            transport.sendIoCtrl(timerTime);
            return 0;
        }

        @Override
        public JSONObject getRecordLapseTimeInfo() {
            return config.findItem("ml_record_interval");
        }

        @Override
        public String getRecordLapseTimeStr() {
            int index = getRecordLapseTimeValue();
            return config.getValue("ml_record_interval", index);
        }

        @Override
        public int getRecordLapseTimeValue() {
            if ((state.modeValues == null) || (state.modeValues.length <= 1)) {
                return 0;
            } else {
                return state.modeValues[1];
            }
        }

        @Override
        public int setRecordLapseTimeValue(int val) {
            if (isCapturing() || isRecording() || modeChangePending) {
                return -11;
            }
            byte[] payload = null;
            try {
                payload = "ml_record_interval".getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            IoCtrlMessage lapseTime = new IoCtrlMessage(state.sid, 1615,
                    CameraSession.build(3, val, payload), CameraSession.getFlags());
            transport.sendIoCtrl(lapseTime);
            return 0;
        }

        @Override
        public JSONObject getRecordLoopTimeInfo() {
            return config.findItem("ml_record_length");
        }

        @Override
        public String getRecordLoopTimeStr() {
            int index = getRecordLoopTimeValue();
            return config.getValue("ml_record_length", index);
        }

        /**
         * launch and onStateChanged parse the string chosen by this index and multiply it by 60
         * for maxRecordTime.
         */
        @Override
        public int getRecordLoopTimeValue() {
            if ((state.modeValues == null) || (state.modeValues.length <= 1)) {
                return 0;
            } else {
                return state.modeValues[1];
            }
        }

        @Override
        public int setRecordLoopTimeValue(int val) {
            if (isCapturing() || isRecording() || modeChangePending) {
                return -11;
            }
            byte[] payload = null;
            try {
                payload = "ml_record_length".getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            IoCtrlMessage loopTime = new IoCtrlMessage(state.sid, 1615,
                    CameraSession.build(2, val, payload), CameraSession.getFlags());
            transport.sendIoCtrl(loopTime);
            return 0;
        }

        /**
         * Constant 0; this and the other fixed getters below do not read a device value.
         */
        @Override
        public int getLightFreqValue() {
            return 0;
        }

        /**
         * Plain control command 41040 carrying the raw argument. Like the other control-command
         * setters, it is blocked only by capture or recording, not by a pending mode change.
         */
        @Override
        public int setLightFreqValue(int i) {
            if (isCapturing() || isRecording()) {
                return -11;
            }
            transport.sendCtrlCommand(41040, i);
            return 0;
        }

        @Override
        public int getWhiteBalanceValue() {
            return 0;
        }

        @Override
        public int setWhiteBalanceValue(int i) {
            if (isCapturing() || isRecording()) {
                return -11;
            }
            transport.sendCtrlCommand(40967, i);
            return 0;
        }

        @Override
        public int getExposureValue() {
            return 0;
        }

        @Override
        public int setExposureValue(int i) {
            if (isCapturing() || isRecording()) {
                return -11;
            }
            transport.sendCtrlCommand(40969, i);
            return 0;
        }

        @Override
        public int getRecordSoundOnOff() {
            return 0;
        }

        @Override
        public int setRecordSoundOnOff(int i) {
            if (isCapturing() || isRecording()) {
                return -11;
            }
            transport.sendCtrlCommand(40973, i);
            return 0;
        }

        /**
         * In bytes, set by onCapacityResp and zeroed by the type-41051 and state (1, 0) resets.
         */
        @Override
        public long getTFCardSizeTotal() {
            return state.tfCardSizeTotal;
        }

        @Override
        public long getTFCardSizeLeft() {
            return state.tfCardSizeLeft;
        }

        @Override
        public boolean isRecording() {
            return state.recording;
        }

        @Override
        public boolean isCapturing() {
            return state.capturing;
        }

        /**
         * A float because mode 5 intervals may be fractional, for example 0.5 from launch.
         */
        @Override
        public float getCaptureTime() {
            return state.captureTime;
        }

        @Override
        public int getRecordingTime() {
            return state.recordingTime;
        }

        @Override
        public int getBatteryInfo() {
            return state.battery;
        }

        @Override
        public int getImageRotationOnOff() {
            return 0;
        }

        @Override
        public int setImageRotationOnOff(int i) {

            if (isCapturing() || isRecording()) {
                return -11;
            }
            transport.sendCtrlCommand(41046, i);
            return 0;
        }

        @Override
        public int getTimeWaterMarkOnOff() {
            return 0;
        }

        @Override
        public int setTimeWaterMarkOnOff(int i) {
            if (isCapturing() || isRecording()) {
                return -11;
            }
            transport.sendCtrlCommand(40989, i);
            return 0;
        }

        @Override
        public int getIndicatedLightOnOff() {
            return 0;
        }

        @Override
        public int setIndicatedLightOnOff(int i) {
            if (isCapturing() || isRecording()) {
                return -11;
            }
            transport.sendCtrlCommand(41042, i);
            return 0;
        }

        @Override
        public int getScreenSaverValue() {
            return 0;
        }


        @Override
        public int setScreenSaverValue(int i) {
            if (isCapturing() || isRecording()) {
                return -11;
            }
            transport.sendCtrlCommand(40993, i);
            return 0;
        }

        /**
         * Reads a setting by tag. An index of 100 or more selects sysConfigValues after
         * subtracting 100, so 103 reads slot 3; a lower index reads modeValues. It returns -7 for
         * an empty tag, before both arrays are loaded, or when the tag or slot is missing.
         */
        @Override
        public int getSetValue(String tag) {
            if ((tag == null)||"".equals(tag)) {
                return -7;
            }
            if ((state != null) &&
                    (state.modeValues != null) &&
                    (state.sysConfigValues != null)) {
                int index = indexOfTag(tag);
                DebugLog.log(DeviceController2.this.tag, "getSetValue-[tag:" + tag + "]index:" + index);
                if (index >= 100) {
                    index -= 100;
                    if (state.sysConfigValues.length > index) {
                        DebugLog.log(DeviceController2.this.tag, "getSetValue-[tag:" + tag + "]" + state.sysConfigValues[index]);
                        return state.sysConfigValues[index];
                    }
                } else if (index >= 0 && state.modeValues.length > index) {
                    DebugLog.log(DeviceController2.this.tag, "getSetValue-[tag:" + tag + "]" + state.modeValues[index]);
                    return state.modeValues[index];
                }
            }
            return -7;
        }

        /**
         * Writes a setting by tag through IO control 1615, sent via
         * DeviceController.getInstance(). System tags (index 100 or more) go as group 8 and arm
         * resetPending, so the next type-1616 message requests device state. Other tags, including
         * unknown ones, go under curMode. A negative value gives -7; otherwise 0 is returned even
         * if the send fails.
         */
        @Override
        public int setSetValue(String tag, int val) {
            if ((tag == null)||"".equals(tag)||(val < 0)) {
                return -7;
            }
            byte[] payload = null;
            try {
                payload = tag.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            IoCtrlMessage setMessage = null;
            int index = indexOfTag(tag);
            if (index >= 100) {
                resetPending = true;
                setMessage = new IoCtrlMessage(state.sid, 1615,
                        CameraSession.build(8, val, payload), CameraSession.getFlags());
                int ret = DeviceController.getInstance().sendIoCtrl(setMessage);
                if (ret != 0) {
                    resetPending = false;
                }
            } else {
                setMessage = new IoCtrlMessage(state.sid, 1615,
                        CameraSession.build(state.curMode, val, payload), CameraSession.getFlags());
                DeviceController.getInstance().sendIoCtrl(setMessage);
            }
            return 0;
        }

        /**
         * Both sensor-mode calls return the constant -15.
         */
        @Override
        public int getSensorMode() {
            return -15;
        }

        @Override
        public int setSensorMode(int i) {
            return -15;
        }

        /**
         * Busy states give -11. Asking for the current mode only broadcasts a heartbeat; any other
         * mode sends the switch and locks further changes through modeChangePending.
         */
        @Override
        public int changeMode(int i) {
            DebugLog.log(tag, "mode:" + i);
            if (isCapturing() || isRecording() || modeChangePending) {
                return -11;
            }
            if (i == state.curMode) {
                sendHeartbeat();
                return 0;
            }
            reqModeSwitch(i);
            return 0;
        }

        @Override
        public int changeCam() {
            return -1;
        }

        /**
         * Starts a capture or recording for curMode after two card checks. It returns -13 when the
         * total size is 0 or less, and -14 when free space in whole megabytes is 100 or less;
         * 104,857,600 free bytes is exactly 100 and is refused. The app-side flag is set before
         * the start command, so setters are already blocked.
         */
        @Override
        public int launch() {
            if (isCapturing() || isRecording() || modeChangePending) {
                return -11;
            }
            long total = getTFCardSizeTotal();
            long left = getTFCardSizeLeft();
            if (total <= 0) {
                return -13;
            }
            if ((left / 1024 / 1024) <= 100) {
                return -14;
            }
            switch (state.curMode) {
                // Single-shot modes 4 and 6 send control 1632 with 1, toggle playback and return
                // without a heartbeat; onStateChanged wraps them up later.
                case 4:
                case 6:
                    state.capturing = true;
                    transport.sendCtrlCommand(1632, 1);
                    transport.toggleVideoPlayback();
                    return 0;
                // Mode 5 seeds captureTime from the auto-interval text. A string containing "0."
                // is parsed as a float, so "0.5" gives 0.5; other strings are parsed as an int.
                case 5: {
                    state.capturing = true;
                    transport.sendCtrlCommand(1632, 1);
                    String time = getCaptureAutoTimeStr();
                    String timeNum = parseNumber(time);
                    if (getCaptureAutoTimeStr().contains("0.")) {
                        state.captureTime = Float.parseFloat(timeNum);
                    } else {
                        state.captureTime = Integer.parseInt(timeNum);
                    }
                    DebugLog.log(tag, "launch -- capture auto - time:" + state.captureTime);
                    break;
                }
                // Mode 7 seeds captureTime with the countdown length, which later state 8 messages
                // update.
                case 7: {
                    state.capturing = true;
                    transport.sendCtrlCommand(1632, 1);
                    String time = getCaptureTimerTimeStr();
                    String timeNum = parseNumber(time);
                    state.captureTime = Integer.parseInt(timeNum);
                    DebugLog.log(tag, "launch -- capture timer - time:" + state.captureTime);
                    break;
                }
                // Record modes send control 1634 with 1 after resetting recordingTime to 0.
                case 0:
                case 3:
                    state.recording = true;
                    state.recordingTime = 0;
                    transport.sendCtrlCommand(1634, 1);
                    DebugLog.log(tag, "launch -- record normal/lapse - start");
                    break;
                case 1:
                    state.recording = true;
                    state.recordingTime = 0;
                    transport.sendCtrlCommand(1634, 1);
                    DebugLog.log(tag, "launch -- record SLOW - start");
                    break;
                // Loop mode computes maxRecordTime here as well, as the parsed loop length times
                // 60.
                case 2: {
                    state.recording = true;
                    state.recordingTime = 0;
                    String timeStr = getRecordLoopTimeStr();
                    String timeStrNum = parseNumber(timeStr);
                    state.maxRecordTime = Integer.parseInt(timeStrNum) * 60;
                    transport.sendCtrlCommand(1634, 1);
                    DebugLog.log(tag, "launch -- record loop - start maxtime:" + state.maxRecordTime);
                    break;
                }
                // Modes outside 0 to 7 send nothing and return 0.
                default:
                    return 0;
            }
            sendHeartbeat();
            return 0;
        }

        /**
         * Stops the running job. It returns -12 if nothing runs, and -11 if a stop is already
         * pending or the mode is 4, 6 or 7. Mode 5 sends control 1632 with 0 and record modes send
         * 1634 with 0, each arming its pending flag. The running flag stays set until
         * finishCapture or onStopAck clears it.
         */
        @Override
        public int abort() {
            if (!isRecording() && !isCapturing()) {
                return -12;
            }
            if (recordStopPending || captureStopPending) {
                return -11;
            }
            switch (state.curMode) {
                case 4:
                case 6:
                case 7:
                    return -11;
                case 5:
                    captureStopPending = true;
                    transport.sendCtrlCommand(1632, 0);
                    break;
                case 0:
                case 1:
                case 2:
                case 3:
                    recordStopPending = true;
                    transport.sendCtrlCommand(1634, 0);
                    break;
            }
            return 0;
        }

        /**
         * Sets formatting before sending control 1605, so a later type-1608 message is treated as
         * format completion.
         */
        @Override
        public int formatDeviceCard() {
            if (isCapturing() || isRecording()) {
                return -11;
            }
            formatting = true;
            transport.sendCtrlCommand(1605, 1);
            return 0;
        }


        @Override
        public int syncDeviceTime() {
            if (isCapturing() || isRecording()) {
                return -11;
            }
            reqTimeSync();
            return 0;
        }

        /**
         * The battery value comes back through init(): the type-1637 handler stores it and
         * broadcasts 49164.
         */
        @Override
        public int reqBatteryInfo() {
            init();
            return 0;
        }

        @Override
        public int resetDevice() {
            if (isCapturing() || isRecording()) {
                return -11;
            }
            // Control 1808; the teardown happens later through the type-1809 path in onMessage.
            transport.sendCtrlCommand(1808, 1);
            return 0;
        }

        /**
         * Passes through reqResetWifiInfo's result: -1 for rejected input or an encoding error,
         * otherwise 0.
         */
        @Override
        public int reqResetWifi(String ssid, String cpwd, String npwd) {
            return reqResetWifiInfo(ssid, cpwd, npwd);
        }
    }
}
