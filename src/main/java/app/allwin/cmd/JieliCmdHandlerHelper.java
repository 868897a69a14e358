/*
 * Turns a notification from a Jieli-based camera into updates on a Device object: its params,
 * status, capacity and record info. Each notification is a module name plus a key/value map. Many
 * settings follow one pattern: the "str" and "index" lists replace the stored labels and options
 * when they are well formed, and the reported value then picks the selection through
 * DeviceParamInfo.indexOf. Battery, SD card, camera-count, GPS, sensor-recording and playback
 * changes are also posted as CameraEBusMsg events on the default EventBus. Modules with no
 * dedicated case are matched against the global SettingTable. The last accepted GPS fix is kept on
 * the instance between calls, so one handler should serve a device's whole notification stream.
 */
package app.allwin.cmd;

import org.greenrobot.eventbus.EventBus;
import androidx.collection.ArrayMap;

import app.capability2.DeviceCapability;
import app.camera.device.SettingItem;
import app.camera.device.SettingTable;
import app.camera.device.SocUtils;
import app.geo.MapUtils;
import app.geo2.GnrmcRecord;
import app.jieli.JieLiDevApiSender;
import app.jieli.JieliManager;
import app.jieli.JieliUtils;
import app.util.FileLogger;
import app.util.NamedTask;
import app.share.StringUtils;
import app.util2.CollectionUtils;

import com.jieli.lib.dv.control.player.VideoThumbnail;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.camera.service.HeartbeatMgr;


import java.util.ArrayList;
import java.util.List;

/**
 * 解析杰理发过来的Notification;
 */
public class JieliCmdHandlerHelper
{
	public static final String TAG = "JieliCmdHandlerHelper";

	/**
	 * Last GPS record that MapUtils.acceptLiveGpsPoint accepted, passed as the predecessor to the
	 * next GnrmcRecord; rejected or invalid fixes never replace it, and it starts as null.
	 */
	public GnrmcRecord lastGps = null;

