/*
 * Listens for UDP text messages from one camera and turns them into updates of that `Device`'s
 * status, params and record info. Each change is then posted on the `EventBus` for the UI.
 * `onData` matches keywords in a fixed order, and only the first match is handled: SD card,
 * satellite signal, stream plug events, camera count, lock, `action=` replies, audio recording.
 * Any other text is parsed as a GPS sentence. `lastGpsSentence` is the only state the handler
 * keeps across packets; it is passed into each new `GnrmcRecord`.
 */
package app.camera.detect;

import org.greenrobot.eventbus.EventBus;
import app.geo.MapUtils;

import app.util.FileLogger;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;

import app.transport.DataListener;

import app.command.RemoteCommandExecutor;

import app.geo2.GnrmcRecord;


// 需求：不同摄像机通过UDP发送状态命令

public class MstarUdpDataHandler implements DataListener {
	public static String TAG = "MstarUdpDataHandler";
	public Device device;
	public GnrmcRecord lastGpsSentence = null;

	public MstarUdpDataHandler(Device device) {
		this.device = device;
	}

	@Override
	public void onData(byte[] buf, int length) {
		// Decodes only the first `length` bytes with the platform default charset.
		String receiveContent = new String(buf, 0, length);
		if (receiveContent.contains("SD_STATUS")) {
			FileLogger.verbose(TAG, "receiveContent:" + receiveContent);
			// Only a message that splits into exactly two parts is used; `SD_STATUS=OFF` sets
			// state 2, and any other value sets 4.
			String[] sonSplits = receiveContent.split("=");
			if (sonSplits.length == 2) {
				device.status.sdcardState = sonSplits[1].equals("OFF") ? 2 : 4;
				// With state 2 during recording, `stoped()` is called and no SD event is posted;
				// when not recording, the SD-changed event with false is posted.
				if (device.status.sdcardState == 2) {
					if (device.recordInfo.isStarted) {
						device.recordInfo.stoped();
					} else {
						EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.SD_CARD_STATUS_CHANGED, false));
					}
				} else if (device.status.sdcardState == 4) {
					// The card and record-status queries are sent only if the `CameraService`
					// module is registered.
					CameraService cs = DalterexSDK.getModule(CameraService.class);
					if (cs != null) {
						cs.cmdSender.sdcardPresentQuery(device);// 主动查下sdcard看看有没有卡
						cs.cmdSender.getMediaRecordStatus(device);
						if (device.recordInfo.isStarted) {
							EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_RECORD_STATUS_CHANGE, true));
						}
					}
				}
			}
		} else if (receiveContent.contains("SatelliteSignal=")) {
			FileLogger.verbose(TAG, "receiveContent:" + receiveContent);
			int pos = receiveContent.indexOf('=');
			// Everything after the first `=` is kept as the comma-separated signal list and also
			// sent as the event payload.
			String gpsInfoString = receiveContent.substring(pos + 1);
			device.status.gpsSignalArray = gpsInfoString.split(",");
			EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.GPS_SIGNAL_DATA_CHANGE, gpsInfoString));// notify to update UI info
		}
		// set_stream=f,set_stream=b
		else if (receiveContent.contains("set_stream=")) {
			FileLogger.verbose(TAG, "receiveContent:" + receiveContent);
			// Stream plug events are handled only when exactly three camera slots exist.
			if (device.params.camOnlineOptions != null && device.params.camOnlineOptions.length == 3) {
				int pos = receiveContent.indexOf('=');
				String stream = receiveContent.substring(pos + 1);
				int currentCam = device.params.camNumIndex;
				// Unplugging camera 1 while it is shown moves the view to camera 0 and sets the
				// switch flag; the `trd_out` branch does the same for camera 2.
				if (stream.equalsIgnoreCase("f") || stream.equalsIgnoreCase("sec_out")) {
					device.params.camOnlineOptions[1] = false;
					if (currentCam == 1) {
						device.params.camNumIndex = 0;
						device.params.camNeedSwitchByPlugin = true;
					}
				} else if (stream.equalsIgnoreCase("b") || stream.equalsIgnoreCase("sec_in")) {
					device.params.camOnlineOptions[1] = true;
				} else if (stream.equalsIgnoreCase("trd_out")) {
					device.params.camOnlineOptions[2] = false; // 关闭3路in
					if (currentCam == 2) {
						device.params.camNumIndex = 0;
						device.params.camNeedSwitchByPlugin = true;
					}
				} else if (stream.equalsIgnoreCase("trd_in")) {
					device.params.camOnlineOptions[2] = true;
				}
				EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEV_CAM_NUM_STATUS_CHANGED, stream));// notify to update UI info
			}
		}
		// CAM_NUM_CHANGE
		else if (receiveContent.contains("CAM_NUM_CHANGE")) {
			// UI根据需求做出响应
			int currentCam = device.params.camNumIndex;
			RemoteCommandExecutor.executeSimple(device, AbsApi.Media_Play_GetCameraNum);
			RemoteCommandExecutor.executeSimple(device, AbsApi.Media_Play_GetCameraPresentInfo);
			int newCam = device.params.camNumIndex;
			if (currentCam != newCam) {
				device.params.camNeedSwitchByPlugin = true;
			}
			EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEV_CAM_NUM_STATUS_CHANGED, true));// notify to update UI info
		} else if (receiveContent.contains("LockStatus")) {
			String[] sonSplits = receiveContent.split("=");
			if (sonSplits.length == 2) {
				// The value is trimmed and compared without case, so `LockStatus=on\n` turns
				// sensor recording on.
				boolean isOn = sonSplits[1].trim().equalsIgnoreCase("ON");
				device.recordInfo.isSensorRecOn = isOn;
				EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_SENSOR_RECORD_STATUS_CHANGE, device.recordInfo.isSensorRecOn));
			}
		} else if (receiveContent.contains("action=")) {
			handleCommand(receiveContent);
		} else if (receiveContent.contains("AudioRecord")) {// 声音录像设置
			String[] sonSplits = receiveContent.split("=");
			if (sonSplits.length == 2) {
				// `OFF`, in any case, sets `audioRecord` to 0 and any other value sets 1; the
				// event carries the off flag.
				boolean isOff = "OFF".equalsIgnoreCase(sonSplits[1]);
				device.params.audioRecord = isOff ? 0 : 1;
				EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_RECORD_STATUS_CHANGE, isOff));
			}
		} else {
			// Text that matches no keyword is treated as GPS: `GPS=` and `Pos=` are stripped, and
			// the `GPS=` and `$GPRMC` forms get the `SP:MSTARUDP,` prefix.
			GnrmcRecord gpsRecord = null;
			if (receiveContent.startsWith("GPS=")) {
				gpsRecord = new GnrmcRecord("SP:MSTARUDP," + receiveContent.substring(4), lastGpsSentence);
			} else if (receiveContent.startsWith("Pos=")) {
				gpsRecord = new GnrmcRecord(receiveContent.substring(4), lastGpsSentence);
			} else if (receiveContent.startsWith("$GPRMC")) {
				gpsRecord = new GnrmcRecord("SP:MSTARUDP," + receiveContent, lastGpsSentence);
			} else {
				gpsRecord = new GnrmcRecord(receiveContent, lastGpsSentence);
			}
			boolean res = gpsRecord.isValidFix();
			if (res) {
				// When `gpsStatus` still holds -99, the first valid fix sets it to the satellite
				// count and posts the plugin-status event.
				if (device.status.gpsStatus == -99) {
					device.status.gpsStatus = gpsRecord.satelliteCount;
					EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_GPS_PLUGIN_STATUS_CHANGED, device.status.gpsStatus));
				}
				if (device.status.gpsStatus != gpsRecord.satelliteCount) {
					device.status.gpsStatus = gpsRecord.satelliteCount;
					EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.GPS_SIGNAL_CHANGE, gpsRecord));
				}
				// 只转发可接受的实时GPS点
				if (MapUtils.acceptLiveGpsPoint(gpsRecord)) {
					// Only accepted points become `lastGpsSentence`, so rejected points never
					// become the reference for later records.
					lastGpsSentence = gpsRecord;
					EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_GPS_CHANGED, gpsRecord));
				}
			}
			// Every GPS-path packet resets `gpsDataStatus`: 0 for a valid fix, -98 otherwise.
			device.status.gpsDataStatus = res ? 0 : -98;
		}
	}

	/**
	 * Handles a two-line reply; `action=rec\nrec=1` gives `cmd` `rec` and `value` `1`. A missing
	 * line or `=`, or a non-numeric `rec_time`, throws and is logged by the catch.
	 */
	public void handleCommand(String result) {
		// 格式: action=<param>\n<result>=<value>
		try {
			String[] splitTmp = result.split("\n");
			String cmd = splitTmp[0].split("=")[1];// action=sd_status
			String value = splitTmp[1].split("=")[1];
			switch (cmd) {
			case "record":
			case "rec":
				// Values `1` and `2` mark recording as started; any other value marks it stopped.
				if (value.equals("1") || value.equals("2")) {
					device.recordInfo.started();
				} else {
					device.recordInfo.stoped();
				}
				break;
			case "rec_time":
				device.recordInfo.times = Long.parseLong(value);
				device.status.hasLongConnectRecDurationInfo = true;
				EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_RECORD_TIME_CHANGED, true));
				break;
			case "sd_status":
				// Mirrors the `SD_STATUS` branch, but here only `0` gives state 2.
				device.status.sdcardState = value.equals("0") ? 2 : 4;
				if (device.status.sdcardState == 2) {
					if (device.recordInfo.isStarted) {
						device.recordInfo.stoped();
					} else {
						EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.SD_CARD_STATUS_CHANGED, false));
					}
				} else {
					CameraService cs = DalterexSDK.getModule(CameraService.class);
					if (cs != null) {
						cs.cmdSender.sdcardPresentQuery(device);// 主动查下sdcard看看有没有卡
						cs.cmdSender.getMediaRecordStatus(device);
						if (device.recordInfo.isStarted) {
							EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_RECORD_STATUS_CHANGE, true));
						}
					}
				}
				break;
			case "sd_format":
				break;
			default:
				break;
			}
		} catch (Exception e) {
			FileLogger.errorException(TAG, e);
		}
	}

	@Override
	public void onStatus(int errcode) {
		// Socket errors are only logged; no state changes and no event is posted.
		FileLogger.error(TAG, "udp socket errcode:" + errcode);
	}

}
