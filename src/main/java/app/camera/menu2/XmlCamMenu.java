/*
 * Builds the command table for cameras that can serve their settings menu as XML. initItems and
 * onInit do nothing, so loadMenu alone builds the table: it starts a fresh map, puts fixed status,
 * preview, album, UI and management commands, then fetches cammenu.xml from the device address
 * through LorvivanMenuParser. A non-empty parse result is merged over the fixed entries and the
 * shared SettingTable in DalterexSDK is refreshed; an empty result adds a built-in list of common
 * settings instead. getThumbUrl builds thumbnail paths from a file's remote URL.
 */
package app.camera.menu2;

import app.camera.device.SettingTable;
import app.cmd.CameraMenu;
import app.cmd.LabeledItem;
import app.lorvivan.menu.LorvivanMenuParser;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;

import java.util.HashMap;
import java.util.Map;

public class XmlCamMenu extends CameraMenu {

  /**
   * Empty override: the base initItems does not run, and the table comes from loadMenu alone.
   */
  @Override public void initItems() {
  }

  @Override public void onInit() {
  }

  @Override public void loadMenu(Device d) {
    // Stored first because the menu address below is built from device.ipAddrStr.
    device = d;
    // A fresh map on each call, so entries from an earlier load or device do not carry over.
    items = new HashMap<>();
    // SD card and eMMC status follow one pattern: a wildcard query paired with that store's status
    // key as the menu key.
    items.put(AbsApi.DEV_SDCARD_STATUS_QUERY.name(),
        new LabeledItem("get&property=Camera.Menu.CardInfo.*",
            "Camera.Menu.CardInfo.CardStatus"));
    items.put(AbsApi.DEV_EMMC_STATUS_QUERY.name(),
        new LabeledItem("get&property=Camera.Menu.EmmcInfo.*",
            "Camera.Menu.EmmcInfo.EmmcStatus"));
    items.put(AbsApi.Media_Video_SetRecordStatus.name(),
        new LabeledItem("set&property=Video&value=", null,
            new String[] { "recordoff", "recordon" }));
    items.put(AbsApi.Media_Video_GetRecordStatus.name(),
        new LabeledItem("get&property=Camera.Preview.MJPEG.status.*", null,
            new String[] { "Recording", "Standby" }));
    // Photo capture reuses the Video property with a fixed value.
    items.put(AbsApi.Media_Snapshot_TakePhotoByLive.name(),
        new LabeledItem("set&property=Video&value=capture"));
    items.put(AbsApi.Media_Play_GetCameraNum.name(),
        new LabeledItem("get&property=Camera.Preview.*"));
    items.put(AbsApi.Media_Play_GetCameraPresentInfo.name(),
        new LabeledItem("get&property=Camera.Menu.RearStarus"));
    // Only two sources here: front at index 0 and rear at index 1.
    items.put(AbsApi.Media_Play_SwitchCamera.name(),
        new LabeledItem("setcamid&property=Camera.Preview.Source.1.Camid&value=", null,
            new String[] { "front", "rear" }));
    // The mailbox entries are a heartbeat set, a card-info query and an MJPEG status query.
    items.put(AbsApi.Basic_Msg_MailBox.name(),
        new LabeledItem("set&property=Heartbeat"));
    items.put(AbsApi.Basic_Msg_MailBox_2.name(),
        new LabeledItem("get&property=Camera.Menu.CardInfo.*",
            "Camera.Menu.CardInfo.CardStatus"));
    items.put(AbsApi.Basic_Msg_MailBox_3.name(),
        new LabeledItem("get&property=Camera.Preview.MJPEG.status.*"));
    items.put(AbsApi.Basic_Device_GetBaseinfo.name(),
        new LabeledItem("get&property=Camera.Menu.DevInfo.*"));
    // Album listings for four sources, dir, reardir, middir and outsidedir, each with the Event,
    // Photo, Normal and Parking properties, sixteen entries in all.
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
    items.put(AbsApi.Album_Event_Mid_FileList.name(),
        new LabeledItem("middir&property=Event&format=all"));
    items.put(AbsApi.Album_Photo_Mid_FileList.name(),
        new LabeledItem("middir&property=Photo&format=all"));
    items.put(AbsApi.Album_Video_Mid_FileList.name(),
        new LabeledItem("middir&property=Normal&format=all"));
    items.put(AbsApi.Album_Park_Mid_FileList.name(),
        new LabeledItem("middir&property=Parking&format=all"));
    items.put(AbsApi.Album_Event_Outside_FileList.name(),
        new LabeledItem("outsidedir&property=Event&format=all"));
    items.put(AbsApi.Album_Photo_Outside_FileList.name(),
        new LabeledItem("outsidedir&property=Photo&format=all"));
    items.put(AbsApi.Album_Video_Outside_FileList.name(),
        new LabeledItem("outsidedir&property=Normal&format=all"));
    items.put(AbsApi.Album_Park_Outside_FileList.name(),
        new LabeledItem("outsidedir&property=Parking&format=all"));
    // Entering and leaving the settings and playback screens: index 0 sends exit and index 1 sends
    // enter.
    items.put(AbsApi.UI_Into_Setting.name(),
        new LabeledItem("set&property=Setting&value=", null, new String[] { "exit", "enter" }));
    items.put(AbsApi.UI_Into_Playback.name(),
        new LabeledItem("set&property=Playback&value=", null, new String[] { "exit", "enter" }));
    items.put(AbsApi.Album_Emmc_copyto_sdcard.name(),
        new LabeledItem("copy&property="));
    items.put(AbsApi.Album_Event_DeleteFile.name(),
        new LabeledItem("del&property="));
    items.put(AbsApi.Manage_Wifi_Name.name(),
        new LabeledItem("set&property=Net.WIFI_AP.SSID&value="));
    items.put(AbsApi.Manage_Wifi_Password.name(),
        new LabeledItem("set&property=Net.WIFI_AP.CryptoKey&value=", "Camera.Menu.PWD"));
    items.put(AbsApi.Manage_Reboot_Wifi.name(),
        new LabeledItem("set&property=Net&value=reset"));
    items.put(AbsApi.Manage_Sdcard_Format.name(), new LabeledItem("set&property=SD0"));
    items.put(AbsApi.Manage_EMMC_Format.name(),
        new LabeledItem("set&property=EMMC&value=format"));
    items.put(AbsApi.Manage_Reset_Config.name(),
        new LabeledItem("set&property=reset_to_default&value=1"));
    LorvivanMenuParser parser = new LorvivanMenuParser();
    Map<String, LabeledItem> cc = parser.parseMenu(String.format("http://%s/cammenu.xml", device.ipAddrStr), device);
    // An empty result selects the built-in settings list below instead of the XML menu.
    if (cc.size() > 0) {
      // Any parsed key that matches a fixed key replaces the fixed entry here.
      items.putAll(cc);
      //合并到解析中
      SettingTable settingTable = DalterexSDK.settingTable;
      // With no shared settings table, only this menu map is updated.
      if (settingTable != null) {
        settingTable.clearCache();
        // Reads DalterexSDK.settingTable again; it is the same field that was null-checked above.
        SettingTable table = DalterexSDK.settingTable;
        // Runs after the cache clear, so keys present in both maps end up with the extraItems
        // entry.
        table.items.putAll(table.extraItems);
      }
    } else {
      //兼容不支持从xml读取配置的IPC
      items.put(AbsApi.Config_Video_RecordResolution.name(),
          new LabeledItem("set&property=VideoRes&value=", "Camera.Menu.VideoRes",
              new String[] { "1080P30" }));
      items.put(AbsApi.Config_Video_FileDuration.name(),
          new LabeledItem("set&property=VideoClipTime&value=", "Camera.Menu.VideoClipTime",
              new String[] { "1MIN", "3MIN", "5MIN" }));
      items.put(AbsApi.Config_Video_Watermark_Items.name(),
          new LabeledItem("set&property=RecStamp&value=", "Camera.Menu.RecStamp",
              new String[] { "datelogo", "off" }));
      // Values run from the top level down, LEVEL2 shown as High through OFF, paired by index; the
      // parking monitor list below keeps the same order.
      items.put(AbsApi.Config_Snapshot_SensorLevel.name(),
          new LabeledItem("set&property=GSensor&value=", "Camera.Menu.GSensor",
              new String[] { "LEVEL2", "LEVEL1", "LEVEL0", "OFF" },
              new String[] { "High", "Middle", "Low", "OFF" }));
      items.put(AbsApi.Config_Parking_Sensor.name(),
          new LabeledItem("set&property=ParkingMonitor&value=", "Camera.Menu.ParkingMonitor",
              new String[] { "LEVEL2", "LEVEL1", "LEVEL0", "OFF" },
              new String[] { "High", "Middle", "Low", "Off" }));
      // Five duration choices, from OFF up to 48H.
      items.put(AbsApi.Config_Parking_DurationLimit.name(),
          new LabeledItem("set&property=Timelapse&value=", "Camera.Menu.Timelapse",
              new String[] { "OFF", "10MIN", "12H", "24H", "48H" }));
      items.put(AbsApi.Config_Parking_RecFrame.name(),
          new LabeledItem("set&property=Timelapsefps&value=", "Camera.Menu.Timelapsefps",
              new String[] { "1fps", "3fps", "5fps" }));
      items.put(AbsApi.Config_Volgate_level_items.name(),
          new LabeledItem("set&property=BatProtect&value=", "Camera.Menu.BatProtect",
              new String[] { "LEVEL0", "LEVEL1", "LEVEL2" },
              new String[] { "LOW(11.8V)", "MIDDLE(12.0V)", "HIGH(12.2V)" }));
      items.put(AbsApi.Config_Voice_SpeakerLevel.name(),
          new LabeledItem("set&property=VoiceSwitch&value=", "Camera.Menu.VoiceSwitch",
              new String[] { "OFF", "LEVEL0", "LEVEL1", "LEVEL2" },
              new String[] { "OFF", "LOW", "MIDDLE", "HIGH" }));
      items.put(AbsApi.Config_ANTI_FLICKER.name(),
          new LabeledItem("set&property=Flicker&value=", "Camera.Menu.Flicker",
              new String[] { "50Hz", "60Hz" }));
      items.put(AbsApi.Config_Voice_Microphone.name(),
          new LabeledItem("set&property=RecordWithAudio&value=", "Camera.Menu.RecordWithAudio"));
      items.put(AbsApi.Config_Video_Vertical_FLIP.name(),
          new LabeledItem("set&property=UpsideDown&value=", "Camera.Menu.UpsideDown"));
    }
  }

  /**
   * The device argument is not used; a remote URL of /DCIM/a.jpg becomes /thumb/DCIM/a.jpg.
   */
  @Override public String getThumbUrl(RemoteFile file, Device device) {
    return "/thumb" + file.remoteUrl;
  }
}