	/**
	 * Mutates the given device in place; events are posted synchronously from the calling thread,
	 * except for the thumbnail task started under MULTI_COVER_FIGURE.
	 */
	public  void handleCommand(Device device, String module, ArrayMap<String, String> maps)
	{
		//隐藏项
		if(DeviceCapability.hideMenuTopic.contains(module))
		{
			// Modules listed in DeviceCapability.hideMenuTopic are dropped before any parsing, so
			// they never reach the SettingTable fallback either.
			return;
		}
		// Both lists are split for every module, even for cases that ignore them; a value without
		// ';' gives a one-element array, which the length > 1 guards below treat as "no list
		// supplied".
		String[] culturalLabels = JieliUtils.getStringValue(maps, "str").split(";");
		String[] culturalOptions = JieliUtils.getStringValue(maps, "index").split(";");
		switch (module)
		{
			case "CAMERA_CAPABILITY":
				SocUtils.parseCapability(device, JieliUtils.getStringValue(maps, "value"));
				break;
			case "BAT_STATUS":
				// Device levels 4, 3, 2, 1, 0 become battery status 5, 0, 8, 1, 2; any other level
				// leaves the old status in place, but the event is still posted with it.
				switch(JieliUtils.getIntValueOrZero(maps,"level"))
				{
					case 4:
						device.status.setBatteryStatus(5);
						break;
					case 3:
						device.status.setBatteryStatus(0);
						break;
					case 2:
						device.status.setBatteryStatus(8);
						break;
					case 1:
						device.status.setBatteryStatus(1);
						break;
					case 0:
						device.status.setBatteryStatus(2);
						break;
				}
				EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_BATTARY_STATUS_CHANGED, Integer.valueOf(device.status.getBatteryStatus())));
				break;
			case "MONITOR_MODE":
				// The lists replace the stored ones only when there are at least two labels and
				// one option per label, e.g. str "A;B;C" with index "0;1;3"; otherwise the
				// previous lists stay and the new mode is resolved against them.
				if(culturalLabels.length > 1 && culturalLabels.length == culturalOptions.length)
				{
					device.params.parkModeLabels = culturalLabels;
					device.params.parkModeOptions = culturalOptions;
				}
				device.params.parkMode = DeviceParamInfo.indexOf(device.params.parkModeOptions, JieliUtils.getIntValueOrZero(maps, "mode"));
				break;
			case "MONITOR_TIME":
				if(culturalLabels.length > 1 && culturalLabels.length == culturalOptions.length)
				{
					device.params.timelapseRecDurationLabels = culturalLabels;
					device.params.timelapseRecDurationOption = culturalOptions;
				}
				device.params.timelapseRecDuration = DeviceParamInfo.indexOf(device.params.timelapseRecDurationOption, JieliUtils.getIntValueOrZero(maps, "gaplen"));
				break;
			case "VOLTAGE_PRO":
				if(culturalLabels.length > 1 && culturalLabels.length == culturalOptions.length)
				{
					device.params.voltageLabels = culturalLabels;
					device.params.voltageOptions = culturalOptions;
				}
				device.params.voltageIndex = DeviceParamInfo.indexOf(device.params.voltageOptions, JieliUtils.getIntValueOrZero(maps, "vpr"));
				break;
			case "THIRD_VIDEO_STATUS":
				boolean thirdCamOnline = "1".equals(maps.get("status"));
				// Slot 2 of camOnlineOptions tracks the third camera; the pull camera below uses
				// slot 1.
				device.params.camOnlineOptions[2] = thirdCamOnline;
				if(!thirdCamOnline)
				{//掉线重置
					// If the camera that just went offline is the selected one, selection falls
					// back to camera 0 and camNeedSwitchByPlugin marks that the view must switch.
					if(device.params.camNumIndex == 2)
					{//当已选择过该项,重置选择
						device.params.camNumIndex = 0;
						device.params.camNeedSwitchByPlugin = true;
					}
				}
				//第一次填充CameOptions
				if(device.params.camNumOptions == null || device.params.camNumOptions.length <= 2)
				{
					device.params.camNumOptions = new String[]{"0","1","2"};
				}
				EventBus.getDefault().post(new CameraEBusMsg<Object>(CameraEBusMsg.DEV_CAM_NUM_STATUS_CHANGED, null));
				break;
			case "PULL_VIDEO_STATUS":
				boolean pullCamOnline = "1".equals(maps.get("status"));
				device.params.camOnlineOptions[1] = pullCamOnline;
				if(!pullCamOnline)
				{//掉线重置
					if(device.params.camNumIndex == 1)
					{//当已选择过该项,重置选择
						device.params.camNumIndex = 0;
						device.params.camNeedSwitchByPlugin = true;
					}
				}
				//第一次填充CameOptions
				if(device.params.camNumOptions == null)
				{
					device.params.camNumOptions = new String[]{"0","1"};
				}
				EventBus.getDefault().post(new CameraEBusMsg<Object>(CameraEBusMsg.DEV_CAM_NUM_STATUS_CHANGED, null));
				break;

			case "AUTO_SHUTDOWN":
				if(culturalLabels.length > 1 && culturalLabels.length == culturalOptions.length)
				{
					device.params.autoPowerOffDurationLabels = culturalLabels;
					device.params.autoPowerOffDurationOptions = culturalOptions;
				}
				device.params.autoPowerOffDuration = DeviceParamInfo.indexOf(device.params.autoPowerOffDurationOptions, JieliUtils.getStringValue(maps, "aff"));
				break;
			case "PHOTO_QUALITY":			
				if(culturalLabels.length > 1 && culturalLabels.length == culturalOptions.length)
				{
					device.params.captureQualityLabels = culturalLabels;
					device.params.captureQualityOptions = culturalOptions;
				}
				device.params.captureQuality = DeviceParamInfo.indexOf(device.params.captureQualityOptions, JieliUtils.getStringValue(maps, "qua"));
				break;
			case "PHOTO_RESO":			
				if(culturalLabels.length > 1 && culturalLabels.length == culturalOptions.length)
				{
					device.params.captureResolutionLabels = culturalLabels;
					device.params.captureResolutionOptions = culturalOptions;
				}
				device.params.captureResolution = DeviceParamInfo.indexOf(device.params.captureResolutionOptions, JieliUtils.getStringValue(maps, "res"));
				break;
			case "VIDEO_SIZE":
				String videoResoStr = JieliUtils.getStringValue(maps,"str");
				int videoResoIndex = JieliUtils.getIntValueOrZero(maps, "val");
				// Every entry built below gets format "1" from this constant.
				int flag = 1;

