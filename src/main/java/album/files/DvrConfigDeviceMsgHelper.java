/*
 * Parses a camera's 23-field, $-separated config reply and its 11-field status reply into the
 * Device model, and writes edited settings back in the same format. updateDevUuid and
 * updateDeviceParams both cache the split config in configValues. buildConfigValue then maps one
 * setting from device.params to its device string and passes it to updateConfigItem, which patches
 * that slot of the cache and re-joins all fields. A config reply must therefore be parsed before
 * any setting can be built; otherwise an empty string comes back. Several on/off fields are
 * inverted between the device (0 = on) and the app (1 = on).
 */
package album.files;

import app.util.FileLogger;

import app.cmd.LabeledItem;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.transport.model.BaseRspMsg;

import app.share.StringUtils;

import java.util.Map;

import app.camera.device.SocUtils;

/**
 * 以$分隔的设备配置参数的解析与生成
 */
public class DvrConfigDeviceMsgHelper extends MStarDeviceMsgHelper {

    /**
     * Holds the last config reply split on $, kept only when it had exactly 23 fields.
     * updateConfigItem edits it in place, so each built command also carries every earlier edit.
     */
    public String[] configValues;

    @Override
    public void updateDevUuid(Device device, Map<String, String> ps) {
        // Keys in ps are looked up in lower case, so the reply is expected under "dvrgetconfig".
        String value = ps.get("DVRGetConfig".toLowerCase());
        if(!StringUtils.isBlank(value)) {
            String[] values = value.split("\\$");
            // A reply with any other field count is ignored and leaves both the cached config and
            // the device untouched.
            if(values.length == 23) {
                configValues = values;

                // Identity fields are rewritten and the device is saved only when the stored model
                // is blank or differs, so repeated identical replies cause no save.
                if(StringUtils.isBlank(device.model) ||
                        !values[MODEL_INDEX].equals(device.model)){
                    device.model = values[MODEL_INDEX];
                    device.brand = "nello";
                    device.ssid = values[SSID_INDEX];
                    device.wifiPwd = values[PWD_INDEX];
                    SocUtils.normalizeDevUuid(device, false);
                    DalterexSDK.getModule(CameraService.class).devDao.save(device);
                }
            }
        }
    }

    @Override
    public void handleRtspPreview(Device device, Map<String, String> ps) {
        String value = ps.get("Camera.Preview.Source.1.Camid".toLowerCase());
        // Only the value "rear", in any case, selects camera 1; a missing, blank or other value
        // selects camera 0.
        if(!StringUtils.isBlank(value) && value.equalsIgnoreCase("rear")){
            device.params.camNumIndex = 1;
        }else{
            device.params.camNumIndex = 0;
        }
        // The camera choices come from the switch-camera entry of the device's command map, keyed
        // by the enum constant's name.
        LabeledItem labeledItem = device.cmdMap.getItems().get(AbsApi.Media_Play_SwitchCamera.name());
        device.params.camNumOptions = labeledItem.items;
    }

    @Override
    public void handleRearStatus(Device device, Map<String, String> ps) {
        // Rear-camera status is not read for this device; the call only logs an error and leaves
        // the device unchanged.
        FileLogger.error("NelloMStarDeviceMsgHelper", "not support.");
    }

    @Override
    public void updateDeviceParams(Device device, Map<String, String> ps,
                                   BaseRspMsg msg) {
        // This is the fallback option index used whenever a reported value is not found in the
        // matching options array.
        int defaultValue = 0;
        String value = ps.get("DVRGetConfig".toLowerCase());
        if(!StringUtils.isBlank(value)) {
            DeviceParamInfo params = device.params;
            String[] values = value.split("\\$");
            if(values.length == 23) {
                configValues = values;
                device.model = values[MODEL_INDEX];
                SocUtils.normalizeDevUuid(device, false);
                selectVideoGraphicQc(values[RESOLUTION_INDEX], params);
                // A result of -1 means the reported text is not among the options, and the setting
                // falls back to defaultValue.
                int index = DeviceParamInfo.indexOf(params.recordFileDurationOptions,
                                values[REC_DURATION_INDEX]);
                params.recordFileDuration = index == -1? defaultValue : index;

                //设备使用0表示打开, 1表示关闭
                params.voiceMicrophone = values[MIC_INDEX].equals("0")? 1:0;

                // Speaker volume arrives as a number rather than an option string, and
                // Integer.valueOf throws NumberFormatException on non-numeric text. The number is
                // bucketed into four levels: 70 or more gives 0, 55 gives 1, 10 gives 2, and 0 or
                // less gives 3.
                int gear = Integer.valueOf(values[SPEAKER_INDEX]);
                if(gear >= 70){
                    params.voiceSpeaker = 0;
                }else if(gear >= 40){
                    params.voiceSpeaker = 1;
                }else if(gear > 0){
                    params.voiceSpeaker = 2;
                }else{
                    params.voiceSpeaker = 3;
                }

                index = DeviceParamInfo.indexOf(params.gSensorOptions, values[SENSOR_INDEX]);
                params.gSensor = index == -1? defaultValue : index;
                index = DeviceParamInfo.indexOf(params.parkingSensorOptions, values[PARKING_SENSOR_INDEX]);
                params.parkingSensor = index == -1? defaultValue : index;
                index = DeviceParamInfo.indexOf(params.gestureSensorOptions,
                        values[GESTURE_LEVEL_INDEX]);  //手势感应
                params.gestureSensor = index == -1? defaultValue : index;
                // As with the microphone, exactly "0" maps to 1 and any other text maps to 0, for
                // each of these seven switches.
                params.ldwsSwitch = values[LDWS_INDEX].equals("0")? 1:0;
                params.fcwsSwitch = values[FCWS_INDEX].equals("0")? 1:0;
                params.snapshotVoiceGestureSwitch = values[VOICE_GESTURE_INDEX].equals("0")? 1:0;
                params.gpsReadyVoiceSwitch = values[VOICE_GPS_INDEX].equals("0")? 1:0;
                params.snapshotVoiceGsensorSwitch = values[VOICE_SENSOR_SNAP_INDEX].equals("0")? 1:0;
                params.snapshotVoicePhoneSwitch = values[VOICE_PHONE_SNAP_INDEX].equals("0")? 1:0;
                params.snapshotVoiceMonitorSwitch = values[VOICE_MONITOR_INDEX].equals("0")? 1:0;

                index = DeviceParamInfo.indexOf(params.speedUnitOptions, values[SPEED_UNIT_INDEX]);
                params.speedUnit = index == -1? defaultValue : index;
            }
        }
    }

