/*
 * Keeps a device's settings model in step with the camera's replies to setting commands, and turns
 * that model back into value text for outgoing setting messages. handleResponse reads the reply's
 * "value" extra. For each command it stores that value in device.params as an on/off flag, a
 * parsed number or a position in the matching options list. getDisplayValue goes the other way and
 * reads the same fields, mostly by indexing an options array with the stored position. Speed-unit
 * replies also update and save the app-wide config held by the global configMgr.
 */
package app.camera.handler;

import app.device4.HisiUtils;
import app.share.StringUtils;

import locator.ServiceLocator;

import app.album.sync.BatteryParser;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.JsonRspBase;
import com.dalterex.libs.transport.model.SendMsg;

import java.util.Map;

/**
 * 设置类命令
 *
 */
public class ConfigHandler extends BaseHandler {


    /**
     * Parser that copies battery fields from reply extras into the device; it is used only for
     * battery-status replies from devices the checker supports.
     */
    public BatteryParser paramUpdater = new BatteryParser();

    @Override
    public void handleResponse(AbsApi api, BaseRspMsg rsp) {
        // Non-JSON replies, replies with a non-zero fault number and replies without extras leave
        // the device untouched.
        if (!(rsp instanceof JsonRspBase)) return;
        if (rsp.faultNo != 0) return;
        Map<String, String> extras = ((JsonRspBase) rsp).extras;
        if (extras == null) return;

        // Every branch below writes into this device's params, so the cast assumes the reply
        // carries a Device.
        Device device = (Device) rsp.device;
        switch (api) {
            case Config_Video_RecordResolution: {
                // A fresh object replaces the previous selection, so its index stays at the new
                // object's default unless the name is found in the options list below.
                DeviceParamInfo.RecordResolutionInfo recordResolution = new DeviceParamInfo.RecordResolutionInfo();
                recordResolution.name = extras.get("value");
                device.params.videoGraphicQC = recordResolution;

                // Linear search by name, where the first option with an equal name wins; for
                // example, a value equal to the name of option 2 gives index 2.
                for (int i = 0; i < device.params.videoGraphicQCOptions.size(); ++i) {
                    if (device.params.videoGraphicQCOptions.get(i).name.equals(recordResolution.name)) {
                        device.params.videoGraphicQC.index = i;
                        break;
                    }
                }
                break;
            }
            case Config_Video_ENC: {
                device.params.videoEncode =
                        HisiUtils.indexOf(device.params.videoEncodeOptions, extras.get("value"));
                break;
            }
            case Config_Video_WideDynamic: {
                // Only the exact, case-sensitive "ON" maps to 1; anything else, including a
                // missing value, maps to 0.
                device.params.wdrSwitch = "ON".equals(extras.get("value")) ? 1 : 0;
                break;
            }
            case Config_Video_Horizontal_MIRROR: {
                // Three-state mapping: "ON" gives 1, "OFF" gives 0, and any other or missing value
                // gives -1, which getDisplayValue later shows as "OFF".
                device.params.horizontalMirrorMode = "ON".equals(extras.get("value")) ? 1 : ("OFF".equals(extras.get("value")) ? 0 : -1);
                break;
            }
            case Config_Video_Vertical_FLIP: {
                device.params.verticalMirrorMode = "ON".equals(extras.get("value")) ? 1 : ("OFF".equals(extras.get("value")) ? 0 : -1);
                break;
            }
            case Config_Video_Watermark: {
                // The value must be a decimal integer; a missing or non-numeric value makes
                // parseInt throw.
                device.params.videoOsd =
                        Integer.parseInt(extras.get("value"));
                break;
            }
            case Config_Video_Watermark_Items: {
                device.params.videoOsdItem =
                        HisiUtils.indexOf(device.params.videoOsdItemOptions, extras.get("value"));
                break;
            }

            case Config_Video_OSD_GPS: {
                device.params.osdGps =
                        Integer.parseInt(extras.get("value"));
                break;
            }
            case Config_Video_OSD_Speed: {
                device.params.osdSpeed =
                        Integer.parseInt(extras.get("value"));
                break;
            }

            case Config_ANTI_FLICKER: {
                device.params.antiFlicker =
                        HisiUtils.indexOf(device.params.antiFlickerOptions, extras.get("value"));
                break;
            }
            case Config_Voice_Tone: {
                // Here the camera sends "1" or "0" instead of ON/OFF, and only "1" turns the
                // switch on.
                device.params.toneSwitch = "1".equals(extras.get("value")) ? 1 : 0;
                break;
            }
            case Config_Voice_StartUp: {
                device.params.startupVoiceSwitch = "1".equals(extras.get("value")) ? 1 : 0;
                break;
            }
            case Config_Voice_SpeakerLevel: {
                // Stored as a position in voiceSpeakerOptions, but getDisplayValue for this
                // command reads its position from the outgoing message instead.
                device.params.voiceSpeaker =
                        HisiUtils.indexOf(device.params.voiceSpeakerOptions, extras.get("value"));


                break;
            }
            case Config_Voice_Ctrl_Switch: {
                device.params.voiceCtrlSwitch = Integer.parseInt(extras.get("value"));
                break;
            }
            case Config_Video_FileDuration: {
                device.params.recordFileDuration =
                        HisiUtils.indexOf(device.params.recordFileDurationOptions, extras.get("value"));
                break;
            }
            case Config_Snapshot_SensorLevel: {
                device.params.gSensor =
                        HisiUtils.indexOf(device.params.gSensorOptions, extras.get("value"));
                break;
            }
            case Config_Parking_Sensor: {
                device.params.parkingSensor =
                        HisiUtils.indexOf(device.params.parkingSensorOptions, extras.get("value"));
                break;
            }

            case Config_Parking_TimeLapseSwitch: {
                // The reply format depends on device.sp. When it equals the string checked here
                // (case ignored), the value is ON/OFF and maps to 1/0. Otherwise it is a number
                // that is parsed directly.
                if ("JUNTAIDA".equalsIgnoreCase(device.sp)) {
                    device.params.timelapseRecMode = "ON".equals(extras.get("value")) ? 1 : 0;
                } else {
                    device.params.timelapseRecMode = Integer.parseInt(extras.get("value"));
                }
                break;
            }
            case Config_Parking_RecFrame: {
                device.params.timelapseRecFrameRate =
                        HisiUtils.indexOf(device.params.timelapseRecFrameRateOptions, extras.get("value"));
                break;
            }
            case Config_Parking_DurationLimit:
            case Config_Parking_DurationLimit_1: {
                // Example: " 45 " trims to "45" and is stored as 45, while a text label is stored
                // as its position in timelapseRecDurationLabels.
                String value = extras.get("value");
                // A numeric value is parsed as a plain number. Any other value is looked up in
                // the label list.
                if (StringUtils.isNotBlank(value) && value.trim().matches("-?\\d+")) {
                    //直接数值
                    device.params.timelapseRecDuration = Integer.parseInt(value.trim());
                } else {
                    //xml数组的index
                    device.params.timelapseRecDuration =
                            HisiUtils.indexOf(device.params.timelapseRecDurationLabels, value);
                }
                break;
            }
            case Config_Rear_Mirror: {
                String value = extras.get("value");
                // "1" gives 1, "0" gives 0, and any other or missing value gives -1;
                // getDisplayValue shows this raw number.
                device.params.rearMirror = "1".equals(value) ? 1 : ("0".equals(value) ? 0 : -1);
                break;
            }
            case Config_Volgate_level_items: {
                device.params.voltageIndex = HisiUtils.indexOf(device.params.voltageOptions, extras.get("value"));
                break;
            }
            case Config_Device_ScreenLight: {
                device.params.screenLight = HisiUtils.indexOf(device.params.screenLightOptions, extras.get("value"));
                break;
            }
            case Config_Parking_Mode: {
                device.params.parkMode = HisiUtils.indexOf(device.params.parkModeOptions, extras.get("value"));
                break;
            }
            case Config_UNIT_SPEED: {
                device.params.speedUnit = HisiUtils.indexOf(device.params.speedUnitOptions, extras.get("value"));
                int speedUnitIndex = device.params.speedUnit;
                // Only a non-negative position is used to read the label list.
                if (speedUnitIndex >= 0) {
                    // The label list is read at the same position as speedUnitOptions.
                    String unitStr = device.params.speedUnitLabels[speedUnitIndex];
                    // The config is changed and saved only when the label is non-empty and differs
                    // from the stored unit ignoring case, so a label "KM/H" against a stored
                    // "km/h" saves nothing.
                    if (!StringUtils.isEmpty(unitStr) &&
                            !unitStr.equalsIgnoreCase(DalterexSDK.configMgr.config.getSpeedUnit())) {
                        DalterexSDK.configMgr.config.setSpeedUnit(unitStr);
                        ConfigMgr configMgr = DalterexSDK.configMgr;
                        // Writes the updated config through configDao.
                        configMgr.configDao.save(configMgr.config);
                    }
                }
                break;
            }
            case Config_ALARM_ADAS: {
                device.params.adasSwitch = "ON".equals(extras.get("value")) ? 1 : 0;
                break;
            }
            case Config_Cycle_Rec_Switch: {
                String value = extras.get("value");
                // Same 1/0/-1 mapping as the rear mirror switch.
                device.params.cycleRecSwitch = "1".equals(value) ? 1 : ("0".equals(value) ? 0 : -1);
                break;
            }
            case Config_Voice_Microphone: {
                device.params.voiceMicrophone = Integer.parseInt(extras.get("value"));
                break;
            }
            case Config_Snapshot_ImageSize: {
                device.params.captureResolution =
                        HisiUtils.indexOf(device.params.captureResolutionOptions, extras.get("value"));
                break;
            }
            case DEV_GET_BATTERY_STATUS: {
                // Battery fields are applied only when the service locator's deviceChecker accepts
                // this device; otherwise the reply is ignored.
                if (ServiceLocator.getInstance().services.deviceChecker.isSupported(device)) {
                    paramUpdater.applyBattery(device, extras);
                }
                break;
            }
            // Power-supply queries have no case of their own and are parsed here as a number;
            // every other unlisted command is ignored.
            default: {
                //供电模式
                if (api == AbsApi.Config_Query_Power_Supply) {
                    device.params.powerSupplyMode = Integer.parseInt(extras.get("value"));
                }
                break;
            }
        }
    }

