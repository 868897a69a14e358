/*
 * Configures the command table for one family of camera models on top of DeviceCommandConfig.
 * initItems adds an SSID query, a speaker-level setting and a network reset to the shared items
 * map, and onInit hands the startup-voice key and two parking keys to DeviceHelper.removeApi.
 * loadMenu either replaces the whole table with an XML menu for LORVIVAN devices, or lets the
 * superclass load and then patches items by exact model name. Two of those models swap in a
 * CameraSettingMenu table. Thumbnails come from a path under /thumb.
 */
package app.camera.items;

import app.cmd.LabeledItem;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;
import app.camera.detect.DeviceHelper;
import app.util.FileLogger;
import app.camera.menu2.CameraSettingMenu;
import app.camera.menu2.DeviceCommandConfig;
import app.camera.menu2.XmlCamMenu;

public class ModelCmdMap extends DeviceCommandConfig {

    @Override
    public void onInit() {
        super.onInit();
        DeviceHelper.removeApi(items, AbsApi.Config_Voice_StartUp);
        DeviceHelper.removeApi(items, AbsApi.Config_Parking_RecFrame);
        DeviceHelper.removeApi(items, AbsApi.Config_Parking_DurationLimit);
    }

    @Override
    public void initItems() {
        super.initItems();

        // Four device values and four labels, passed together to the speaker-level entry below.
        String[] level = {"OFF", "LEVEL0", "LEVEL1", "LEVEL2"};
        String[] name1 = {"Mute", "Low", "Middle", "High"};


        items.put(AbsApi.Basic_Device_GetBaseinfo.name(), new LabeledItem("get&property=Net.WIFI_AP.SSID"));
        items.put(AbsApi.Config_Voice_SpeakerLevel.name(), new LabeledItem("set&property=VoiceSwitch&value=", "Camera.Menu.VoiceSwitch", level, name1));
        // One request sets two properties: first the network device type to AP, then Net to reset.
        items.put(AbsApi.Manage_Reboot_Wifi.name(), new LabeledItem("set&property=Net.Dev.1.Type&value=AP&property=Net&value=reset"));
    }

