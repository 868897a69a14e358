package app.camera.commands;

import app.cmd.LabeledItem;
import app.camera.menu2.DeviceCommandConfig;
import app.camera.detect.DeviceHelper;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

/**
 * Like DefaultCommandSet, but it uses a fixed album layout with no device check, 1/3/5-minute
 * clips, and extra settings such as time zone, speed unit and noise sensitivity.
 */
public class ExtendedCommandSet extends DeviceCommandConfig {
    @Override
    public void onInit() {
    }

    @Override
    public void initItems() {
        menuItems.put(AbsApi.Basic_Msg_MailBox.name(),
                new LabeledItem("set&property=StreamStatus&value=ON"));
        menuItems.put(AbsApi.Basic_Msg_MailBox_2.name(),
                new LabeledItem("get&property=Camera.Preview.MJPEG.status.*"));
        menuItems.put(AbsApi.Basic_Device_GetBaseinfo.name(),
                new LabeledItem("get&property=Net.WIFI_AP.SSID"));
        menuItems.put(AbsApi.DEV_SDCARD_STATUS_QUERY.name(),
                new LabeledItem("get&property=Camera.Menu.SDInfo","Camera.Menu.SDInfo"));
        menuItems.put(AbsApi.Media_Play_GetCameraNum.name(),
                new LabeledItem("get&property=Camera.Preview.*"));
        menuItems.put(AbsApi.Config_All_Items_Value.name(),
                new LabeledItem("get&property=Camera.Menu.*"));
        menuItems.put(AbsApi.Basic_Device_SetDate.name(),
                new LabeledItem("set&property=TimeSettings&value="));
        menuItems.put(AbsApi.Config_Video_RecordResolution.name(),
                new LabeledItem("set&property=Videores&value=", "Camera.Menu.VideoRes",
                        new String[]{"1080P30", "720P30"},
                        new String[]{"1080P", "720P"}));

        // Clip lengths here are 1, 3 and 5 minutes, not 1, 2 and 3.
        menuItems.put(AbsApi.Config_Video_FileDuration.name(),
                new LabeledItem("set&property=VideoClipTime&value=", "Camera.Menu.VideoClipTime",
                        new String[]{"1MIN", "3MIN", "5MIN"}
                        ));
        menuItems.put(AbsApi.Config_Voice_Microphone.name(),
                new LabeledItem("set&property=SoundRecord&value=", "Camera.Menu.SoundRecord"));
        menuItems.put(AbsApi.Config_PHONE_SYNC_DATE.name(),
                new LabeledItem("set&property=SyncTime&value=", "Camera.Menu.SyncTime"));

        // Sends "0", "1" or "2" and shows LOW, MID and HIGH in the same order.
        menuItems.put(AbsApi.Config_Microphone_Record_Sentivity.name(),
                new LabeledItem("set&property=AINoiseSensitivity&value=", "Camera.Menu.AINoiseSensitivity",
                        new String[]{"0","1","2"},
                        new String[]{"LOW","MID","HIGH"}));
        // The property is spelled "SpeedUint" in both the command and the menu key, and the two
        // must match.
        menuItems.put(AbsApi.Config_UNIT_SPEED.name(),
                new LabeledItem("set&property=SpeedUint&value=", "Camera.Menu.SpeedUint",
                        new String[]{"km/h","mph"}));

        menuItems.put(AbsApi.Config_Tilt_Snapshoot.name(),
                new LabeledItem("set&property=GsensorCheckAtan&value=", "Camera.Menu.GsensorCheckAtan"));

        menuItems.put(AbsApi.Config_ALARM_SpeedCam.name(),
                new LabeledItem("set&property=SpeedCamAlert&value=", "Camera.Menu.SpeedCamAlert"));

        // There are 25 entries from GMT-12 to GMT+12, with index 12 as "GMT00". Value and label
        // arrays must stay aligned. For example, "GMTA08" shows as "GMT +8".
        menuItems.put(AbsApi.Config_Time_Zone.name(),
                new LabeledItem("set&property=TimeZone&value=", "Camera.Menu.TimeZone",
                        new String[]{"GMTD12","GMTD11","GMTD10","GMTD9","GMTD8","GMTD7","GMTD6","GMTD5",
                                "GMTD4","GMTD3","GMTD2","GMTD1","GMT00","GMTA01","GMTA02","GMTA03",
                                "GMTA04","GMTA05","GMTA06","GMTA07","GMTA08","GMTA09","GMTA10",
                                "GMTA11","GMTA12"},
                        new String[]{"GMT -12","GMT -11","GMT -10","GMT -9","GMT -8","GMT -7","GMT -6","GMT -5",
                                "GMT -4","GMT -3","GMT -2","GMT -1","GMT 0","GMT +1","GMT +2","GMT +3",
                                "GMT +4","GMT +5","GMT +6","GMT +7","GMT +8","GMT +9","GMT +10",
                                "GMT +11","GMT +12"}));

        // Watermark choices are sent and shown as given, with "OFF" last.
        menuItems.put(AbsApi.Config_Video_Watermark_Items.name(),
                new LabeledItem("set&property=RecStamp&value=", "Camera.Menu.RecStamp",
                        new String[]{"DATELOGO", "DATELOGOSPEED", "OFF"}));
        menuItems.put(AbsApi.Config_ANTI_FLICKER.name(),
                new LabeledItem("set&property=Flicker&value=", "Camera.Menu.Flicker",
                        new String[]{"50Hz", "60Hz"}));


        menuItems.put(AbsApi.Manage_Wifi_Name.name(),
                new LabeledItem("set&property=Net.WIFI_AP.SSID&value="));
        menuItems.put(AbsApi.Manage_Wifi_Password.name(),
                new LabeledItem("set&property=Net.WIFI_AP.CryptoKey&value=", "Camera.Menu.PWD"));
        menuItems.put(AbsApi.Manage_Reboot_Wifi.name(),
                new LabeledItem("set&property=Net&value=reset"));
        menuItems.put(AbsApi.Manage_Sdcard_Format.name(),
                new LabeledItem("set&property=SD0&value=format"));
        menuItems.put(AbsApi.Manage_Reset_Config.name(),
                new LabeledItem("set&property=FactoryReset&value=FactoryReset"));
        menuItems.put(AbsApi.Album_Event_DeleteFile.name(),
                new LabeledItem("del&property="));
        // Album listings are set here directly and are not switched by device.
        menuItems.put(AbsApi.Album_Event_FileList.name(), new LabeledItem("dir&property=Event&format=all"));
        menuItems.put(AbsApi.Album_Event_Rear_FileList.name(), new LabeledItem("reardir&property=Event&format=all"));

        menuItems.put(AbsApi.Album_Photo_FileList.name(), new LabeledItem("dir&property=Picture&format=all"));
        menuItems.put(AbsApi.Album_Photo_Rear_FileList.name(), new LabeledItem("reardir&property=Picture&format=all"));

        menuItems.put(AbsApi.Album_Video_FileList.name(), new LabeledItem("dir&property=Video&format=all"));
        menuItems.put(AbsApi.Album_Video_Rear_FileList.name(), new LabeledItem("reardir&property=Video&format=all"));

        menuItems.put(AbsApi.Media_Video_SetRecordStatus.name(),
                new LabeledItem("set&property=Video&value=",null,
                        new String[]{"recordoff", "recordon"}));
        menuItems.put(AbsApi.Media_Video_GetRecordStatus.name(),
                new LabeledItem("get&property=Camera.Preview.MJPEG.status.record", null,
                        new String[]{"Recording", "Standby"}));
        menuItems.put(AbsApi.Media_Snapshot_TakePhotoByLive.name(),
                new LabeledItem("set&property=Video&value=capture"));
        menuItems.put(AbsApi.Media_Play_SwitchCamera.name(),
                new LabeledItem("setcamid&property=Camera.Preview.Source.1.Camid&value=", null,
                        new String[]{"front", "rear"}));

        // Runs after every put, so these two APIs are always absent from this set.
        DeviceHelper.removeApi(this.menuItems, AbsApi.UI_Into_Setting);
        DeviceHelper.removeApi(this.menuItems, AbsApi.UI_Into_Playback);
    }
    /**
     * Adds nothing beyond the parent load.
     */
    @Override
    public void loadMenu(Device device) {
        super.loadMenu(device);
    }

}
