/*
 * Keeps a device's general configuration in step with the camera. On a successful reply,
 * onResponse handles the microphone query itself: it updates device.params.voiceMicrophone and
 * posts a MIC_STATUS_CHANGED event on EventBus. Other reply kinds (all items, capabilities,
 * voltage, resolution capability, front and rear tire info) go to the per-device helper returned
 * by getHelper. buildParams first sends NELLO_SPECIAL devices to their helper. For every other
 * device it encodes the matching device.params field: switches become "ON"/"OFF", the two mirror
 * settings use "01"/"11", and enumerated settings become the entry of their options array at the
 * stored index.
 */
package app.apiresult;

import org.greenrobot.eventbus.EventBus;
import app.cmd.LabeledItem;
import app.share.StringUtils;
import album.files.DvrConfigDeviceMsgHelper;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.SendMsg;

import app.camera.capability.OemUtils;


import java.util.Map;

public class ConfigHandler extends AbstractApiHandler {
    @Override
    public void onResponse(AbsApi msgFlag, BaseRspMsg msg) {
        if (msg.faultNo == 0) {
            // Unlike the other handlers, a null extras map does not end handling here: the
            // microphone case checks it, and the helper calls receive it unchanged.
            Map<String, String> result = msg.extras;
            Device device = (Device) msg.device;
            switch (msgFlag) {
                case Config_QUERY_Voice_Microphone:
                    // The command item is looked up by the enum constant's name; a null cmdMap or
                    // a missing entry skips the microphone update.
                    LabeledItem microphoneConfigCmd = device.cmdMap == null ? null
                            : device.cmdMap.getItems().get(AbsApi.Config_QUERY_Voice_Microphone.name());
                    if (result != null && microphoneConfigCmd != null) {
                        int mic = device.params.voiceMicrophone;
                        // The reply key is the item's title in lowercase, so a title of "Mic"
                        // would look up "mic".
                        String action2 = result.get(microphoneConfigCmd.title.toLowerCase());
                        // A blank or missing value leaves the stored microphone state as it is.
                        if (!StringUtils.isBlank(action2)) {
                            // "ON" in any letter case maps to 1; any other text, such as "OFF" or
                            // "1", maps to 0.
                            int action = action2.equalsIgnoreCase("ON") ? 1 : 0;
                            // The event is posted only when the state actually changes, so
                            // repeated identical replies raise no notifications.
                            if (mic != action) {
                                // The field is written before the event is posted, so it already
                                // holds the new value when the event goes out.
                                device.params.voiceMicrophone = action;
                                // notify listeners that the microphone state changed
                                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.MIC_STATUS_CHANGED, action == 1 ? true : false));
                            }
                        }
                    }
                    break;
                case Config_All_Items_Value:
                    // The helper is chosen per device, so the same reply may be parsed differently
                    // for each device type.
                    getHelper(device).updateDeviceParams(device, result, msg);
                    break;
                case Config_All_Capability:
                    getHelper(device).handleIgnoredWithGps(device, result, msg);
                    break;
                case Config_Volgate_level:
                    getHelper(device).handleVoltage(device, result);
                    break;
                case Config_Video_RecordResolution_Capability:
                    getHelper(device).handleRecordResolutionCapability(device, result, msg);
                    break;
                case Tire_info_front:
                    // The boolean tells the helper which wheel set the reply is for: true for
                    // front here and false for rear below.
                    getHelper(device).handleTiredInfo(AbsApi.Tire_info_front, device, result, true);
                    break;
                case Tire_info_rear:
                    getHelper(device).handleTiredInfo(AbsApi.Tire_info_rear, device, result, false);
                    break;
            }
        }
    }

    @Override
    public String buildParams(AbsApi flag, SendMsg msg) {
        // Flags not covered by the switch return this empty string.
        String result = "";
        Device device = (Device) msg.device;
        // Devices matching NELLO_SPECIAL get their value from their own helper, which is cast to
        // DvrConfigDeviceMsgHelper, and skip the table below entirely.
        if (OemUtils.isSpIn(device, "NELLO_SPECIAL")) {
            // The cast requires these devices' helper to be a DvrConfigDeviceMsgHelper; any other
            // helper type would cause a ClassCastException.
            DvrConfigDeviceMsgHelper cfg = (DvrConfigDeviceMsgHelper) getHelper(device);
            return cfg.buildConfigValue(flag, device);
        }
        switch (flag) {
            case Config_Device_ScreenLight:
                DeviceParamInfo deviceidx = device.params;
                // screenLight is an index, and the option text at that index is sent; it must lie
                // inside screenLightOptions.
                result = deviceidx.screenLightOptions[deviceidx.screenLight];
                break;
            case Config_Voice_SpeakerLevel:
                DeviceParamInfo voicelevelidx = device.params;
                result = voicelevelidx.voiceSpeakerOptions[voicelevelidx.voiceSpeaker];
                break;
            case Config_Microphone_Record_Sentivity:
                DeviceParamInfo audioSensitivity = device.params;
                result = audioSensitivity.micSensitivityOptions[audioSensitivity.micSensitivity];
                break;
            case Config_Video_DisplayMode:
                DeviceParamInfo videoMode = device.params;
                result = videoMode.displayModeOptions[videoMode.displayMode];
                break;
            case Config_Video_Watermark:
            // Both watermark flags share one encoding.
            case Config_Video_Watermark_Items:
                DeviceParamInfo videoWatermark = device.params;
                // An item index of -1 means no item option is set, so the plain OSD switch is
                // sent. For example, videoOsdItem 1 sends videoOsdItemOptions[1], while -1 with
                // videoOsd 1 sends "ON".
                if (videoWatermark.videoOsdItem != -1) {
                    result = videoWatermark.videoOsdItemOptions[videoWatermark.videoOsdItem];
                } else {
                    result = videoWatermark.videoOsd == 1 ? "ON" : "OFF";
                }
                break;
            case Config_UNIT_SPEED:
                DeviceParamInfo speedUnit = device.params;
                result = speedUnit.speedUnitOptions[speedUnit.speedUnit];
                break;
            case Config_Voice_StartUp:
                // Only a stored 1 gives "ON"; every other value gives "OFF", the same rule as all
                // the switches below.
                result = device.params.startupVoiceSwitch == 1 ? "ON" : "OFF";
                break;
            case Config_Voice_Tone:
                result = device.params.toneSwitch == 1 ? "ON" : "OFF";
                break;
            case Config_Voice_Ctrl_Switch:
                result = device.params.voiceCtrlSwitch == 1 ? "ON" : "OFF";
                break;
            case Config_ALARM_SpeedCam:
                result = device.params.speedSnapshotSwitch == 1 ? "ON" : "OFF";
                break;
            case Config_Voice_Microphone:
                result = device.params.voiceMicrophone == 1 ? "ON" : "OFF";
                break;
            case Config_Snapshot_ImageSize:
                DeviceParamInfo params2 = device.params;
                result = params2.captureResolutionOptions[params2.captureResolution];
                break;
            case Config_Video_WideDynamic:
                result = device.params.wdrSwitch == 1 ? "ON" : "OFF";
                break;
            case Config_Snapshot_SensorLevel:
                DeviceParamInfo snapshotSensorLevel = device.params;
                result = snapshotSensorLevel.gSensorOptions[snapshotSensorLevel.gSensor];
                break;
            case Config_Video_Emr_Rec_Lock:
                result = device.params.emrRecLockSwitch == 1 ? "ON" : "OFF";
                break;
            case Config_Video_ALL_MIRROR:
                result = device.params.allMirrorMode == 1 ? "ON" : "OFF";
                break;
            case Config_Video_Vertical_FLIP:
                result = device.params.verticalMirrorMode == 1 ? "ON" : "OFF";
                break;
            case Config_Video_Horizontal_MIRROR:
                // This mirror setting uses codes instead of ON/OFF: 1 is sent as "01" and any
                // other value as "11".
                result = device.params.horizontalMirrorMode == 1 ? "01" : "11";
                break;
            case Config_Video_Exposure:
                DeviceParamInfo movieExposure = device.params;
                // movieExposure selects the entry of movieExposureOptions that is sent.
                result = movieExposure.movieExposureOptions[movieExposure.movieExposure];
                break;
            case Config_Video_MotionCheck:
                result = device.params.motionCheck == 1 ? "ON" : "OFF";
                break;
            case Config_Cycle_Rec_Switch:
                result = device.params.cycleRecSwitch == 1 ? "ON" : "OFF";
                break;
            case Config_Status_Led_Switch:
                result = device.params.statusLedSwitch == 1 ? "ON" : "OFF";
                break;
            case Config_Video_FileDuration:
                DeviceParamInfo fileDuration = device.params;
                // recordFileDuration is an index into recordFileDurationOptions, not a length of
                // time.
                result = fileDuration.recordFileDurationOptions[fileDuration.recordFileDuration];
                break;
            case Config_HeadLight_Alert:
                result = device.params.headLightAlert == 1 ? "ON" : "OFF";
                break;
            case Config_Parking_Guard:
                result = device.params.parkProtect == 1 ? "ON" : "OFF";
                break;
            case Config_Parking_RecFrame:
                DeviceParamInfo parkingRecFrame = device.params;
                result = parkingRecFrame.timelapseRecFrameRateOptions[parkingRecFrame.timelapseRecFrameRate];
                break;
            case Config_Parking_DurationLimit:
                DeviceParamInfo parkingDurationLimit = device.params;
                // This options array is named timelapseRecDurationOption, singular, unlike the
                // other arrays.
                result = parkingDurationLimit.timelapseRecDurationOption[parkingDurationLimit.timelapseRecDuration];
                break;
            case Config_IR_Model:
                DeviceParamInfo irModeIdx = device.params;
                result = irModeIdx.irSwitchOptions[irModeIdx.irSwitch];
                break;
            case Config_Parking_Mode:
                DeviceParamInfo parkingMode = device.params;
                result = parkingMode.parkModeOptions[parkingMode.parkMode];
                break;
            case Config_Parking_Sensor:
                DeviceParamInfo parkingSensor = device.params;
                result = parkingSensor.parkingSensorOptions[parkingSensor.parkingSensor];
                break;
            case Config_Video_RecordResolution:
                // The resolution is sent as the name of the stored videoGraphicQC object, which
                // must be non-null.
                result = device.params.videoGraphicQC.name;
                break;
            case Config_Video_ENC:
                DeviceParamInfo videoEncodeIdx = device.params;
                result = videoEncodeIdx.videoEncodeOptions[videoEncodeIdx.videoEncode];
                break;
            case Config_Time_Zone:
                DeviceParamInfo timezoneIdx = device.params;
                // timeZone is an index into timeZoneOptions, and the option text is sent rather
                // than an offset.
                result = timezoneIdx.timeZoneOptions[timezoneIdx.timeZone];
                break;
            case Config_Format_Alert:
                result = device.params.formatAlert == 1 ? "ON" : "OFF";
                break;
            case Config_Enable_external_storage:
                result = device.params.externalRecSwitch == 1 ? "ON" : "OFF";
                break;
            case Config_ANTI_FLICKER:
                DeviceParamInfo antiFlicker = device.params;
                result = antiFlicker.antiFlickerOptions[antiFlicker.antiFlicker];
                break;
            case Config_format_type:
                DeviceParamInfo formateType = device.params;
                result = formateType.formateTypeOptions[formateType.formateType];
                break;
            case Config_PHONE_SYNC_DATE:
                result = device.params.phoneSyncDateSwitch == 1 ? "ON" : "OFF";
                break;
            case Config_ALARM_ADAS_ITEMS:
                DeviceParamInfo adasItem = device.params;
                result = adasItem.adasItemOptions[adasItem.adasItem];
                break;
            case Config_Driving_Fatigue:
                DeviceParamInfo drivingFatigue = device.params;
                result = drivingFatigue.drivingFatigueDurationOptions[drivingFatigue.drivingFatigueDuration];
                break;
            case Config_Motion_Detect:
                DeviceParamInfo motionDetect = device.params;
                result = motionDetect.motionDetectOptions[motionDetect.motionDetect];
                break;
            case Config_PowerOff_Delay:
                DeviceParamInfo autoPowerOffDuration = device.params;
                result = autoPowerOffDuration.autoPowerOffDurationOptions[autoPowerOffDuration.autoPowerOffDuration];
                break;
            case Config_Device_ScreenSaverDuration:
                DeviceParamInfo autoScreenSaverDuration = device.params;
                result = autoScreenSaverDuration.autoScreenSaverDurationOptions[autoScreenSaverDuration.autoScreenSaverDuration];
                break;
            case Config_Volgate_level_items:
                DeviceParamInfo voltageIdx = device.params;
                // The index field is voltageIndex, while the array is voltageOptions.
                result = voltageIdx.voltageOptions[voltageIdx.voltageIndex];
                break;
            case Config_Video_OSD_Speed:
                result = device.params.osdSpeed == 1 ? "ON" : "OFF";
                break;
            case Config_EDOG_SWITCH:
                result = device.params.edogSwitch == 1 ? "ON" : "OFF";
                break;
            case Config_Rear_Mirror:
                DeviceParamInfo rearMirror = device.params;
                // If the device gives no rear-mirror options, the same "01"/"11" encoding as the
                // horizontal mirror is used, based on whether rearMirror is 1.
                if (rearMirror.rearMirrorOptions != null) {
                    result = rearMirror.rearMirrorOptions[rearMirror.rearMirror];
                } else {
                    result = rearMirror.rearMirror == 1 ? "01" : "11";
                }
                break;
            case Config_Tilt_Snapshoot:
                result = device.params.tiltSnapshootSwitch == 1 ? "ON" : "OFF";
                break;
        }
        return result;
    }

    /**
     * Config requests need no preparation, so this does nothing.
     */
    @Override
    public void prepare(Device device, Object info, Object res) {
    }
}
