/*
 * Translates the app's camera control requests into calls on the ICatchManager singleton's
 * property, camera, state and control clients, and reports each outcome as a success or failure
 * response. Most setters follow one pattern: store the chosen option index in the device's
 * parameter info, turn that option's string into the value the camera expects, send it, and
 * restore the saved index if the camera rejects it. Query methods write what they read back into
 * the device's record and status fields, and post EventBus messages when GPS data changes.
 * Recording and formatting depend on the SD card state that sdcardPresentQuery stores.
 * queryRtsGpsInfo keeps the last accepted GPS fix in a field, and each new reading is parsed
 * against it.
 */
package com.dalterex.app.core.custom.impl.soc.icatch;

import org.greenrobot.eventbus.EventBus;
import app.geo.MapUtils;

import app.util.FileLogger;
import app.share.StringUtils;
import app.util.ThreadUtils;
import app.util.VideoUtils;

import app.toast.ToastUtil;

import locator.ServiceLocator;

import app.icatch.ICatchManager;

import app.client.CameraSettingsApi;

import app.camera.device.SettingItem;

import app.geo2.GnrmcRecord;


import com.dalterex.app.core.R;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.libs.transport.model.BaseRspMsg;

public class ICatchDevApiSender extends AbsDevApiSender {
	public final String logTag = ICatchDevApiSender.class.getSimpleName();
	/**
	 * Most methods return these two shared instances by reference rather than new objects.
	 * queryRtsGpsInfo writes successResponse.data, so a caller holding that instance sees whatever
	 * GPS string the latest query stored.
	 */
	public BaseRspMsg successResponse = new BaseRspMsg();
	public BaseRspMsg failureResponse = new BaseRspMsg(-1);
    /**
     * Holds the last GPS fix that MapUtils accepted and is null until the first one. It is handed
     * to each new GnrmcRecord as the previous point.
     */
    public GnrmcRecord lastGpsInfo = null;

	/**
	 * Logon and logout send nothing to the camera and always report success.
	 */
	@Override
	public BaseRspMsg logon(Device device) {
		return successResponse;
	}

	@Override
	public BaseRspMsg logout(Device device) {
		return successResponse;
	}

    /**
     * Acts only for devices whose sp equals "GKUVISION", ignoring case, and returns at once for
     * others. The second within the minute is recordInfo.times in milliseconds, divided by 1000,
     * modulo 60. For example, times 118000 gives second 58 and a sleep of (62 - 58) * 1000 = 4000
     * ms. Times 61000 gives second 1 and a 1000 ms sleep. Seconds 3 to 57 sleep only 100 ms.
     */
    public final void handleGkVideoSplit(Device dev){
		if ("GKUVISION".equalsIgnoreCase(dev.sp)) {
            int second = (int)(dev.recordInfo.times / 1000) % 60;
            long sleepTs = 100;
            if (second >= 58) {
                sleepTs = (62 - second) * 1000;
            } else if(second <= 2) {
                sleepTs = (2 - second) * 1000;
            }
            // GK cameras: wait until past the minute boundary before stopping
            FileLogger.verbose(logTag, "handleGKVideoSplit = " + sleepTs);
            ThreadUtils.sleep(sleepTs);
        }
    }


	@Override
	public BaseRspMsg getMediaRecordDuration(Device dev) {
		// The camera reports the duration in seconds. Multiplying by 1000L stores milliseconds,
		// which is the unit handleGkVideoSplit expects when it derives the second.
		dev.recordInfo.times = ICatchManager.getInstance().propertyClient.getRecordDuration() * 1000L;
		FileLogger.verbose(logTag, "get rec duration:" + dev.recordInfo.times);
		return successResponse;
	}

	@Override
	public BaseRspMsg setMediaPreviewStatus(Device dev, boolean on) {
		return successResponse;
	}

