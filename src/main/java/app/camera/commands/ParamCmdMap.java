/*
 * Builds a command table from defaults in initItems plus per-device changes in loadMenu, on top of
 * CameraMenu. loadMenu runs the superclass first, merges a menu parsed from the camera's
 * cammenu.xml for LORVIVAN devices, and finally applies a model switch that ignores case. Each
 * step writes to the same items map by AbsApi name, so a later step wins for a shared key: model
 * overrides beat XML entries, which beat defaults. f100 is the exception, since its table is
 * replaced outright. onInit hands the startup-voice and wide-dynamic keys to
 * DeviceHelper.removeApi.
 */
package app.camera.items;

import app.cmd.CameraMenu;
import app.cmd.LabeledItem;
import app.camera.detect.DeviceHelper;
import app.camera.menu2.CameraSettingMenu;
import app.lorvivan.menu.LorvivanMenuParser;
import app.share.StringUtils;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;

import java.util.Map;

public class ParamCmdMap extends CameraMenu {
    @Override
    public void onInit() {
        super.onInit();
        DeviceHelper.removeApi(items, AbsApi.Config_Voice_StartUp);
        DeviceHelper.removeApi(items, AbsApi.Config_Video_WideDynamic);
    }

    @Override
    public void initItems() {
        super.initItems();

        // OffAnd1_4 and off1_4 hold the same four values, and each is used with the four
        // offLowMidHigh labels.
        String[] OffAnd1_4 = {"OFF", "LEVEL0", "LEVEL1", "LEVEL2"};


        // Five timelapse choices, used without a label array.
        String[] Off10m12H24H48H = {"OFF", "10MIN", "12H", "24H", "48H"};


        String[] offLowMidHigh = {"OFF", "LOW", "MIDDLE", "HIGH"};
        String[] off1_4 = {"OFF", "LEVEL0", "LEVEL1", "LEVEL2"};

        // The primary mailbox command turns streaming on, while the secondary one queries every
        // MJPEG status property with a wildcard.
        items.put(AbsApi.Basic_Msg_MailBox.name(), new LabeledItem("set&property=StreamStatus&value=ON"));
        items.put(AbsApi.Basic_Msg_MailBox_2.name(), new LabeledItem("get&property=Camera.Preview.MJPEG.status.*"));

        items.put(AbsApi.Basic_Device_GetBaseinfo.name(), new LabeledItem("get&property=Net.WIFI_AP.SSID"));

        items.put(AbsApi.Config_Video_RecordResolution.name(), new LabeledItem("set&property=Videores&value=", "Camera.Menu.VideoRes", new String[]{"1080P30"}));
        items.put(AbsApi.Config_Voice_Microphone.name(), new LabeledItem("set&property=RecordWithAudio&value=", "Camera.Menu.RecordWithAudio"));
        items.put(AbsApi.Config_Video_FileDuration.name(), new LabeledItem("set&property=VideoClipTime&value=", "Camera.Menu.VideoClipTime", new String[]{"1MIN", "3MIN", "5MIN"}));


        items.put(AbsApi.Config_Snapshot_SensorLevel.name(), new LabeledItem("set&property=GSensor&value=", "Camera.Menu.GSensor", OffAnd1_4, offLowMidHigh));
        items.put(AbsApi.Config_Parking_DurationLimit.name(), new LabeledItem("set&property=Timelapse&value=", "Camera.Menu.Timelapse", Off10m12H24H48H));
        items.put(AbsApi.Config_Parking_Sensor.name(), new LabeledItem("set&property=ParkingMonitor&value=", "Camera.Menu.ParkingMonitor", new String[]{"OFF", "LEVEL0", "LEVEL1", "LEVEL2"}, offLowMidHigh));

        items.put(AbsApi.Config_Voice_SpeakerLevel.name(), new LabeledItem("set&property=VoiceSwitch&value=", "Camera.Menu.VoiceSwitch", off1_4, offLowMidHigh));

        // Three levels with the voltage in the label: LEVEL0 is 11.8V and LEVEL2 is 12.2V, the
        // same ordering ModelCmdMap gives C029HM.
        items.put(AbsApi.Config_Volgate_level_items.name(), new LabeledItem("set&property=BatProtect&value=", "Camera.Menu.BatProtect", new String[]{"LEVEL0", "LEVEL1", "LEVEL2"}, new String[]{"LOW(11.8V)", "MIDDLE(12.0V)", "HIGH(12.2V)"}));


        // The wildcard get returns all CardInfo properties in one query.
        items.put(AbsApi.DEV_SDCARD_STATUS_QUERY.name(), new LabeledItem("get&property=Camera.Menu.CardInfo.*", "Camera.Menu.CardInfo"));
        // The default format command carries no value; dy831 and dy837 replace it with one that
        // adds value=format.
        items.put(AbsApi.Manage_Sdcard_Format.name(), new LabeledItem("set&property=SD0"));

        items.put(AbsApi.Manage_Reboot_Wifi.name(), new LabeledItem("set&property=Net.Dev.1.Type&value=AP&property=Net&value=reset"));

        items.put(AbsApi.Album_Event_FileList.name(), new LabeledItem("dir&property=Event&format=all"));
        items.put(AbsApi.Album_Photo_FileList.name(), new LabeledItem("dir&property=Photo&format=all"));
        // Ordinary videos are listed under the Normal property, front through dir and rear through
        // reardir.
        items.put(AbsApi.Album_Video_FileList.name(), new LabeledItem("dir&property=Normal&format=all"));
        items.put(AbsApi.Album_Event_Rear_FileList.name(), new LabeledItem("reardir&property=Event&format=all"));
        items.put(AbsApi.Album_Photo_Rear_FileList.name(), new LabeledItem("reardir&property=Photo&format=all"));
        items.put(AbsApi.Album_Video_Rear_FileList.name(), new LabeledItem("reardir&property=Normal&format=all"));
    }

