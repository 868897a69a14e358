/*
 * Mirrors a recording device's settings and its recording and capture status in a shared
 * DeviceState. Device replies arrive as Command objects through onMessage, which acknowledges
 * them, updates card size or configuration, or posts delayed steps to the Handler; those steps
 * drive one-second record and capture counters. The inner CtrlApi reads the same state for callers
 * and sends setting, mode, start and stop commands through the ui3 DeviceController it was given,
 * and while recording or capturing most of its calls return -11 instead. start opens a session,
 * and the session ends only after a stop request, a card-size reply and a configuration reply have
 * all arrived while active. Most state changes end with sendIdle broadcasting a small JSON
 * message.
 */
package app.device2;

import android.os.Handler;
import android.os.Message;

import com.lanterel.api.DVCtrlApi;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import app.settings.SettingsSource;
import app.cache.DebugLog;
import app.ui3.DeviceState;
import app.protocol.Command;
import app.protocol.IoCtrlMessage;
import app.ui3.CardSize;
import app.ui3.ConfigLegacy;
import app.ui3.ConfigV2;
import app.ui3.TimeSync;

public class DeviceController implements Controller {
	public final String tag = "XFCtrlDao_V3";
	/**
	 * Outbound channel for every command and broadcast, and the source of the device state, the
	 * label lookup and the software version used in this class.
	 */
	public app.ui3.DeviceController sender;
	/**
	 * Shared with CtrlApi and with whatever holds the DeviceState; the recording and capturing
	 * flags here gate nearly every CtrlApi setter.
	 */
	public DeviceState state;
	/**
	 * Set true by changeMode for capture modes 4 to 7 and false for record modes 0 to 3.
	 * handleConfigResponse reads it with ready to pick which derived mode becomes curMode.
	 */
	public boolean started = false;
	/**
	 * Set true only by changeMode(1) and cleared by every other mode switch. With started false it
	 * makes handleConfigResponse force curMode to 1.
	 */
	public boolean ready = false;
	/**
	 * Set by abort in mode 5 after the stop command is sent, and cleared by finishCapture in mode
	 * 5 or by type 41051. While it is set, abort returns -11.
	 */
	public boolean lapsing = false;
	/**
	 * True from the moment a record-stop command is sent until clearRecording or type 41051 resets
	 * it. It keeps stopRecordingCommand from sending a second stop and makes scheduleRecordCheck
	 * run the stop path.
	 */
	public boolean busy = false;
	/**
	 * True between start and the completed stop handshake in tryFinishStop. While it is true, the
	 * card-size and configuration replies feed the handshake and do not broadcast or send their
	 * usual follow-ups.
	 */
	public boolean active = false;
	/**
	 * Stop-handshake flag set by handleCardSize while active.
	 */
	public boolean stopPending = false;
	/**
	 * Stop-handshake flag set by requestStop while active.
	 */
	public boolean stopRequested = false;
	/**
	 * Stop-handshake flag set by handleConfigResponse while active.
	 */
	public boolean captureRunning = false;
	/**
	 * Set by formatDeviceCard and by reply types 40992, 41050 and 41051. handleCardSize consumes
	 * it once, when not active, to send command 49162 in place of sendIdle.
	 */
	public boolean waitingReply = false;
	/**
	 * The eight codes run from 12289 to 12296. Several methods use the raw numbers, so 12290 is
	 * MSG_CAPTURE_TICK, 12291 is MSG_RECORD_TICK, 12292 is MSG_RETRY and 12295 is
	 * MSG_RECORD_CHECK.
	 */
	public final int MSG_STATE_CHECK = 12289;
	public final int MSG_CAPTURE_TICK = 12290;
	public final int MSG_RECORD_TICK = 12291;
	public final int MSG_RETRY = 12292;
	public final int MSG_QUERY = 12293;
	public final int MSG_QUERY_DELAYED = 12294;
	public final int MSG_RECORD_CHECK = 12295;
	public final int MSG_SYNC = 12296;
	/**
	 * Created once in the constructor and registered on the state. Its methods read fields of this
	 * outer instance directly.
	 */
	public CtrlApi api;
	/**
	 * Label source: getValue(key, index) turns a stored setting index into its display string, and
	 * findItem(key) returns the JSON entry for that setting.
	 */
	public SettingsSource resolutionConfig;
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that builds this
	 * object. All delayed steps below therefore run on that thread, one at a time, and can share
	 * the flags without locks.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Each code maps to exactly one method. Posting the same code twice queues two
				// separate runs, which is why tick chains remove pending copies before a restart.
				case MSG_STATE_CHECK:
					finishCapture();
					break;
				case MSG_CAPTURE_TICK:
					captureTick();
					break;
				case MSG_RECORD_TICK:
					recordTick();
					break;
				case MSG_RETRY:
					stopRecordingCommand();
					break;
				case MSG_QUERY:
					sendQueryAck();
					break;
				case MSG_QUERY_DELAYED:
					handleStopCapture();
					break;
				case MSG_RECORD_CHECK:
					clearRecording();
					break;
				case MSG_SYNC:
					sendIdle();
					break;
			}
		}
	};

	/**
	 * Casts sender.device to DeviceState, so a device of another type throws ClassCastException.
	 * The CtrlApi must be set on the state here, before any caller asks the state for it.
	 */
	public DeviceController(app.ui3.DeviceController sender) {
		DebugLog.log("XFCtrlDao_V3");
		this.state = (DeviceState) sender.device;
		this.sender = sender;
		resolutionConfig = sender.taskHelper;
		state.setCtrlApi(api = new CtrlApi());
	}

	/**
	 * Sends control 41022 with value 1, marks the session active and clears all three
	 * stop-handshake flags, so a stop from an earlier session cannot complete this one. It then
	 * sends the display and query acknowledgements and pushes the phone's clock to the device.
	 */
	@Override
	public void start() {
		DebugLog.log("XFCtrlDao_V3");
		this.sender.sendCtrlCommand(41022, 1);
		active = true;
		stopPending = false;
		stopRequested = false;
		captureRunning = false;
		sendDisplayAck();
		sendQueryAck();
		syncTime();
	}

	@Override
	public void onMessage(Command msg) {
		DebugLog.log("XFCtrlDao_V3", "msg:" + msg);

		switch (msg.getType()) {
			// These reply types only trigger a fresh display acknowledgement (control 41012), with
			// no local state change.
			case 40962:
			case 40964:
			case 40966:
			case 40968:
			case 40970:
			case 40974:
			case 40990:
			case 40994:
			case 41029:
			case 41035:
			case 41037:
			case 41039:
			case 41041:
			case 41043:
			case 41047:
			case 41049:
			case 41061:
				this.sendDisplayAck();
				break;

			case 40992:
			case 41050:
				// The flag must be set before the query goes out 2000 ms later, so the card-size
				// reply that follows is treated as a follow-up and sends 49162.
				waitingReply = true;
				this.handler.sendEmptyMessageDelayed(MSG_QUERY, 2000);
				break;
			case 40978:
				this.requestStop();
				break;
			case 41045:
				// The delay runs handleStopCapture, which sends 49163 and de-initialises the
				// sender.
				this.handler.sendEmptyMessageDelayed(MSG_QUERY_DELAYED, 2000);
				break;
			case 41051:
				{
					// Zeroing the card sizes makes CtrlApi.launch return -13 until a new card-size
					// reply arrives. An active recording or capture is also torn down: both tick
					// chains are cancelled, busy and lapsing are cleared, and an idle broadcast
					// follows after 500 ms.
					state.tfCardLeft = 0;
					state.tfCardTotal = 0;
					if (this.state.recording || this.state.capturing) {
						if (this.handler.hasMessages(12290)) {
							this.handler.removeMessages(12290);
						}

						if (this.handler.hasMessages(12291)) {
							this.handler.removeMessages(12291);
						}

						this.busy = false;
						this.lapsing = false;
						this.state.recording = false;
						state.capturing = false;
						this.handler.sendEmptyMessageDelayed(MSG_SYNC, 500);
					}
					waitingReply = true;
					this.handler.sendEmptyMessageDelayed(MSG_QUERY, 2000);
					break;
				}
			case 41017:
				this.scheduleStateCheck();
				break;
			case 41019:
			case 41031:
				this.scheduleRecordCheck();
				break;
			case 41003:
				this.handleCardSize(msg);
				break;
			case 41013:
				this.handleConfigResponse(msg);
				break;

			default:
				break;
		}
	}

	/**
	 * Outside a session it only broadcasts idle. Inside one it records the request and tries to
	 * complete the stop handshake.
	 */
	public final void requestStop() {
		DebugLog.log("XFCtrlDao_V3");
		if (this.active) {
			this.stopRequested = true;
			this.tryFinishStop();
		} else {
			this.sendIdle();
		}
	}

	/**
	 * Runs from MSG_QUERY_DELAYED, 2000 ms after reply type 41045.
	 */
	public final void handleStopCapture() {
		this.sendCommand(49163);
		sender.deInit();
	}

	/**
	 * Completes only when all four flags hold, whatever order the request, card-size reply and
	 * configuration reply came in. Clearing active first makes later replies take their
	 * non-session branches, so the completion broadcast happens once.
	 */
	public final void tryFinishStop() {
		if (this.active && this.stopPending && this.stopRequested && this.captureRunning) {
			this.active = false;
			this.sendIdle();
		}
	}

	/**
	 * Broadcasts a one-field JSON object such as {"type":49162}.
	 */
	public final void sendCommand(int command) {
		DebugLog.log("XFCtrlDao_V3");
		JSONObject param = new JSONObject();
		try {
			param.put("type", command);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.sender.broadcastJsonString(param.toString());
	}

	/**
	 * Same shape as sendCommand with the fixed type 53000. Tick handlers, mode changes and reply
	 * handlers send it after each state change.
	 */
	public final void sendIdle() {
		DebugLog.log("XFCtrlDao_V3");
		JSONObject param = new JSONObject();
		try {
			param.put("type", 53000);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.sender.broadcastJsonString(param.toString());
	}

	/**
	 * Re-posts itself every 1100 ms and counts captureTime down by one, so the chain stops by
	 * itself once capturing turns false. Starting at 3 after launch, ticks leave 2, 1, 0 and then
	 * -1, and the count ends.
	 */
	public final void captureTick() {
		if (!this.state.capturing) {
			return;
		}
		this.handler.sendEmptyMessageDelayed(MSG_CAPTURE_TICK, 1100);
		state.captureTime = --state.captureTime;
		if (this.state.captureTime == -1) {
			// Removes the tick that was just re-posted above, so each mode's branch decides what
			// comes next.
			this.handler.removeMessages(12290);
			this.sender.toggleVideoPlayback();
			switch (state.curMode) {
				case 5:
					// In auto mode the counter is reloaded from the digits of the auto-time label
					// and restarts 950 ms later. A label with no digits makes parseInt throw
					// NumberFormatException.
					String d = this.digitsOnly(api.getCaptureAutoTimeStr());
					state.captureTime = Integer.parseInt(d);
					this.handler.sendEmptyMessageDelayed(MSG_CAPTURE_TICK, 950);
					break;
				case 7:
					// In timer mode capture ends 1500 ms later through finishCapture. The early
					// return skips sendIdle because finishCapture sends one itself.
					this.handler.sendEmptyMessageDelayed(MSG_STATE_CHECK, 1500);
					return;
			}
		}
		this.sendIdle();
	}

	/**
	 * Runs 2500 ms after scheduleRecordCheck saw busy. It is the step that lets abort and
	 * stopRecordingCommand act again.
	 */
	public final void clearRecording() {
		this.state.recording = false;
		this.busy = false;
		this.sendIdle();
	}

	/**
	 * Adds one second per run while the mode is a record mode (0 to 3). In loop mode 2 the count
	 * wraps: with loopMaxTime 180, the tick that reaches 180 resets it to 0. Any other mode
	 * returns without re-posting or broadcasting, which ends the chain.
	 */
	public final void recordTick() {
		switch (state.curMode) {
			case 1:
			case 3:
			case 0:
				this.handler.sendEmptyMessageDelayed(MSG_RECORD_TICK, 1000);
				state.recordingTime = this.state.recordingTime + 1;
				break;
			case 2:
				this.handler.sendEmptyMessageDelayed(MSG_RECORD_TICK, 1000);
				state.recordingTime = this.state.recordingTime + 1;
				if (state.recordingTime == state.loopMaxTime) {
					state.recordingTime = 0;
				}
				break;
			default:
				return;
		}
		this.sendIdle();
	}

	/**
	 * Reached from MSG_STATE_CHECK, after the per-mode delays in scheduleStateCheck or the 1500 ms
	 * timer-mode delay in captureTick.
	 */
	public final void finishCapture() {
		if (this.state.capturing) {
			this.state.capturing = false;
		}
		if (state.curMode == 5) {
			this.lapsing = false;
		}
		this.sendIdle();
	}

	/**
	 * Runs from MSG_RETRY, which abort posts when recording is under 2 seconds old. Record ticks
	 * are cancelled first even if busy, so the counter stops either way. The stop code matches the
	 * one launch used to start: 41030 for mode 1 and 41018 otherwise.
	 */
	public final void stopRecordingCommand() {
		DebugLog.log("XFCtrlDao_V3");
		if (this.handler.hasMessages(12291)) {
			this.handler.removeMessages(12291);
		}
		if (this.busy) {
			return;
		}
		this.busy = true;
		int code = 41018;
		if (this.state.curMode == 1) {
			code = 41030;
		}
		this.sender.sendCtrlCommand(code, 0);
	}

	/**
	 * Trims the value and keeps only ASCII digits: " 10 s " gives "10" and "1.5" gives "15". A
	 * null or empty input returns null, and input without digits returns "", so parseInt on either
	 * result throws.
	 */
	public final String digitsOnly(String value) {
		if (value != null && value.length() > 0) {
			value = value.trim();
			String result = "";
			for (int i = 0; i < value.length(); ++i) {
				if (value.charAt(i) >= '0' && value.charAt(i) <= '9') {
					result += value.charAt(i);
				}
			}
			return result;
		}
		return null;
	}

	/**
	 * Handles reply types 41019 and 41031 and always queries again after 500 ms. If still
	 * recording with no stop pending, it starts the one-second record ticks. If a stop was sent
	 * (busy), it cancels the ticks, toggles playback and clears recording 2500 ms later. If
	 * neither holds, nothing more happens.
	 */
	public final void scheduleRecordCheck() {
		this.handler.sendEmptyMessageDelayed(MSG_QUERY, 500);
		if (state.recording && !this.busy) {
			this.handler.sendEmptyMessageDelayed(MSG_RECORD_TICK, 1000);
		} else if (this.busy) {
			if (this.handler.hasMessages(12291)) {
				this.handler.removeMessages(12291);
			}
			this.sender.toggleVideoPlayback();
			this.handler.sendEmptyMessageDelayed(12295, 2500);
		}
	}

	/**
	 * Copies the full settings reply into the state. The payload is parsed with ConfigV2 only when
	 * the device reports the one software version string checked here, and otherwise with
	 * ConfigLegacy. Only ConfigV2 carries sensorMode, so with the legacy parser the stored
	 * sensorMode is left as it was.
	 */
	public final void handleConfigResponse(Command msg) {
		DebugLog.log("XFCtrlDao_V3", "");
		if (this.sender.deviceSearcher.softwareVersion.equals("T24007.V1.0")) {
			ConfigV2 config = new ConfigV2(msg.getPayload());
			DebugLog.log("XFCtrlDao_V3", "respGetAllConfig: \n[" + config.toString() + "]");
			state.videoResolution = config.videoResolution;
			state.recordSound = config.recordSound;
			state.recordLapseTime = config.recordLapseTime;
			state.recordLoopTime = config.recordLoopTime;
			state.slowResolution = config.slowResolution;
			state.photoResolution = config.photoResolution;
			state.captureTimerTime = config.captureTimerTime;
			state.captureAutoTime = config.captureAutoTime;
			state.captureMotionTime = config.captureMotionTime;
			state.exposure = config.exposure;
			state.whiteBalance = config.whiteBalance;
			state.imageRotation = config.imageRotation;
			state.lightFreq = config.lightFreq;
			state.indicatedLight = config.indicatedLight;
			state.screenSaver = config.screenSaver;
			state.timeWaterMark = config.timeWaterMark;
			// The watermark is stored as on/off, so any value above 1 becomes 1.
			if (state.timeWaterMark > 1) {
				state.timeWaterMark = 1;
			}
			state.sensorMode = config.sensorMode;
		} else {
			ConfigLegacy config2 = new ConfigLegacy(msg.getPayload());
			DebugLog.log("XFCtrlDao_V3", "respGetAllConfig: \n[" + config2.toString() + "]");
			state.videoResolution = config2.videoResolution;
			state.recordSound = config2.recordSound;
			state.recordLapseTime = config2.recordLapseTime;
			state.recordLoopTime = config2.recordLoopTime;
			state.slowResolution = config2.slowResolution;
			state.photoResolution = config2.photoResolution;
			state.captureTimerTime = config2.captureTimerTime;
			state.captureAutoTime = config2.captureAutoTime;
			state.captureMotionTime = config2.captureMotionTime;
			state.exposure = config2.exposure;
			state.whiteBalance = config2.whiteBalance;
			state.imageRotation = config2.imageRotation;
			state.lightFreq = config2.lightFreq;
			state.indicatedLight = config2.indicatedLight;
			state.screenSaver = config2.screenSaver;
			state.timeWaterMark = config2.timeWaterMark;
			if (state.timeWaterMark > 1) {
				state.timeWaterMark = 1;
			}
		}

		// Derive the current modes from the record/capture flags and the timer settings
		if (this.ready && !this.started) {
			// Later checks override earlier ones, so capture priority is timer 7, then motion 6,
			// then auto 5, then single 4. Auto 2 with timer 1 gives 7. Here, after changeMode(1),
			// curMode is forced to 1 and curModeRecord is fixed at 1.
			state.curMode = 1;
			state.curModeRecord = 1;
			state.curModeCapture = 4;
			if (state.captureAutoTime > 0) {
				state.curModeCapture = 5;
			}
			if (state.captureMotionTime > 0) {
				state.curModeCapture = 6;
			}
			if (state.captureTimerTime > 0) {
				state.curModeCapture = 7;
			}
		} else if (this.ready && this.started) {
			state.curModeRecord = 1;
			state.curModeCapture = 4;
			if (state.captureAutoTime > 0) {
				state.curModeCapture = 5;
			}
			if (state.captureMotionTime > 0) {
				state.curModeCapture = 6;
			}
			if (state.captureTimerTime > 0) {
				state.curModeCapture = 7;
			}
			state.curMode = state.curModeCapture;
		} else if (!this.ready && !this.started) {
			state.curModeRecord = 0;
			if (state.recordLapseTime > 0) {
				state.curModeRecord = 3;
			}
			if (state.recordLoopTime > 0) {
				state.curModeRecord = 2;
			}
			state.curModeCapture = 4;
			if (state.captureAutoTime > 0) {
				state.curModeCapture = 5;
			}
			if (state.captureMotionTime > 0) {
				state.curModeCapture = 6;
			}
			if (state.captureTimerTime > 0) {
				state.curModeCapture = 7;
			}
			state.curMode = state.curModeRecord;
		} else {
			state.curModeRecord = 0;
			if (state.recordLapseTime > 0) {
				state.curModeRecord = 3;
			}
			if (state.recordLoopTime > 0) {
				state.curModeRecord = 2;
			}
			state.curModeCapture = 4;
			if (state.captureAutoTime > 0) {
				state.curModeCapture = 5;
			}
			if (state.captureMotionTime > 0) {
				state.curModeCapture = 6;
			}
			if (state.captureTimerTime > 0) {
				state.curModeCapture = 7;
			}
			state.curMode = state.curModeCapture;
		}
		// Within a session this reply is the last part of the stop handshake. Otherwise it only
		// broadcasts idle.
		if (this.active) {
			this.captureRunning = true;
			this.tryFinishStop();
		} else {
			this.sendIdle();
		}
	}

	/**
	 * Sends control 41012 with value 0. onMessage calls it for many plain replies, and start and
	 * changeMode call it as well.
	 */
	public final void sendDisplayAck() {
		DebugLog.log("XFCtrlDao_V3", "");
		this.sender.sendCtrlCommand(41012, 0);
	}

	/**
	 * Sends control 41002 with value 0. The MSG_QUERY steps scheduled throughout this class run
	 * it.
	 */
	public final void sendQueryAck() {
		DebugLog.log("XFCtrlDao_V3", "");
		this.sender.sendCtrlCommand(41002, 0);
	}

	/**
	 * Sizes are scaled by 1024 * 1024 into long values, so a total of 30000 becomes 31457280000,
	 * which would overflow int. Afterwards the reply either feeds the stop handshake, answers a
	 * pending waitingReply with 49162, or broadcasts idle.
	 */
	public final void handleCardSize(Command msg) {
		DebugLog.log("XFCtrlDao_V3");
		CardSize cardTotalSize = new CardSize(msg.getPayload());
		state.tfCardTotal = cardTotalSize.total * 1024L * 1024L;
		state.tfCardLeft = cardTotalSize.left * 1024L * 1024L;
		DebugLog.log("XFCtrlDao_V3", "total:" + state.tfCardTotal + " left:" + state.tfCardLeft);
		if (this.active) {
			this.stopPending = true;
			this.tryFinishStop();
		} else if (this.waitingReply) {
			this.waitingReply = false;
			this.sendCommand(49162);
		} else {
			this.sendIdle();
		}
	}

	/**
	 * Handles reply type 41017 and always queries again after 500 ms. Single shots finish after
	 * 2000 ms, and auto mode finishes the same way only while an abort is in progress. Motion mode
	 * waits 6000 ms for setting 1, 9000 ms for setting 2, and otherwise 20000 ms. Timer mode 7
	 * gets nothing here because captureTick finishes it.
	 */
	public final void scheduleStateCheck() {
		DebugLog.log("XFCtrlDao_V3");
		this.handler.sendEmptyMessageDelayed(MSG_QUERY, 500);
		int recordMode = state.curMode;
		switch (recordMode) {
			case 4:
				this.handler.sendEmptyMessageDelayed(MSG_STATE_CHECK, 2000);
				break;
			case 5:
				if (this.lapsing) {
					this.handler.sendEmptyMessageDelayed(MSG_STATE_CHECK, 2000);
				}
				break;
			case 6:
				int timer = 20000;
				switch (this.state.captureMotionTime) {
					case 1:
						timer = 6000;
						break;
					case 2:
						timer = 9000;
						break;
				}
				this.handler.sendEmptyMessageDelayed(MSG_STATE_CHECK, timer);
				break;
		}
	}

	/**
	 * Calendar fields 11, 12, 13, 1, 2 and 5 are HOUR_OF_DAY, MINUTE, SECOND, YEAR, MONTH and
	 * DAY_OF_MONTH. MONTH counts from 0, hence the +1. The formatted string is used only in the
	 * log; the device gets TimeSync's byte form in an IoCtrl message of type 40977 on the state's
	 * channel.
	 */
	public final void syncTime() {
		DebugLog.log("XFCtrlDao_V3");
		Calendar rightNow = Calendar.getInstance();
		int hour = rightNow.get(11);
		int minute = rightNow.get(12);
		int second = rightNow.get(13);
		int year = rightNow.get(1);
		int month = rightNow.get(2) + 1;
		int day = rightNow.get(5);
		String strTimeNow = "" + year + " ," + month + " ," + day + " ," + hour + " ," + minute + " ," + second;
		DebugLog.log("XFCtrlDao_V3", "reqTimetoDev() msg = " + strTimeNow);
		byte[] time = TimeSync.buildTimeData(year, month, day, hour, minute, second);
		IoCtrlMessage message = new IoCtrlMessage(this.state.channel, 40977, time, TimeSync.dataSize());
		this.sender.sendIoCtrl(message);
	}

	/**
	 * Gives callers reads of the mirrored state and sends settings and actions as control
	 * commands. It does not update local state for settings, so new values show only after the
	 * next configuration reply. -11 means refused while busy or active, -7 an unknown or invalid
	 * key, and -15 unsupported.
	 */
	public class CtrlApi implements DVCtrlApi {

		@Override
		public int getModeResolutionValue(int type) {
			/* Configuration Query */
			int resolution = 0;
			switch (type) {
				case 0:
				case 2:
				case 3:
					resolution = DeviceController.this.state.videoResolution;
					break;
				case 1:
					resolution = DeviceController.this.state.slowResolution;
					break;
				case 4:
				case 5:
				case 6:
				case 7:
					resolution = DeviceController.this.state.photoResolution;
					break;
			}
			return resolution;
		}

		@Override
		public String getModeResolutionStr(int type) {
			int resolution = this.getModeResolutionValue(type);
			String name = null;
			switch (type) {
				case 0:
				case 2:
				case 3:
					name = DeviceController.this.resolutionConfig.getValue("video_resolution", resolution);
					break;
				case 1:
					name = DeviceController.this.resolutionConfig.getValue("video_slowp", resolution);
					break;
				case 4:
				case 5:
				case 6:
				case 7:
					name = DeviceController.this.resolutionConfig.getValue("photo_resolution", resolution);
					break;
			}
			return name;
		}

		@Override
		public JSONObject getModeResolutionInfo(int type) {
			JSONObject resolution = null;
			if (type < 4) {
				if (type == 1) {
					resolution = DeviceController.this.resolutionConfig.findItem("video_slowp");
				} else {
					resolution = DeviceController.this.resolutionConfig.findItem("video_resolution");
				}
			} else {
				resolution = DeviceController.this.resolutionConfig.findItem("photo_resolution");
			}
			return resolution;
		}

		@Override
		public int getRecordSoundOnOff() {
			return DeviceController.this.state.recordSound;
		}

		@Override
		public int getRecordLapseTimeValue() {
			return DeviceController.this.state.recordLapseTime;
		}

		@Override
		public String getRecordLapseTimeStr() {
			int timerMinutes = DeviceController.this.state.recordLapseTime;
			return DeviceController.this.resolutionConfig.getValue("video_delayp", timerMinutes);
		}

		@Override
		public JSONObject getRecordLapseTimeInfo() {
			return DeviceController.this.resolutionConfig.findItem("video_delayp");
		}

		@Override
		public int getRecordLoopTimeValue() {
			return DeviceController.this.state.recordLoopTime;
		}

		@Override
		public JSONObject getRecordLoopTimeInfo() {
			return DeviceController.this.resolutionConfig.findItem("video_time_length");
		}

		@Override
		public int getWhiteBalanceValue() {
			return DeviceController.this.state.whiteBalance;
		}

		@Override
		public String getRecordLoopTimeStr() {
			int length = DeviceController.this.state.recordLoopTime;
			return DeviceController.this.resolutionConfig.getValue("video_time_length", length);
		}

		@Override
		public int getCaptureTimerTimeValue() {
			return DeviceController.this.state.captureTimerTime;
		}

		@Override
		public JSONObject getCaptureTimerTimeInfo() {
			return DeviceController.this.resolutionConfig.findItem("Time_take_photos");
		}

		@Override
		public String getCaptureTimerTimeStr() {
			int time = DeviceController.this.state.captureTimerTime;
			return DeviceController.this.resolutionConfig.getValue("Time_take_photos", time);
		}

		@Override
		public int getCaptureAutoTimeValue() {
			return DeviceController.this.state.captureAutoTime;
		}

		@Override
		public JSONObject getCaptureAutoTimeInfo() {
			return DeviceController.this.resolutionConfig.findItem("Automatically_take_pictures");
		}

		@Override
		public String getCaptureAutoTimeStr() {
			int time = DeviceController.this.state.captureAutoTime;
			return DeviceController.this.resolutionConfig.getValue("Automatically_take_pictures", time);
		}

		@Override
		public int getCaptureMotionTimeValue() {
			return DeviceController.this.state.captureMotionTime;
		}

		@Override
		public JSONObject getCaptureMotionTimeInfo() {
			return DeviceController.this.resolutionConfig.findItem("Motion_pictures");
		}

		@Override
		public String getCaptureMotionTimeStr() {
			int time = DeviceController.this.state.captureMotionTime;
			return DeviceController.this.resolutionConfig.getValue("Motion_pictures", time);
		}

		@Override
		public int getTimeWaterMarkOnOff() {
			return DeviceController.this.state.timeWaterMark;
		}

		@Override
		public int getExposureValue() {
			return DeviceController.this.state.exposure;
		}

		@Override
		public int getSensorMode() {
			if (DeviceController.this.state.sensorMode == -1) {
				return -15;
			}
			return DeviceController.this.state.sensorMode;
		}

		@Override
		public int getRecordingTime() {
			return DeviceController.this.state.recordingTime;
		}

		@Override
		public float getCaptureTime() {
			return DeviceController.this.state.captureTime;
		}

		@Override
		public boolean isCapturing() {
			return DeviceController.this.state.capturing;
		}

		@Override
		public boolean isRecording() {
			return DeviceController.this.state.recording;
		}

		@Override
		public int getWifiOnOff() {
			return DeviceController.this.sender.isDeviceConnected() ? 1 : 0;
		}

		@Override
		public int getBatteryInfo() {
			return DeviceController.this.state.battery;
		}

		@Override
		public int getImageRotationOnOff() {
			return DeviceController.this.state.imageRotation;
		}

		@Override
		public int getLightFreqValue() {
			return DeviceController.this.state.lightFreq;
		}

		@Override
		public int getIndicatedLightOnOff() {
			return DeviceController.this.state.indicatedLight;
		}

		@Override
		public long getTFCardSizeTotal() {
			return DeviceController.this.state.tfCardTotal;
		}

		@Override
		public long getTFCardSizeLeft() {
			return DeviceController.this.state.tfCardLeft;
		}

		@Override
		public int reqBatteryInfo() {
			return -2;
		}

		@Override
		public int getCurModeCapture() {
			return DeviceController.this.state.curModeCapture;
		}

		@Override
		public int getCurModeRecord() {
			return DeviceController.this.state.curModeRecord;
		}

		@Override
		public int getCurMode() {
			return DeviceController.this.state.curMode;
		}

		@Override
		public int getSetValue(String key) {
			if (key == null || "".equals(key)) {
				return -7;
			}
			if ("video_resolution".equals(key)) {
				return this.getModeResolutionValue(0);
			}
			if ("record_sound".equals(key)) {
				return this.getRecordSoundOnOff();
			}
			if ("video_delayp".equals(key)) {
				return this.getRecordLapseTimeValue();
			}
			if ("video_time_length".equals(key)) {
				return this.getRecordLoopTimeValue();
			}
			if ("video_slowp".equals(key)) {
				return this.getModeResolutionValue(1);
			}
			if ("photo_resolution".equals(key)) {
				return this.getModeResolutionValue(4);
			}
			if ("Time_take_photos".equals(key)) {
				return this.getCaptureTimerTimeValue();
			}
			if ("Automatically_take_pictures".equals(key)) {
				return this.getCaptureAutoTimeValue();
			}
			if ("Motion_pictures".equals(key)) {
				return this.getCaptureMotionTimeValue();
			}
			if ("exposure".equals(key)) {
				return this.getExposureValue();
			}
			if ("white_balance".equals(key)) {
				return this.getWhiteBalanceValue();
			}
			if ("wifionoff".equals(key)) {
				return this.getWifiOnOff();
			}
			if ("Image_rotation".equals(key)) {
				return this.getImageRotationOnOff();
			}
			if ("light_freq".equals(key)) {
				return this.getLightFreqValue();
			}
			if ("LED_lights".equals(key)) {
				return this.getIndicatedLightOnOff();
			}
			if ("screen_switch".equals(key)) {
				return this.getScreenSaverValue();
			}
			if ("time_water_mark".equals(key)) {
				return this.getTimeWaterMarkOnOff();
			}
			if ("video_open_ctl".equals(key)) {
				return this.getSensorMode();
			}
			return -7;
		}

		@Override
		public int setSetValue(String key, int value) {
			// Negative values are rejected with -7 before the key is checked. The "wifionoff" key
			// ignores the value and always calls setWifiOff.
			if (key == null || "".equals(key) || value < 0) {
				return -7;
			}
			if ("video_resolution".equals(key)) {
				return this.setModeResolutionValue(0, value);
			}
			if ("record_sound".equals(key)) {
				return this.setRecordSoundOnOff(value);
			}
			if ("video_delayp".equals(key)) {
				return this.setRecordLapseTimeValue(value);
			}
			if ("video_time_length".equals(key)) {
				return this.setRecordLoopTimeValue(value);
			}
			if ("video_slowp".equals(key)) {
				return this.setModeResolutionValue(1, value);
			}
			if ("photo_resolution".equals(key)) {
				return this.setModeResolutionValue(4, value);
			}
			if ("Time_take_photos".equals(key)) {
				return this.setCaptureTimerTimeValue(value);
			}
			if ("Automatically_take_pictures".equals(key)) {
				return this.setCaptureAutoTimeValue(value);
			}
			if ("Motion_pictures".equals(key)) {
				return this.setCaptureMotionTimeValue(value);
			}
			if ("exposure".equals(key)) {
				return this.setExposureValue(value);
			}
			if ("white_balance".equals(key)) {
				return this.setWhiteBalanceValue(value);
			}
			if ("wifionoff".equals(key)) {
				return this.setWifiOff();
			}
			if ("Image_rotation".equals(key)) {
				return this.setImageRotationOnOff(value);
			}
			if ("light_freq".equals(key)) {
				return this.setLightFreqValue(value);
			}
			if ("LED_lights".equals(key)) {
				return this.setIndicatedLightOnOff(value);
			}
			if ("screen_switch".equals(key)) {
				return this.setScreenSaverValue(value);
			}
			if ("time_water_mark".equals(key)) {
				return this.setTimeWaterMarkOnOff(value);
			}
			if ("video_open_ctl".equals(key)) {
				return this.setSensorMode(value);
			}
			return -7;
		}

		@Override
		public int setModeResolutionValue(int type, int resolution) {
			/* Configuration Setup */
			if (this.isCapturing() || this.isRecording()) return -11;
			// An unknown type still returns 0 without sending anything, once the -11 check has
			// passed.
			switch (type) {
				case 0:
				case 2:
				case 3:
					DeviceController.this.sender.sendCtrlCommand(40961, resolution);
					break;
				case 1:
					DeviceController.this.sender.sendCtrlCommand(41034, resolution);
					break;
				case 4:
				case 5:
				case 6:
				case 7:
					DeviceController.this.sender.sendCtrlCommand(40965, resolution);
					break;
				default:
					break;
			}
			return 0;
		}

		@Override
		public int setRecordSoundOnOff(int value) {
			if (this.isCapturing() || this.isRecording()) {
				return -11;
			}
			DeviceController.this.sender.sendCtrlCommand(40973, value);
			return 0;
		}

		@Override
		public int setRecordLapseTimeValue(int time) {
			if (this.isRecording() || this.isCapturing()) {
				return -11;
			}
			DeviceController.this.sender.sendCtrlCommand(41028, time);
			return 0;
		}

		@Override
		public int setRecordLoopTimeValue(int time) {
			if (this.isRecording() || this.isCapturing()) {
				return -11;
			}
			DeviceController.this.sender.sendCtrlCommand(40963, time);
			return 0;
		}

		@Override
		public int setCaptureTimerTimeValue(int time) {
			if (this.isRecording() || this.isCapturing()) {
				return -11;
			}
			DeviceController.this.sender.sendCtrlCommand(41036, time);
			return 0;
		}

		@Override
		public int setCaptureAutoTimeValue(int time) {
			if (this.isRecording() || this.isCapturing()) {
				return -11;
			}
			DeviceController.this.sender.sendCtrlCommand(41038, time);
			return 0;
		}

		@Override
		public int setCaptureMotionTimeValue(int time) {
			if (this.isRecording() || this.isCapturing()) {
				return -11;
			}
			DeviceController.this.sender.sendCtrlCommand(41048, time);
			return 0;
		}

		@Override
		public int setTimeWaterMarkOnOff(int value) {
			if (this.isCapturing() || this.isRecording()) {
				return -11;
			}
			DeviceController.this.sender.sendCtrlCommand(40989, value);
			return 0;
		}

		@Override
		public int setExposureValue(int value) {
			if (this.isCapturing() || this.isRecording()) {
				return -11;
			}
			DeviceController.this.sender.sendCtrlCommand(40969, value);
			return 0;
		}

		@Override
		public int setSensorMode(int value) {
			// The -1 check runs before the recording check, so an unsupported sensor gives -15
			// even during recording.
			if (DeviceController.this.state.sensorMode == -1) {
				return -15;
			}
			if (this.isRecording() || this.isCapturing()) {
				return -11;
			}
			DeviceController.this.sender.sendCtrlCommand(41060, value);
			return 0;
		}

		@Override
		public int setWhiteBalanceValue(int value) {
			if (this.isCapturing() || this.isRecording()) {
				return -11;
			}
			DeviceController.this.sender.sendCtrlCommand(40967, value);
			return 0;
		}

		@Override
		public int setImageRotationOnOff(int value) {
			if (this.isCapturing() || this.isRecording()) {
				return -11;
			}
			DeviceController.this.sender.sendCtrlCommand(41046, value);
			return 0;
		}

		@Override
		public int setLightFreqValue(int value) {
			if (this.isCapturing() || this.isRecording()) {
				return -11;
			}
			DeviceController.this.sender.sendCtrlCommand(41040, value);
			return 0;
		}

		@Override
		public int setIndicatedLightOnOff(int value) {
			if (this.isCapturing() || this.isRecording()) {
				return -11;
			}
			DeviceController.this.sender.sendCtrlCommand(41042, value);
			return 0;
		}

		@Override
		public int formatDeviceCard() {
			if (this.isCapturing() || this.isRecording()) {
				return -11;
			}
			// The flag is set before the format command, so the card-size reply that follows
			// answers with 49162.
			DeviceController.this.waitingReply = true;
			DeviceController.this.sender.sendCtrlCommand(40991, 1);
			return 0;
		}

		@Override
		public int resetDevice() {
			if (this.isCapturing() || this.isRecording()) {
				return -11;
			}
			DeviceController.this.sender.sendCtrlCommand(41044, 1);
			return 0;
		}

		@Override
		public int setScreenSaverValue(int value) {
			if (this.isCapturing() || this.isRecording()) {
				return -11;
			}
			DeviceController.this.sender.sendCtrlCommand(40993, value);
			return 0;
		}

		@Override
		public int getScreenSaverValue() {
			return DeviceController.this.state.screenSaver;
		}

		@Override
		public int changeCam() {
			// Only sensorMode 0 sends the switch. A negative value gives -15 and any other value
			// gives -1.
			if (DeviceController.this.state.sensorMode < 0) {
				return -15;
			}
			if (DeviceController.this.state.sensorMode != 0) {
				return -1;
			}
			DeviceController.this.sender.sendCtrlCommand(41014, 1);
			return 0;
		}

		@Override
		public int changeMode(int mode) {
			if (this.isRecording() || this.isCapturing()) {
				return -11;
			}
			if (mode != DeviceController.this.state.curMode) {
				switch (mode) {
					case 4:
						// Single-shot mode turns off whichever of the auto, motion and timer
						// settings are on. For auto 2 and timer 1, it sends 41038 with 0 and 41036
						// with 0 and returns without the acknowledgement.
						DeviceController.this.started = true;
						if (DeviceController.this.ready) {
							DeviceController.this.ready = false;
						}
						if (DeviceController.this.state.captureAutoTime > 0 || DeviceController.this.state.captureMotionTime > 0 || DeviceController.this.state.captureTimerTime > 0) {
							if (DeviceController.this.state.captureAutoTime > 0) {
								DeviceController.this.sender.sendCtrlCommand(41038, 0);
							}
							if (DeviceController.this.state.captureMotionTime > 0) {
								DeviceController.this.sender.sendCtrlCommand(41048, 0);
							}
							if (DeviceController.this.state.captureTimerTime > 0) {
								DeviceController.this.sender.sendCtrlCommand(41036, 0);
							}
							return 0;
						}
						break;
					case 5:
						DeviceController.this.started = true;
						if (DeviceController.this.ready) {
							DeviceController.this.ready = false;
						}
						// Enables the auto setting with value 1 only if it is off. If it is
						// already on, nothing is sent and the code falls through to the display
						// acknowledgement.
						if (DeviceController.this.state.captureAutoTime <= 0) {
							DeviceController.this.sender.sendCtrlCommand(41038, 1);
							return 0;
						}
						break;
					case 6:
						DeviceController.this.started = true;
						if (DeviceController.this.ready) {
							DeviceController.this.ready = false;
						}
						if (DeviceController.this.state.captureMotionTime <= 0) {
							DeviceController.this.sender.sendCtrlCommand(41048, 1);
							return 0;
						}
						break;
					case 7:
						DeviceController.this.started = true;
						if (DeviceController.this.ready) {
							DeviceController.this.ready = false;
						}
						if (DeviceController.this.state.captureTimerTime <= 0) {
							DeviceController.this.sender.sendCtrlCommand(41036, 1);
							return 0;
						}
						break;
					case 0:
						DeviceController.this.started = false;
						if (DeviceController.this.ready) {
							DeviceController.this.ready = false;
						}
						if (DeviceController.this.state.recordLoopTime > 0 || DeviceController.this.state.recordLapseTime > 0) {
							if (DeviceController.this.state.recordLoopTime > 0) {
								DeviceController.this.sender.sendCtrlCommand(40963, 0);
							}
							if (DeviceController.this.state.recordLapseTime > 0) {
								DeviceController.this.sender.sendCtrlCommand(41028, 0);
							}
							return 0;
						}
						break;
					case 1:
						DeviceController.this.started = false;
						// ready makes the next configuration reply force mode 1 whatever the
						// timers say. Loop and lapse are still turned off, as in mode 0.
						DeviceController.this.ready = true;
						if (DeviceController.this.state.recordLoopTime > 0 || DeviceController.this.state.recordLapseTime > 0) {
							if (DeviceController.this.state.recordLoopTime > 0) {
								DeviceController.this.sender.sendCtrlCommand(40963, 0);
							}
							if (DeviceController.this.state.recordLapseTime > 0) {
								DeviceController.this.sender.sendCtrlCommand(41028, 0);
							}
							return 0;
						}
						break;
					case 2:
						DeviceController.this.started = false;
						if (DeviceController.this.ready) {
							DeviceController.this.ready = false;
						}
						if (DeviceController.this.state.recordLoopTime <= 0) {
							DeviceController.this.sender.sendCtrlCommand(40963, 1);
							return 0;
						}
						break;
					case 3:
						DeviceController.this.started = false;
						if (DeviceController.this.ready) {
							DeviceController.this.ready = false;
						}
						if (DeviceController.this.state.recordLapseTime <= 0) {
							DeviceController.this.sender.sendCtrlCommand(41028, 1);
							return 0;
						}
						break;
					default:
						// An unknown mode that differs from the current one returns 0 with nothing
						// sent and no flags changed.
						return 0;
				}
			}
			DeviceController.this.sendDisplayAck();
			return 0;
		}

		@Override
		public int setWifiOff() {
			if (this.isCapturing() || this.isRecording()) {
				return -11;
			}
			DeviceController.this.sender.sendCtrlCommand(41008, 1);
			return 0;
		}

		@Override
		public int launch() {
			if (this.isRecording() || this.isCapturing()) {
				return -11;
			}
			long total = this.getTFCardSizeTotal();
			long left = this.getTFCardSizeLeft();
			if (total <= 0) {
				return -13;
			}
			if (left / 1024 / 1024 <= 100) {
				return -14;
			}

			switch (DeviceController.this.state.curMode) {
				default: {
					return 0;
				}
				case 0:
				case 3: {
					// Record starts only zero the counter. The one-second ticks begin later, when
					// scheduleRecordCheck handles the device's reply.
					DeviceController.this.state.recording = true;
					DeviceController.this.state.recordingTime = 0;
					DeviceController.this.sender.sendCtrlCommand(41018, 1);
					DebugLog.log("XFCtrlDao_V3", "launch -- record normal/lapse - start");
					sendIdle();
					return 0;
				}
				case 1: {
					DeviceController.this.state.recording = true;
					DeviceController.this.state.recordingTime = 0;
					DeviceController.this.sender.sendCtrlCommand(41030, 1);
					DebugLog.log("XFCtrlDao_V3", "launch -- record SLOW - start");
					sendIdle();
					return 0;
				}
				case 2: {
					DeviceController.this.state.recording = true;
					DeviceController.this.state.recordingTime = 0;
					String d = DeviceController.this.digitsOnly(this.getRecordLoopTimeStr());
					// The loop length label is treated as minutes: a label with digits 3 sets
					// loopMaxTime to 180, where recordTick wraps the counter. A label with no
					// digits makes parseInt throw after recording has already been set true.
					DeviceController.this.state.loopMaxTime = Integer.parseInt(d) * 60;
					DeviceController.this.sender.sendCtrlCommand(41018, 1);
					DebugLog.log("XFCtrlDao_V3", "launch -- record loop - start maxtime:" + DeviceController.this.state.loopMaxTime);
					sendIdle();
					return 0;
				}
				case 4:
				case 6: {
					// Single and motion captures start no countdown here. They finish through
					// scheduleStateCheck after reply type 41017.
					DeviceController.this.state.capturing = true;
					DeviceController.this.sender.sendCtrlCommand(41016, 1);
					DeviceController.this.sender.toggleVideoPlayback();
					return 0;
				}
				case 5: {
					DeviceController.this.state.capturing = true;
					DeviceController.this.sender.sendCtrlCommand(41016, 1);
					String d = DeviceController.this.digitsOnly(this.getCaptureAutoTimeStr());
					// Auto and timer modes load the countdown from their label's digits, then
					// break out so the broadcast and the first capture tick 1000 ms later run
					// below.
					DeviceController.this.state.captureTime = Integer.parseInt(d);
					DebugLog.log("XFCtrlDao_V3", "launch -- capture auto - time:" + DeviceController.this.state.captureTime);
					break;
				}
				case 7: {
					DeviceController.this.state.capturing = true;
					DeviceController.this.sender.sendCtrlCommand(41016, 1);
					String d = DeviceController.this.digitsOnly(this.getCaptureTimerTimeStr());
					DeviceController.this.state.captureTime = Integer.parseInt(d);
					DebugLog.log("XFCtrlDao_V3", "launch -- capture timer - time:" + DeviceController.this.state.captureTime);
					break;
				}
			}
			sendIdle();
			DeviceController.this.handler.sendEmptyMessageDelayed(12290, 1000);
			return 0;
		}

		@Override
		public int abort() {
			// -12 means nothing to stop, and -11 means a stop is already in progress. Record modes
			// cancel the ticks and, if recording is under 2 seconds old, defer the stop by 2000 ms
			// through MSG_RETRY. Otherwise they send the stop command at once and set busy. Auto
			// mode sets lapsing so scheduleStateCheck finishes the capture. Single, motion and
			// timer captures cannot be stopped.
			if (!this.isRecording() && !this.isCapturing()) {
				return -12;
			}
			if (DeviceController.this.busy || DeviceController.this.lapsing) {
				return -11;
			}
			switch (DeviceController.this.state.curMode) {
				case 0:
				case 2:
				case 3: {
					if (DeviceController.this.handler.hasMessages(12291)) {
						DeviceController.this.handler.removeMessages(12291);
					}
					if (DeviceController.this.state.recordingTime < 2) {
						DeviceController.this.handler.sendEmptyMessageDelayed(12292, 2000);
					} else {
						DeviceController.this.busy = true;
						DeviceController.this.sender.sendCtrlCommand(41018, 0);
					}
					break;
				}
				case 1: {
					if (DeviceController.this.handler.hasMessages(12291)) {
						DeviceController.this.handler.removeMessages(12291);
					}
					if (DeviceController.this.state.recordingTime < 2) {
						DeviceController.this.handler.sendEmptyMessageDelayed(12292, 2000);
					} else {
						DeviceController.this.busy = true;
						DeviceController.this.sender.sendCtrlCommand(41030, 0);
					}
					break;
				}
				case 4:
				case 6:
				case 7: {
					return -11;
				}
				case 5: {
					if (DeviceController.this.handler.hasMessages(12290)) {
						DeviceController.this.handler.removeMessages(12290);
					}
					DeviceController.this.lapsing = true;
					DeviceController.this.sender.sendCtrlCommand(41016, 0);
					break;
				}
			}
			return 0;
		}

		@Override
		public int reqResetWifi(String wifiName, String wifiPW, String key) {
			// Always -15, with nothing sent.
			return -15;
		}

		@Override
		public int syncDeviceTime() {
			// The same as the startup time push, but refused while recording or capturing.
			if (this.isCapturing() || this.isRecording()) {
				return -11;
			}
			syncTime();
			return 0;
		}
	}
}