    @Override
    public void loadMenu(Device device) {
        // The service provider is read through getSp() here and compared ignoring case.
        if ("LORVIVAN".equalsIgnoreCase(device.getSp())) {
            FileLogger.verbose(tag, device.model + " use LorvivanMstarCmdMap.");
            XmlCamMenu xmlCamMenu = new XmlCamMenu();
            xmlCamMenu.loadMenu(device);
            // This early return skips super.loadMenu and the model switch below, so a LORVIVAN
            // device uses only the XML menu's commands, whatever its model.
            items = xmlCamMenu.getItems();
            return;
        }

        super.loadMenu(device);

        String[] timelapse = {"1fps/s", "2fps/s", "5fps/s"};
        // threeState and threeName1 are used only by the C029HM branch; their values run from OFF
        // upward.
        String[] threeState = {"OFF", "LEVEL0", "LEVEL1", "LEVEL2"};

        String[] threeName1 = {"Mute", "Low", "Middle", "High"};

        // A Java switch on a String matches case-sensitively and throws NullPointerException for a
        // null model, so device.model must be set; unlisted models keep the superclass table
        // unchanged.
        switch (device.model) {
            case "C029R":
            case "C029RS":
                CameraSettingMenu csm = new CameraSettingMenu();
                csm.loadMenu(device);
                // The old map object is emptied before the field is pointed at the
                // CameraSettingMenu's map, so any other holder of the old map reference sees it
                // empty.
                items.clear();
                items = csm.getItems();
                break;
            case "C039LS":
                // Both parking keys are among those onInit hands to removeApi; the C039LS, C029LS,
                // C029L1S and M1 branches put them back, each with its own power-off choices.
                items.put(AbsApi.Config_Parking_RecFrame.name(), new LabeledItem("set&property=Timelapse&value=", "Camera.Menu.Timelapse", timelapse));
                items.put(AbsApi.Config_Parking_DurationLimit.name(), new LabeledItem("set&property=TimelapsePowerOff&value=", "Camera.Menu.TimelapsePowerOff", new String[]{"OFF", "12H", "24H"}));
                break;
            case "C029LS":
            case "C029L1S":
                items.put(AbsApi.Config_Parking_RecFrame.name(), new LabeledItem("set&property=Timelapse&value=", "Camera.Menu.Timelapse", timelapse));
                items.put(AbsApi.Config_Parking_DurationLimit.name(), new LabeledItem("set&property=TimelapsePowerOff&value=", "Camera.Menu.TimelapsePowerOff", new String[]{"OFF", "8H", "12H", "24H", "48H", "72H"}));
                break;
            case "M1":
                items.put(AbsApi.Config_Parking_RecFrame.name(), new LabeledItem("set&property=Timelapse&value=", "Camera.Menu.Timelapse", timelapse));
                items.put(AbsApi.Config_Parking_DurationLimit.name(), new LabeledItem("set&property=TimelapsePowerOff&value=", "Camera.Menu.TimelapsePowerOff", new String[]{"OFF", "4H", "8H"}));
                break;
            case "C029HM":
                // C029HM polls every MJPEG status property through a wildcard under the main
                // mailbox key.
                items.put(AbsApi.Basic_Msg_MailBox.name(), new LabeledItem("get&property=Camera.Preview.MJPEG.status.*"));
                DeviceHelper.removeApi(items,AbsApi.Basic_Msg_MailBox_2);
                DeviceHelper.removeApi(items, AbsApi.UI_Into_Setting);
                DeviceHelper.removeApi(items, AbsApi.UI_Into_Playback);
                // These values run from LEVEL2 down to OFF, with labels in the same order, the
                // reverse of threeState. They serve both the G-sensor and parking-monitor entries.
                String[] hx_three_state = {"LEVEL2", "LEVEL1", "LEVEL0", "OFF"};
                String[] hx_three_name2 = {"High", "Middle", "Low", "OFF"};
                items.put(AbsApi.Config_Video_RecordResolution.name(), new LabeledItem("set&property=VideoRes&value=", "Camera.Menu.VideoRes", new String[]{"1440P", "1600P"}));
                items.put(AbsApi.Config_Voice_Microphone.name(), new LabeledItem("set&property=RecordWithAudio&value=", "Camera.Menu.RecordWithAudio"));
                items.put(AbsApi.Config_Video_FileDuration.name(), new LabeledItem("set&property=VideoClipTime&value=", "Camera.Menu.VideoClipTime", new String[]{"1MIN", "3MIN", "5MIN"}));
                items.put(AbsApi.Config_Snapshot_SensorLevel.name(), new LabeledItem("set&property=GSensor&value=", "Camera.Menu.GSensor", hx_three_state, hx_three_name2));
                items.put(AbsApi.Config_Parking_Sensor.name(), new LabeledItem("set&property=ParkingMonitor&value=", "Camera.Menu.ParkingMonitor", hx_three_state, hx_three_name2));
                items.put(AbsApi.Config_Voice_SpeakerLevel.name(), new LabeledItem("set&property=VoiceSwitch&value=", "Camera.Menu.VoiceSwitch", threeState, threeName1));
                items.put(AbsApi.Config_ANTI_FLICKER.name(), new LabeledItem("set&property=Flicker&value=", "Camera.Menu.Flicker", new String[]{"50HZ", "60HZ"}));
                // For this model the parking duration key carries the Timelapse property, with a
                // mix of minute and hour choices.
                items.put(AbsApi.Config_Parking_DurationLimit.name(), new LabeledItem("set&property=Timelapse&value=", "Camera.Menu.Timelapse", new String[]{"OFF", "10MIN", "12HOUR", "24HOUR", "48HOUR"}));
                // Battery protection LEVEL2 is labelled 12.2V and LEVEL0 11.8V.
                items.put(AbsApi.Config_Volgate_level_items.name(), new LabeledItem("set&property=BatProtect&value=", "Camera.Menu.BatProtect", new String[]{"LEVEL2", "LEVEL1", "LEVEL0"}, new String[]{"12.2V", "12.0V", "11.8V"}));
                DeviceHelper.removeApi(items, AbsApi.Config_Snapshot_ImageSize);
                DeviceHelper.removeApi(items, AbsApi.Config_Video_Exposure);
                break;
            default:
                break;
        }

    }

    @Override
    public String getThumbUrl(RemoteFile file, Device device) {
        // Prefixes the remote path with /thumb, e.g. /Normal/a.mp4 becomes /thumb/Normal/a.mp4;
        // the device argument is not used.
        return "/thumb" + file.remoteUrl;
    }
}