    @Override
    public void handleSdcardStatus(Device device, Map<String, String> ps) {
        // The status reply is read under the lower-cased key and used only when it has exactly 11
        // $-separated fields: index 4 is the uuid, 5 the card capacity and 6 the free space.
        String value = ps.get("DVRGetStatus".toLowerCase());
        if(!StringUtils.isBlank(value)) {
            String[] values = value.split("\\$");
            if(values.length == 11) {
                // The uuid is overwritten on every well-formed status reply, before the card state
                // is checked.
                device.devUuid = values[4];
                String capacity = values[5];
                // A capacity of exactly "0.00GB", in any case, gives state 2 and leaves sdCapacity
                // and sdFree at their old values; anything else gives state 0.
                if(capacity.equalsIgnoreCase("0.00GB")) {
                    device.status.sdcardState = 2;
                }else{
                    device.status.sdcardState = 0;
                    String freeSpace = values[6];
                    if(!StringUtils.isBlank(capacity) && !StringUtils.isBlank(freeSpace)) {
                        // The last two characters, the unit, are dropped and the number is scaled
                        // by 1024^3, so "2.00GB" gives 2.0 * 1073741824 = 2147483648 bytes. The
                        // product is computed in float, so large sizes keep only about seven
                        // significant digits before the cast to long.
                        device.sdCapacity = (long) (Float.valueOf(capacity.substring(0, capacity.length() - 2))
                                * 1024 * 1024 * 1024);
                        device.params.sdFree = (long) (Float.valueOf(freeSpace.substring(0, freeSpace.length() - 2))
                                * 1024 * 1024 * 1024);
                    }
                }
            }
        }
    }

    @Override
    public void selectVideoGraphicQc(String videoQcIdx, DeviceParamInfo params) {
        // Picks the option whose index equals the parsed number; with an empty list nothing
        // changes. Integer.valueOf throws on non-numeric text.
        if(params.videoGraphicQCOptions.size() > 0) {
            for (int i = 0; i < params.videoGraphicQCOptions.size(); i++) {
                DeviceParamInfo.RecordResolutionInfo info = params.videoGraphicQCOptions.get(i);
                if (info.index == Integer.valueOf(videoQcIdx)) {
                    params.videoGraphicQC = info;
                    break;
                }
            }
            // A miss falls back to the first option only when nothing was selected before; a miss
            // with an earlier selection keeps that selection.
            if (params.videoGraphicQC == null) {
                params.videoGraphicQC = params.videoGraphicQCOptions.get(0);
            }
        }
    }

    /**
     * 修改用戶配置, 返回以$分隔的完整配置
     */
    public final String updateConfigItem(String props, int index){
        // Yields "" when no 23-field config has been cached; index must be 0 to 22, or the array
        // write throws.
        StringBuilder sb = new StringBuilder();
        if(configValues != null && configValues.length == 23){
            // The cached array is changed in place, so this edit persists into every later call.
            configValues[index] = props;
            for (String value : configValues) {
                // Every field, the last one included, is followed by '$', so 23 fields give 23
                // separators: "a$b$...$w$".
                sb.append(value).append('$');
            }
        }
        return sb.toString();
    }

