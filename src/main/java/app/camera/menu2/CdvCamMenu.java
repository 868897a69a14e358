/*
 * Builds the command table for one camera family: a map from AbsApi constant names to LabeledItem
 * entries, each holding a request string for the camera, usually a Camera.Menu key, and for choice
 * settings a list of device values with optional display labels. initItems first lets the base
 * class fill the map, then overwrites or adds settings, and finally calls onInit, which passes
 * three APIs to DeviceHelper.removeApi. loadMenu runs the base loading and then adds status,
 * recording, album and network commands. getMenuUrlFormat supplies the menu address pattern with
 * one %s placeholder.
 */
package app.camera.menu2;

import app.camera.detect.DeviceHelper;
import app.cmd.CameraMenu;
import app.cmd.LabeledItem;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

public class CdvCamMenu extends CameraMenu {

  /**
   * Passes the map to DeviceHelper.removeApi once each for the display mode, wide dynamic range
   * and screen saver entries.
   */
  @Override public void onInit() {
    DeviceHelper.removeApi(items, AbsApi.Config_Video_DisplayMode);
    DeviceHelper.removeApi(items, AbsApi.Config_Video_WideDynamic);
    DeviceHelper.removeApi(items, AbsApi.Config_Device_ScreenSaverDuration);
  }

  @Override public void initItems() {
    // Base entries go in first, so each put below replaces any base entry stored under the same
    // AbsApi name.
    super.initItems();
    // Where a fourth array is given it has the same length as the values and pairs with them by
    // index, so 1080P30fps is shown as 1080P.
    items.put(AbsApi.Config_Video_RecordResolution.name(),
        new LabeledItem("set&property=Videores&value=", "Camera.Menu.VideoRes",
            new String[] { "1080P30fps", "720P30fps" }, new String[] { "1080P", "720P" }));
    items.put(AbsApi.DEV_SDCARD_STATUS_QUERY.name(),
        new LabeledItem("get&property=Camera.Menu.CardInfo.*",
            "Camera.Menu.CardInfo.*"));
    items.put(AbsApi.Config_Voice_Microphone.name(),
        new LabeledItem("set&property=SoundRecord&value=", "Camera.Menu.SoundRecord"));
    items.put(AbsApi.Config_Video_FileDuration.name(),
        new LabeledItem("set&property=LoopingVideo&value=", "Camera.Menu.LoopingVideo",
            new String[] { "1MIN", "3MIN", "5MIN" }));
    items.put(AbsApi.Config_Parking_RecFrame.name(),
        new LabeledItem("set&property=Timelapse&value=", "Camera.Menu.Timelapse",
            new String[] { "1SEC", "2SEC", "5SEC" }, new String[] { "1fps/s", "2fps/s", "5fps/s" }));
    items.put(AbsApi.Config_Video_Watermark_Items.name(),
        new LabeledItem("set&property=DateLogoStamp&value=", "Camera.Menu.DateLogoStamp",
            new String[] { "DATE", "OFF" }));
    // Sent values and shown labels differ here: index 2 sends MID while its label reads MIDDLE.
    items.put(AbsApi.Config_Snapshot_SensorLevel.name(),
        new LabeledItem("set&property=GSensor&value=", "Camera.Menu.GSensor",
            new String[] { "OFF", "LOW", "MID", "HIGH" }, new String[] { "OFF", "LOW", "MIDDLE",
                "HIGH" }));
    items.put(AbsApi.Config_Parking_Sensor.name(),
        new LabeledItem("set&property=PowerOnGSensor&value=", "Camera.Menu.PowerOnGSensor",
            new String[] { "OFF", "LEVEL0", "LEVEL1", "LEVEL2" }, new String[] { "OFF", "LOW",
                "MIDDLE", "HIGH" }));
    items.put(AbsApi.Config_Parking_DurationLimit.name(),
        new LabeledItem("set&property=TimelapseTime&value=", "Camera.Menu.TimelapseTime",
            new String[] { "OFF", "12H", "24H", "48H" }));
    items.put(AbsApi.Config_Voice_SpeakerLevel.name(),
        new LabeledItem("set&property=VoiceSwitch&value=", "Camera.Menu.VoiceSwitch",
            new String[] { "OFF", "LEVEL0", "LEVEL1", "LEVEL2" }, new String[] { "OFF", "LOW",
                "MIDDLE", "HIGH" }));
    // The labels carry the voltage thresholds, so LEVEL1 at index 1 is shown as MIDDLE(12.0V).
    items.put(AbsApi.Config_Volgate_level_items.name(),
        new LabeledItem("set&property=BatProtect&value=", "Camera.Menu.BatProtect",
            new String[] { "LEVEL0", "LEVEL1", "LEVEL2" }, new String[] { "LOW(11.8V)",
                "MIDDLE(12.0V)", "HIGH(12.2V)" }));
    items.put(AbsApi.Manage_Wifi_Name.name(),
        new LabeledItem("set&property=Net.WIFI_AP.SSID&value="));
    items.put(AbsApi.Manage_Wifi_Password.name(),
        new LabeledItem("set&property=Net.WIFI_AP.CryptoKey&value=",
            "Camera.Menu.Net.WIFI_AP.CryptoKey"));
    // These two requests carry their value inside the string itself, unlike the settings whose
    // strings end in value=.
    items.put(AbsApi.Manage_Sdcard_Format.name(),
        new LabeledItem("set&property=SD0&value=format"));
    items.put(AbsApi.Manage_Reset_Config.name(),
        new LabeledItem("set&property=FactoryReset&value=FactoryReset"));
    // Called last so that the removals in onInit act on the finished map, including entries that
    // super.initItems put there.
    onInit();
  }

