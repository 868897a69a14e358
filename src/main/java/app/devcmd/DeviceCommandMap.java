/*
 * Fills the items map inherited from SettingPage with one LabeledItem per AbsApi constant, keyed
 * by the constant's name. Write commands use a setdeviceinfo path and reads use a getdeviceinfo
 * path, each with custom=1 and a cmd number. Most entries also pass that cmd number again as a
 * second argument, while some use the one-argument constructor. Paths ending in an empty par= or
 * str= leave the value to be appended to the path. Those with a fixed par, such as par=0 or par=1,
 * are complete as written. afterInit runs once the table is filled.
 */
package app.devcmd;

import com.dalterex.app.core.custom.api.AbsApi;

import app.camera.device.SettingPage;

import app.cmd.LabeledItem;

public class DeviceCommandMap extends SettingPage  {

    @Override
    public void onInit() {
        // The only entry with an empty path and no code.
        items.put(AbsApi.Basic_Msg_MailBox.name(), new LabeledItem(""));
        // Settings from 1001 to 1012 all end in an open par=, so each needs a value added to the
        // path.
        items.put(AbsApi.Config_Video_RecordResolution.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=1001&par=", "1001"));
        items.put(AbsApi.Config_Video_FileDuration.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=1002&par=", "1002"));
        items.put(AbsApi.Config_Video_ENC.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=1003&par=", "1003"));
        items.put(AbsApi.Config_Video_Exposure.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=1004&par=", "1004"));
        items.put(AbsApi.Config_Parking_Guard.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=1005&par=", "1005"));
        items.put(AbsApi.Config_Snapshot_SensorLevel.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=1006&par=", "1006"));
        items.put(AbsApi.Config_Device_ScreenSaverDuration.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=1007&par=", "1007"));
        items.put(AbsApi.Basic_Device_SetLanguage.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=1008&par=", "1008"));
        items.put(AbsApi.Config_Voice_Microphone.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=1009&par=", "1009"));
        items.put(AbsApi.Config_Voice_SpeakerLevel.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=1010&par=", "1010"));
        items.put(AbsApi.Config_Video_MotionCheck.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=1011&par=", "1011"));
        items.put(AbsApi.Config_ANTI_FLICKER.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=1012&par=", "1012"));
        // These entries use five-digit cmd numbers from 19002 upward but follow the same open par=
        // form.
        items.put(AbsApi.Config_ALARM_ADAS.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=19002&par=", "19002"));
        items.put(AbsApi.Config_Parking_DurationLimit.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=19003&par=", "19003"));
        items.put(AbsApi.Config_Parking_RecFrame.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=19004&par=", "19004"));
        
        // Read commands carry no parameter at all.
        items.put(AbsApi.Basic_Device_GetBaseinfo.name(), new LabeledItem("getdeviceinfo/?custom=1&cmd=2001", "2001"));
        items.put(AbsApi.Media_Video_GetRecordStatus.name(), new LabeledItem("getdeviceinfo/?custom=1&cmd=2005", "2005"));
        items.put(AbsApi.Media_Play_GetCameraNum.name(), new LabeledItem("getdeviceinfo/?custom=1&cmd=2006", "2006"));
        // Uses a setdeviceinfo path with no par parameter.
        items.put(AbsApi.Media_Play_SwitchCamera.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=3028", "3028"));
        
        items.put(AbsApi.Media_Video_SetRecordStatus.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=1100&par=", "1100"));
        // The parameter is fixed at par=0, so no value is appended.
        items.put(AbsApi.Media_Snapshot_TakePhotoByLive.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=1101&par=0", "1101"));
        
        // Takes a string value through str= rather than par=, and has no code argument.
        items.put(AbsApi.Album_Event_DeleteFile.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=4003&str="));
        items.put(AbsApi.Config_Device_ScreenLight.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=19005&par=", "19005"));

        items.put(AbsApi.Config_BSD_Item.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=19006&par=", "19006"));
        items.put(AbsApi.Config_BSD_Voice_Switch.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=19007&par=", "19007"));
        items.put(AbsApi.Config_BSD_Voice_Mode.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=19008&par=", "19008"));
        items.put(AbsApi.Config_HUD_Mode.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=19009&par=", "19009"));
        items.put(AbsApi.Config_Rear_Mirror.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=19010&par=", "19010"));
        items.put(AbsApi.Config_BackCar_Signal_Switch.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=19011&par=", "19011"));
        items.put(AbsApi.Config_Parking_Mode.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=19012&par=", "19012"));
        // A setdeviceinfo path with no parameter.
        items.put(AbsApi.Media_Video_Lock.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=19013", "19013"));
        items.put(AbsApi.Config_Parking_Sensor.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=19014&par=", "19014"));
        items.put(AbsApi.Config_Video_OSD_Speed.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=19015&par=", "19015"));
        items.put(AbsApi.Config_Video_OSD_GPS.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=19016&par=", "19016"));
        items.put(AbsApi.Config_UNIT_SPEED.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=19020&par=", "19020"));

        // Uses a getdeviceinfo read path.
        items.put(AbsApi.Plate_Num_Watermark.name(), new LabeledItem("getdeviceinfo/?custom=1&cmd=19024", "19024"));
        
        items.put(AbsApi.DEV_QUERY_BLE_info.name(), new LabeledItem("getdeviceinfo/?custom=1&cmd=19025", "19025"));
        

        // Logon and logout share cmd 4900 and differ only in the fixed par of 1 or 0; both exist
        // because they use different keys.
        items.put(AbsApi.Basic_Auth_Logon.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=4900&par=1"));
        items.put(AbsApi.Basic_Auth_Logout.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=4900&par=0"));
        // From here through 662, values go in str=, so date, time, Wi-Fi name and password are
        // sent as strings.
        items.put(AbsApi.Basic_Device_SetDate.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=3005&str=", "3005"));
        items.put(AbsApi.Basic_Device_SetTime.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=3006&str=", "3006"));
        items.put(AbsApi.Manage_Wifi_Name.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=3003&str=", "3003"));
        items.put(AbsApi.Manage_Wifi_Password.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=3004&str=", "3004"));
        // Format and reset use a fixed par=0 and no code argument.
        items.put(AbsApi.Manage_Sdcard_Format.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=1013&par=0"));
        items.put(AbsApi.Manage_Reset_Config.name(), new LabeledItem("setdeviceinfo/?custom=1&cmd=1014&par=0"));
        // The remaining reads are built without a code argument.
        items.put(AbsApi.Album_Event_FileList.name(), new LabeledItem("getdeviceinfo/?custom=1&cmd=3015"));
        items.put(AbsApi.Config_All_Capability.name(), new LabeledItem("getdeviceinfo/?custom=1&cmd=3031"));
        items.put(AbsApi.Config_All_Items_Value.name(), new LabeledItem("getdeviceinfo/?custom=1&cmd=2002"));
        items.put(AbsApi.Media_Video_GetRecordDuration.name(), new LabeledItem("getdeviceinfo/?custom=1&cmd=2003"));
        items.put(AbsApi.DEV_SDCARD_STATUS_QUERY.name(), new LabeledItem("getdeviceinfo/?custom=1&cmd=2004"));
        items.put(AbsApi.Basic_Device_GetCapability.name(), new LabeledItem("getdeviceinfo/?custom=1&cmd=9143"));
        // Called last so the hook sees the complete table.
        afterInit();
    }

    // Hook run after the command table is filled; nothing extra for this device.
    @Override
    public void afterInit() {}
    
}
