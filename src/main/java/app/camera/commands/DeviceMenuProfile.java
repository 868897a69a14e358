/*
 * Builds the command table for one camera family, keyed by AbsApi names. onInit strips settings
 * this profile does not offer. initItems adds shared set commands, picks album listings and
 * setting variants by whether OemUtils.isSpIn matches "WEIYIKE", then overrides entries per model.
 * loadMenu reconciles the parking mode and parking frame-rate items after the base menu has
 * loaded. Every method works on the inherited items table and reads the inherited device, so a
 * later put under a key replaces what an earlier step stored there.
 */
package app.camera.commands;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;
import app.camera.capability.OemUtils;
import app.camera.detect.DeviceHelper;
import app.camera.menu2.DeviceCommandConfig;
import app.cmd.LabeledItem;
import app.share.StringUtils;
import app.util2.TextUtils2;

public class DeviceMenuProfile extends DeviceCommandConfig {
    /**
     * Firmware version threshold that initItems compares against device.version for F666 and
     * P200PRO models to decide whether the MonitorMode parking entry replaces the Timelapse one.
     */
    public static final String F666_NEW_VER = "F666_V1.00.18";

    @Override
    public void onInit() {
        // Removes keys from items so these settings are not offered for this profile; it works
        // on whatever the table holds when onInit runs.
        DeviceHelper.removeApi(items, AbsApi.Config_Video_DisplayMode);
        DeviceHelper.removeApi(items, AbsApi.Config_Video_WideDynamic);
        DeviceHelper.removeApi(items, AbsApi.Config_Video_ALL_MIRROR);

        DeviceHelper.removeApi(items, AbsApi.Config_Motion_Detect);
        DeviceHelper.removeApi(items, AbsApi.Config_Snapshot_ImageSize);
        DeviceHelper.removeApi(items, AbsApi.Config_PowerOff_Delay);
        // Which entry is dropped depends on the WEIYIKE check: matching devices lose vertical
        // flip, and every other device loses the speed unit setting instead.
        if (OemUtils.isSpIn(device, "WEIYIKE")) {
            DeviceHelper.removeApi(items, AbsApi.Config_Video_Vertical_FLIP);
        } else {
            DeviceHelper.removeApi(items, AbsApi.Config_UNIT_SPEED);

        }
    }