    @Override
    public void loadMenu(Device device) {
        super.loadMenu(device);

        if (!StringUtils.isBlank(device.sp) && device.sp.equalsIgnoreCase("LORVIVAN")) {
            // 从设备读取 cammenu.xml 菜单并合并
            String url = String.format("http://%s/cammenu.xml", device.ipAddrStr);
            Map<String, LabeledItem> menu1 = new LorvivanMenuParser().parseMenu(url, device);
            // putAll lets parsed entries replace defaults under the same key and adds keys the
            // defaults lack.
            items.putAll(menu1);
        }

        // The four Timelapse values for dy831 and dy837 are listed against the labels OFF, 1fps/s,
        // 2fps/s and 4fps/s.
        String[] offLow1s2s4s = {"OFF", "1SEC", "2SEC", "4SEC"};

        // threeState uses MID where threeName2 shows MIDDLE; threeName1 gives the speaker entry
        // mixed-case labels.
        String[] threeState = {"OFF", "LOW", "MID", "HIGH"};
        String[] threeName1 = {"Off", "Low", "Middle", "High"};

        String[] threeName2 = {"OFF", "LOW", "MIDDLE", "HIGH"};

        // Lowercasing makes the model's case irrelevant, e.g. DY831 selects the first branch; a
        // null model throws NullPointerException here.
        switch (device.model.toLowerCase()) {
            case "dy831":
            case "dy837":
                items.put(AbsApi.Config_Video_RecordResolution.name(), new LabeledItem("set&property=Videores&value=", "Camera.Menu.VideoRes", new String[]{"1080P30fps", "720P30fps"}, new String[]{"1080P", "720P"}));

                items.put(AbsApi.Config_Parking_RecFrame.name(), new LabeledItem("set&property=Timelapse&value=", "Camera.Menu.Timelapse", offLow1s2s4s, new String[]{"OFF", "1fps/s", "2fps/s", "4fps/s"}));
                // Parking duration moves to the TimelapseTime property, with hour choices and no
                // OFF.
                items.put(AbsApi.Config_Parking_DurationLimit.name(), new LabeledItem("set&property=TimelapseTime&value=", "Camera.Menu.TimelapseTime", new String[]{"2H", "8H", "12H", "24H"}));
                items.put(AbsApi.Config_Snapshot_SensorLevel.name(), new LabeledItem("set&property=GSensor&value=", "Camera.Menu.GSensor", threeState, threeName2));
                items.put(AbsApi.Config_Parking_Sensor.name(), new LabeledItem("set&property=PowerOnGSensor&value=", "Camera.Menu.PowerOnGSensor", threeState, threeName2));
                items.put(AbsApi.Config_Voice_Microphone.name(), new LabeledItem("set&property=SoundRecord&value=", "Camera.Menu.SoundRecord"));
                items.put(AbsApi.Config_Voice_SpeakerLevel.name(), new LabeledItem("set&property=VoiceSwitch&value=", "Camera.Menu.VoiceSwitch", threeState, threeName1));
                items.put(AbsApi.Config_Video_Watermark_Items.name(), new LabeledItem("set&property=DateLogoStamp&value=", "Camera.Menu.DateLogoStamp", new String[]{"DATE", "OFF"}));
                items.put(AbsApi.Manage_Sdcard_Format.name(), new LabeledItem("set&property=SD0&value=format"));
                items.put(AbsApi.Manage_Reset_Config.name(), new LabeledItem("set&property=FactoryReset&value=FactoryReset"));
                // These two keys are handed to removeApi after the puts above, so the removal sees
                // whatever the defaults and the XML merge left.
                DeviceHelper.removeApi(items, AbsApi.Config_Video_ALL_MIRROR);
                DeviceHelper.removeApi(items, AbsApi.Config_Volgate_level_items);
                break;
            case "f100":
                CameraSettingMenu csm = new CameraSettingMenu();
                csm.loadMenu(device);
                // Clearing and replacing the map also discards any LORVIVAN XML merge done above.
                items.clear();
                items = csm.getItems();
                break;
            default:
                break;
        }
    }

    @Override
    public String getThumbUrl(RemoteFile file, Device device) {
        // Uses the same /thumb prefix as ModelCmdMap: the remote path is appended as is, and the
        // device argument is ignored.
        return "/thumb" + file.remoteUrl;
    }
}
