/*
 * Fills the inherited items map with one LabeledItem per AbsApi command, keyed by the constant's
 * name(). Each value is a plain request fragment string; the 301 setting entries end with value=
 * and carry no value themselves. initItems writes every default first and then calls the onInit
 * hook, which is empty here. A subclass that overrides onInit can therefore add entries or replace
 * defaults that have the same key.
 */
package app.cmd.base;

import com.dalterex.app.core.custom.api.AbsApi;

import app.camera.device.SettingPage;
import app.cmd.LabeledItem;

public class BaseCommandMap extends SettingPage {

    /**
     * Keys are enum names and so are unique; a second put for a key already present would keep
     * only the last item, as Map.put does.
     */
    @Override
    public void initItems() {
        items.put(AbsApi.Basic_Msg_MailBox.name(), new LabeledItem("103"));

        items.put(AbsApi.Basic_Msg_MailBox_2.name(), new LabeledItem("501"));

        items.put(AbsApi.Media_Video_SetRecordStatus.name(), new LabeledItem("10"));

        items.put(AbsApi.Media_Snapshot_TakePhotoByLive.name(), new LabeledItem("105"));

        items.put(AbsApi.Album_Video_FileList.name(), new LabeledItem("201&type=0"));

        items.put(AbsApi.Album_Event_FileList.name(), new LabeledItem("201&type=1"));

        items.put(AbsApi.Album_Photo_FileList.name(), new LabeledItem("201&type=3"));

        items.put(AbsApi.Album_Park_FileList.name(), new LabeledItem("201&type=4"));

        items.put(AbsApi.Album_Event_DeleteFile.name(), new LabeledItem("202&"));

        items.put(AbsApi.Config_Video_RecordResolution.name(), new LabeledItem("301&param=video_resolution&value="));

        // Only this entry passes three arguments: an empty second string and the three choice
        // labels 1min, 3min and 5min.
        items.put(AbsApi.Config_Video_FileDuration.name(), new LabeledItem("301&param=looping_video&value=", "",
                new String[]{"1min", "3min", "5min"}));

        items.put(AbsApi.Config_Video_ALL_MIRROR.name(), new LabeledItem("301&param=upsidedown&value="));

        items.put(AbsApi.Config_Snapshot_SensorLevel.name(), new LabeledItem("301&param=emr_gsensor_sensitivity&value="));

        items.put(AbsApi.Config_Voice_Microphone.name(), new LabeledItem("301&param=audio_onoff&value="));

        items.put(AbsApi.Config_Parking_Sensor.name(), new LabeledItem("301&param=park_gsensor_sensitivity&value="));

        items.put(AbsApi.Config_Parking_RecFrame.name(), new LabeledItem("301&param=low_fps_rec_time&value="));

        items.put(AbsApi.Config_Volgate_level_items.name(), new LabeledItem("301&param=low_power_protect&value="));

        items.put(AbsApi.Config_Snapshot_ImageSize.name(), new LabeledItem("301&param=picture_resolution&value="));

        items.put(AbsApi.Config_Video_Exposure.name(), new LabeledItem("301&param=exposure&value="));

        items.put(AbsApi.Config_ANTI_FLICKER.name(), new LabeledItem("301&param=flicker_frequency&value="));

        items.put(AbsApi.Config_Video_Watermark.name(), new LabeledItem("301&param=osd_on&value="));

        items.put(AbsApi.Config_Voice_SpeakerLevel.name(), new LabeledItem("301&param=speaker_volume&value="));

        items.put(AbsApi.Config_Video_WideDynamic.name(), new LabeledItem("301&param=wdr&value="));

        items.put(AbsApi.Basic_Device_GetBaseinfo.name(), new LabeledItem("305"));

        // The query and set resolution keys map to identical fragment strings, so only the key
        // tells them apart. The microphone pair below and the two 303 entries further down work
        // the same way.
        items.put(AbsApi.Config_QUERY_Video_RecordResolution.name(), new LabeledItem("301&param=video_resolution&value="));

        items.put(AbsApi.Config_QUERY_Voice_Microphone.name(), new LabeledItem("301&param=audio_onoff&value="));

        items.put(AbsApi.Basic_Device_SetDate.name(), new LabeledItem("306&param="));

        // The second argument, 3003, is given for no other entry in this map.
        items.put(AbsApi.Manage_Wifi_Name_And_Password.name(), new LabeledItem("301&param=network_ap&value=", "3003"));

        items.put(AbsApi.Manage_Sdcard_Format.name(), new LabeledItem("308"));

        items.put(AbsApi.Manage_Reset_Config.name(), new LabeledItem("309"));

        items.put(AbsApi.Config_All_Capability.name(), new LabeledItem("303"));

        items.put(AbsApi.Config_All_Items_Value.name(), new LabeledItem("303"));

        items.put(AbsApi.DEV_SDCARD_STATUS_QUERY.name(), new LabeledItem("106"));

        // Runs after all the defaults, so any entry a subclass puts in onInit replaces a default
        // with the same key.
        onInit();
    }

    @Override
    public void onInit(){
    }
}