	/**
	 * The caller blocks for at least 800 ms because of the sleeps, and longer when stopping a GK
	 * device near a minute boundary.
	 */
	@Override
	public BaseRspMsg setMediaRecordStatus(Device dev, boolean on) {
        FileLogger.verbose(logTag, "start set record on: " + on);
		// Any non-zero card state ends the call as failure without touching the camera.
		if ((dev.status.sdcardState != 0)) {
			return failureResponse;
		}
		// The camera is switched to mode 2 before either a start or a stop command, and the call
		// waits 300 ms after the switch before sending the command.
		ICatchManager.getInstance().cameraClients.switchMode(2);
		ThreadUtils.sleep(300);
		if (on) {
			ICatchManager.getInstance().cameraClients.startRecord();
			// The local recording flag is updated right after the command is sent. The camera's
			// reply is not checked, so the call still returns success.
			dev.recordInfo.started();
			ThreadUtils.sleep(500);
		} else {
			// The GK wait must run before stopRecord so that the stop is sent only after the
			// computed delay.
			handleGkVideoSplit(dev);
			ICatchManager.getInstance().cameraClients.stopRecord();
			dev.recordInfo.stoped();
			ThreadUtils.sleep(500);
		}
        FileLogger.verbose(logTag, "end set record on: " + on);
		return successResponse;
	}

	@Override
	public BaseRspMsg getMediaRecordStatus(Device dev) {
		dev.recordInfo.isStarted = ICatchManager.getInstance().stateClient.isRecording();
		// A state of 2 is what sdcardPresentQuery stores when no card is inserted. A camera that
		// reports recording without a card is therefore treated as not recording.
		if (dev.recordInfo.isStarted && dev.status.sdcardState == 2) {
			FileLogger.error(logTag,"get rec status no synchronized");
			dev.recordInfo.isStarted = false;
		}
		FileLogger.verbose(logTag, "get rec status:" + dev.recordInfo.isStarted);
		return successResponse;
	}

	/**
	 * The bitrate is not sent to the camera. A fresh default response is returned instead of the
	 * shared one.
	 */
	@Override
	public BaseRspMsg setMediaRecordBitrate(Device dev, int bps) {
		return new BaseRspMsg();
	}

	/**
	 * index must be a valid position in movieExposureOptions, and that entry must be a decimal
	 * integer string, or Integer.valueOf or the array access throws. The parsed number is sent
	 * under a fixed property id.
	 */
	@Override
	public BaseRspMsg setMovieExposure(Device dev, int index) {
        DeviceParamInfo cfg = dev.params;
        int backup = cfg.movieExposure;
        cfg.movieExposure = index;
        String exposure = cfg.movieExposureOptions[index];
        boolean res = ICatchManager.getInstance().propertyClient.setProperty(55075, Integer.valueOf(exposure));
        if (!res) {
            // If the camera rejects the value, the previously stored index is restored so that
            // params keeps matching the device.
            dev.params.movieExposure = backup;
        }
        return res ? successResponse : failureResponse;
	}

	/**
	 * This uses the same index, lookup, send and rollback pattern as setMovieExposure, with the
	 * file duration options and their own fixed property id.
	 */
	@Override
	public BaseRspMsg setVideoRecordFileDuration(Device dev, int index) {
        DeviceParamInfo cfg = dev.params;
        int backup = cfg.recordFileDuration;
        cfg.recordFileDuration = index;
        String duration = cfg.recordFileDurationOptions[index];
        boolean res = ICatchManager.getInstance().propertyClient.setProperty(55077, Integer.valueOf(duration));
        if (!res) {
            dev.params.recordFileDuration = backup;
        }
        return res ? successResponse : failureResponse;
	}

	/**
	 * This follows the same pattern for the auto power-off options, under a different fixed
	 * property id.
	 */
	@Override
    public BaseRspMsg setAutoPowerOffDuration(Device dev, int index) {
        DeviceParamInfo cfg = dev.params;
        int backup = cfg.autoPowerOffDuration;
        cfg.autoPowerOffDuration = index;
        String duration = cfg.autoPowerOffDurationOptions[index];
        boolean res = ICatchManager.getInstance().propertyClient.setProperty(55073, Integer.valueOf(duration));
        if (!res) {
            dev.params.autoPowerOffDuration = backup;
        }
        return res ? successResponse : failureResponse;
	}