    @Override
    public void initItems() {
        // Base entries are written first, so each put below wins over a base entry stored under
        // the same key.
        super.initItems();
        items.put(AbsApi.Config_ANTI_FLICKER.name(),
                new LabeledItem("set&property=Flicker&value=", "Camera.Menu.Flicker",
                        new String[]{"50HZ", "60HZ"}));
        // Eleven volume choices, "0" through "10".
        items.put(AbsApi.Config_Voice_SpeakerLevel.name(),
                new LabeledItem("set&property=Volume&value=", "Camera.Menu.Volume",
                        new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"}));
        // The two arrays have equal length and matching order, so the device codes "11" and "01"
        // stand beside OFF and ON.
        items.put(AbsApi.Config_Rear_Mirror.name(), new LabeledItem("set&property=Camera.Menu.MirrorFlip&value=",
                "Camera.Menu.MirrorFlip", new String[]{"11", "01"}, new String[]{"OFF", "ON"}));
        items.put(AbsApi.Config_HeadLight_Alert.name(),
                new LabeledItem("set&property=HeadlightAlert&value=", "Camera.Menu.HeadlightAlert",
                        new String[]{"OFF", "ON"}));
        items.put(AbsApi.Config_Driving_Fatigue.name(),
                new LabeledItem("set&property=DriverAlert&value=", "Camera.Menu.DriverAlert",
                        new String[]{"OFF", "1H", "2H"}));
        items.put(AbsApi.Config_Format_Alert.name(),
                new LabeledItem("set&property=FormatCardOnTime&value=", "Camera.Menu.FormatCardOnTime",
                        new String[]{"OFF", "ON"}));
        items.put(AbsApi.Config_Parking_Sensor.name(),
                new LabeledItem("set&property=ParkingMonitor&value=", "Camera.Menu.ParkingMonitor",
                        new String[]{"OFF", "LEVEL0", "LEVEL1", "LEVEL2"},
                        new String[]{"OFF", "Low", "Middle", "High"}));
        // Parking mode starts as the Timelapse property titled Camera.Menu.Timelapse. loadMenu
        // relies on that title to drop the separate frame-rate item. For P200PRO and F666 devices
        // whose version compares as -1, the model switch below replaces it with MonitorMode.
        items.put(AbsApi.Config_Parking_Mode.name(),
                new LabeledItem("set&property=Timelapse&value=", "Camera.Menu.Timelapse",
                        new String[]{"OFF", "30fps/s", "1fps/s"}, new String[]{"OFF", "NORMREC", "LAPSEREC"}));

        items.put(AbsApi.Config_Parking_DurationLimit.name(),
                new LabeledItem("set&property=TimelapsePowerOff&value=",
                        "Camera.Menu.TimelapsePowerOff",
                        new String[]{"1H", "6H", "24H", "48H",}));
        items.put(AbsApi.Config_Voice_StartUp.name(),
                new LabeledItem("set&property=PowerOnTone&value=",
                        "Camera.Menu.PowerOnTone"));

        // WEIYIKE devices get file lists for four channels, under the dir, reardir, trddir and
        // fthdir prefixes, each with Event, Photo, Normal and Parking. They also get their own
        // power-saving, loop-length and G-sensor choices.
        if (OemUtils.isSpIn(device, "WEIYIKE")) {
            items.put(AbsApi.Album_Event_FileList.name(), new LabeledItem("dir&property=Event&format=all"));
            items.put(AbsApi.Album_Photo_FileList.name(), new LabeledItem("dir&property=Photo&format=all"));
            items.put(AbsApi.Album_Video_FileList.name(), new LabeledItem("dir&property=Normal&format=all"));
            items.put(AbsApi.Album_Park_FileList.name(), new LabeledItem("dir&property=Parking&format=all"));
            items.put(AbsApi.Album_Event_Rear_FileList.name(), new LabeledItem("reardir&property=Event&format=all"));
            items.put(AbsApi.Album_Photo_Rear_FileList.name(), new LabeledItem("reardir&property=Photo&format=all"));
            items.put(AbsApi.Album_Video_Rear_FileList.name(), new LabeledItem("reardir&property=Normal&format=all"));
            items.put(AbsApi.Album_Park_Rear_FileList.name(), new LabeledItem("reardir&property=Parking&format=all"));
            items.put(AbsApi.Album_Event_Mid_FileList.name(), new LabeledItem("trddir&property=Event&format=all"));
            items.put(AbsApi.Album_Photo_Mid_FileList.name(), new LabeledItem("trddir&property=Photo&format=all"));
            items.put(AbsApi.Album_Video_Mid_FileList.name(), new LabeledItem("trddir&property=Normal&format=all"));
            items.put(AbsApi.Album_Park_Mid_FileList.name(), new LabeledItem("trddir&property=Parking&format=all"));
            items.put(AbsApi.Album_Event_Outside_FileList.name(), new LabeledItem("fthdir&property=Event&format=all"));
            items.put(AbsApi.Album_Photo_Outside_FileList.name(), new LabeledItem("fthdir&property=Photo&format=all"));
            items.put(AbsApi.Album_Video_Outside_FileList.name(), new LabeledItem("fthdir&property=Normal&format=all"));
            items.put(AbsApi.Album_Park_Outside_FileList.name(), new LabeledItem("fthdir&property=Parking&format=all"));
            items.put(AbsApi.Config_Device_ScreenSaverDuration.name(),
                    new LabeledItem("set&property=PowerSaving&value=", "Camera.Menu.PowerSaving",
                            new String[]{"OFF", "1MIN", "3MIN"}));
            items.put(AbsApi.Config_Video_FileDuration.name(),
                    new LabeledItem("set&property=LoopingVideo&value=", "Camera.Menu.LoopingVideo",
                            new String[]{"1MIN", "2MIN", "3MIN",}));
            items.put(AbsApi.Config_Snapshot_SensorLevel.name(),
                    new LabeledItem("set&property=GSensor&value=", "Camera.Menu.GSensor",
                            new String[]{"OFF", "LEVEL0", "LEVEL2", "LEVEL4"},
                            new String[]{"OFF", "Low", "Middle", "High"}));
        } else {
            // Other devices list only the dir and reardir channels, and only Event, Normal and
            // Photo, so no parking list keys are written for them.
            items.put(AbsApi.Album_Event_FileList.name(), new LabeledItem("dir&property=Event&format=all"));
            items.put(AbsApi.Album_Event_Rear_FileList.name(), new LabeledItem("reardir&property=Event&format=all"));
            items.put(AbsApi.Album_Video_FileList.name(), new LabeledItem("dir&property=Normal&format=all"));
            items.put(AbsApi.Album_Video_Rear_FileList.name(), new LabeledItem("reardir&property=Normal&format=all"));
            items.put(AbsApi.Album_Photo_FileList.name(), new LabeledItem("dir&property=Photo&format=all"));
            items.put(AbsApi.Album_Photo_Rear_FileList.name(), new LabeledItem("reardir&property=Photo&format=all"));
            // Uses the LCDPower property rather than PowerSaving, with a 30-second step that the
            // WEIYIKE list lacks.
            items.put(AbsApi.Config_Device_ScreenSaverDuration.name(),
                    new LabeledItem("set&property=LCDPower&value=", "Camera.Menu.LCDPower",
                            new String[]{"OFF", "30SEC", "1MIN", "2MIN"}));
            items.put(AbsApi.Config_Video_FileDuration.name(),
                    new LabeledItem("set&property=LoopingVideo&value=", "Camera.Menu.LoopingVideo",
                            new String[]{"1MIN", "3MIN", "5MIN",}));
            // This list runs from LEVEL0 to OFF and puts LEVEL0 beside "High". The WEIYIKE branch
            // puts LEVEL0 beside "Low".
            items.put(AbsApi.Config_Snapshot_SensorLevel.name(),
                    new LabeledItem("set&property=GSensor&value=", "Camera.Menu.GSensor",
                            new String[]{"LEVEL0", "LEVEL2", "LEVEL4", "OFF"},
                            new String[]{"High", "Middle", "Low", "OFF"}));
        }
        // Placed after the family-specific entries and before the model switch, so the
        // model-specific puts below come after it.
        applyOuliCode();

        // With a blank model no model overrides apply. The version is read only for the
        // MonitorMode check, which skips a blank version.
        if (!StringUtils.isBlank(device.model)) {
            String version = device.version;

            // The switch matches on the lower-cased model, so "S60", "s60" and "S60" written any
            // other way take the same case.
            switch (device.model.toLowerCase()) {
                case "s60":
                case "cvr106":
                    items.put(AbsApi.DEV_SDCARD_STATUS_QUERY.name(),
                            new LabeledItem("get&property=Camera.Menu.CardInfo.*", "Camera.Menu.CardInfo.*"));
                    break;
                case "p100pro":
                    items.put(AbsApi.Config_Video_RecordResolution.name(),
                            new LabeledItem("set&property=Videores&value=", "Camera.Menu.VideoRes",
                                    new String[]{"1080P30", "720P30"},
                                    new String[]{"1080P 30fps", "720P 30fps"}));
                    break;
                // The F666 case has no break. After its resolution entry it runs on into the
                // P200PRO entries, so both models get the LCD power, parking mode check, exposure
                // and mailbox items.
                case "f666":
                    if (device.model.equalsIgnoreCase("F666")) {

                        items.put(AbsApi.Config_Video_RecordResolution.name(),
                                new LabeledItem("set&property=Videores&value=", "Camera.Menu.VideoRes",
                                        new String[]{"1296P", "1080P"},
                                        new String[]{"1296P+720P", "1080P+720P"}));
                    }
                case "p200pro":
                    // Replaces the ScreenSaverDuration entry written by either the WEIYIKE or the
                    // non-WEIYIKE branch above.
                    items.put(AbsApi.Config_Device_ScreenSaverDuration.name(),
                            new LabeledItem("set&property=LCDPower&value=", "Camera.Menu.LCDPower",
                                    new String[]{"OFF", "30SEC", "1MIN", "2MIN"}));
                    // MonitorMode is written only when a version is present and compareVersions
                    // returns -1 against F666_NEW_VER. Otherwise the Timelapse parking entry from
                    // earlier stays in place.
                    if (StringUtils.isNotBlank(version) && TextUtils2.compareVersions(version, F666_NEW_VER) == -1) {
                        items.put(AbsApi.Config_Parking_Mode.name(), new LabeledItem("set&property=MonitorMode&value=",
                                "Camera.Menu.MonitorMode", new String[]{"OFF", "WAKEUP", "TIMELAPSE"}, new String[]{"OFF", "WAKEUP", "TIMELAPSE"}));
                    }
                    // Thirteen codes, EV0 to EV12, stand beside -2.0 to +2.0 in order, so EV6
                    // pairs with +0.0 and EV12 with +2.0.
                    items.put(AbsApi.Config_Video_Exposure.name(), new LabeledItem("set&property=Exposure&value=",
                            "Camera.Menu.EV",
                            new String[]{"EV0", "EV1", "EV2", "EV3", "EV4", "EV5", "EV6", "EV7", "EV8", "EV9",
                                    "EV10", "EV11", "EV12"},
                            new String[]{"-2.0", "-1.6", "-1.3", "-1.0", "-0.6", "-0.3", "+0.0",
                                    "+0.3", "+0.6", "+1.0", "+1.3", "+1.6", "+2.0"}));
                    items.put(AbsApi.Basic_Msg_MailBox_3.name(), new LabeledItem(""));

                    break;
                case "n291plus":
                    // N291PLUS gets its own LCD power steps: OFF, then 1, 3 and 5 minutes.
                    items.put(AbsApi.Config_Device_ScreenSaverDuration.name(),
                            new LabeledItem("set&property=LCDPower&value=", "Camera.Menu.LCDPower",
                                    new String[]{"OFF", "1MIN", "3MIN", "5MIN"}));
                    break;
            }
        }
    }

    @Override
    public void loadMenu(Device device) {
        super.loadMenu(device);
        // Both lookups run after super.loadMenu, so they see whatever the base menu load left in
        // items.
        LabeledItem defParkModeItem = items.get(AbsApi.Config_Parking_Mode.name());
        LabeledItem parkRecFrameItem = items.get(AbsApi.Config_Parking_RecFrame.name());
        // Without a parking mode item, the parking frame-rate item takes its place
        if (defParkModeItem == null && parkRecFrameItem != null) {
            // Each of the four calls handles one spelling of the frame-rate choices: 30 or 25 fps,
            // written as "fps/s" or " FPS". Each rewrites its spelling to OFF, NORMREC and
            // LAPSEREC, the same words initItems pairs with the parking mode choices.
            StringUtils.replaceIgnoreCase(parkRecFrameItem.items,
                    new String[]{"OFF", "30fps/s", "1fps/s",},
                    new String[]{"OFF", "NORMREC", "LAPSEREC"});
            StringUtils.replaceIgnoreCase(parkRecFrameItem.items,
                    new String[]{"OFF", "25fps/s", "1fps/s",},
                    new String[]{"OFF", "NORMREC", "LAPSEREC"});
            StringUtils.replaceIgnoreCase(parkRecFrameItem.items,
                    new String[]{"OFF", "30 FPS", "1 FPS",},
                    new String[]{"OFF", "NORMREC", "LAPSEREC"});
            StringUtils.replaceIgnoreCase(parkRecFrameItem.items,
                    new String[]{"OFF", "25 FPS", "1 FPS"},
                    new String[]{"OFF", "NORMREC", "LAPSEREC"});
            // The reworked frame-rate item moves to the parking mode key and its old key is
            // removed, so it appears only once.
            items.put(AbsApi.Config_Parking_Mode.name(), parkRecFrameItem);
            DeviceHelper.removeApi(items, AbsApi.Config_Parking_RecFrame);
        }
        if (defParkModeItem != null) {
            // Camera.Menu.Timelapse is the title initItems gives parking mode. A parking item with
            // any other title, such as the MonitorMode one, keeps the frame-rate item.
            if ("Camera.Menu.Timelapse".equalsIgnoreCase(defParkModeItem.title)) {
                DeviceHelper.removeApi(items, AbsApi.Config_Parking_RecFrame);
            }
        }
    }

    @Override
    public String getThumbUrl(RemoteFile tmpFileItem, Device device) {
        return super.getThumbUrl(tmpFileItem, device);
    }
}
