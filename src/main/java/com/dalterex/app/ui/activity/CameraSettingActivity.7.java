package com.dalterex.app.ui.activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import app.util.FileLogger;
import app.util.ViewHelper;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.model.DeviceSdCard;
import com.dalterex.app.core.modules.camera.model.DeviceVersionInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.widget.config.ConfigTableGroup;
import com.dalterex.app.ui.widget.config.ConfigTableView;
import com.dalterex.base.ui.activity.AbsActionbarActivity;

import settings.DevSettingsHolder;

import app.boot.ErrCodeStrings;

import app.util2.StringUtils;
import app.util2.CollectionUtils;
import app.util2.TextUtils2;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CameraSettingActivity extends AbsActionbarActivity{
	public static final String TAG;

	public CameraService cameraService;
    public Device device;
    public DeviceParamInfo paramInfo;
	public DevSettingsHolder apiHelper;

    public final HashMap<Integer, ConfigTableGroup> tableGroups;
    public final Map<Integer, List<ConfigTableView>> viewsByGroup;
    public LinearLayout container;
    public ConfigItem currentPage;

    public ConfigItem currentItem;
    public ConfigItem audioSettings;
    public ConfigItem alarmSettings;
    public ConfigItem cloudItem;
    public ConfigItem firmwareItem;
    public ConfigItem aiSettings;

	public ConfigItem videoSettings;
	public ConfigItem featureBItem;
    public ConfigItem advancedSettings;
	public ConfigItem displaySettings;
	public ConfigItem cameraSettings;
	public ConfigItem exposureItem;
	public ConfigItem language;
	public ConfigItem tpmsItem;
	public ConfigItem camCountItemA;
	public ConfigItem camCountItemB;

	public ConfigItem advancedSettingPage;

    public ConfigItem[] labelItems;
    public ConfigItem[] groupRows;
    public ConfigItem rowV;
    public ConfigItem rowW;
    public ConfigItem rowY;
    public ConfigItem rowZ;

	/**
	 * Refreshes every row from the latest device.params, so it can be called again after any
	 * parameter change. Order matters: item visibility is settled first, then the pass that hides
	 * empty groups, then the rows set after that pass.
	 */
	public final void updateViews2() {
		FileLogger.verbose(TAG, "updateViews mInfo");
		paramInfo = device.params;

        if (this.rowV.configView != null) {
            if (paramInfo.videoGraphicQC != null && paramInfo.videoGraphicQCOptions != null && !paramInfo.videoGraphicQCOptions.isEmpty()) {
                // For these sp values the row is hidden in live mode 7 or work mode 0, even when
                // options exist.
                if (("JGHT".equals(device.sp) || "JINGUANG".equals(device.sp)) && (cameraService.curLiveMode == 7 || cameraService.curWorkMode == 0)) {
                    this.rowV.configView.setVisibility(View.GONE);
                } else {
                    String[] strArray = this.paramInfo.videoGraphicQCLabels;
                    // A negative selected index is treated as 0 before the lookup.
                    int n = Math.max(paramInfo.videoGraphicQC.index, 0);
                    // If no option carries the selected index, the index itself is used as the
                    // label position. For example, option indices [2, 4, 6] with selection 4 give
                    // position 1, while selection 5 finds no match and stays 5.
                    int i2 = n;
					int i = 0;
                    // map the selected option index to its position in the label list
                    Iterator<DeviceParamInfo.RecordResolutionInfo> iterator = this.paramInfo.videoGraphicQCOptions.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().index == n) {
                            i2 = i;
                            break;
                        }
                        ++i;
                    }
                    // Only the upper end is clamped here. With three labels, position 5 shows
                    // labels[2].
                    this.rowV.configView.setText(strArray[i2 >= strArray.length ? strArray.length - 1 : i2]);
                    this.rowV.configView.setVisibility(View.VISIBLE);
                }
            } else {
                this.rowV.configView.setVisibility(View.GONE);
            }
        }
        {
            // Entry n pairs with groupRows[n], so this order must match the groupRows order. There
            // are 49 entries, and groupRows must not be longer. Values are unboxed for comparison,
            // so a null entry would throw.
            Integer[] modeArray = {
                    this.paramInfo.emotionTip,
                    this.paramInfo.dmsSwitch,
                    this.paramInfo.gpsSyncTime,
                    this.paramInfo.voiceCtrlSwitch,
                    this.paramInfo.voiceSpeakerSwitch,
                    this.paramInfo.edogSwitch,
                    this.paramInfo.tiltSnapshootSwitch,
                    this.paramInfo.antiProtect,
                    this.paramInfo.parkProtect,
                    this.paramInfo.osdSpeed,
					this.paramInfo.powerSaveSwitch,
                    this.paramInfo.adasSwitch,
                    this.paramInfo.fcwsSwitch,
                    this.paramInfo.ldwsSwitch,
                    this.paramInfo.snapshotVoiceMonitorSwitch,
                    this.paramInfo.snapshotVoicePhoneSwitch,
                    this.paramInfo.snapshotVoiceGsensorSwitch,
                    this.paramInfo.snapshotVoiceGestureSwitch,
                    this.paramInfo.gpsReadyVoiceSwitch,
                    this.paramInfo.powerOffVoiceSwitch,
                    this.paramInfo.startupVoiceSwitch,
                    this.paramInfo.toneSwitch,
                    this.paramInfo.voiceMicrophone,
                    this.paramInfo.timelapseRecMode,
                    this.getVideoOsdValue(),
                    this.paramInfo.horizontalMirrorMode,
                    this.paramInfo.allMirrorMode,
                    this.paramInfo.verticalMirrorMode,
                    this.paramInfo.wdrSwitch,
                    this.paramInfo.motionCheck,
                    this.paramInfo.autoRecord,
                    this.paramInfo.captureSequenceSwitch,
                    this.paramInfo.captureAntiShakingSwitch,
                    this.paramInfo.headLightAlert,
                    this.paramInfo.formatAlert,
					this.paramInfo.phoneSyncDateSwitch,
					this.paramInfo.speedSnapshotSwitch,
					this.paramInfo.rearFirstPreviewSwitch,
					this.paramInfo.externalRecSwitch,
					this.paramInfo.vibrationRecSwitch,
					this.paramInfo.emrRecLockSwitch,
					this.paramInfo.logoOSDSwitch,
					this.paramInfo.preRecSwitch,
					this.paramInfo.delayRecSwitch,
            		this.paramInfo.bsdVoiceSwitch,
					this.paramInfo.backCarSignalSwitch,
					this.paramInfo.cycleRecSwitch,
					this.paramInfo.statusLedSwitch,
					this.paramInfo.osdGps,
            };
            // -1 hides an item, 255 shows it disabled
            int n3;
            for (n3 = 0; n3 < this.groupRows.length; ++n3) {
                if (this.groupRows[n3].configView != null) {
                    // A switch is on only for 1. A value of -1 hides the row and 255 shows it
                    // greyed out. Any other value shows it enabled and off.
                    this.groupRows[n3].configView.setChecked(modeArray[n3] == 1);
                    this.groupRows[n3].configView.setVisibility(modeArray[n3].intValue() == -1 ? View.GONE : View.VISIBLE);
                    if (modeArray[n3].intValue() == 255) {
                        this.groupRows[n3].configView.setTableViewDisable(true);
                        continue;
                    }
                    this.groupRows[n3].configView.setTableViewDisable(false);
                }
            }
			this.currentPage.configView.setVisibility(apiHelper.supportCurrentPage() ? View.VISIBLE : View.GONE);
            // Entry n pairs with labelItems[n] and stringTag2[n]. The loop below runs exactly 49
            // times, so all three arrays need at least 49 entries in the same order.
            Integer[] numberArray2 = {
                    this.getTimelapseRecValue(),
                    this.paramInfo.micSensitivity,
                    this.paramInfo.timelapseRecFrameRate,
                    this.paramInfo.captureQuality,
                    this.paramInfo.captureResolution,
                    this.paramInfo.recordFileDuration,
                    this.paramInfo.voiceSpeaker,
                    this.paramInfo.movieExposure,
                    this.paramInfo.videoEncode,
                    this.paramInfo.gSensor,
                    this.getParkingSensorValue(),
                    this.paramInfo.antiFlicker,
                    this.paramInfo.screenLight,
                    this.paramInfo.autoScreenSaverDuration,
                    this.paramInfo.autoPowerOffDuration,
                    this.paramInfo.displayMode,
                    this.getParkModeValue(),
                    this.paramInfo.videoOsdItem,
                    this.paramInfo.gestureSensor,
                    this.paramInfo.speedUnit,
                    this.paramInfo.theme,
                    this.paramInfo.adasItem,
                    this.paramInfo.voltageIndex,
                    this.paramInfo.devWorkMode,
                    this.paramInfo.formateType,
                    this.paramInfo.formateTimeDuration,
                    this.paramInfo.captureExposure,
                    this.paramInfo.captureSharpness,
                    this.paramInfo.captureISO,
                    this.paramInfo.captureOSDItem,
                    this.paramInfo.captureWhiteBalance,
                    this.paramInfo.language,
                    this.paramInfo.timeZone,
                    this.paramInfo.drivingFatigueDuration,
                    this.paramInfo.motionDetect,
					this.paramInfo.videoFileFormat,
					this.paramInfo.timeFormat,
					this.paramInfo.slowMotionPlay,
					this.paramInfo.screenSaverMode,
					this.paramInfo.hourClock,
					this.paramInfo.bitRate,
					this.paramInfo.videoColor,
            		this.paramInfo.bsd,
					this.paramInfo.bsdVoiceMode,
					this.paramInfo.hudMode,
            		this.paramInfo.captureDelay,
           			this.paramInfo.autoScreenSaverSecDuration,
					this.paramInfo.irSwitch,
					this.getRearMirrorValue()
            };
            String[] stringItems2;
            // Label arrays in the same order as numberArray2. For example, index 10 pairs
            // getParkingSensorValue() with parkingSensorLabels.
            String[][] stringTag2 = new String[][]{this.paramInfo.timelapseRecDurationLabels, this.paramInfo.micSensitivityLabels, this.paramInfo.timelapseRecFrameRateLabels, this.paramInfo.captureQualityLabels, this.paramInfo.captureResolutionLabels, this.paramInfo.recordFileDurationLabels, this.paramInfo.voiceSpeakerLabels, this.paramInfo.movieExposureLabels, this.paramInfo.videoEncodeLabels, this.paramInfo.gSensorLabels, this.paramInfo.parkingSensorLabels, this.paramInfo.antiFlickerLabels, this.paramInfo.screenLightLabels, this.paramInfo.autoScreenSaverDurationLabels, this.paramInfo.autoPowerOffDurationLabels, this.paramInfo.displayModeLabels, this.paramInfo.parkModeLabels, this.paramInfo.videoOsdItemLabels, this.paramInfo.gestureSensorLabels, this.paramInfo.speedUnitLabels, this.paramInfo.themeLabels, this.paramInfo.adasItemLabels, this.paramInfo.voltageLabels, this.paramInfo.devWorkModeLabels, this.paramInfo.formateTypeLabels, this.paramInfo.formateTimeDurationLabels, this.paramInfo.captureExposureLabels, this.paramInfo.captureSharpnessLabels, this.paramInfo.captureISOLabels, this.paramInfo.captureOSDItemLabels, this.paramInfo.captureWhiteBalanceLabels, this.paramInfo.languageLabels, this.paramInfo.timeZoneLabels, this.paramInfo.drivingFatigueDurationLabels, this.paramInfo.motionDetectLabels,this.paramInfo.videoFileFormatLabels,this.paramInfo.timeFormatLabels, this.paramInfo.slowMotionPlayLabels,this.paramInfo.screenSaverModeLabels,this.paramInfo.hourClockLabels,this.paramInfo.bitRateLabels,this.paramInfo.videoColorLabels,this.paramInfo.bsdLabels,this.paramInfo.bsdVoiceModeLabels,this.paramInfo.hudModeLabels,this.paramInfo.captureDelayLabels,this.paramInfo.autoScreenSaverSecDurationLabels,this.paramInfo.irSwitchLabels,this.paramInfo.rearMirrorLabels};
            for (n3 = 0; n3 < 49; ++n3) {
                if (this.labelItems[n3].configView == null) continue;
                if (numberArray2[n3].intValue() == -1) {
                    this.labelItems[n3].configView.setVisibility(View.GONE);
                    continue;
                }
                int value = numberArray2[n3].intValue();
                if (value == 255) {
                    this.labelItems[n3].configView.setVisibility(View.VISIBLE);
                    this.labelItems[n3].configView.setTableViewDisable(true);
                    continue;
                }
                // Items in mode 1 behave as switches: they are checked on value 1 and their labels
                // are never read.
                if (this.labelItems[n3].mode == 1) {
                    this.labelItems[n3].configView.setVisibility(View.VISIBLE);
                    this.labelItems[n3].configView.setTableViewDisable(false);
                    this.labelItems[n3].configView.setChecked(numberArray2[n3].intValue() == 1);
                    continue;
                }
                stringItems2 = stringTag2[n3];
                // A row whose label array is missing or empty is hidden, even if its value is
                // valid.
                if (stringItems2 == null || stringItems2.length <= 0) {
                    this.labelItems[n3].configView.setVisibility(View.GONE);
                    continue;
                }
                this.labelItems[n3].configView.setVisibility(View.VISIBLE);
                this.labelItems[n3].configView.setTableViewDisable(false);
                // The value is clamped into [0, length-1]. For example, value 7 with 3 labels
                // shows labels[2], and a negative value other than -1 shows labels[0].
                if (value >= stringItems2.length) {
                    value = stringItems2.length - 1;
                }
                value = Math.max(value, 0);
                this.labelItems[n3].configView.setText(ErrCodeStrings.translate(stringItems2[value], device));
            }
        }
		if (this.rowW.configView != null) {
			// Disabled while the microphone is off (0) or the sensitivity is 255.
			this.rowW.configView.setTableViewDisable(this.paramInfo.voiceMicrophone == 0 || this.paramInfo.micSensitivity == 255);
		}

		if (this.advancedSettingPage.configView != null) {
			// && binds tighter than ||, so this reads as (tilt switch 0 and MOTO work mode) or
			// gSensor 255.
			this.advancedSettingPage.configView.setTableViewDisable(this.paramInfo.tiltSnapshootSwitch == 0 && this.paramInfo.devWorkMode == DeviceParamInfo.MOTO_WORK_MODE || this.paramInfo.gSensor == 255);
		}
		if (this.rowY.configView != null) {
			// Disabled in CAR_WORK_MODE or when powerSaveSwitch is 255.
			this.rowY.configView.setTableViewDisable(this.paramInfo.devWorkMode == DeviceParamInfo.CAR_WORK_MODE || this.paramInfo.powerSaveSwitch == 255);
		}
        if (this.language.configView != null && this.language.configView.getVisibility() == View.VISIBLE) {
            // Unlike the loop above, this lookup is not clamped, so language must be a valid index
            // into languageLabels.
            this.language.configView.setText(this.paramInfo.languageLabels[this.paramInfo.language]);
        }

		if (videoSettings.configView != null && hasVoltageInfo(paramInfo)){
			// A voltage of 0 shows empty text. Otherwise the number gets a "V" suffix, so 12 shows
			// "12V".
			videoSettings.configView.setText(paramInfo.voltage==0? "" : paramInfo.voltage+ "V");
			videoSettings.configView.setVisibility(View.VISIBLE);
		}
        if (DalterexSDK.appMode==AppMode.papago || DalterexSDK.appMode==AppMode.gocam || DalterexSDK.appMode==AppMode.gosafe) {
            if (displaySettings.configView != null) {
                displaySettings.configView.setVisibility(View.GONE);
            }
			// In these app modes, both camera-count rows are hidden when the device reports fewer
			// than two cameras.
			if (device.params.getCamCount(device) < 2){
                camCountItemA.configView.setVisibility(View.GONE);
                camCountItemB.configView.setVisibility(View.GONE);
			}
        }

		if (tpmsItem.configView != null){
            if (device.devType == 10){
                // For devType 10, the row is shown only when more than one view in group 9005 is
                // already visible. That makes this depend on the visibility set above.
                int count = CollectionUtils.count(viewsByGroup.get(9005), CameraSettingActivity::isViewVisible);
                tpmsItem.configView.setVisibility(count>1? View.VISIBLE : View.GONE);
            }else{
                tpmsItem.configView.setVisibility(paramInfo.tpmsreset == -1 ? View.GONE : View.VISIBLE);
            }
		}

		// hide groups whose items are all hidden
		for (int groupId : viewsByGroup.keySet()){
            // This pass only ever hides groups and never makes one visible again. Rows whose
            // visibility is set further down are not taken into account.
            List<ConfigTableView> views = viewsByGroup.get(groupId);
            boolean anyVisible = false;
            for (ConfigTableView view : views) {
				if (view.getVisibility() == View.VISIBLE){
					anyVisible = true;
					break;
				}
            }
            if (!anyVisible){
                // tableGroups needs an entry for every key in viewsByGroup.
                tableGroups.get(groupId).setVisibility(View.GONE);
            }
        }

		if (cloudItem.configView!=null){
			// The SSID is shortened to 25 characters so it fits the row.
			cloudItem.configView.setText(TextUtils2.ellipsize(device.ssid,25));
			cloudItem.configView.setVisibility(apiHelper.supportWifiName() && device.capacity.isSupportModifyWifiName() ? View.VISIBLE : View.GONE);
            // In these app modes the name is shown but cannot be edited.
            if (DalterexSDK.appMode==AppMode.honourrobot || DalterexSDK.appMode==AppMode.pasens || DalterexSDK.appMode==AppMode.carpotato || DalterexSDK.appMode==AppMode.luzhitong){
                cloudItem.configView.setTableViewOnlyShow(true);
            }
		}
		if (alarmSettings.configView!=null){
			alarmSettings.configView.setVisibility(apiHelper.supportWifiPassword() && device.capacity.isSupportModifyWifiPwd() ? View.VISIBLE : View.GONE);
		}
		if (audioSettings.configView!=null){
			audioSettings.configView.setVisibility(apiHelper.supportAudioSettings() ? View.VISIBLE : View.GONE);
		}
		if (cameraSettings.configView!=null){
            // Shown only when both iccid and imei are non-blank.
            boolean showLable = !StringUtils.isBlank(device.params.iccid) && !StringUtils.isBlank(device.params.imei);
            cameraSettings.configView.setVisibility(showLable ? View.VISIBLE : View.GONE);
		}
		if (advancedSettings.configView!=null){
            boolean bLable = null != device.status.gpsSignalArray;
			advancedSettings.configView.setVisibility(bLable ? View.VISIBLE : View.GONE);
		}
		if (currentItem.configView!=null){
            currentItem.configView.setVisibility(apiHelper.supportStorage()? View.VISIBLE : View.GONE);
			final NumberFormat numberFormat1 = NumberFormat.getInstance();
			numberFormat1.setMaximumFractionDigits(2);
			// One line per card, as "name:free/total" in GB (bytes / 1024³, at most two decimals).
			// A card with 34359738368 bytes total and 8589934592 free shows "name:8GB/32GB".
			if (paramInfo.hasMultiStorage()) {
                List<DeviceSdCard> storages = device.params.storageList;
                StringBuilder sb1 = new StringBuilder();
                for (int index=0; index<storages.size(); index++){
					DeviceSdCard sdCard = storages.get(index);
                    String s2 = null;
					if (index > 0) {
						sb1.append("\n");
					}
					sb1.append(sdCard.name);
					sb1.append(":");
                    // Sizes are shown only for status 0. Every other status shows the short
                    // storage-exception label.
                    if (sdCard.getStatus(device) == 0){
						double g1 = sdCard.sdCapacity * 1.0d / 1024 / 1024 / 1024;
						double g2 = sdCard.sdFree * 1.0d / 1024 / 1024 / 1024;
						if (g1 > 0 && g2 > 0){
                            s2 = numberFormat1.format(g2)+"GB/"+numberFormat1.format(g1)+"GB";
                        }else if (g1<=0){
                            // This branch prints the raw double without the two-decimal
                            // formatting, e.g. "7.5GB/--".
                            s2 = g2+"GB/--";
                        }else if (g2<=0){
                            s2 = "--/"+g1+"GB";
                        }else{
                            s2 = "";
                        }
                    }else if (sdCard.getStatus(device) == 12){
                        s2 = this.getString(R.string.comm_lable_sdcard_exp_simple);
                    } else{
                        s2 = this.getString(R.string.comm_lable_sdcard_exp_simple);
                    }
					sb1.append(s2);
                }
                currentItem.configView.setText(sb1.toString());
            } else if (!device.status.isStorageCanWork() ) {
                String s1 = getString(R.string.comm_lable_sdcard_exp);
                if (device.status.isTFExpNeedFormat()) {
                    s1 = this.getString(R.string.comm_lable_sdcard_exp);
                }else if (device.status.isTFUnPlugin()){
					s1 = this.getString(R.string.storage_con_dev_sdcard_format_unplugin);
				}
                // Text longer than 25 characters goes into the hint instead of the text. The
                // version rows below use the same limit.
                if (s1.length()<=25) {
                    currentItem.configView.setText(s1);
                }else{
                    currentItem.configView.setHint(s1);
                }
            } else {
				// In the single-storage case, total comes from device.sdCapacity and free from
				// paramInfo.sdFree. Both zero gives empty text, and a missing side shows "--".
				double g1 = device.sdCapacity * 1.0d / 1024 / 1024 / 1024;
				double g2 = paramInfo.sdFree * 1.0d / 1024 / 1024 / 1024;
				if (g1 == 0 && g2 == 0){
                    currentItem.configView.setText("");
                }else{
                    String s1 = String.format(getString(R.string.comm_lable_sdcard_space_all), "--", "--");
                    if (g1>0 && g2>0){
                        s1 = String.format(getString(R.string.comm_lable_sdcard_space_all), numberFormat1.format(g2)+"GB", numberFormat1.format(g1)+"GB");
                    }else if (g1<=0){
                        s1 = String.format(getString(R.string.comm_lable_sdcard_space_all), numberFormat1.format(g2)+"GB", "--");
                    }else if (g2<=0){
                        s1 = String.format(getString(R.string.comm_lable_sdcard_space_all), "--", numberFormat1.format(g1)+"GB");
                    }
                    currentItem.configView.setText(s1);
                }
			}
		}
		if (this.firmwareItem.configView!=null){
			firmwareItem.configView.setVisibility(apiHelper.supportVersion() && !StringUtils.isBlank(device.version)? View.VISIBLE : View.GONE);
			// The row is read-only unless sp is KAIYI, compared case-insensitively.
			if (!"KAIYI".equalsIgnoreCase(device.sp)){
                this.firmwareItem.configView.setTableViewOnlyShow(true);
            }
			if (!StringUtils.isBlank(device.version)){
				if (device.version.length()<=25) {
                    this.firmwareItem.configView.setText(device.version);
                }else{
					this.firmwareItem.configView.setHint(device.version);
                }
			}
		}

        if (this.aiSettings.configView != null) {
            aiSettings.configView.setTableViewOnlyShow(true);
            // Shows the version of the device entry named "Rear". It is hidden when that entry or
            // its version is missing.
            DeviceVersionInfo p = device.getDeviceInfoByName("Rear");
            ViewHelper.setVisible(p!=null && !TextUtils.isEmpty(p.Version), this.aiSettings.configView);
            if (p!=null && !TextUtils.isEmpty(p.Version)){
                if (p.Version.length()<=25) {
                    this.aiSettings.configView.setText(p.Version);
                }else{
                    this.aiSettings.configView.setHint(p.Version);
                }
            }
        }
		if (this.featureBItem.configView != null){
        	this.featureBItem.configView.setVisibility(apiHelper.supportFeatureB() ? View.VISIBLE : View.GONE);
		}
        // slider maximum defaults to 100 and carries over to the next slider when its options are missing
        int n2 = 100;
        if (this.rowZ.configView != null) {
            if (this.paramInfo.voiceSpeakerOptions != null) {
                n2 = (this.paramInfo.voiceSpeakerOptions.length - 1) * 10;
            }
            this.rowZ.configView.seekBar.setMax(n2);
            this.rowZ.configView.seekBar.setProgress(this.paramInfo.voiceSpeaker * 10);
        }
        if (this.exposureItem.configView != null) {
            if (this.paramInfo.movieExposureOptions != null) {
                n2 = (this.paramInfo.movieExposureOptions.length - 1) * 10;
            }
            this.exposureItem.configView.seekBar.setMax(n2);
            this.exposureItem.configView.seekBar.setProgress(this.paramInfo.movieExposure * 10);
        }
        if (this.advancedSettingPage.configView != null) {
            // The gSensor fallback reads n2 but does not change it.
            int n4 = this.paramInfo.gSensorOptions != null ? (this.paramInfo.gSensorOptions.length - 1) * 10 : n2;
            this.advancedSettingPage.configView.seekBar.setMax(n4);
            this.advancedSettingPage.configView.seekBar.setProgress(this.paramInfo.gSensor * 10);
        }
	}

}
