/*
 * Builds the table of camera command strings for one device family, keyed by AbsApi constant name,
 * in the items collection inherited from DeviceCommandConfig. initItems puts the base set, calls
 * putAlbumCommands for the file-listing commands, and last hands the settings and playback UI keys
 * to DeviceHelper.removeApi. loadMenu runs the parent's loadMenu, then puts replacement entries
 * under keys already filled for a few listed model names. putAlbumCommands reads device.sp, so
 * device must already be set when initItems runs.
 */
package app.camera.commands;

import app.camera.detect.DeviceHelper;
import app.cmd.LabeledItem;
import app.camera.menu2.DeviceCommandConfig;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

/**
 * Maps each AbsApi name to the camera command it sends; the DeviceCommandConfig parent supplies
 * items and device.
 */
public class DefaultCommandSet extends DeviceCommandConfig {
    /**
     * Does nothing; every entry here comes from initItems and loadMenu.
     */
    @Override
    public void onInit() {
    }

    /**
     * Each entry pairs an AbsApi name with a command string; strings that stop at value= carry no
     * value of their own, and the optional arrays list the values an entry offers. When a second
     * array is given it has the same length as the first, one label per value in the same order,
     * so edit both together.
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
        // Values pair in order with labels, so "1080P30" is shown as "1080P"; loadMenu puts a
        // different entry under this key for some models.
        items.put(AbsApi.Config_Video_RecordResolution.name(),
                new LabeledItem("set&property=Videores&value=", "Camera.Menu.VideoRes",
                        new String[]{"1080P30", "720P30"},
                        new String[]{"1080P", "720P"}));

        items.put(AbsApi.Config_Video_FileDuration.name(),
                new LabeledItem("set&property=VideoClipTime&value=", "Camera.Menu.VideoClipTime",
                        new String[]{"1MIN", "2MIN", "3MIN"}
                        ));
        items.put(AbsApi.Config_Voice_Microphone.name(),
                new LabeledItem("set&property=SoundRecord&value=", "Camera.Menu.SoundRecord"));

        items.put(AbsApi.Config_Video_Watermark.name(),
                new LabeledItem("set&property=RecStamp&value=", "Camera.Menu.RecStamp"));

        items.put(AbsApi.Manage_Wifi_Name.name(),
                new LabeledItem("set&property=Net.WIFI_AP.SSID&value="));
        items.put(AbsApi.Manage_Wifi_Password.name(),
                new LabeledItem("set&property=Net.WIFI_AP.CryptoKey&value=","Camera.Menu.PWD"));
        items.put(AbsApi.Manage_Reboot_Wifi.name(),
                new LabeledItem("set&property=Net&value=reset"));
        items.put(AbsApi.Manage_Sdcard_Format.name(),
                new LabeledItem("set&property=SD0&value=format"));
        items.put(AbsApi.Manage_Reset_Config.name(),
                new LabeledItem("set&property=FactoryReset&value=FactoryReset"));
        items.put(AbsApi.Album_Event_DeleteFile.name(),
                new LabeledItem("del&property="));
        // The menu key is null here and in the next entries; the values run off then on, so index
        // 0 is recordoff and index 1 recordon.
        items.put(AbsApi.Media_Video_SetRecordStatus.name(),
                new LabeledItem("set&property=Video&value=",null,
                        new String[]{"recordoff", "recordon"}));
        items.put(AbsApi.Media_Video_GetRecordStatus.name(),
                new LabeledItem("get&property=Camera.Preview.MJPEG.status.record", null,
                        new String[]{"Recording", "Standby"}));
        items.put(AbsApi.Media_Snapshot_TakePhotoByLive.name(),
                new LabeledItem("set&property=Video&value=capture"));
        // The command targets preview source 1 and takes front or rear as its value.
        items.put(AbsApi.Media_Play_SwitchCamera.name(),
                new LabeledItem("setcamid&property=Camera.Preview.Source.1.Camid&value=", null,
                        new String[]{"front", "rear"}));
        // Runs after the base entries so the listing commands are added in the same pass; it reads
        // device.sp, so device must not be null here.
        putAlbumCommands();
        // Called last, after every put above, so no earlier step in this method can put these two
        // keys back.
        DeviceHelper.removeApi(this.items, AbsApi.UI_Into_Setting);
        DeviceHelper.removeApi(this.items, AbsApi.UI_Into_Playback);
    }

    /**
     * Puts the folder-listing commands for dir and reardir, using the Event, Picture and Video
     * folder names by default. Being final, subclasses cannot change which listings initItems
     * adds.
     */
    public final void putAlbumCommands() {

        items.put(AbsApi.Album_Event_FileList.name(), new LabeledItem("dir&property=Event&format=all"));
        items.put(AbsApi.Album_Event_Rear_FileList.name(), new LabeledItem("reardir&property=Event&format=all"));

        items.put(AbsApi.Album_Photo_FileList.name(), new LabeledItem("dir&property=Picture&format=all"));
        items.put(AbsApi.Album_Photo_Rear_FileList.name(), new LabeledItem("reardir&property=Picture&format=all"));

        items.put(AbsApi.Album_Video_FileList.name(), new LabeledItem("dir&property=Video&format=all"));
        items.put(AbsApi.Album_Video_Rear_FileList.name(), new LabeledItem("reardir&property=Video&format=all"));
        // With the literal as receiver, a null device.sp gives false rather than throwing, and
        // case is ignored; device itself must be non-null.
        if ("OULI".equalsIgnoreCase(device.sp)) {

            // Puts again under the dir and reardir keys set above, switching Picture to Photo and
            // Video to Normal, and adds Parking listings plus middir and outsidedir sets, sixteen
            // entries in all.
            items.put(AbsApi.Album_Event_FileList.name(), new LabeledItem("dir&property=Event&format=all"));
            items.put(AbsApi.Album_Photo_FileList.name(), new LabeledItem("dir&property=Photo&format=all"));
            items.put(AbsApi.Album_Video_FileList.name(), new LabeledItem("dir&property=Normal&format=all"));
            items.put(AbsApi.Album_Park_FileList.name(), new LabeledItem("dir&property=Parking&format=all"));

            items.put(AbsApi.Album_Event_Rear_FileList.name(), new LabeledItem("reardir&property=Event&format=all"));
            items.put(AbsApi.Album_Photo_Rear_FileList.name(), new LabeledItem("reardir&property=Photo&format=all"));
            items.put(AbsApi.Album_Video_Rear_FileList.name(), new LabeledItem("reardir&property=Normal&format=all"));
            items.put(AbsApi.Album_Park_Rear_FileList.name(), new LabeledItem("reardir&property=Parking&format=all"));

            items.put(AbsApi.Album_Event_Mid_FileList.name(), new LabeledItem("middir&property=Event&format=all"));
            items.put(AbsApi.Album_Photo_Mid_FileList.name(), new LabeledItem("middir&property=Photo&format=all"));
            items.put(AbsApi.Album_Video_Mid_FileList.name(), new LabeledItem("middir&property=Normal&format=all"));
            items.put(AbsApi.Album_Park_Mid_FileList.name(), new LabeledItem("middir&property=Parking&format=all"));

            items.put(AbsApi.Album_Event_Outside_FileList.name(), new LabeledItem("outsidedir&property=Event&format=all"));
            items.put(AbsApi.Album_Photo_Outside_FileList.name(), new LabeledItem("outsidedir&property=Photo&format=all"));
            items.put(AbsApi.Album_Video_Outside_FileList.name(), new LabeledItem("outsidedir&property=Normal&format=all"));
            items.put(AbsApi.Album_Park_Outside_FileList.name(), new LabeledItem("outsidedir&property=Parking&format=all"));

        }
    }

