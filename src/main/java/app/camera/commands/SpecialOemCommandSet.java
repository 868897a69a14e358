/*
 * Extends CameraMenu and, after the parent's initItems, overwrites or adds entries only when
 * OemUtils.isSpIn matches the device against one sp code; for any other device the parent's items
 * stand unchanged. Most settings share one command, set&property=DVRSetConfig&value=, with an
 * empty menu key, so they differ only by AbsApi key. Reads and status go through DVRGetConfig and
 * DVRGetStatus, and this set puts entries for the setting and playback UI keys.
 */
package app.camera.commands;

import app.cmd.CameraMenu;
import app.cmd.LabeledItem;
import app.camera.capability.OemUtils;
import com.dalterex.app.core.custom.api.AbsApi;

public class SpecialOemCommandSet extends CameraMenu {
    @Override
    public void initItems() {
        // The parent fills items first, so the early return below leaves its entries in place.
        super.initItems();
        /*some exceptional commands*/
        if(!OemUtils.isSpIn(device,"NELLO_SPECIAL")) return;//只处理特殊产商
        // MailBox, base-info and all-items requests all use the same DVRGetConfig query.
        items.put(AbsApi.Basic_Msg_MailBox.name(),
                new LabeledItem("get&property=DVRGetConfig"));
        items.put(AbsApi.Basic_Msg_MailBox_2.name(),
                new LabeledItem("get&property=Camera.Preview.MJPEG.status.record"));
        items.put(AbsApi.Basic_Device_GetBaseinfo.name(),
                new LabeledItem("get&property=DVRGetConfig"));
        items.put(AbsApi.Basic_Device_SetDate.name(),
                new LabeledItem("set&property=TimeSettings&value="));
        // SD status comes from DVRGetStatus, with Camera.Menu.SD0 as its key.
        items.put(AbsApi.DEV_SDCARD_STATUS_QUERY.name(),
                new LabeledItem("get&property=DVRGetStatus","Camera.Menu.SD0"));
        items.put(AbsApi.Media_Play_GetCameraNum.name(),
                new LabeledItem("get&property=Camera.Preview.*"));
        items.put(AbsApi.Config_All_Items_Value.name(),
                new LabeledItem("get&property=DVRGetConfig"));

        // Values are numeric codes paired in order with labels, so "2" is shown as 1080P30 and "3"
        // as 720P30.
        items.put(AbsApi.Config_Video_RecordResolution.name(),
                new LabeledItem("set&property=DVRSetConfig&value=", "",
                        new String[]{"2", "3"},
                        new String[]{"1080P30", "720P30"}));

        items.put(AbsApi.Config_Video_FileDuration.name(),
                new LabeledItem("set&property=DVRSetConfig&value=", "",
                        new String[]{"0","1","2"},
                        new String[]{"1MIN","2MIN","3MIN"}
                        ));
        items.put(AbsApi.Config_Voice_Microphone.name(),
                new LabeledItem("set&property=DVRSetConfig&value=", ""));
        // Speaker codes 0, 20, 50 and 90 map in order to Off, Low, Middle and High.
        items.put(AbsApi.Config_Voice_SpeakerLevel.name(),
                new LabeledItem("set&property=DVRSetConfig&value=", "",
                        new String[]{"0","20","50","90"},
                        new String[]{"Off","Low","Middle","High"}));
        // Codes run high to low with 0 last, so "1" is High and "0" is Off; the parking and
        // gesture sensors below use the same order.
        items.put(AbsApi.Config_Snapshot_SensorLevel.name(),
                new LabeledItem("set&property=DVRSetConfig&value=", "",
                        new String[]{"1","2","3","0"},
                        new String[]{"High","Middle","Low","Off"}));
        items.put(AbsApi.Config_Parking_Sensor.name(),
                new LabeledItem("set&property=DVRSetConfig&value=", "",
                        new String[]{"1","2","3","0"},
                        new String[]{"High","Middle","Low","Off"}));
        items.put(AbsApi.Config_Snapshot_Gesture_level.name(),
                new LabeledItem("set&property=DVRSetConfig&value=", "",
                        new String[]{"1","2","3","0"},
                        new String[]{"High","Middle","Low","Off"}));
        // These toggle settings, like the voice ones below, carry no value arrays.
        items.put(AbsApi.Config_ALARM_LDWS.name(),
                new LabeledItem("set&property=DVRSetConfig&value=", ""));
        items.put(AbsApi.Config_ALARM_FCWS.name(),
                new LabeledItem("set&property=DVRSetConfig&value=", ""));

        items.put(AbsApi.Config_VOICE_GPS.name(),
                new LabeledItem("set&property=DVRSetConfig&value=", ""));


        items.put(AbsApi.Config_VOICE_GESTURE_SNAPSHOT.name(),
                new LabeledItem("set&property=DVRSetConfig&value=", ""));
        items.put(AbsApi.Config_VOICE_GSENSOR_SNAPSHOT.name(),
                new LabeledItem("set&property=DVRSetConfig&value=", ""));
        items.put(AbsApi.Config_VOICE_PHONE_SNAPSHOT.name(),
                new LabeledItem("set&property=DVRSetConfig&value=", ""));
        items.put(AbsApi.Config_VOICE_MONITOR.name(),
                new LabeledItem("set&property=DVRSetConfig&value=", ""));
        // "0" is shown as km/h and "1" as MPH.
        items.put(AbsApi.Config_UNIT_SPEED.name(),
                new LabeledItem("set&property=DVRSetConfig&value=", "",
                        new String[]{"0","1"},
                        new String[]{"km/h","MPH"}));


        items.put(AbsApi.Manage_Sdcard_Format.name(),
                new LabeledItem("set&property=SD0&value=format"));
        // Factory reset sends value=1 here rather than FactoryReset.
        items.put(AbsApi.Manage_Reset_Config.name(),
                new LabeledItem("set&property=FactoryReset&value=1"));
        items.put(AbsApi.Album_Event_DeleteFile.name(),
                new LabeledItem("del&property="));
        // Front listings use the Event, Photo, Normal and Parking folder names; the reardir
        // listings follow.
        items.put(AbsApi.Album_Event_FileList.name(),
                new LabeledItem("dir&property=Event&format=all"));

        items.put(AbsApi.Album_Photo_FileList.name(),
                new LabeledItem("dir&property=Photo&format=all"));


        items.put(AbsApi.Album_Video_FileList.name(),
                new LabeledItem("dir&property=Normal&format=all"));

        items.put(AbsApi.Album_Park_FileList.name(),
                new LabeledItem("dir&property=Parking&format=all"));

        items.put(AbsApi.Album_Event_Rear_FileList.name(),
                new LabeledItem("reardir&property=Event&format=all"));

        items.put(AbsApi.Album_Photo_Rear_FileList.name(),
                new LabeledItem(""));
        items.put(AbsApi.Album_Video_Rear_FileList.name(),
                new LabeledItem("reardir&property=Normal&format=all"));

        items.put(AbsApi.Album_Park_Rear_FileList.name(),
                new LabeledItem("reardir&property=Parking&format=all"));
        items.put(AbsApi.Media_Video_GetRecordStatus.name(),
                new LabeledItem("get&property=Camera.Preview.MJPEG.status.record", null,
                        new String[]{"Recording", "Standby"}));
        items.put(AbsApi.Media_Snapshot_TakePhotoByLive.name(),
                new LabeledItem("set&property=Video&value=capture"));
        items.put(AbsApi.Media_Play_SwitchCamera.name(),
                new LabeledItem("setcamid&property=Camera.Preview.Source.1.Camid&value=", null,
                        new String[]{"front", "rear"}));
        // The setting and playback UI entries take exit or enter, index 0 being exit.
        items.put(AbsApi.UI_Into_Setting.name(),
                new LabeledItem("set&property=Setting&value=",null,
                        new String[]{"exit", "enter"}));
        items.put(AbsApi.UI_Into_Playback.name(),
                new LabeledItem("set&property=Playback&value=",null,
                        new String[]{"exit", "enter"}));

    }
}