  @Override public void loadMenu(Device d) {
    // Base loading runs first, so the entries below replace any it made under the same keys.
    super.loadMenu(d);
    items.put(AbsApi.Basic_Device_GetCapability.name(),
        new LabeledItem("get&property=Camera.Menu.DeviceCapability",
            "Camera.Menu.DeviceCapability"));
    // The three mailbox entries are a stream switch-on command, the same card-info query used for
    // SD status, and an MJPEG preview status read.
    items.put(AbsApi.Basic_Msg_MailBox.name(),
        new LabeledItem("set&property=StreamStatus&value=ON"));
    items.put(AbsApi.Basic_Msg_MailBox_2.name(),
        new LabeledItem("get&property=Camera.Menu.CardInfo.*", "Camera.Menu.CardInfo.*"));
    items.put(AbsApi.Basic_Msg_MailBox_3.name(),
        new LabeledItem("get&property=Camera.Preview.MJPEG.status.*"));
    // The property is the inherited firmwareVersionKey appended to Camera.Menu., so it follows
    // whatever that field holds when loadMenu runs.
    items.put(AbsApi.Basic_Device_GetBaseinfo.name(),
        new LabeledItem("get&property=Camera.Menu." + firmwareVersionKey));
    // No menu key is given, and the values pair by index: recordoff at 0 and recordon at 1.
    items.put(AbsApi.Media_Video_SetRecordStatus.name(),
        new LabeledItem("set&property=Video&value=", null,
            new String[] { "recordoff", "recordon" }));
    items.put(AbsApi.Media_Video_GetRecordStatus.name(),
        new LabeledItem("get&property=Camera.Preview.MJPEG.status.*", null,
            new String[] { "Recording", "Standby" }));
    // Album listings come in dir and reardir forms, each with the same four properties: Event,
    // Photo, Normal and Parking.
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
        new LabeledItem("reardir&property=Photo&format=all"));
    items.put(AbsApi.Album_Video_Rear_FileList.name(),
        new LabeledItem("reardir&property=Normal&format=all"));
    items.put(AbsApi.Album_Park_Rear_FileList.name(),
        new LabeledItem("reardir&property=Parking&format=all"));
    items.put(AbsApi.Manage_Reboot_Wifi.name(),
        new LabeledItem("set&property=Net&value=reset"));
  }

  @Override public String getMenuUrlFormat() {
    return "http://%s/cdv/cammenu.xml";
  }
}
