/*
 * Applies configuration replies to the device settings and builds the value part of setting
 * commands. onResponse passes each successful reply's payload to DeviceSettingsParser, separating
 * option lists and ranges from current values for both the general and the ADAS settings.
 * buildCommand and buildParams treat Config_Simple_Setting specially: its command is the API label
 * and it gets no parameter. Unlike the other handlers, buildParams returns the parameter string
 * itself rather than writing sendCmdStr.
 */
package app.api.handler;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.NormalJsonRspMsg;
import com.dalterex.libs.transport.model.SendMsg;

import app.device.settings.DeviceSettingsParser;

public class ConfigHandler extends BaseApiHandler {

    /**
     * Writes option lists and current values into Device.params; the buildParams lookups below
     * index those lists with those values.
     */
    public DeviceSettingsParser configParser = new DeviceSettingsParser();

    @Override
    public void onResponse(AbsApi vApi, BaseRspMsg rspMsg) {
        if(rspMsg.faultNo == 0 && rspMsg instanceof NormalJsonRspMsg) {
            NormalJsonRspMsg jsonRspMsg = (NormalJsonRspMsg)rspMsg;
            // Replies without a payload or with a plain string payload never reach the parser.
            if(jsonRspMsg.info == null || (jsonRspMsg.info instanceof String)) return;
            Device vDev = (Device)rspMsg.device;
            switch(vApi) {
                case Config_All_Capability:
                    configParser.applyOptionLists(vDev, jsonRspMsg.info);
                    break;
                case Config_All_Items_Value:
                    configParser.applyParamValues(vDev, jsonRspMsg.info);
                    break;
                case Config_All_ADAS_Capability:
                    configParser.applyRangeSettings(vDev, jsonRspMsg.info);
                    break;
                case Config_All_ADAS_Items_Value:
                    configParser.applyValueSettings(vDev, jsonRspMsg.info);
                    break;
            }
        }
    }

    @Override
    public void prepare(Device vDev, Object vApiType, Object jsonData) {

    }

    @Override
    public String buildCommand(AbsApi vApi, Device vDev) {
        // For the simple setting the label takes the place of the base command.
        if (vApi == AbsApi.Config_Simple_Setting)
            return vApi.label;
        return super.buildCommand(vApi, vDev);
    }

    @Override
    public String buildParams(AbsApi vApi, SendMsg sendMsg) {
        if (vApi == AbsApi.Config_Simple_Setting)
            return "";
        // Starts empty rather than from buildCommand, so the returned text holds only the value;
        // APIs not listed below return an empty string.
        String command = "";
        Device vDev = (Device)sendMsg.device;
        DeviceParamInfo info = vDev.params;
        switch (vApi) {
            case Basic_Device_SetLanguage:
                // A code's position in this array is the number sent to the device.
                String[] chars = new String[]{"EN", "FR", "ES", "PO", "DE", "IT", "SC", "TC", "RU", "JP"};
                boolean isDebug = DalterexSDK.IS_DEBUG;
                // The app locale's language code is upper-cased and the first code it contains
                // wins: "fr" becomes "FR" and matches index 1, sending "1", while a language
                // matching none of the codes, such as "ko", falls back to 0.
                String language = ConfigMgr.appInfo.curLocale.getLanguage().toUpperCase();
                int findIndex = 0;
                for (int i = 0; i < chars.length; i++) {
                    String tmp = chars[i];
                    if (language.contains(tmp)) {
                        findIndex = i;
                        break;
                    }
                }
                command += findIndex;
                break;
            case Config_Voice_Microphone:
                // Switch-style fields like this one are sent as their stored value, while option
                // fields send the option text at the stored index.
                command += info.voiceMicrophone;
                break;
            case Config_Voice_SpeakerLevel:
                // voiceSpeaker must lie within voiceSpeakerOptions or the lookup throws
                // ArrayIndexOutOfBoundsException; the same rule holds for each options-array
                // lookup in this switch.
                command += info.voiceSpeakerOptions[info.voiceSpeaker];
                break;
            case Config_Video_ENC:
                command += info.videoEncodeOptions[info.videoEncode];
                break;
            case Config_Video_WideDynamic:
                command += info.wdrSwitch;
                break;
            case Config_Video_RecordResolution:
                // Resolution sends the index field of the selected quality object, not an option
                // string.
                command += info.videoGraphicQC.index;
                break;
            case Config_Video_FileDuration:
                command += info.recordFileDurationOptions[info.recordFileDuration];
                break;
            case Config_Video_Watermark:
                command += info.videoOsd;
                break;
            case Config_Video_Vertical_FLIP:
                command += info.verticalMirrorMode;
                break;
            case Config_Video_Horizontal_MIRROR:
                command += info.horizontalMirrorMode;
                break;
            case Config_Video_Exposure:
                command += info.movieExposureOptions[info.movieExposure];
                break;
            case Config_Snapshot_SensorLevel:
                command += info.gSensorOptions[info.gSensor];
                break;
            case Config_Parking_Sensor:
                command += info.parkingSensorOptions[info.parkingSensor];
                break;
            case Config_ALARM_ADAS:
                command += info.adasSwitch;
                break;
            case Config_Parking_Guard:
                command += info.parkProtect;
                break;
            case Config_Parking_Mode:
                command += info.parkModeOptions[info.parkMode];
                break;
            case Config_Parking_DurationLimit:
                command += info.timelapseRecDurationOption[info.timelapseRecDuration];
                break;
            case Config_Parking_RecFrame:
                command += info.timelapseRecFrameRateOptions[info.timelapseRecFrameRate];
                break;
            case Config_ANTI_FLICKER:
                command += info.antiFlickerOptions[info.antiFlicker];
                break;
            case Config_Volgate_level_items:
                command += info.voltageOptions[info.voltageIndex];
                break;
            case Config_Voice_Ctrl_Switch:
                command += info.voiceCtrlSwitch;
                break;
            case Config_Voice_Tone:
                command += info.toneSwitch;
                break;
            case Config_Voice_StartUp:
                command += info.startupVoiceSwitch;
                break;
            case Config_Rear_Mirror:
                command += info.rearMirror;
                break;
            case Config_Preview_Rear_first:
                command += info.rearFirstPreviewSwitch;
                break;
            case Config_Device_ScreenSaverDuration:
                command += info.autoScreenSaverDurationOptions[info.autoScreenSaverDuration];
                break;
            case Config_UNIT_SPEED:
                // Reads speedUnit through vDev.params, which is the same object as info.
                command += info.speedUnitOptions[vDev.params.speedUnit];
                break;
            case Config_PowerOff_Delay:
                command += info.autoPowerOffDurationOptions[info.autoPowerOffDuration];
                break;
        }
        return command;
    }
}