	/**
	 * The parsed anti-flicker option goes through the client's dedicated setter instead of a raw
	 * property id.
	 */
	@Override
    public BaseRspMsg setAntiFlicker(Device dev, int index) {
        DeviceParamInfo cfg = dev.params;
        int backup = cfg.antiFlicker;
        cfg.antiFlicker = index;
        String flicker = cfg.antiFlickerOptions[index];
        boolean res = ICatchManager.getInstance().propertyClient.setAntiFlicker(Integer.valueOf(flicker));
        if (!res) {
            dev.params.antiFlicker = backup;
        }
        return res ? successResponse : failureResponse;
	}

	/**
	 * Options here are RecordResolutionInfo objects in a list, and the whole object is swapped in.
	 * Its iCatchId and string value are what get sent.
	 */
	@Override
	public BaseRspMsg setVideoQuality(Device dev, int index) {
        DeviceParamInfo cfg = dev.params;
        DeviceParamInfo.RecordResolutionInfo backup = cfg.videoGraphicQC;
        cfg.videoGraphicQC = cfg.videoGraphicQCOptions.get(index);
        boolean res = ICatchManager.getInstance().propertyClient.setStringProperty(
                dev.params.videoGraphicQC.iCatchId, dev.params.videoGraphicQC.value);
        if (!res) {
            dev.params.videoGraphicQC = backup;
        } else {
            // After a successful set the property is read back, but the returned value is not used
            // here.
            ICatchManager.getInstance().propertyClient.getProperty(dev.params.videoGraphicQC.iCatchId);
        }
        return res ? successResponse : failureResponse;
	}

	/**
	 * The resolution option is passed as a string without parsing. A failed set restores the
	 * earlier index.
	 */
	@Override
	public BaseRspMsg setSnapshotImageRes(Device dev, int index) {
        DeviceParamInfo cfg = dev.params;
        int backup = cfg.captureResolution;
        cfg.captureResolution = index;
        String resolution = cfg.captureResolutionOptions[index];
        boolean res = ICatchManager.getInstance().propertyClient.setCaptureResolution(resolution);
        if (!res) {
            dev.params.captureResolution = backup;
        }
        return res ? successResponse : failureResponse;
	}

	@Override
	public BaseRspMsg setSnapshotImageQuality(Device dev, int index) {
        DeviceParamInfo cfg = dev.params;
        int backup = cfg.captureQuality;
        cfg.captureQuality = index;
        String quality = cfg.captureQualityOptions[index];
        // The property id comes from the capability table in ICatchManager, so it can differ from
        // camera to camera.
        boolean res = ICatchManager.getInstance().propertyClient.setProperty(ICatchManager.getInstance().capability.qualityId, Integer.valueOf(quality));
        if (!res) {
            dev.params.captureQuality = backup;
        }
        return res ? successResponse : failureResponse;
	}

	@Override
	public BaseRspMsg setVideoWaterOsdItem(Device dev, int index) {
        DeviceParamInfo cfg = dev.params;
        int backup = cfg.videoOsdItem;
        cfg.videoOsdItem = index;
        // The value sent is the videoOsdItemOptions entry at the new index, parsed as an integer.
        boolean res = ICatchManager.getInstance().propertyClient.setVideoOsd(Integer.valueOf(cfg.videoOsdItemOptions[cfg.videoOsdItem]));
        if (!res) {
            dev.params.videoOsdItem = backup;
        }
        return res ? successResponse : failureResponse;
	}

