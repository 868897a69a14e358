/*
 * Translates the app's camera commands into calls on GoPlusCommands and keeps the local copy in
 * device.params in step with them. Most setters store the new value in device.params, then send it
 * with the setting's GPID, then put the old value back if the reply's faultNo is not zero. Some
 * setters send the raw index or 1/0. Others send the entry that GoPlusUtils.parseIndexedInt picks
 * from the setting's option list. Many interface methods only return a new BaseRspMsg and never
 * contact the camera. GPS polling turns the vendor string into a GnrmcRecord, compares it with the
 * last accepted point and posts EventBus messages for listeners.
 */
package app.camera.command;

import app.action.ActionCodes;
import org.greenrobot.eventbus.EventBus;
import android.icu.util.TimeZone;
import android.os.Build;

import app.share.StringUtils;
import app.util.FileLogger;
import app.util.ThreadUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.transport.model.BaseRspMsg;

import app.camera.capability.OemUtils;

import app.geo.MapUtils;
import app.geo2.GnrmcRecord;
import app.camera.capability2.CameraParamIds;
import app.camera.cmd.GoPlusCmdHelper;
import app.camera.device.SettingItem;
import app.gopro.protocol.GoProCommand;

import tortenia.com.GPCamLib.CamWrapper;

/**
 * Keeps state from one call to the next. lastGpsInfo links each GPS poll to the previous accepted
 * point. The shared response objects keep whatever data a GPS poll last wrote into them.
 */
public class GoPlusDevApiSender extends AbsDevApiSender {
	
	public final String tag = "GoPlusDevApiSender";
	
	/**
	 * One shared instance is returned by several methods. queryRtsGpsInfo writes the vendor string
	 * into its data field, so callers that get successResult from getMediaRecordDuration or
	 * setLockVideo see the data from the last valid GPS fix.
	 */
	public final BaseRspMsg successResult = new BaseRspMsg();
	/**
	 * Built with fault code -1. queryRtsGpsInfo returns it when the vendor string is empty or the
	 * parsed record has no valid fix.
	 */
	public final BaseRspMsg failResult = new BaseRspMsg(-1); 
	/**
	 * Stays null until the first point that MapUtils.acceptLiveGpsPoint accepts. Each new
	 * GnrmcRecord is built with it as the previous point.
	 */
	public GnrmcRecord lastGpsInfo = null;
	
	@Override
	public BaseRspMsg getDeviceBaseinfo(Device device) {
		// Passes false to getStatus and returns its reply. The record-status queries below pass
		// true instead.
		return GoPlusCommands.getStatus(false);
	}

	@Override
	public BaseRspMsg getMediaRecordDuration(Device device) {
		// The status reply is discarded, so this method reports successResult even when the status
		// query fails.
		GoPlusCommands.getStatus(true);
		return successResult;
	}

	@Override
	public BaseRspMsg getMediaRecordStatus(Device device) {
		return GoPlusCommands.getStatus(true);
	}

	@Override
	public BaseRspMsg logon(Device device) {
		// Refreshes the status when the device logs on, but the result is ignored and a new
		// response is returned either way.
		GoPlusCommands.getStatus(true);
		return new BaseRspMsg();
	}

	@Override
	public BaseRspMsg logout(Device device) {
		return new BaseRspMsg();
	}