				//列表为空
				if((device.params.videoGraphicQCOptions == null || device.params.videoGraphicQCOptions.size() == 0
						//当前项为空
						|| device.params.videoGraphicQC == null || StringUtils.isEmpty(device.params.videoGraphicQC.name))
							&& !StringUtils.isEmpty(videoResoStr))
				{
					String[] temp = videoResoStr.split(";");//多个分辨率通过';'来拼接
					List<DeviceParamInfo.RecordResolutionInfo> videoSizeOptions = new ArrayList<>();
					List<String> videoSizeLabels = new ArrayList<>();
					for(int i=0; i<temp.length; ++i)
					{
						String videoReso = temp[i];
						// "NA" entries are skipped, but i still counts them, so each kept entry
						// keeps its position in the device's list: "1080P;NA;720P" gives 1080P
						// index 0 and 720P index 2, with labels ["1080P","720P"].
						if("NA".equalsIgnoreCase(videoReso))
						{
							continue;
						}
						DeviceParamInfo.RecordResolutionInfo videoGraphic = new DeviceParamInfo.RecordResolutionInfo();
						videoGraphic.name = videoResoStr;
						videoGraphic.value = videoReso;
						videoGraphic.index = i;
						videoGraphic.format = String.valueOf(flag);
						videoSizeOptions.add(videoGraphic);
						videoSizeLabels.add(videoReso);
					}
					device.params.videoGraphicQCOptions = videoSizeOptions;
					device.params.videoGraphicQCLabels = videoSizeLabels.toArray(new String[0]);
				}
				//更新当前选择项，通过index值对应
				if(!CollectionUtils.isEmpty(device.params.videoGraphicQCOptions))
				{
					// Selection defaults to the first entry and then moves to the entry whose
					// index equals "val"; with the example above and val 2 the 720P entry is
					// chosen, and a missing val (0) keeps 1080P.
					device.params.videoGraphicQC = device.params.videoGraphicQCOptions.get(0);
					for(DeviceParamInfo.RecordResolutionInfo it:device.params.videoGraphicQCOptions)
					{
						if(it.index == videoResoIndex)
						{
							device.params.videoGraphicQC = it;
							break;
						}
					}
				}
				break;
			case "VIDEO_SYNC":
				device.params.gpsSyncTime = JieliUtils.getIntValueOrZero(maps, "statesync");
				break;
			case "TV_MODE":			
				if(culturalLabels.length > 1 && culturalLabels.length == culturalOptions.length)
				{
					device.params.displayModeLabels = culturalLabels;
					device.params.displayModeOptions = culturalOptions;
				}
				device.params.displayMode = DeviceParamInfo.indexOf(device.params.displayModeOptions, JieliUtils.getStringValue(maps, "tvm"));
				break;
			case "ANTI_TREMOR":
				device.params.antiProtect = JieliUtils.getIntValueOrZero(maps, "sok");
				break;
			case "KEEP_ALIVE_INTERVAL":
				int timeout = JieliUtils.getIntValueOrZero(maps, "timeout");
				// Ceiling division of the timeout by 6: timeout 20 gives 3 + 1 = 4, 18 gives
				// exactly 3, and 0 gives 0. The result goes into a static field, so it applies
				// beyond this device.
				HeartbeatMgr.MAIL_CHECK_PERIOD = timeout / 6 + (timeout % 6 == 0 ? 0 : 1);
				FileLogger.verbose(TAG, "KEEP_ALIVE_INTERVAL:"+timeout+",heartbeat:"+HeartbeatMgr.MAIL_CHECK_PERIOD);
				break;
			case "LAPSE_REC":			
			case "VIDEO_INV":
				if(culturalLabels.length > 1 && culturalLabels.length == culturalOptions.length)
				{
					device.params.timelapseRecFrameRateLabels = culturalLabels;
					device.params.timelapseRecFrameRateOptions = culturalOptions;
				}
				device.params.timelapseRecFrameRate = DeviceParamInfo.indexOf(device.params.timelapseRecFrameRateOptions, JieliUtils.getIntValueOrZero(maps, "gap"));
				break;
			case "VIDEO_DATE":			
				if("XHF".equalsIgnoreCase(device.brand)){
					// Unlike the getIntValueOrZero reads, Integer.parseInt throws
					// NumberFormatException when "dat" is missing or non-numeric, and that
					// exception leaves handleCommand.
					device.params.videoOsdItem = Integer.parseInt(maps.get("dat"));
				}else{
					device.params.videoOsd = Integer.parseInt(maps.get("dat"));
				}
				break;
			case "VIDEO_MIC":
				device.params.voiceMicrophone = Integer.parseInt(maps.get("mic"));
				break;
			case "SCREEN_PRO":
				if(culturalLabels.length > 1 && culturalLabels.length == culturalOptions.length)
				{
					device.params.autoScreenSaverDurationLabels = culturalLabels;
					device.params.autoScreenSaverDurationOptions = culturalOptions;
				}
				device.params.autoScreenSaverDuration = DeviceParamInfo.indexOf(device.params.autoScreenSaverDurationOptions, JieliUtils.getIntValueOrZero(maps, "pro"));
				break;
			case "THIRD_VIDEO_PARAM":
				int thirdVideoWidth = JieliUtils.getIntValueOrZero(maps,"w");
				int thirdVideoHeight = JieliUtils.getIntValueOrZero(maps, "h");
				String format = JieliUtils.getStringValue(maps,"format");
				String fps = JieliUtils.getStringValue(maps,"fps");
				String audioSample = JieliUtils.getStringValue(maps,"rate");
				DeviceParamInfo.RecordResolutionInfo thiredVideoRecordResolutionInfo = new DeviceParamInfo.RecordResolutionInfo();
				thiredVideoRecordResolutionInfo.width = thirdVideoWidth;
				thiredVideoRecordResolutionInfo.height = thirdVideoHeight;
				thiredVideoRecordResolutionInfo.format = format;
				thiredVideoRecordResolutionInfo.frameRate = fps;
				thiredVideoRecordResolutionInfo.audioSample = audioSample;
				device.params.videoThirdGraphicQC = thiredVideoRecordResolutionInfo;
				break;
			case "PULL_VIDEO_PARAM":
				int pullVideoWidth = JieliUtils.getIntValueOrZero(maps,"w");
				int pullVideoHeight = JieliUtils.getIntValueOrZero(maps, "h");
				String formatt = JieliUtils.getStringValue(maps,"format");
				String fpss = JieliUtils.getStringValue(maps,"fps");
				String audioSamplee = JieliUtils.getStringValue(maps,"rate");
				DeviceParamInfo.RecordResolutionInfo pullVideoRecordResolutionInfo = new DeviceParamInfo.RecordResolutionInfo();
				pullVideoRecordResolutionInfo.width = pullVideoWidth;
				pullVideoRecordResolutionInfo.height = pullVideoHeight;
				pullVideoRecordResolutionInfo.format = formatt;
				pullVideoRecordResolutionInfo.frameRate = fpss;
				pullVideoRecordResolutionInfo.audioSample = audioSamplee;
				device.params.videoRearGraphicQC = pullVideoRecordResolutionInfo;
				break;
			case "VIDEO_PARAM":
				String resolutionFormat = JieliUtils.getStringValue(maps,"format");
				String resolutionFps = JieliUtils.getStringValue(maps,"fps");
				String resolutionAudio = JieliUtils.getStringValue(maps,"rate");
				// For the "zh" and "zhizheng" service providers with a current selection, only
				// that entry's format, fps and audio rate are updated and width/height are not
				// consulted.
				if(("zh".equalsIgnoreCase(device.sp)||"zhizheng".equalsIgnoreCase(device.sp))
					&& device.params.videoGraphicQC!=null)
				{
					device.params.videoGraphicQC.format = resolutionFormat;
					device.params.videoGraphicQC.fps = resolutionFps;
					device.params.videoGraphicQC.audioSample = resolutionAudio;
				} else if(device.params.videoGraphicQCOptions != null && !device.params.videoGraphicQCOptions.isEmpty()) {
					int resoWidth = JieliUtils.getIntValueOrZero(maps, "w");
					int resoHeight = JieliUtils.getIntValueOrZero(maps, "h");
					// Other devices pick the option whose width and height match "w" and "h"; with
					// no match an existing selection is kept, and the first option is used only
					// when nothing was selected before.
					for (DeviceParamInfo.RecordResolutionInfo it : device.params.videoGraphicQCOptions) {
						if (it.width == resoWidth && resoHeight == it.height) {
							device.params.videoGraphicQC = it;
							break;
						}
					}
					if (device.params.videoGraphicQC == null) {
						//默认第一项
						device.params.videoGraphicQC = device.params.videoGraphicQCOptions.get(0);
					}
					device.params.videoGraphicQC.format = resolutionFormat;
					device.params.videoGraphicQC.fps = resolutionFps;
					device.params.videoGraphicQC.audioSample = resolutionAudio;
				}
				break;
			case "FW_VERSION":
				String version = maps.get("ver");
				// The version is stored and the device saved through the CameraService DAO only
				// when a non-empty version differs, compared case-insensitively, so repeated
				// reports cause no writes.
				if(!StringUtils.isEmpty(version) && !version.equalsIgnoreCase(device.version))
				{
					device.version = version;
					DalterexSDK.getModule(CameraService.class).devDao.save(device);
				}
				break;
			case "FLIP_VER":
				device.params.verticalMirrorMode = JieliUtils.getIntValueOrZero(maps, "status");
				break;
			case "MIRROR_HOR":
				device.params.horizontalMirrorMode = JieliUtils.getIntValueOrZero(maps, "status");
				break;
			case "VIDEO_LOOP":
				if(culturalLabels.length > 1 && culturalLabels.length == culturalOptions.length)
				{
					device.params.recordFileDurationLabels = culturalLabels;
					device.params.recordFileDurationOptions = culturalOptions;
				}
				device.params.recordFileDuration = DeviceParamInfo.indexOf(device.params.recordFileDurationOptions, JieliUtils.getStringValue(maps, "cyc"));
				break;
			case "AUDIO_REC":
				// -1 is kept when "status" is absent or unparsable.
				device.params.audioRecord = JieliUtils.parseIntValue(maps,"status",-1);
				break;
			case "EDOG_VOICE":
			case "VIDEO_EDOG":
				// Firmwares report this switch under either "evo" or "edog"; "edog" is read only
				// when "evo" yields -1.
				device.params.edogSwitch = JieliUtils.parseIntValue(maps,"evo",-1);
				if (device.params.edogSwitch == -1) {
					device.params.edogSwitch = JieliUtils.parseIntValue(maps,"edog",-1);
				}
				break;
			case "VIDEO_EXP":
				if(culturalLabels.length > 1 && culturalLabels.length == culturalOptions.length)
				{
					device.params.movieExposureLabels = culturalLabels;
					device.params.movieExposureOptions = culturalOptions;
				}
				// The raw map value is passed, so an absent "exp" reaches indexOf as null rather
				// than as an empty string or zero.
				device.params.movieExposure = DeviceParamInfo.indexOf(device.params.movieExposureOptions, maps.get("exp"));
				break;
			case "IR_SWITCH":
				if(culturalLabels.length > 1 && culturalLabels.length == culturalOptions.length)
				{
					device.params.irSwitchLabels = culturalLabels;
					device.params.irSwitchOptions = culturalOptions;
				}
				device.params.irSwitch = DeviceParamInfo.indexOf(device.params.irSwitchOptions, maps.get("ir"));
				break;
			case "PHOTO_DATE":
				device.params.photoOsd = Integer.parseInt(maps.get("dat"));
				break;
			case "VIDEO_CTRL":
				// Only status 1 counts as recording; 0, a missing key or any other value stops the
				// record info.
				boolean recStart = JieliUtils.getIntValueOrZero(maps, "status") == 1;
				if(recStart)
					device.recordInfo.started();
				else
					device.recordInfo.stoped();
				break;
			case "TIME_AXIS_PLAY"://时间轴播放
			case "TIME_AXIS_FAST_PLAY"://时间轴快进
				// The module name itself is the payload, so subscribers can tell normal play from
				// fast play.
				EventBus.getDefault().post(new CameraEBusMsg<Object>(CameraEBusMsg.PLAYBACK_STAUTS_JIELI, module));
				break;
			case "TIME_ZONE":
				if(culturalLabels.length > 1 && culturalLabels.length == culturalOptions.length)
				{
					device.params.timeZoneLabels = culturalLabels;
					device.params.timeZoneOptions = culturalOptions;
				}
				device.params.timeZone = DeviceParamInfo.indexOf(device.params.timeZoneOptions, maps.get("zone"));
				break;
			case "FILE_LOCK":
				boolean isSensorRecOn = JieliUtils.getIntValueOrZero(maps, "status") == 1;
				device.recordInfo.isSensorRecOn = isSensorRecOn;
				EventBus.getDefault().post(new CameraEBusMsg<Object>(CameraEBusMsg.DEVICE_SENSOR_RECORD_STATUS_CHANGE, Boolean.valueOf(isSensorRecOn)));
				break;
			case "MOVE_CHECK":
				device.params.motionCheck = JieliUtils.getIntValueOrZero(maps, "mot");
				break;
			case "KEY_VOICE":
				device.params.toneSwitch = Integer.parseInt(maps.get("kvo"));
				break;
			case "BOARD_VOICE":
				device.params.startupVoiceSwitch = JieliUtils.getIntValueOrZero(maps, "bvo");
				break;
			case "LIGHT_FRE":
				if(culturalLabels.length > 1 && culturalLabels.length == culturalOptions.length)
				{
					device.params.antiFlickerLabels = culturalLabels;
					device.params.antiFlickerOptions = culturalOptions;
				}
				// Integer.parseInt turns "fre" into an int, so the int overload of indexOf is used
				// here.
				device.params.antiFlicker = DeviceParamInfo.indexOf(device.params.antiFlickerOptions, Integer.parseInt(maps.get("fre")));
				break;
			case "SPEAKER_VOLUME":
				if(culturalLabels.length > 1 && culturalLabels.length == culturalOptions.length)
				{
					device.params.voiceSpeakerLabels = culturalLabels;
					device.params.voiceSpeakerOptions = culturalOptions;
				}
				device.params.voiceSpeaker = DeviceParamInfo.indexOf(device.params.voiceSpeakerOptions, JieliUtils.getStringValue(maps, "volume"));
				break;
			case "GRA_SEN":
				if(culturalLabels.length > 1 && culturalLabels.length == culturalOptions.length)
				{
					device.params.gSensorLabels = culturalLabels;
					device.params.gSensorOptions = culturalOptions;
				}
				device.params.gSensor = DeviceParamInfo.indexOf(device.params.gSensorOptions, JieliUtils.getStringValue(maps, "gra"));
				break;
			case "UUID":
				// Consumed with no action so it never reaches the SettingTable fallback.
				break;
			case "VIDEO_RDER":
				device.params.dmsSwitch = JieliUtils.getIntValueOrZero(maps, "rder");
				break;
			case "VIDEO_PAR_VSIX":
				if(culturalLabels.length > 1 && culturalLabels.length == culturalOptions.length)
				{
					device.params.parkingSensorLabels = culturalLabels;
					device.params.parkingSensorOptions = culturalOptions;
				}
				device.params.parkingSensor = DeviceParamInfo.indexOf(device.params.parkingSensorOptions, JieliUtils.getStringValue(maps, "par"));
				break;
			case "VIDEO_PAR_CAR":
				device.params.parkProtect = JieliUtils.getIntValueOrZero(maps, "par");
				break;
			case "VIDEO_WDR":
				device.params.wdrSwitch = JieliUtils.getIntValueOrZero(maps, "wdr");
				break;
			case "OPEN_RT_STREAM":
				device.capacity.mediaFormat = JieliUtils.getIntValueOrZero(maps,"format");
				device.capacity.videoHeight = JieliUtils.getIntValueOrZero(maps,"h");
				device.capacity.videoWidth = JieliUtils.getIntValueOrZero(maps,"w");
				device.capacity.videoFps = JieliUtils.getIntValueOrZero(maps,"fps");
				// Opening the front stream records its format, size and fps and makes camera 0 the
				// selection; OPEN_PULL_RT_STREAM does the same for the rear values with camera 1.
				device.params.camNumIndex = 0;
				break;
			case "OPEN_PULL_RT_STREAM":
				device.capacity.mediaRearFormat = JieliUtils.getIntValueOrZero(maps,"format");
				device.capacity.videoRearHeight = JieliUtils.getIntValueOrZero(maps,"h");
				device.capacity.videoRearWidth = JieliUtils.getIntValueOrZero(maps,"w");
				device.capacity.videoRearFps = JieliUtils.getIntValueOrZero(maps,"fps");
				device.params.camNumIndex = 1;
				break;
			case "SD_STATUS":
				// online 0 gives state 2 for the "ADSE" service provider and 99 otherwise, 1 gives
				// 0, 2 gives 12, and anything else gives 99.
				int status = Integer.valueOf(maps.get("online"));
				switch (status) {
					case 0://没卡
						if("ADSE".equalsIgnoreCase(device.sp))
						{
							device.status.sdcardState = 2;
						} else {
							device.status.sdcardState = 99;
						}
						break;
					case 1://正常读卡
						device.status.sdcardState = 0;
						break;
					case 2://读卡异常
						device.status.sdcardState = 12;
						break;
					default://未知异常
						device.status.sdcardState = 99;
						break;
				}
				// The event carries true only for state 0.
				boolean sdNormal = device.status.sdcardState == 0; //是否能够录像/拍照
				EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.SD_CARD_STATUS_CHANGED, Boolean.valueOf(sdNormal)));
				break;
			case "TF_CAP":
				// Both sizes are scaled by 1024 * 1024 in long arithmetic: total 30000 becomes
				// 31457280000.
				device.sdCapacity = Long.parseLong(maps.get("total")) * 1024 * 1024;
				device.params.sdFree = Long.parseLong(maps.get("left")) * 1024 * 1024;
				break;
			
			case "VI_GPS_RTDATA":
				String gprmc = JieliUtils.getStringValue(maps, "info");
				if(!StringUtils.isEmpty(gprmc))
				{
					FileLogger.verbose(TAG, "[GPS]:"+gprmc);
					// The previous accepted fix is handed to the new record along with the raw
					// sentence.
					GnrmcRecord newgps = new GnrmcRecord(gprmc, lastGps);
					boolean isVaild = newgps.isValidFix();
					if(isVaild)
					{
						// -99 marks that no valid fix has been seen yet; the first valid fix sets
						// the satellite count and posts the plug-in event, and because the count
						// now matches, the signal-change check below stays quiet for that same
						// fix.
						if(device.status.gpsStatus == -99)
						{
							device.status.gpsStatus = newgps.satelliteCount;
							EventBus.getDefault().post(new CameraEBusMsg<Object>(CameraEBusMsg.DEVICE_GPS_PLUGIN_STATUS_CHANGED, device.status.gpsStatus));
						}
						if(device.status.gpsStatus!= newgps.satelliteCount)
						{	
							device.status.gpsStatus = newgps.satelliteCount;
							EventBus.getDefault().post(new CameraEBusMsg<Object>(CameraEBusMsg.GPS_SIGNAL_CHANGE, newgps));
						}
						// Only points that MapUtils.acceptLiveGpsPoint accepts become lastGps and
						// are posted as location updates; valid but rejected points still update
						// the satellite count.
						if(MapUtils.acceptLiveGpsPoint(newgps))
						{
							lastGps = newgps;
							EventBus.getDefault().post(new CameraEBusMsg<Object>(CameraEBusMsg.DEVICE_GPS_CHANGED, newgps));
						}
					}
					//gps数据点异常
					device.status.gpsDataStatus = isVaild? 0:-98;
				}
				break;
			case "DOUBLE_VIDEO"://多摄录制
				device.params.doubleCamRec = JieliUtils.getIntValueOrZero(maps, "two");
				break;
			case "MULTI_COVER_FIGURE"://杰理文件封面切换
				// The command sender is cast before the branch, so it is needed in both
				// directions, though only the closing path uses it.
				final JieLiDevApiSender sender = (JieLiDevApiSender)DalterexSDK.getModule(CameraService.class).cmdSender;
				// Status "0" means the device opened a video: thumbnail generation starts for
				// JieliManager's remoteFile whether or not one is already running.
				boolean isOpenVideo = "0".equals(JieliUtils.getStringValue(maps, "status"));
				//设备操作为开视频:我调出流程（即为开始流程，不管当前是否已经打开过了）
				VideoThumbnail safeGet = JieliManager.getInstance().getVideoThumbnail();
				if(isOpenVideo){
					FileLogger.verbose(TAG, "-MULTI_VIDEO_COVER- START");
					JieliUtils.generateVideoThumbnail(JieliManager.getInstance().remoteFile);
				}else{//设备操作为关闭视频,我点关闭了
					// On close, an open thumbnail session is closed, playbackBusy is cleared, and
					// when rtsActive is set the next thumbnail is requested on a separate
					// "cycle_thumb" task rather than on the calling thread.
					if(safeGet!=null)
					{
						JieliManager.getInstance().closeThumbnail();
					}
					JieliManager.getInstance().playbackBusy = false;
					FileLogger.verbose(TAG, "-MULTI_VIDEO_COVER- END");
					if(JieliManager.getInstance().rtsActive){
						new NamedTask("cycle_thumb"){
							@Override
							public void vrun() {
								sender.nextThumb();
							}
						}.start();
					}
				}
				break; 
			default:
				// Fallback for modules without a case: the first SettingItem whose key equals the
				// module name, ignoring case, is updated; with no table or no match the
				// notification has no effect.
				SettingTable settingTable = DalterexSDK.settingTable;
				if(settingTable!=null)
				{
					for(SettingItem it : settingTable.items.values())
					{
						if(it.key.equalsIgnoreCase(module))
						{
							if(culturalLabels.length>1 && culturalLabels.length==culturalOptions.length)
							{
								if(culturalLabels.length == 2)
								{
									// A two-entry list that arrives as ON then OFF is passed to
									// CollectionUtils.reverse, label array and index array
									// together.
									if(culturalLabels[0].equalsIgnoreCase("ON") && culturalLabels[1].equalsIgnoreCase("OFF"))
									{
										CollectionUtils.reverse(culturalLabels);
										CollectionUtils.reverse(culturalOptions);
									}
								}
								// The "str" entries go into it.options and the "index" entries
								// into it.labels, so the lookup below matches the reported value
								// against the "index" entries.
								it.options = culturalLabels;
								it.labels = culturalOptions;
							}
							if(it.labels!=null)
							{
								// The reported value is read under the item's caption;
								// String.valueOf turns a null value into the text "null" before
								// the lookup.
								String value = JieliUtils.getStringValue(maps, it.caption);
								it.selectedIndex = DeviceParamInfo.indexOf(it.labels, String.valueOf(value));
							}
							else{
								// With no list ever received, the caption's value is used directly
								// as the selected index, 0 when it is missing.
								it.selectedIndex = JieliUtils.getIntValueOrZero(maps,it.caption);
							}
							break;
						}
					}
				}
				break;
		}
	}
}