	@Override
	public BaseRspMsg setVideoWatermark(Device dev, boolean on) {
		// The switch becomes index 0 or 1. When videoOsdSwitchOptions exists, the value sent is
		// that array's entry at the index. Otherwise the 0 or 1 itself is sent.
		int index = on ? 1 : 0;
        DeviceParamInfo cfg = dev.params;
        int backup = cfg.videoOsd;
        cfg.videoOsd = index;
        int value = index;
        if (cfg.videoOsdSwitchOptions != null) {
            value = Integer.valueOf(cfg.videoOsdSwitchOptions[index]);
        }
        boolean res = ICatchManager.getInstance().propertyClient.setVideoOsd(value);
        if (!res) {
            dev.params.videoOsd = backup;
        }
        return res ? successResponse : failureResponse;
	}

	/**
	 * The timelapse duration and frame rate setters parse the chosen option. They send it under
	 * the capability id, and roll back on failure.
	 */
	@Override
	public BaseRspMsg setTimelapseRecDuration(Device dev, int index) {
        DeviceParamInfo cfg = dev.params;
        int backup = cfg.timelapseRecDuration;
        cfg.timelapseRecDuration = index;
        String value = cfg.timelapseRecDurationOption[index];
        boolean res = ICatchManager.getInstance().propertyClient.setProperty(
                ICatchManager.getInstance().capability.timelapseDuration, Integer.valueOf(value));
        if (!res) {
            dev.params.timelapseRecDuration = backup;
        }
        return res ? successResponse : failureResponse;
	}

	@Override
	public BaseRspMsg setTimelapseRecFrameRate(Device dev, int index) {
		DeviceParamInfo cfg = dev.params;
        int backup = cfg.timelapseRecFrameRate;
        cfg.timelapseRecFrameRate = index;
        String rate = cfg.timelapseRecFrameRateOptions[index];
        boolean res = ICatchManager.getInstance().propertyClient.setProperty(
                ICatchManager.getInstance().capability.timelapseFrameRate, Integer.valueOf(rate));
        if (!res) {
            dev.params.timelapseRecFrameRate = backup;
        }
        return res ? successResponse : failureResponse;
	}

	/**
	 * The boolean switch setters from here on send 1 or 0 directly under a capability id and
	 * restore the earlier value on failure.
	 */
	@Override
	public BaseRspMsg setTimelapseRecMode(Device dev, boolean on) {
		int index = on ? 1 : 0;
        DeviceParamInfo cfg = dev.params;
        int backup = cfg.timelapseRecMode;
        cfg.timelapseRecMode = index;
        boolean res = ICatchManager.getInstance().propertyClient.setProperty(
                ICatchManager.getInstance().capability.timelapseId, cfg.timelapseRecMode);
        if (!res) {
            dev.params.timelapseRecMode = backup;
        }
        return res ? successResponse : failureResponse;
	}

	@Override
	public BaseRspMsg setVoiceMicrophone(Device dev, boolean on) {
        DeviceParamInfo cfg = dev.params;
        int backup = cfg.voiceMicrophone;
        cfg.voiceMicrophone = on ? 1 : 0;
        boolean res = ICatchManager.getInstance().propertyClient.setProperty(
                ICatchManager.getInstance().capability.micId, cfg.voiceMicrophone);
        if (!res) {
            dev.params.voiceMicrophone = backup;
        }
        return res ? successResponse : failureResponse;
	}

	@Override
	public BaseRspMsg setVideoMotionCheck(Device dev, boolean on) {
        DeviceParamInfo cfg = dev.params;
        int backup = cfg.motionCheck;
        cfg.motionCheck = on ? 1 : 0;
        boolean res = ICatchManager.getInstance().propertyClient.setProperty(
                ICatchManager.getInstance().capability.motionCheck, cfg.motionCheck);
        if (!res) {
            dev.params.motionCheck = backup;
        }
        return res ? successResponse : failureResponse;
	}

	@Override
	public BaseRspMsg setIntoScreenSaverDuration(Device dev, int index) {
        DeviceParamInfo cfg = dev.params;
        int backup = cfg.autoScreenSaverDuration;
        cfg.autoScreenSaverDuration = index;
        String value = cfg.autoScreenSaverDurationOptions[index];
        boolean res = ICatchManager.getInstance().propertyClient.setProperty(
                ICatchManager.getInstance().capability.screenSaverId, Integer.valueOf(value));
        if (!res) {
            dev.params.autoScreenSaverDuration = backup;
        }
        return res ? successResponse : failureResponse;
	}