	@Override
	public BaseRspMsg queryRtsGpsInfo(Device device) {
		// If the string is empty, the method returns failResult straight away and skips the
		// gpsDataStatus update at the end, so that field keeps its value from the previous poll.
		String vendorGps = GoPlusCommands.queryVendorString();
		if(StringUtils.isEmpty(vendorGps)) {
			return failResult;
		}
		
		// The record is built relative to the last accepted point, not the last valid fix. Points
		// rejected by acceptLiveGpsPoint never become the reference.
		GnrmcRecord g = new GnrmcRecord(vendorGps, lastGpsInfo);
		boolean newGpsFix = g.isValidFix();
		if(newGpsFix){
			// -99 marks "no satellite count reported yet". The first valid fix publishes event
			// DEVICE_GPS_PLUGIN_STATUS_CHANGED with the count. That fix then also matches the check below, so it does not
			// send GPS_SIGNAL_CHANGE as well.
			if(device.status.gpsStatus == -99) {
				device.status.gpsStatus = g.satelliteCount;
				EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_GPS_PLUGIN_STATUS_CHANGED, Integer.valueOf(device.status.gpsStatus)));
			}
			// Later fixes publish event GPS_SIGNAL_CHANGE only when the satellite count changes. For example,
			// going from 7 to 7 sends nothing, and going from 7 to 8 sends one event.
			if(device.status.gpsStatus != g.satelliteCount){
				device.status.gpsStatus = g.satelliteCount;
				EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.GPS_SIGNAL_CHANGE, g));
			}

			// Only points that acceptLiveGpsPoint allows become lastGpsInfo and are published as
			// DEVICE_GPS_CHANGED. A rejected point still counts as a valid fix for the return value.
			if(MapUtils.acceptLiveGpsPoint(g)) {
				lastGpsInfo = g;
				EventBus.getDefault().post(new CameraEBusMsg<GnrmcRecord>(CameraEBusMsg.DEVICE_GPS_CHANGED, g));
			}
			// data is set only on a valid fix. On an invalid fix successResult keeps the string
			// from an earlier poll, but failResult is returned in that case.
			successResult.data = vendorGps;
		}
		// 0 means a valid fix. -98 means the string was read but had no valid fix.
		device.status.gpsDataStatus = newGpsFix?0:-98;
		return (newGpsFix?successResult:failResult);
	}

	@Override
	public BaseRspMsg setDevTimeFormat(Device device, int timeFormatIndex) {
		BaseRspMsg rspMsg;
		DeviceParamInfo p =device.params;
		// The old value is kept so it can be put back. timeFormatIndex is stored as given, but the
		// camera receives the entry that parseIndexedInt takes from timeFormatOptions for that
		// index.
		int tf = p.timeFormat;
		p.timeFormat = timeFormatIndex;
		rspMsg = GoPlusCommands.setSettingItem(p.timeFormatGPID, GoPlusUtils.parseIndexedInt(p.timeFormatOptions, timeFormatIndex));
		if(rspMsg.faultNo != 0){
			device.params.timeFormat = tf;
		}
		return rspMsg;
	}

	@Override
	public BaseRspMsg setParkProtect(Device device, boolean isOn) {
		BaseRspMsg rspMsg;
		DeviceParamInfo p = device.params;
		int tf = p.parkProtect;
		p.parkProtect = isOn?1:0;
		// Switches like this send 1 or 0 directly, with no option-list lookup.
		rspMsg = GoPlusCommands.setSettingItem(p.parkProtectGPID, isOn?1:0);
		if(rspMsg.faultNo != 0){
			device.params.parkProtect = tf;
		}
		return rspMsg;
	}

	@Override
	public BaseRspMsg setDevLanguage(Device device, int langIndex) {
		BaseRspMsg rspMsg;
		DeviceParamInfo p =device.params;
		int l = p.language;
		p.language = langIndex;
		rspMsg = GoPlusCommands.setSettingItem(p.languageGPID, GoPlusUtils.parseIndexedInt(p.languageOptions, langIndex));
		// On success the camera's menu has to be reloaded. If loadMenuParameters fails, the new
		// language stays stored and the reply is still the successful one, but the menus and
		// settings are not reloaded.
		if(rspMsg.faultNo == 0){
			// 切换成功后重新加载菜单及设置项
			BaseRspMsg rsp = GoPlusCommands.loadMenuParameters();
			if(rsp.isSuccess()) {
				GoPlusCmdHelper.loadMenu();
				AbsDeviceRouter router = DalterexSDK.getModule(CameraService.class).deviceRouter;
				// When no device router is present, only the GoPlusCmdHelper menu is reloaded, not
				// the setting capability or the setting items.
				if(router != null) {
					// Capability is loaded before the items, and the items use the device passed
					// in here.
					router.settingRouter.loadingSettingCapability(device);
					router.settingRouter.loadingSettingItems(device);
				}
			}
		} else {
			// The old language is put back only when the camera rejected the change.
			device.params.language = l;
		}
		return rspMsg;
	}

	@Override
	public BaseRspMsg setParkingModel(Device device, int parkingModel) {
		BaseRspMsg rspMsg;
		DeviceParamInfo p = device.params;
		int oldv = p.parkMode;
		p.parkMode = parkingModel;
		rspMsg = GoPlusCommands.setSettingItem(p.parkModeGPID, GoPlusUtils.parseIndexedInt(p.parkModeOptions, parkingModel));
		if(rspMsg.faultNo != 0){
			device.params.parkMode= oldv;
		}
		return rspMsg;
	}

	@Override
	public BaseRspMsg setParkingSensorLevel(Device device, int sensorLevel) {
		BaseRspMsg rspMsg;
		DeviceParamInfo p = device.params;
		int vl = p.parkingSensor;
		p.parkingSensor = sensorLevel;
		rspMsg = GoPlusCommands.setSettingItem(p.parkingSensorGPID, GoPlusUtils.parseIndexedInt(p.parkingSensorOptions, sensorLevel));
		if(rspMsg.faultNo != 0){
			device.params.parkingSensor = vl;
		}
		return rspMsg;
	}

	@Override
	public BaseRspMsg setDeviceSdcardFormat(Device device, int formatType) {
		// formatType is not used. The format is sent as a plain setting action.
		BaseRspMsg rspMsg = GoPlusCommands.setSettingAction(CameraParamIds.Format_ID_DYN);
		if(rspMsg.isSuccess()) {
			// Event DEVICE_SDCARD_FORMAT_SUCCESS is published only after a successful format, so listeners can drop
			// cached SD card media.
			EventBus.getDefault().post(new CameraEBusMsg<Object>(CameraEBusMsg.DEVICE_SDCARD_FORMAT_SUCCESS, true));
		}
		return rspMsg;
	}

	@Override
	public BaseRspMsg setDeviceAccount(Device device, String ssid, String password, boolean isEditCameraSSID) {
		// Only the field being edited is checked. Editing the SSID requires a non-empty ssid and
		// ignores password. Editing the password requires a non-empty password and ignores ssid.
		// Either failure returns a new response with code -1.
		if((isEditCameraSSID && StringUtils.isEmpty(ssid)) || (!isEditCameraSSID && StringUtils.isEmpty(password)) ) {
			return new BaseRspMsg(-1);
		} else {
			// 768: SSID, 769: 密码
			return GoPlusCommands.setSettingText((isEditCameraSSID ? 768 : 769), (isEditCameraSSID?ssid:password));
		}
	}

	@Override
	public void setDeviceDatetime(Device device) {
		// android.icu.util.TimeZone needs API level 24 (N), so the time-zone step runs only on N
		// or later and only in nicedvr app mode.
		if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.N && OemUtils.isAppMode(AppMode.nicedvr)){
			TimeZone tz = TimeZone.getDefault();
			//  对于NICEDVR，在设置时间之前先设置时区偏移
			int timeZoneOffset = 12 + tz.getOffset(System.currentTimeMillis())/1000/60/60;
			// The reply for setting 27 is ignored, and the date and time are sent even if it
			// failed.
			GoPlusCommands.setSettingItem(27, timeZoneOffset);
		}
		GoPlusCommands.setDateTime(device);
	}

	@Override
	public BaseRspMsg setEDogVoice(Device device, boolean isOn) {
		// Returns a new response without sending anything to the camera. The other one-line
		// setters that return new BaseRspMsg() do the same.
		return new BaseRspMsg();
	}

	@Override
	public BaseRspMsg setIntoScreenSaverDuration(Device device, int secs) {
		BaseRspMsg rspMsg;
		DeviceParamInfo p = device.params;
		int os = p.autoScreenSaverDuration;
		p.autoScreenSaverDuration = secs;
		rspMsg = GoPlusCommands.setSettingItem(p.autoScreenSaverDurationGPID, GoPlusUtils.parseIndexedInt(p.autoScreenSaverDurationOptions, secs));
		if(rspMsg.faultNo != 0){
			device.params.autoScreenSaverDuration = os;
		}
		return rspMsg;
	}

	@Override
	public BaseRspMsg setLockVideo(Device device) {
		{
			// This call bypasses GoPlusCommands and sends the parameter with a one-byte zero
			// payload straight through CamWrapper. No reply is checked.
			int operationGPID = 37120;
			FileLogger.error(tag, String.format("setLockVideo: settingID is: 0x%02x", operationGPID));

			byte[] indata = new byte[1];
			indata[0] = 0x00;
			CamWrapper.getComWrapperInstance().GPCamSendSetParameter(operationGPID, 0, indata);
			// Blocks the calling thread for one second. It then marks sensor recording as on and
			// returns successResult no matter what the camera did.
			ThreadUtils.sleep(1000L);
			device.recordInfo.isSensorRecOn = true;
			return successResult;
		}
	}

	@Override
	public BaseRspMsg setMediaPreviewStatus(Device device, boolean isPreview) {
		return new BaseRspMsg();
	}

	@Override
	public BaseRspMsg setMediaRecordBitrate(Device device, int bitrate) {
		return new BaseRspMsg();
	}

	@Override
	public BaseRspMsg setMediaRecordStatus(Device device, boolean isRecording) {
		BaseRspMsg rspMsg;
		// recordInfo moves to started or stopped only when the camera accepted the command. On
		// failure the recording state is left unchanged.
		rspMsg = GoPlusCommands.setRecording(device, isRecording);
		if(rspMsg.isSuccess()){
			if(isRecording) {
				device.recordInfo.started();
			} else {
				device.recordInfo.stoped();
			}
		}
		return rspMsg;
	}

	@Override
	public BaseRspMsg setMediaWorkMode(Device device, int mode) {
		return new BaseRspMsg();
	}

	@Override
	public BaseRspMsg setMicRecordSentivity(Device device, int level) {
		return new BaseRspMsg();
	}

	@Override
	public BaseRspMsg setMovieExposure(Device device, int level) {
		BaseRspMsg rspMsg;
		DeviceParamInfo p = device.params;
		int os = p.movieExposure;
		p.movieExposure = level;
		rspMsg = GoPlusCommands.setSettingItem(p.movieExposureGPID, GoPlusUtils.parseIndexedInt(p.movieExposureOptions, level));
		if(rspMsg.faultNo != 0){
			device.params.movieExposure = os;
		}
		return rspMsg;
	}

	@Override
	public BaseRspMsg setSnapshotImageQuality(Device device, int quality) {
		BaseRspMsg rspMsg;
		DeviceParamInfo p = device.params;
		int os = p.captureQuality;
		p.captureQuality = quality;
		rspMsg = GoPlusCommands.setSettingItem(p.captureQualityGPID, GoPlusUtils.parseIndexedInt(p.captureQualityOptions, quality));
		if(rspMsg.faultNo != 0){
			device.params.captureQuality = os;
		}
		return rspMsg;
	}

	@Override
	public BaseRspMsg setSnapshotImageRes(Device device, int resolution) {
		BaseRspMsg rspMsg;
		DeviceParamInfo p = device.params;
		int os = p.captureResolution;
		p.captureResolution = resolution;
		rspMsg = GoPlusCommands.setSettingItem(p.captureResolutionGPID, GoPlusUtils.parseIndexedInt(p.captureResolutionOptions, resolution));
		if(rspMsg.faultNo != 0){
			device.params.captureResolution = os;
		}
		return rspMsg;
	}

	@Override
	public BaseRspMsg setUnitSpeed(Device device, int unit) {
		BaseRspMsg rspMsg;
		DeviceParamInfo p = device.params;
		int os = p.speedUnit;
		p.speedUnit = unit;
		rspMsg = GoPlusCommands.setSettingItem(p.speedUnitGPID, GoPlusUtils.parseIndexedInt(p.speedUnitOptions, unit));
		if(rspMsg.faultNo != 0){
			device.params.speedUnit = os;
			return rspMsg;
		}

		// unit indexes speedUnitLabels directly, so it must be a valid label index. The app config
		// is synced only when the device accepted the change.
		String vpiSpeedUnit = device.params.speedUnitLabels[unit];
		boolean needsUpdateConfigDB = true;
		// An empty label, or one equal to the current config value ignoring case, leaves the app
		// config untouched. For example, "KMH" against a stored "kmh" causes no save.
		if(StringUtils.isEmpty(vpiSpeedUnit)) {
			needsUpdateConfigDB = false;
		} else {
			if(vpiSpeedUnit.equalsIgnoreCase(DalterexSDK.configMgr.config.getSpeedUnit())) {
				needsUpdateConfigDB = false;
			}
		}
		if(needsUpdateConfigDB) {
			// The new unit is set on the in-memory config first, and then the whole config object
			// is saved through configDao.
			DalterexSDK.configMgr.config.setSpeedUnit(vpiSpeedUnit);
			ConfigMgr configMgr = DalterexSDK.configMgr;
			configMgr.configDao.save(configMgr.config);
		}
		return rspMsg;
	}

	@Override
	public BaseRspMsg setVTone(Device device, boolean isOn) {
		BaseRspMsg rspMsg;
		DeviceParamInfo p = device.params;
		int os = p.toneSwitch;
		p.toneSwitch = (isOn ? 1:0);
		rspMsg = GoPlusCommands.setSettingItem(p.toneSwitchGPID, (isOn ? 1:0));
		if(rspMsg.faultNo != 0){
			device.params.toneSwitch = os;
		}
		return rspMsg;
	}

	@Override
	public BaseRspMsg setPhotoWatermark(Device device, boolean isOn) {
		return new BaseRspMsg();
	}

	@Override
	public BaseRspMsg setPowerSave(Device device, boolean isOn) {
		return new BaseRspMsg();
	}

	@Override
	public BaseRspMsg setRecOsdSpeed(Device device, boolean isOn) {
		return new BaseRspMsg();
	}

	@Override
	public BaseRspMsg setScreenLight(Device device, int level) {
		return new BaseRspMsg();
	}

	@Override
	public BaseRspMsg setSnapshotSensor(Device device, int gSensorIndex) {
		BaseRspMsg rspMsg;
		DeviceParamInfo p = device.params;
		int os = p.gSensor;
		p.gSensor = gSensorIndex;
		rspMsg = GoPlusCommands.setSettingItem(p.gSensorGPID, GoPlusUtils.parseIndexedInt(p.gSensorOptions, gSensorIndex));
		if(rspMsg.faultNo != 0){
			device.params.gSensor = os;
		}
		return rspMsg;
	}

	@Override
	public BaseRspMsg setStartUpVoice(Device device, boolean isOn) {
		return new BaseRspMsg();
	}

	@Override
	public BaseRspMsg setTiltSnapshoot(Device device, boolean isOn) {
		return new BaseRspMsg();
	}

	@Override
	public BaseRspMsg setTimelapseRecDuration(Device device, int sec) {

		BaseRspMsg rspMsg;
		DeviceParamInfo p = device.params;
		int os = p.timelapseRecDuration;
		p.timelapseRecDuration = sec;
		rspMsg = GoPlusCommands.setSettingItem(p.timelapseRecDurationGPID, GoPlusUtils.parseIndexedInt(p.timelapseRecDurationOption, sec));
		if(rspMsg.faultNo != 0){
			device.params.timelapseRecDuration = os;
		}
		return rspMsg;
	}

	@Override
	public BaseRspMsg setTimelapseRecFrameRate(Device device, int level) {
		BaseRspMsg rspMsg;
		DeviceParamInfo p = device.params;
		int os = p.timelapseRecFrameRate;
		p.timelapseRecFrameRate = level;
		rspMsg = GoPlusCommands.setSettingItem(p.timelapseRecFrameRateGPID, GoPlusUtils.parseIndexedInt(p.timelapseRecFrameRateOptions, level));
		if(rspMsg.faultNo != 0){
			device.params.timelapseRecFrameRate = os;
		}
		return rspMsg;
	}

	@Override
	public BaseRspMsg setTimelapseRecMode(Device device, boolean isOn) {
	  	BaseRspMsg rspMsg;
	  	DeviceParamInfo p = device.params;
	  	int os = p.timelapseRecMode;
	  	p.timelapseRecMode = isOn ? 1:0;
	  	rspMsg = GoPlusCommands.setSettingItem(p.timelapseRecSwitchGPID, (isOn ? 1:0));

        if(rspMsg.faultNo != 0){
            device.params.timelapseRecMode = os;
        }
        return rspMsg;
	}

	@Override
	public BaseRspMsg setDevWorkMode(Device device, int mode) {
		return new BaseRspMsg();
	}

	@Override
	public BaseRspMsg setSimpleItemAction(int itemID, Device device, int optionIndex){
		// Works on the shared setting table entry rather than device.params. The device argument
		// is not used, and item.index is the ID sent to the camera.
		SettingItem item = DalterexSDK.settingTable.items.get(itemID);
		int os = item.selectedIndex;
		item.selectedIndex = optionIndex;
		FileLogger.verbose(tag,"setSimpleItemAction:"+item.key+",option:"+optionIndex);
		BaseRspMsg rspMsg;
		// When the item has labels, the selected index is mapped through parseIndexedInt. Without
		// labels, the index itself is sent as the value.
		if(item.labels != null && item.labels.length>0) {
			rspMsg = GoPlusCommands.setSettingItem(item.index, GoPlusUtils.parseIndexedInt(item.labels, item.selectedIndex));
		} else {
			rspMsg = GoPlusCommands.setSettingItem(item.index, item.selectedIndex);
		}
 		if(rspMsg.faultNo != 0){
			// The item's previous selection is restored when the camera rejects the change.
			item.selectedIndex = os;
		}
		return rspMsg;
	}

	@Override
	public BaseRspMsg setNormalSwitchAction(int itemID, Device device, boolean isOn) {
		BaseRspMsg rspMsg;
		DeviceParamInfo p = device.params;
		// Only two switch IDs are handled. They send 1 or 0 directly.
		switch (itemID){
			case ActionCodes.ACTION_SWITCH_CAPTURE_SEQUENCE:
				p.captureSequenceSwitch = (isOn?1:0);
				rspMsg = GoPlusCommands.setSettingItem(p.captureSequenceSwitchGPID, (isOn ? 1 : 0));
				break;
			case ActionCodes.ACTION_SWITCH_CAPTURE_ANTISHAKING:
				p.captureAntiShakingSwitch = (isOn?1:0);
				rspMsg = GoPlusCommands.setSettingItem(p.captureAntiShakingSwitchGPID, (isOn ? 1 : 0));
				break;
			default:
				// Any other ID returns a new GoProCommand, which is a BaseRspMsg subtype, and
				// nothing is sent.
				return new GoProCommand();
		}
		return rspMsg;
	}

	@Override
	public BaseRspMsg setNormalItemAction(int actionItemID, Device device, int option) {
		BaseRspMsg rspMsg;

		DeviceParamInfo p = device.params;
		int tmpValue;
		// Each case stores the option, sends the option-list entry under the matching GPID, and
		// restores the old value when faultNo is non-zero. Unknown IDs return a new GoProCommand
		// without sending.
		switch (actionItemID) {
			case ActionCodes.ACTION_SELECT_CAPTURE_DELAY:
				tmpValue = p.captureDelay;
				p.captureDelay = option;
				rspMsg = GoPlusCommands.setSettingItem(p.captureDelayGPID, GoPlusUtils.parseIndexedInt(p.captureDelayOptions, option));
				if(rspMsg.faultNo != 0){
					p.captureDelay = tmpValue;
				}
				break;
			case ActionCodes.ACTION_SELECT_CAPTURE_EXPOSURE_ITEMS:
				tmpValue = p.captureExposure;
				p.captureExposure = option;
				rspMsg = GoPlusCommands.setSettingItem(p.captureExposureGPID, GoPlusUtils.parseIndexedInt(p.captureExposureOptions, option));
				if(rspMsg.faultNo != 0){
					p.captureExposure = tmpValue;
				}
				break;
			case ActionCodes.ACTION_SELECT_CAPTURE_SHARPNESS_ITEMS:
				tmpValue = p.captureSharpness;
				p.captureSharpness = option;
				rspMsg = GoPlusCommands.setSettingItem(p.captureSharpnessGPID, GoPlusUtils.parseIndexedInt(p.captureSharpnessOptions, option));
				if(rspMsg.faultNo != 0){
					p.captureSharpness = tmpValue;
				}
				break;
			case ActionCodes.ACTION_SELECT_CAPTURE_WHITEBALANCE_ITEMS:
				tmpValue = p.captureWhiteBalance;
				p.captureWhiteBalance = option;
				rspMsg = GoPlusCommands.setSettingItem(p.captureWhiteBalanceGPID, GoPlusUtils.parseIndexedInt(p.captureWhiteBalanceOptions, option));
				if(rspMsg.faultNo != 0){
					p.captureWhiteBalance = tmpValue;
				}
				break;
			case ActionCodes.ACTION_SELECT_CAPTURE_OSD_ITEMS:
				tmpValue = p.captureOSDItem;
				p.captureOSDItem = option;
				rspMsg = GoPlusCommands.setSettingItem(p.captureOSDItemGPID, GoPlusUtils.parseIndexedInt(p.captureOSDItemOptions, option));
				if(rspMsg.faultNo != 0){
					p.captureOSDItem = tmpValue;
				}
				break;
			case ActionCodes.ACTION_SELECT_CAPTURE_ISO_ITEMS:
				tmpValue = p.captureISO;
				p.captureISO = option;
				rspMsg = GoPlusCommands.setSettingItem(p.captureISOGPID, GoPlusUtils.parseIndexedInt(p.captureISOOptions, option));
				if(rspMsg.faultNo != 0){
					p.captureISO = tmpValue;
				}
				break;
			case ActionCodes.ACTION_SELECT_HOUR_CLOCK:
				tmpValue = p.hourClock;
				p.hourClock = option;
				rspMsg = GoPlusCommands.setSettingItem(p.hourClockGPID, GoPlusUtils.parseIndexedInt(p.hourClockOptions, option));
				if(rspMsg.faultNo != 0){
					p.hourClock = tmpValue;
				}
				break;
			case ActionCodes.ACTION_SELECT_SCREEN_SAVER_MODE:
				tmpValue = p.screenSaverMode;
				p.screenSaverMode = option;
				rspMsg = GoPlusCommands.setSettingItem(p.screenSaverModeGPID, GoPlusUtils.parseIndexedInt(p.screenSaverModeOptions, option));
				if(rspMsg.faultNo != 0){
					p.screenSaverMode = tmpValue;
				}
				break;
			// This writes autoScreenSaverSecDuration and its own GPID. It is a separate field from
			// autoScreenSaverDuration, which setIntoScreenSaverDuration sets.
			case ActionCodes.ACTION_INTO_SCREEN_SAVER_SEC:
				tmpValue = p.autoScreenSaverSecDuration;
				p.autoScreenSaverSecDuration = option;
				rspMsg = GoPlusCommands.setSettingItem(p.autoScreenSaverSecDurationGPID, GoPlusUtils.parseIndexedInt(p.autoScreenSaverSecDurationOptions, option));
				if(rspMsg.faultNo != 0){
					p.autoScreenSaverSecDuration = tmpValue;
				}
				break;
			default:
				return new GoProCommand();
		}
		return rspMsg;
	}

	@Override
	public BaseRspMsg setVideoAllMirror(Device device, boolean isOn) {
		return new BaseRspMsg();
	}

	@Override
	public BaseRspMsg setVideoAutoRecord(Device device, boolean isOn) {
		return new BaseRspMsg();
	}

	@Override
	public BaseRspMsg setVideoDistortedCorrection(Device device, boolean isOn) {
		return new BaseRspMsg();
	}

	@Override
	public BaseRspMsg setVideoEncode(Device device, int encode) {
		return new BaseRspMsg();
	}

	@Override
	public BaseRspMsg setVideoHorMirror(Device device, boolean isOn) {
		return new BaseRspMsg();
	}

	@Override
	public BaseRspMsg setVideoMotionCheck(Device device, boolean isOn) {
		BaseRspMsg rspMsg;
		DeviceParamInfo p = device.params;
		int os = p.motionCheck;
		p.motionCheck = (isOn ? 1:0);
		rspMsg = GoPlusCommands.setSettingItem(p.motionCheckGPID, (isOn ? 1:0));
		if(rspMsg.faultNo != 0){
			device.params.motionCheck = os;
		}
		return rspMsg;
	}

	@Override
	public BaseRspMsg setVideoQuality(Device device, int quality) {
		BaseRspMsg rspMsg;
		DeviceParamInfo p = device.params;
		// The whole option object is saved so the reference itself can be restored on failure.
		DeviceParamInfo.RecordResolutionInfo sqo = p.videoGraphicQC;
		// quality is a position in videoGraphicQCOptions, but the camera receives that entry's own
		// index field. For example, quality 2 selects the third entry and sends whatever index
		// that entry holds.
		p.videoGraphicQC = p.videoGraphicQCOptions.get(quality);
		rspMsg = GoPlusCommands.setSettingItem(p.videoGraphicQCGPID, (p.videoGraphicQC.index));
		if(rspMsg.faultNo != 0){
			device.params.videoGraphicQC = sqo;
		}
		return rspMsg;
	}

	@Override
	public BaseRspMsg setVideoRecordFileDuration(Device device, int sec) {
		BaseRspMsg rspMsg;
		DeviceParamInfo p = device.params;
		int os = p.recordFileDuration;
		p.recordFileDuration = sec;
		rspMsg = GoPlusCommands.setSettingItem(p.recordFileDurationGPID, GoPlusUtils.parseIndexedInt(p.recordFileDurationOptions, sec));
		if(rspMsg.faultNo != 0){
			device.params.recordFileDuration = os;
		}
		return rspMsg;
	}

	@Override
	public BaseRspMsg setVideoVerFlip(Device device, boolean isOn) {
		BaseRspMsg rspMsg;
		DeviceParamInfo p = device.params;
		int os = p.verticalMirrorMode;
		p.verticalMirrorMode = isOn ? 1:0;
		rspMsg = GoPlusCommands.setSettingItem(p.verticalMirrorGPID, (isOn ? 1:0));
		if(rspMsg.faultNo != 0){
			device.params.verticalMirrorMode = os;
		}
		return rspMsg;
	}

	@Override
	public BaseRspMsg setVideoWaterOsdItem(Device device, int osdItem) {
		BaseRspMsg rspMsg;
		DeviceParamInfo p = device.params;
		int os = p.videoOsdItem;
		p.videoOsdItem = osdItem;
		rspMsg = GoPlusCommands.setSettingItem(p.videoOsdItemGPID, GoPlusUtils.parseIndexedInt(p.videoOsdItemOptions, osdItem));
		if(rspMsg.faultNo != 0){
			device.params.videoOsdItem = os;
		}
		return rspMsg;
	}

	@Override
	public BaseRspMsg setVideoWatermark(Device device, boolean isOn) {
		BaseRspMsg rspMsg;
		DeviceParamInfo p = device.params;
		int os = p.videoOsd;
		p.videoOsd = (isOn ? 1:0);
		rspMsg = GoPlusCommands.setSettingItem(p.videoOsdGPID, (isOn ? 1:0));
		if(rspMsg.faultNo != 0){
			device.params.videoOsd = os;
		}
		return rspMsg;
	}

	@Override
	public BaseRspMsg setVideoWideDynamic(Device device, boolean isOn) {
		BaseRspMsg rspMsg;
		DeviceParamInfo p = device.params;
		int os = p.wdrSwitch;
		p.wdrSwitch = (isOn ? 1:0);
		rspMsg = GoPlusCommands.setSettingItem(p.wdrSwitchGPID, (isOn ? 1:0));
		if(rspMsg.faultNo != 0){
			device.params.wdrSwitch = os;
		}
		return rspMsg;
	}

	@Override
	public BaseRspMsg setVoiceCtrlSwitch(Device device, boolean isOn) {
		BaseRspMsg rspMsg;
		DeviceParamInfo p = device.params;
		int os = p.voiceCtrlSwitch;
		p.voiceCtrlSwitch = (isOn ? 1:0);
		rspMsg = GoPlusCommands.setSettingItem(p.voiceCtrlSwitchGPID, (isOn ? 1:0));
		if(rspMsg.faultNo != 0){
			device.params.voiceCtrlSwitch = os;
		}
		return rspMsg;
	}

	@Override
	public BaseRspMsg setVoiceMicrophone(Device device, boolean isOn) {
		// Sends the microphone on/off command directly and does not update p.voiceMicrophone.
		// setVoiceMicrophoneSetting below is the method that stores that setting.
		return GoPlusCommands.setMicEnabled(isOn);
	}

	@Override
	public BaseRspMsg setVoiceMicrophoneSetting(Device device, boolean isOn) {
		BaseRspMsg rspMsg;
		DeviceParamInfo p = device.params;
		int os = p.voiceMicrophone;
		p.voiceMicrophone= (isOn ? 1:0);
		rspMsg = GoPlusCommands.setSettingItem(p.voiceMicrophoneGPID, (isOn ? 1:0));
		if(rspMsg.faultNo != 0){
			device.params.voiceMicrophone = os;
		}
		return rspMsg;
	}

	@Override
	public BaseRspMsg setVoiceSpeakerLevel(Device device, int level) {
		BaseRspMsg rspMsg;
		DeviceParamInfo p = device.params;
		int os = p.voiceSpeaker;
		p.voiceSpeaker= level;
		rspMsg = GoPlusCommands.setSettingItem(p.voiceSpeakerItemGPID, GoPlusUtils.parseIndexedInt(p.voiceSpeakerOptions, level));
		if(rspMsg.faultNo != 0){
			device.params.voiceSpeaker = os;
		}
		return rspMsg;
	}

	@Override
	public BaseRspMsg setVoiceSpeakerSwitch(Device device, boolean isOn) {
		BaseRspMsg rspMsg;
		DeviceParamInfo p = device.params;
		int os = p.voiceSpeakerSwitch;
		p.voiceSpeakerSwitch = (isOn ? 1:0);
		rspMsg = GoPlusCommands.setSettingItem(p.voiceSpeakerGPID, (isOn ? 1:0));
		if(rspMsg.faultNo != 0){
			device.params.voiceSpeakerSwitch = os;
		}
		return rspMsg;
	}

	@Override
	public BaseRspMsg setParkingVoltageLevelSaving(Device device, float level) {
		// The float overload sends nothing. The int overload below sends the voltage option to the
		// camera.
		return new BaseRspMsg();
	}

	@Override
	public BaseRspMsg setParkingVoltageLevelSaving(Device device, int voltageIndex) {
		BaseRspMsg rspMsg;
		DeviceParamInfo p = device.params;
		int os = p.voltageIndex;
		p.voltageIndex = voltageIndex;
		// voltageIndex selects the option-list entry, and that entry is what the camera receives
		// as the voltage setting.
		rspMsg = GoPlusCommands.setSettingItem(p.voltageGPID, GoPlusUtils.parseIndexedInt(p.voltageOptions, voltageIndex));
		if(rspMsg.faultNo != 0){
			device.params.voltageIndex = os;
		}
		return rspMsg;
	}

	@Override
	public BaseRspMsg sdcardPresentQuery(Device device) {
		return new BaseRspMsg();
	}

	@Override
	public BaseRspMsg setFormatType(Device device, int formatType) {
		return new BaseRspMsg();
	}

	@Override
	public BaseRspMsg setAutoPowerOffDuration(Device device, int sec) {
		BaseRspMsg rspMsg;
		DeviceParamInfo p = device.params;
		int os = p.autoPowerOffDuration;
		p.autoPowerOffDuration = sec;
		rspMsg = GoPlusCommands.setSettingItem(p.autoPowerOffDurationGPID, GoPlusUtils.parseIndexedInt(p.autoPowerOffDurationOptions, sec));
		if(rspMsg.faultNo != 0){
			device.params.autoPowerOffDuration = os;
		}
		return rspMsg;
	}

	@Override
	public BaseRspMsg setAntiFlicker(Device device, int flickerIndex) {
		BaseRspMsg rspMsg;
		DeviceParamInfo p = device.params;
		int os = p.antiFlicker;
		p.antiFlicker = flickerIndex;
		rspMsg = GoPlusCommands.setSettingItem(p.antiFlickerGPID, GoPlusUtils.parseIndexedInt(p.antiFlickerOptions, flickerIndex));
		if(rspMsg.faultNo != 0){
			device.params.antiFlicker = os;
		}
		return rspMsg;
	}

	@Override
	public BaseRspMsg setDeviceReset(Device device) {
		// Sends the reset action and returns its reply. device.params is not reloaded here, so the
		// stored values stay as they were until something reads them back.
		return GoPlusCommands.setSettingAction(CameraParamIds.Reset_ID_DYN);
	}

	@Override
	public BaseRspMsg setTvMode(Device device, int tvMode) {
		return new BaseRspMsg();
	}

	@Override
	public BaseRspMsg setDeviceRebootWifi(Device device) {
		return new BaseRspMsg();
	}
}
