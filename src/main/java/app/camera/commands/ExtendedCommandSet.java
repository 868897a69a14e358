/*
 * Builds the command table for another device family in one pass: initItems puts every entry
 * directly, including the dir and reardir album listings, and ends by passing the setting and
 * playback UI keys to DeviceHelper.removeApi. It has no sp or model branches, and loadMenu adds
 * nothing beyond the parent's. Next to DefaultCommandSet it offers 1, 3 and 5 minute clips and
 * adds sync-time, noise-sensitivity, speed-unit, tilt, speed-camera, time-zone, watermark-mode and
 * flicker settings.
 */
package app.camera.commands;

import app.cmd.LabeledItem;
import app.camera.menu2.DeviceCommandConfig;
import app.camera.detect.DeviceHelper;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

public class ExtendedCommandSet extends DeviceCommandConfig {
    /**
     * Empty; nothing is prepared before initItems.
     */
    @Override
    public void onInit() {
    }

    /**
     * Keys are AbsApi names; strings ending at value= carry no value themselves, and where two
     * arrays are given the second holds one label per value, in the same order.
     */
    @Override
    public void initItems() {
        items.put(AbsApi.Basic_Msg_MailBox.name(),
                new LabeledItem("set&property=StreamStatus&value=ON"));
        items.put(AbsApi.Basic_Msg_MailBox_2.name(),
                new LabeledItem("get&property=Camera.Preview.MJPEG.status.*"));
        items.put(AbsApi.Basic_Device_GetBaseinfo.name(),
                new LabeledItem("get&property=Net.WIFI_AP.SSID"));
        items.put(AbsApi.DEV_SDCARD_STATUS_QUERY.name(),
                new LabeledItem("get&property=Camera.Menu.SDInfo","Camera.Menu.SDInfo"));
        items.put(AbsApi.Media_Play_GetCameraNum.name(),
                new LabeledItem("get&property=Camera.Preview.*"));
        items.put(AbsApi.Config_All_Items_Value.name(),
                new LabeledItem("get&property=Camera.Menu.*"));
        items.put(AbsApi.Basic_Device_SetDate.name(),
                new LabeledItem("set&property=TimeSettings&value="));
        items.put(AbsApi.Config_Video_RecordResolution.name(),
                new LabeledItem("set&property=Videores&value=", "Camera.Menu.VideoRes",
                        new String[]{"1080P30", "720P30"},
                        new String[]{"1080P", "720P"}));

        // Clip lengths here are 1, 3 and 5 minutes, with no label array.
        items.put(AbsApi.Config_Video_FileDuration.name(),
                new LabeledItem("set&property=VideoClipTime&value=", "Camera.Menu.VideoClipTime",
                        new String[]{"1MIN", "3MIN", "5MIN"}
                        ));
        items.put(AbsApi.Config_Voice_Microphone.name(),
                new LabeledItem("set&property=SoundRecord&value=", "Camera.Menu.SoundRecord"));
        items.put(AbsApi.Config_PHONE_SYNC_DATE.name(),
                new LabeledItem("set&property=SyncTime&value=", "Camera.Menu.SyncTime"));

        // The values 0, 1 and 2 are shown as LOW, MID and HIGH.
        items.put(AbsApi.Config_Microphone_Record_Sentivity.name(),
                new LabeledItem("set&property=AINoiseSensitivity&value=", "Camera.Menu.AINoiseSensitivity",
                        new String[]{"0","1","2"},
                        new String[]{"LOW","MID","HIGH"}));
        // The property is spelled SpeedUint in both the command and the menu key; keep the two
        // alike when editing.
        items.put(AbsApi.Config_UNIT_SPEED.name(),
                new LabeledItem("set&property=SpeedUint&value=", "Camera.Menu.SpeedUint",
                        new String[]{"km/h","mph"}));

        items.put(AbsApi.Config_Tilt_Snapshoot.name(),
                new LabeledItem("set&property=GsensorCheckAtan&value=", "Camera.Menu.GsensorCheckAtan"));

        items.put(AbsApi.Config_ALARM_SpeedCam.name(),
                new LabeledItem("set&property=SpeedCamAlert&value=", "Camera.Menu.SpeedCamAlert"));

        // Both arrays hold 25 entries in the same order, from GMT -12 through GMT 0 to GMT +12, so
        // "GMTA08" is shown as "GMT +8"; an insert in one array must be mirrored in the other.
        items.put(AbsApi.Config_Time_Zone.name(),
                new LabeledItem("set&property=TimeZone&value=", "Camera.Menu.TimeZone",
                        new String[]{"GMTD12","GMTD11","GMTD10","GMTD9","GMTD8","GMTD7","GMTD6","GMTD5",
                                "GMTD4","GMTD3","GMTD2","GMTD1","GMT00","GMTA01","GMTA02","GMTA03",
                                "GMTA04","GMTA05","GMTA06","GMTA07","GMTA08","GMTA09","GMTA10",
                                "GMTA11","GMTA12"},
                        new String[]{"GMT -12","GMT -11","GMT -10","GMT -9","GMT -8","GMT -7","GMT -6","GMT -5",
                                "GMT -4","GMT -3","GMT -2","GMT -1","GMT 0","GMT +1","GMT +2","GMT +3",
                                "GMT +4","GMT +5","GMT +6","GMT +7","GMT +8","GMT +9","GMT +10",
                                "GMT +11","GMT +12"}));

        // Three watermark modes with no label array, under the Config_Video_Watermark_Items key.
        items.put(AbsApi.Config_Video_Watermark_Items.name(),
                new LabeledItem("set&property=RecStamp&value=", "Camera.Menu.RecStamp",
                        new String[]{"DATELOGO", "DATELOGOSPEED", "OFF"}));
        items.put(AbsApi.Config_ANTI_FLICKER.name(),
                new LabeledItem("set&property=Flicker&value=", "Camera.Menu.Flicker",
                        new String[]{"50Hz", "60Hz"}));


        items.put(AbsApi.Manage_Wifi_Name.name(),
                new LabeledItem("set&property=Net.WIFI_AP.SSID&value="));
        items.put(AbsApi.Manage_Wifi_Password.name(),
                new LabeledItem("set&property=Net.WIFI_AP.CryptoKey&value=", "Camera.Menu.PWD"));
        items.put(AbsApi.Manage_Reboot_Wifi.name(),
                new LabeledItem("set&property=Net&value=reset"));
        items.put(AbsApi.Manage_Sdcard_Format.name(),
                new LabeledItem("set&property=SD0&value=format"));
        items.put(AbsApi.Manage_Reset_Config.name(),
                new LabeledItem("set&property=FactoryReset&value=FactoryReset"));
        items.put(AbsApi.Album_Event_DeleteFile.name(),
                new LabeledItem("del&property="));
        // Album listings use dir and reardir with the Event, Picture and Video folder names; no
        // device-dependent variant exists in this class.
        items.put(AbsApi.Album_Event_FileList.name(), new LabeledItem("dir&property=Event&format=all"));
        items.put(AbsApi.Album_Event_Rear_FileList.name(), new LabeledItem("reardir&property=Event&format=all"));

        items.put(AbsApi.Album_Photo_FileList.name(), new LabeledItem("dir&property=Picture&format=all"));
        items.put(AbsApi.Album_Photo_Rear_FileList.name(), new LabeledItem("reardir&property=Picture&format=all"));

        items.put(AbsApi.Album_Video_FileList.name(), new LabeledItem("dir&property=Video&format=all"));
        items.put(AbsApi.Album_Video_Rear_FileList.name(), new LabeledItem("reardir&property=Video&format=all"));

        // Index 0 is recordoff and index 1 recordon.
        items.put(AbsApi.Media_Video_SetRecordStatus.name(),
                new LabeledItem("set&property=Video&value=",null,
                        new String[]{"recordoff", "recordon"}));
        items.put(AbsApi.Media_Video_GetRecordStatus.name(),
                new LabeledItem("get&property=Camera.Preview.MJPEG.status.record", null,
                        new String[]{"Recording", "Standby"}));
        items.put(AbsApi.Media_Snapshot_TakePhotoByLive.name(),
                new LabeledItem("set&property=Video&value=capture"));
        items.put(AbsApi.Media_Play_SwitchCamera.name(),
                new LabeledItem("setcamid&property=Camera.Preview.Source.1.Camid&value=", null,
                        new String[]{"front", "rear"}));

        // Runs after all puts, so this is the last change initItems makes.
        DeviceHelper.removeApi(this.items, AbsApi.UI_Into_Setting);
        DeviceHelper.removeApi(this.items, AbsApi.UI_Into_Playback);
    }
    /**
     * Only delegates to the parent; all entries come from initItems.
     */
    @Override
    public void loadMenu(Device device) {
        super.loadMenu(device);
    }

}
