/*
 * Sets up a command table with stream, resolution, version, record-status, stamp and parking
 * commands, and adds a card-info query for the Q2 model. It then runs applyOuliCode and its own
 * onInit, so the listed settings are removed after everything initItems added. Thumbnails always
 * come from "/thumb" plus the file's remote path.
 */
package app.camera.commands;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;
import app.camera.detect.DeviceHelper;
import app.camera.menu2.DeviceCommandConfig;
import app.cmd.LabeledItem;

public class StandardMenuProfile extends DeviceCommandConfig {

    @Override
    public void onInit() {
        // Removes seven settings; the base onInit is not called from here.
        DeviceHelper.removeApi(items, AbsApi.Config_Video_DisplayMode);
        DeviceHelper.removeApi(items, AbsApi.Config_Device_ScreenSaverDuration);
        DeviceHelper.removeApi(items, AbsApi.Config_Voice_StartUp);
        DeviceHelper.removeApi(items, AbsApi.Config_Video_ALL_MIRROR);
        DeviceHelper.removeApi(items, AbsApi.Config_Video_WideDynamic);
        DeviceHelper.removeApi(items, AbsApi.Config_PowerOff_Delay);

        DeviceHelper.removeApi(items, AbsApi.Config_Motion_Detect);
    }

    @Override
    public void initItems() {
        super.initItems();
        items.put(AbsApi.Basic_Msg_MailBox.name(), new LabeledItem("set&property=StreamStatus&value=ON"));
        items.put(AbsApi.Basic_Msg_MailBox_2.name(), new LabeledItem("get&property=Camera.Preview.MJPEG.status.*"));
        // Four resolutions from 1440P to 720P, each at 30 fps, with labels in the same order.
        items.put(AbsApi.Config_Video_RecordResolution.name(),
                new LabeledItem("set&property=Videores&value=", "Camera.Menu.VideoRes",
                        new String[]{"1440P30", "1296P30", "1080P30", "720P30"},
                        new String[]{"1440P 30fps", "1296P 30fps", "1080P 30fps", "720P 30fps"}));
        items.put(AbsApi.Basic_Device_GetBaseinfo.name(), new LabeledItem("get&property=Net.WIFI_AP.SSID"));
        items.put(AbsApi.DEV_GET_VERSION.name(), new LabeledItem("get&property=Camera.menu.FWVersion"));
        items.put(AbsApi.Media_Video_GetRecordStatus.name(), new LabeledItem("get&property=Camera.Preview.MJPEG.status.*",
                null, new String[]{"Recording", "Standby"}));
        items.put(AbsApi.Config_Video_Watermark_Items.name(), new LabeledItem("set&property=RecStamp&value=",
                "Camera.Menu.RecStamp",
                new String[]{"DATE", "DATELOGO", "OFF"}, new String[]{"time", "time and logo", "Close"}));

        // Parking guard, monitor sensitivity, power-off limit and frame rate together make up the
        // parking settings for this profile.
        items.put(AbsApi.Config_Parking_Guard.name(), new LabeledItem("set&property=ParkingGuard&value=", "Camera.Menu.ParkingGuard"));
        items.put(AbsApi.Config_Parking_Sensor.name(),
                new LabeledItem("set&property=ParkingMonitor&value=", "Camera.Menu.ParkingMonitor",
                        new String[]{"OFF", "LEVEL0", "LEVEL1", "LEVEL2"},
                        new String[]{"Off", "Low", "Middle", "High"}));
        items.put(AbsApi.Config_Parking_DurationLimit.name(),
                new LabeledItem("set&property=TimelapsePowerOff&value=",
                        "Camera.Menu.TimelapsePowerOff",
                        new String[]{"OFF", "12H", "24H"}));
        // Parking frame rate uses the Timelapse property with OFF and 1, 2 or 5 fps/s.
        items.put(AbsApi.Config_Parking_RecFrame.name(),
                new LabeledItem("set&property=Timelapse&value=", "Camera.Menu.Timelapse",
                        new String[]{"OFF", "1fps/s", "2fps/s", "5fps/s"}));

        // device and its model must be non-null. The match ignores case, so "q2" also gets the
        // card query.
        if (device.model.equalsIgnoreCase("Q2")) {
            items.put(AbsApi.DEV_SDCARD_STATUS_QUERY.name(),
                    new LabeledItem("get&property=Camera.Menu.CardInfo.*", "Camera.Menu.CardInfo.*"));
        }
        applyOuliCode();
        // onInit runs last, after applyOuliCode, so its removals also cover anything the base
        // initItems or applyOuliCode put under those keys.
        onInit();
    }

    @Override
    public String getThumbUrl(RemoteFile tmpFileItem, Device device) {
        // For a remoteUrl of "/DCIM/a.mp4" this gives "/thumb/DCIM/a.mp4"; the device argument is
        // not read.
        return "/thumb" + tmpFileItem.remoteUrl;
    }

    @Override
    public void loadMenu(Device device) {
        super.loadMenu(device);
    }

}