    @Override
    public String getDisplayValue(AbsApi api, SendMsg msg) {
        // Each branch reads the model that handleResponse filled. Option-backed settings return
        // options[storedPosition], so the stored position must lie inside that array.
        Device device = (Device) msg.device;
        switch (api) {
            case Config_Video_RecordResolution: {
                // Returns the stored resolution name itself, not an option looked up by index.
                return device.params.videoGraphicQC.name;
            }
            case Config_Video_ENC: {
                return device.params.videoEncodeOptions[device.params.videoEncode];
            }
            case Config_Video_WideDynamic: {
                // The 0/1 flag is used directly as the index into wdrSwitchOptions.
                return device.params.wdrSwitchOptions[device.params.wdrSwitch];
            }
            case Config_Video_Horizontal_MIRROR: {
                // An unknown state (-1) displays as "OFF", the same as 0.
                return device.params.horizontalMirrorMode == 1 ? "ON" : "OFF";
            }
            case Config_Video_Vertical_FLIP: {
                return device.params.verticalMirrorMode == 1 ? "ON" : "OFF";
            }
            case Config_Video_Watermark: {
                return String.valueOf(device.params.videoOsd);
            }
            case Config_Video_Watermark_Items: {
                return device.params.videoOsdItemOptions[device.params.videoOsdItem];
            }
            case Config_Video_OSD_Speed: {
                return String.valueOf(device.params.osdSpeed);
            }
            case Config_Video_OSD_GPS: {
                return String.valueOf(device.params.osdGps);
            }

            case Config_ANTI_FLICKER: {
                return device.params.antiFlickerOptions[device.params.antiFlicker];
            }
            case Config_Voice_Tone: {
                return String.valueOf(device.params.toneSwitch);
            }
            case Config_Voice_StartUp: {
                return String.valueOf(device.params.startupVoiceSwitch);
            }
            case Config_Voice_SpeakerLevel: {
                // Unlike the other option settings, the position comes from the message's
                // paramObj, which must be a boxed Integer, and not from the stored voiceSpeaker.
                int hexVal = (int) msg.paramObj;
                return device.params.voiceSpeakerOptions[hexVal];
            }
            case Config_Voice_Microphone: {
                return String.valueOf(device.params.voiceMicrophone);
            }
            case Config_Voice_Ctrl_Switch: {
                return String.valueOf(device.params.voiceCtrlSwitch);
            }

            case Config_Video_FileDuration: {
                return device.params.recordFileDurationOptions[device.params.recordFileDuration];
            }
            case Config_Snapshot_SensorLevel: {
                return device.params.gSensorOptions[device.params.gSensor];
            }
            case Config_Parking_Sensor: {
                return device.params.parkingSensorOptions[device.params.parkingSensor];
            }
            case Config_Parking_TimeLapseSwitch: {
                // Mirrors the parsing in handleResponse: for the matched device.sp, 1 shows "ON"
                // and any other value "OFF"; other devices get the number as text.
                if ("JUNTAIDA".equalsIgnoreCase(device.sp)) {
                    return device.params.timelapseRecMode == 1 ? "ON" : "OFF";
                } else {
                    return String.valueOf(device.params.timelapseRecMode);
                }
            }
            case Config_Parking_RecFrame: {
                return device.params.timelapseRecFrameRateOptions[device.params.timelapseRecFrameRate];
            }
            // Example: with four labels, a stored 2 and labels not from the app XML, labels[2] is
            // returned; a stored 7 or -1 returns "7" or "-1".
            case Config_Parking_DurationLimit:
            case Config_Parking_DurationLimit_1: {
                // The label is used only when the list is non-empty, the stored value is not negative
                // and smaller than its length, and the labels do not come from the app XML. Otherwise the raw
                // number is shown.
                if (device.params.timelapseRecDurationLabels != null
                        && device.params.timelapseRecDurationLabels.length > 0
                        && device.params.timelapseRecDuration >= 0
                        && device.params.timelapseRecDurationLabels.length > device.params.timelapseRecDuration
                        && !device.params.timelapseRecDurationLabelsFromAppXml) {
                    return device.params.timelapseRecDurationLabels[device.params.timelapseRecDuration];
                } else {
                    return String.valueOf(device.params.timelapseRecDuration);
                }
            }
            case Config_Rear_Mirror: {
                return String.valueOf(device.params.rearMirror);
            }
            case Config_Volgate_level_items: {
                return device.params.voltageOptions[device.params.voltageIndex];
            }
            case Config_Device_ScreenLight: {
                return device.params.screenLightOptions[device.params.screenLight];
            }
            case Config_Parking_Mode: {
                return device.params.parkModeOptions[device.params.parkMode];
            }
            case Config_UNIT_SPEED: {
                // Displays the option at the stored position, not the unit label that
                // handleResponse saves into the config.
                return device.params.speedUnitOptions[device.params.speedUnit];
            }
            case Config_ALARM_ADAS: {
                return device.params.adasSwitch == 1 ? "ON" : "OFF";
            }
            case Config_Cycle_Rec_Switch: {
                return String.valueOf(device.params.cycleRecSwitch);
            }
            case Config_Snapshot_ImageSize: {
                return device.params.captureResolutionOptions[device.params.captureResolution];
            }

            // Commands without a case here display as an empty string.
            default: {
                return "";
            }
        }
    }


}