    /**
     * 创建设置参数值
     */
    public String buildConfigValue(AbsApi api, Device device){
        // Option-backed settings send the option string at the stored index. On/off settings send
        // "0" when the app value is 1 and "1" otherwise, undoing the inversion done in
        // updateDeviceParams. A stored index outside its options array throws
        // ArrayIndexOutOfBoundsException.
        switch (api){
            case Config_Video_RecordResolution:  //设置分辨率
                return updateConfigItem(String.valueOf(device.params.videoGraphicQC.index), RESOLUTION_INDEX);
            case Config_Voice_Microphone:  //麦克风设置
                return updateConfigItem(device.params.voiceMicrophone == 1? "0":"1", MIC_INDEX);
            case Config_Video_FileDuration:  //设置分段录制
                return updateConfigItem(device.params.recordFileDurationOptions[device.params.recordFileDuration],
                        REC_DURATION_INDEX);
            case Config_Voice_SpeakerLevel:  //设置扬声器音量
                // voiceSpeaker holds the 0 to 3 bucket set in updateDeviceParams, so the value
                // sent is the matching entry of voiceSpeakerOptions rather than the raw volume
                // that was read.
                return updateConfigItem(device.params.voiceSpeakerOptions[device.params.voiceSpeaker],
                        SPEAKER_INDEX);
            case Config_Snapshot_SensorLevel:  //设置碰撞灵敏度
                return updateConfigItem(device.params.gSensorOptions[device.params.gSensor],
                        SENSOR_INDEX);
            case Config_Parking_Sensor:  //停车监控设置
                return updateConfigItem(device.params.parkingSensorOptions[device.params.parkingSensor],
                        PARKING_SENSOR_INDEX);
            case Config_Snapshot_Gesture_level: //手势灵敏度
                return updateConfigItem(device.params.gestureSensorOptions[device.params.gestureSensor],
                        GESTURE_LEVEL_INDEX);
            case Config_ALARM_LDWS:  //设置车道偏移
                return updateConfigItem(device.params.ldwsSwitch == 1? "0":"1",
                        LDWS_INDEX);
            case Config_ALARM_FCWS:  //设置防撞预警
                return updateConfigItem(device.params.fcwsSwitch ==1? "0":"1",
                        FCWS_INDEX);
            case Config_VOICE_GPS: //设置GPS语音提示
                return updateConfigItem(device.params.gpsReadyVoiceSwitch ==1? "0":"1",
                        VOICE_GPS_INDEX);
            case Config_VOICE_GESTURE_SNAPSHOT: //设置手势拍照语音提示
                return updateConfigItem(device.params.snapshotVoiceGestureSwitch ==1? "0":"1",
                        VOICE_GESTURE_INDEX);
            case Config_VOICE_GSENSOR_SNAPSHOT: //设置碰撞拍照语音提示
                return updateConfigItem(device.params.snapshotVoiceGsensorSwitch ==1? "0":"1",
                        VOICE_SENSOR_SNAP_INDEX);
            case Config_VOICE_PHONE_SNAPSHOT:   //设置手机拍照语音提示
                return updateConfigItem(device.params.snapshotVoicePhoneSwitch ==1? "0":"1",
                        VOICE_PHONE_SNAP_INDEX);
            case Config_VOICE_MONITOR:  //设置监控语音提示
                return updateConfigItem(device.params.snapshotVoiceMonitorSwitch ==1? "0":"1",
                        VOICE_MONITOR_INDEX);
            case Config_UNIT_SPEED:
                return updateConfigItem(device.params.speedUnitOptions[device.params.speedUnit],
                        SPEED_UNIT_INDEX);
            // Any setting not carried in this config string produces "".
            default:
                return "";
        }
    }



    /**
     * 设备命令对应的索引
     */
    public static final int MODEL_INDEX = 0;
    /**
     * These are positions within the 23-field config. Fields 9, 11 and 12 have no constant here
     * and are only passed through unchanged when the config is rebuilt.
     */
    public static final int FW_VERSION_INDEX = 1;
    public static final int SSID_INDEX = 2;
    public static final int PWD_INDEX = 3;
    public static final int RESOLUTION_INDEX = 4;
    public static final int REC_DURATION_INDEX = 5;
    public static final int MIC_INDEX = 6;
    public static final int SPEAKER_INDEX = 7;
    public static final int SENSOR_INDEX = 8;
    public static final int PARKING_SENSOR_INDEX = 10;
    public static final int FCWS_INDEX = 14;
    public static final int LDWS_INDEX = 13;
    public static final int GESTURE_LEVEL_INDEX = 15;
    public static final int VOICE_GESTURE_INDEX = 16;
    public static final int SPEED_UNIT_INDEX = 17;
    public static final int LANGUAGE_INDEX = 18;
    public static final int VOICE_GPS_INDEX = 19;
    public static final int VOICE_SENSOR_SNAP_INDEX = 20;
    public static final int VOICE_PHONE_SNAP_INDEX = 21;
    public static final int VOICE_MONITOR_INDEX = 22;
}