	@Override
	public BaseRspMsg setStartUpVoice(Device dev, boolean on) {
        DeviceParamInfo cfg = dev.params;
        int backup = cfg.startupVoiceSwitch;
        cfg.startupVoiceSwitch = on ? 1 : 0;
        boolean res = ICatchManager.getInstance().propertyClient.setProperty(
                ICatchManager.getInstance().capability.startupVoice, dev.params.startupVoiceSwitch);
        if (!res) {
            dev.params.startupVoiceSwitch = backup;
        }
        return res ? successResponse : failureResponse;
	}

	@Override
	public BaseRspMsg setVideoWideDynamic(Device dev, boolean on) {
        DeviceParamInfo cfg = dev.params;
        int backup = cfg.wdrSwitch;
        cfg.wdrSwitch = on ? 1 : 0;
        boolean res = ICatchManager.getInstance().propertyClient.setProperty(ICatchManager.getInstance().capability.wdrSwitch, dev.params.wdrSwitch);
        if (!res) {
            dev.params.wdrSwitch = backup;
        }
        return res ? successResponse : failureResponse;
	}

	@Override
	public BaseRspMsg getDeviceBaseinfo(Device dev) {
		return successResponse;
	}

	@Override
	public void setDeviceDatetime(Device dev) {
        // The time zone step runs only on API level 24 or later, where android.icu is available,
        // and only when the camera supports that property. The date and time format steps below
        // run either way.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N && ICatchManager.getInstance().controlClient.isSupported(55315)) {

            /* 时区偏移量单位为毫秒，如+8区为28800000，除以3600000换算为小时 */
            float timeZone = android.icu.util.TimeZone.getDefault().getOffset(System.currentTimeMillis()) * 1.0f / (3600 * 1000);

            FileLogger.debug("ICatchDevApiSender", "timeZone :" + timeZone);

            // pick the GKTimezone entry nearest to the phone's offset
            int foundIndex = 0;
            // An exact match picks that entry. Otherwise, when the phone's offset lies strictly
            // between entries i-1 and i, the entry on its side of their midpoint wins. For
            // example, with 5.0 and 6.0 and an offset of 5.75, the midpoint is 5.5, so entry i is
            // picked. An offset exactly at the midpoint picks the upper entry. If nothing matches
            // or brackets the offset, foundIndex stays 0.
            for (int i = 0; i < ICatchUtils.GKTimezone.values().length; i++) {
                float offsetHours = ICatchUtils.GKTimezone.values()[i].offsetHours;
                if (offsetHours != timeZone) {
                    if (i == 0) {
                        continue;
                    }
                    float prevTimeZone = ICatchUtils.GKTimezone.values()[i - 1].offsetHours;
                    if (!(prevTimeZone < timeZone && offsetHours > timeZone)) {
                        continue;
                    }
                    float midTimezone = (prevTimeZone + offsetHours) / 2;
                    if (timeZone < midTimezone) {
                        foundIndex = i - 1;
                        break;
                    }
                }
                foundIndex = i;
                break;
            }
            // The camera is sent the table index, written as a decimal string, not the offset
            // itself.
            ICatchManager.getInstance().propertyClient.setStringProperty(55315, String.valueOf(foundIndex));
        }

