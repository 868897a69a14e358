/*
 * Configures the command table for several camera models. onInit keeps the base removals and drops
 * two more entries. initItems adds network name, record status, stamp, parking guard and Wi-Fi
 * reset commands. loadMenu then removes parking guard and re-adds or reshapes entries by exact
 * model name. getThumbUrl sends M6S and M6A to the base thumbnail path and every other device to
 * "/thumb" plus the file's remote path.
 */
package app.camera.commands;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;
import app.camera.detect.DeviceHelper;
import app.camera.menu2.DeviceCommandConfig;
import app.cmd.LabeledItem;
import app.share.StringUtils;

public class ModelMenuProfile extends DeviceCommandConfig {

    @Override
    public void onInit() {
        // The base onInit runs first here, so its removals and these two both apply.
        super.onInit();
        DeviceHelper.removeApi(items, AbsApi.Config_Voice_StartUp);
        DeviceHelper.removeApi(items, AbsApi.Config_Video_ALL_MIRROR);
    }

    @Override
    public void initItems() {
        super.initItems();
        items.put(AbsApi.Basic_Device_GetBaseinfo.name(), new LabeledItem("get&property=Net.WIFI_AP.SSID"));
        // Record status is read from the preview status property, with Recording and Standby as
        // its two states.
        items.put(AbsApi.Media_Video_GetRecordStatus.name(), new LabeledItem("get&property=Camera.Preview.MJPEG.status.*",
                null, new String[]{"Recording", "Standby"}));
        items.put(AbsApi.Config_Video_Watermark_Items.name(), new LabeledItem("set&property=RecStamp&value=",
                "Camera.Menu.RecStamp",
                new String[]{"DATE", "DATELOGO", "OFF"}, new String[]{"time", "time and logo", "off"}));
        items.put(AbsApi.Config_Parking_Guard.name(), new LabeledItem("set&property=ParkingGuard&value=", "Camera.Menu.ParkingGuard"));
        // One command string carries two property/value pairs: it sets the AP type and then resets
        // the network.
        items.put(AbsApi.Manage_Reboot_Wifi.name(), new LabeledItem("set&property=Net.Dev.1.Type&value=AP&property=Net&value=reset"));
    }

    @Override
    public String getThumbUrl(RemoteFile tmpFileItem, Device device) {
        // Model names match exactly and case-sensitively. A null device or a blank model falls
        // through to the "/thumb" path.
        if (device != null && !StringUtils.isBlank(device.model)) {
            switch (device.model) {
                case "M6S":
                case "M6A":
                    return super.getThumbUrl(tmpFileItem, device);
            }
        }
        // For a remoteUrl of "/DCIM/a.jpg" this returns "/thumb/DCIM/a.jpg".
        return "/thumb" + tmpFileItem.remoteUrl;
    }

    @Override
    public void loadMenu(Device device) {
        super.loadMenu(device);
        // Parking guard from initItems is removed for every model; only A3 and V6 put it back
        // below.
        DeviceHelper.removeApi(items, AbsApi.Config_Parking_Guard);
        // device and device.model must be non-null here, and the match is case-sensitive, so "a3"
        // takes the default case.
        switch (device.model) {
            case "A3":
                items.put(AbsApi.Basic_Msg_MailBox.name(), new LabeledItem("set&property=StreamStatus&value=ON"));
                items.put(AbsApi.Basic_Msg_MailBox_2.name(), new LabeledItem("get&property=Camera.Preview.MJPEG.status.*"));
                // The M6S case that A3 runs into writes this key again, so A3 ends with the
                // 1296P/1080P list.
                items.put(AbsApi.Config_Video_RecordResolution.name(),
                        new LabeledItem("set&property=Videores&value=", "Camera.Menu.VideoRes",
                                new String[]{"1440P30", "1080P30", "720P30"}));
                items.put(AbsApi.DEV_GET_VERSION.name(), new LabeledItem("get&property=Camera.menu.FWVersion"));
                items.put(AbsApi.Config_Parking_Guard.name(), new LabeledItem("set&property=ParkingGuard&value=", "Camera.Menu.ParkingGuard"));
                items.put(AbsApi.Config_Parking_Sensor.name(),
                        new LabeledItem("set&property=ParkingMonitor&value=", "Camera.Menu.ParkingMonitor",
                                new String[]{"OFF", "LEVEL0", "LEVEL1", "LEVEL2"},
                                new String[]{"Off", "Low", "Middle", "High"}));
                items.put(AbsApi.Config_Parking_DurationLimit.name(),
                        new LabeledItem("set&property=TimelapsePowerOff&value=",
                                "Camera.Menu.TimelapsePowerOff",
                                new String[]{"OFF", "12H", "24H"}));
                // falls through: A3 also takes the M6S settings
            case "M6S":
                items.put(AbsApi.Config_Video_RecordResolution.name(),
                        new LabeledItem("set&property=Videores&value=", "Camera.Menu.VideoRes",
                                new String[]{"1296P", "1080P"}, new String[]{"1440P", "1080P"}));
                // A3 and M6S get a separate parking frame-rate item on the Timelapse property,
                // with OFF and 1, 2 or 5 fps/s.
                items.put(AbsApi.Config_Parking_RecFrame.name(), new LabeledItem("set&property=Timelapse&value=", "Camera.Menu.Timelapse", new String[]{"OFF", "1fps/s", "2fps/s", "5fps/s"}));
                items.put(AbsApi.Config_Parking_DurationLimit.name(),
                        new LabeledItem("set&property=TimelapsePowerOff&value=",
                                "Camera.Menu.TimelapsePowerOff",
                                new String[]{"OFF", "12H", "24H"}));
                // Both A3 and M6S lose anti-flicker, exposure, power-off delay and the G-sensor
                // level.
                DeviceHelper.removeApi(items, AbsApi.Config_ANTI_FLICKER);
                DeviceHelper.removeApi(items, AbsApi.Config_Video_Exposure);
                DeviceHelper.removeApi(items, AbsApi.Config_PowerOff_Delay);
                DeviceHelper.removeApi(items, AbsApi.Config_Snapshot_SensorLevel);
                break;
            case "V6":
                // V6 gets the stream commands, its own resolution codes with FPS suffixes, and
                // parking guard back, but keeps the base items otherwise.
                items.put(AbsApi.Basic_Msg_MailBox.name(), new LabeledItem("set&property=StreamStatus&value=ON"));
                items.put(AbsApi.Basic_Msg_MailBox_2.name(), new LabeledItem("get&property=Camera.Preview.MJPEG.status.*"));
                items.put(AbsApi.Config_Video_RecordResolution.name(),
                        new LabeledItem("set&property=Videores&value=", "Camera.Menu.VideoRes",
                                new String[]{"1440P30FPS", "1080P30FPS", "720P30FPS"}, new String[]{"1440P", "1080P", "720P"}));
                items.put(AbsApi.Config_Parking_Guard.name(), new LabeledItem("set&property=ParkingGuard&value=", "Camera.Menu.ParkingGuard"));
                break;
            case "M6A":
                // M6A loses both watermark settings, and getThumbUrl sends it to the base
                // thumbnail path.
                DeviceHelper.removeApi(items, AbsApi.Config_Video_Watermark);
                DeviceHelper.removeApi(items, AbsApi.Config_Video_Watermark_Items);
                break;
            default:
                break;
        }
    }
}