    /**
     * Calls the parent loadMenu first, then puts model-specific entries; a model not listed keeps
     * what initItems and the parent produced. A null model would throw at toLowerCase.
     */
    @Override
    public void loadMenu(Device device) {
        super.loadMenu(device);
        String dn = device.model.toLowerCase();
        // Matching is on the lowercased name, so "F986W" becomes "f986w" and takes the 25 fps
        // case.
        switch (dn) {
            case "f980x":
            case "f986x":
            case "f970x":
            case "f970w":
            case "f990w":
            case "f990x":
                // Same Videores values as the default, but the first label reads 1296P instead of
                // 1080P.
                items.put(AbsApi.Config_Video_RecordResolution.name(),
                        new LabeledItem("set&property=Videores&value=", "Camera.Menu.VideoRes",
                                new String[]{"1080P30", "720P30"},
                                new String[]{"1296P", "720P"}));
                break;
            case "f986w":
                // Both values and labels switch to the 25 fps forms.
                items.put(AbsApi.Config_Video_RecordResolution.name(),
                        new LabeledItem("set&property=Videores&value=", "Camera.Menu.VideoRes",
                                new String[]{"1080P25", "720P25"},
                                new String[]{"1080P 25fps", "720P 25fps"}));
                break;
            case "x3":
            case  "f480w":
                // These models use the Photo and Normal folder names, replacing the entries
                // putAlbumCommands made under these keys, and gain timelapse, power-off, volume,
                // flicker and G-sensor entries.
                items.put(AbsApi.Album_Photo_FileList.name(), new LabeledItem("dir&property=Photo&format=all"));
                items.put(AbsApi.Album_Photo_Rear_FileList.name(), new LabeledItem("reardir&property=Photo&format=all"));

                items.put(AbsApi.Album_Video_FileList.name(), new LabeledItem("dir&property=Normal&format=all"));
                items.put(AbsApi.Album_Video_Rear_FileList.name(), new LabeledItem("reardir&property=Normal&format=all"));

                items.put(AbsApi.Config_Parking_RecFrame.name(),
                        new LabeledItem("set&property=Timelapse&value=", "Camera.Menu.Timelapse",
                                new String[]{"1fps/s", "2fps/s", "5fps/s"}));

                items.put(AbsApi.Config_Parking_DurationLimit.name(),
                        new LabeledItem("set&property=TimelapsePowerOff&value=", "Camera.Menu.TimelapsePowerOff",
                                new String[]{"OFF", "8H", "12H"}));

                items.put(AbsApi.Config_Voice_SpeakerLevel.name(),
                        new LabeledItem("set&property=Volume&value=", "Camera.Menu.Volume",
                                new String[]{"1","2","3","4","5","6","7","8","9","10"}));

                items.put(AbsApi.Config_ANTI_FLICKER.name(),
                        new LabeledItem("set&property=Flicker&value=", "Camera.Menu.Flicker",
                                new String[]{"50Hz", "60Hz"}));
                // The four G-sensor values map in order to the OFF, Low, Middle and High labels.
                items.put(AbsApi.Config_Snapshot_SensorLevel.name(),
                        new LabeledItem("set&property=GSensor&value=", "Camera.Menu.GSensor",
                                new String[]{"OFF", "LEVEL0", "LEVEL2", "LEVEL4"},
                                new String[]{"OFF", "Low", "Middle", "High"}));
                break;


        }

    }

}