		// Each format is applied only when the control client reports support for its property id.
		if (ICatchManager.getInstance().controlClient.isSupported(20497)) {
			ICatchManager.getInstance().controlClient.applyDateFormat();
		}
		if(ICatchManager.getInstance().controlClient.isSupported(55358)) {
			ICatchManager.getInstance().controlClient.applyTimeFormat();
		}
	}

	@Override
	public BaseRspMsg setSimpleItemAction(int index, Device dev, int value) {
		// A null entry in the shared setting table ends the call with failure.
		SettingItem item = DalterexSDK.settingTable.items.get(index);
		if (item == null) {
			return failureResponse;
		}
		CameraSettingsApi propertyClient = ICatchManager.getInstance().propertyClient;
		boolean res = false;
		// Item keys are hex strings that parseHex turns into property ids. The key 0xD813 and any
		// key the capability marks as special are sent as strings, and all others as integers.
		if (item.key.equalsIgnoreCase("0xD813") ||
                ICatchManager.getInstance().capability.isSpecialKey(item.key)) {
			int id = VideoUtils.parseHex(item.key);
			// When the item has labels, value is an index into them and the label at that index is
			// sent. Without labels, value itself is sent.
			res = propertyClient.setStringProperty(id, item.labels != null ? item.labels[value] : String.valueOf(value));
		} else {
			int id = VideoUtils.parseHex(item.key);
			res = propertyClient.setProperty(id, item.labels != null ? Integer.parseInt(item.labels[value]) : value);
		}
		if (res) {
			// The item's selectedIndex changes only after the camera accepts the value.
			item.selectedIndex = value;
			return successResponse;
		} else {
			return failureResponse;
		}
	}

	@Override
	public BaseRspMsg setDeviceSdcardFormat(Device dev, int type) {
		// Formatting is attempted only when sdcardState is 0, meaning a card is present. The type
		// argument is not used.
		if (dev.status.sdcardState==0 && ICatchManager.getInstance().cameraClients.formatSdcard()) {
			return successResponse;
		} else {
			return failureResponse;
		}
	}

	@Override
	public BaseRspMsg setDeviceReset(Device dev) {
		// The reboot notice is shown before the command is sent, so it appears even when the reset
		// fails.
		ToastUtil.showLong(ServiceLocator.getInstance().context.getString(R.string.dev_will_reboot));
		boolean res = ICatchManager.getInstance().propertyClient.setProperty(ICatchManager.getInstance().capability.reset, 1);
		if (res) {
			// Only after a successful reset is the Wi-Fi reboot also requested.
			setDeviceRebootWifi(dev);
        }
		return res ? successResponse : failureResponse;
	}

	@Override
	public BaseRspMsg setDeviceRebootWifi(Device dev) {
		// The result of the reboot property is ignored, so this always reports success.
		ICatchManager.getInstance().propertyClient.setProperty(ICatchManager.getInstance().capability.rebootWifi, 1);
		return successResponse;
	}

	@Override
    public BaseRspMsg queryGpsSignal(Device device) {
        // Cameras that do not support this property get failure. A supported but empty reading
        // still returns success and leaves gpsSignalArray unchanged.
        if (!ICatchManager.getInstance().propertyClient.isSupported(55314)) {
            return failureResponse;
        }
        String gpsSignal = ICatchManager.getInstance().propertyClient.getProperty(55314);
        if(!StringUtils.isEmpty(gpsSignal)) {
            // The comma-separated signal string is stored as an array on the device, and the raw
            // string is also posted.
            device.status.gpsSignalArray = gpsSignal.split(",");
            EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.GPS_SIGNAL_DATA_CHANGE, gpsSignal));
        }
		return successResponse;
    }

	@Override
	public BaseRspMsg queryRtsGpsInfo(Device dev) {
        String gpsInfo = ICatchManager.getInstance().propertyClient.getProperty(55312);
		// The shared response's data is cleared first, so an empty reading does not leave an older
		// GPS string on the success instance.
		successResponse.data = "";
		if(!StringUtils.isEmpty(gpsInfo)) {
            GnrmcRecord currGps = new GnrmcRecord(gpsInfo, lastGpsInfo);
            boolean isGpsFixed = currGps.isValidFix();
            if (isGpsFixed) {
                // A status of -99 marks a satellite count that has not been set yet. The first
                // fixed reading sets the count and posts the plugin status event. The next check
                // then finds the counts equal, so a change event is not also posted for that
                // reading.
                if (dev.status.gpsStatus == -99) {
                    dev.status.gpsStatus = currGps.satelliteCount;
                    EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_GPS_PLUGIN_STATUS_CHANGED, dev.status.gpsStatus));
                }
                if (dev.status.gpsStatus != currGps.satelliteCount) {
                    dev.status.gpsStatus = currGps.satelliteCount;
                    EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.GPS_SIGNAL_CHANGE, currGps));
                }

			    // Only points that MapUtils accepts become lastGpsInfo and are posted as a
			    // location change. Rejected fixes still update the satellite count.
			    boolean accepted = MapUtils.acceptLiveGpsPoint(currGps);
			    if (accepted) {
                    lastGpsInfo = currGps;
				    EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_GPS_CHANGED, currGps));
                }
            }
            // Any non-empty reading sets the data status: 0 for a valid fix and -98 otherwise.
            dev.status.gpsDataStatus = isGpsFixed ? 0 : -98;
			successResponse.data = gpsInfo;
		} else {
			return failureResponse;
		}
		return successResponse;
	}

	@Override
	public BaseRspMsg sdcardPresentQuery(Device dev) {
		// The card state is 0 when a card is inserted and 2 when it is not. setMediaRecordStatus,
		// getMediaRecordStatus and setDeviceSdcardFormat all test these values.
		dev.status.sdcardState = ICatchManager.getInstance().propertyClient.isSdcardInserted()?0:2;
		FileLogger.verbose(logTag, "dev.status.sdcardState:"+dev.status.sdcardState);
		return successResponse;
	}


	@Override
	public BaseRspMsg setDeviceAccount(Device dev, String account, String pwd, boolean wifi) {
		boolean ok;
		ToastUtil.showLong(ServiceLocator.getInstance().context.getString(R.string.dev_will_reboot));
		// Only one credential is sent per call. When wifi is true the account name is sent and pwd
		// is ignored. Otherwise the password is sent and the account is ignored.
		if (wifi) {
			ok = ICatchManager.getInstance().controlClient.setAccountName(account);
		} else {
			ok = ICatchManager.getInstance().controlClient.setAccountPassword(pwd);
		}
		if (ok) {
			// A Wi-Fi reboot follows only a successful change, after the reboot notice has already
			// been shown.
			setDeviceRebootWifi(dev);
		}
		return ok?successResponse:failureResponse;
	}

	@Override
	public BaseRspMsg setVideoVerFlip(Device dev, boolean on) {
        DeviceParamInfo cfg = dev.params;
        int backup = cfg.verticalMirrorMode;
        cfg.verticalMirrorMode = on ? 1 : 0;
        // The flip uses the client's dedicated vertical mirror setter with 1 or 0.
        boolean res = ICatchManager.getInstance().propertyClient.setVerticalMirror(dev.params.verticalMirrorMode);
        if (!res) {
            dev.params.verticalMirrorMode = backup;
        }
        return res ? successResponse : failureResponse;
	}

    @Override
    public BaseRspMsg setUnitSpeed(Device device, int index) {
        DeviceParamInfo cfg = device.params;
        int backup = cfg.speedUnit;
        cfg.speedUnit = index;
        String unit = cfg.speedUnitOptions[index];
        boolean res = ICatchManager.getInstance().propertyClient.setProperty(
                ICatchManager.getInstance().capability.speedUnitId, Integer.valueOf(unit));
        if (!res) {
            device.params.speedUnit = backup;
            // On rejection the call returns before touching the local configuration, so a failed
            // set never changes the saved speed unit.
            return failureResponse;
        }
        // The label is saved to local config only when it differs from the stored unit, ignoring
        // case.
        String label = device.params.speedUnitLabels[index];
        if (!StringUtils.isEmpty(label) && !label.equalsIgnoreCase(DalterexSDK.configMgr.config.getSpeedUnit())) {
            DalterexSDK.configMgr.config.setSpeedUnit(label);
            ConfigMgr configMgr = DalterexSDK.configMgr;
            configMgr.configDao.save(configMgr.config);
        }
        return res ? successResponse : failureResponse;
    }
}
