/*
 * Builds the table of camera command strings, keyed by AbsApi constant names, in the inherited
 * items map, and tailors it to the connected unit. initItems first puts fixed commands.
 * applyOuliCode then rewrites or removes entries according to single characters of the version
 * code in CameraDetector.ouliCode. onInit runs last and strips two settings. addBasicItems refills
 * only the three mailbox commands and reruns the version-code pass, so flags in the code win over
 * them. withDevice chooses which subclass to use for a brand; every method reads the inherited
 * device field, so it must be set before they run.
 */
package app.camera.menu2;

import app.camera.commands.DefaultCommandSet;
import app.camera.commands.H2980Settings;
import app.camera.commands.ModelMenuProfile;
import app.camera.commands.StandardMenuProfile;
import app.camera.detect.CameraDetector;
import app.camera.detect.DeviceHelper;
import app.cmd.CameraMenu;
import app.cmd.LabeledItem;
import app.util.FileLogger;
import app.share.StringUtils;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;

/**
 * Inherits items, device and tag from CameraMenu. The classes that withDevice stores in a
 * DeviceCommandConfig variable must extend this class, so they can change the map again through
 * the same overrides.
 */
public class DeviceCommandConfig extends CameraMenu {

    /**
     * Adds no entries itself; the map is filled by initItems or addBasicItems.
     */
    public DeviceCommandConfig(){
    }

    /**
     * init mapper , subclass may clear some items in the initialize map.
     */
    @Override
    public void onInit() {
        // The parent's onInit runs first, and the removals below come after it. Because initItems
        // calls onInit last, these removals also come after applyOuliCode, so no version-code
        // character can bring these two settings back.
        super.onInit();

        // Removes the wide-dynamic and screen-saver-duration settings for every unit this class
        // serves, whatever its version code.
        DeviceHelper.removeApi(items, AbsApi.Config_Video_WideDynamic);
        DeviceHelper.removeApi(items, AbsApi.Config_Device_ScreenSaverDuration);
    }

    @Override
    public void initItems() {
        // The parent fills the map first, so each put below replaces any parent entry with the
        // same key.
        super.initItems();

        // The first two mailbox commands can later be set to an empty command by the index-21 flag
        // in applyOuliCode, which is why that method has to run after these puts.
        items.put(AbsApi.Basic_Msg_MailBox.name(), new LabeledItem("set&property=StreamStatus&value=ON"));//app is online.
        items.put(AbsApi.Basic_Msg_MailBox_2.name(), new LabeledItem("get&property=Camera.Preview.MJPEG.status.*"));

        // When device.sp equals "OULI" ignoring case, the key stays in the map with an empty
        // command instead of the heartbeat. Calling equalsIgnoreCase on the literal means a null
        // sp just gives false, so the heartbeat command is used.
        items.put(AbsApi.Basic_Msg_MailBox_3.name(), new LabeledItem(
                "OULI".equalsIgnoreCase(device.sp) ? "" : "set&property=Heartbeat"));
        items.put(AbsApi.DEV_GET_VERSION.name(), new LabeledItem("get&property=Camera.menu.FWVersion"));

        // Four-argument form: a command ending in "value=", the menu property name, a value list,
        // and a label list of the same length matched by position. For example, "LEVEL2" goes with
        // "Middle". Character 8 of the version code can replace or remove this entry.
        items.put(AbsApi.Config_Snapshot_SensorLevel.name(), new LabeledItem("set&property=GSensor&value=",
                "Camera.Menu.GSensor",
                new String[]{"LEVEL4", "LEVEL2", "LEVEL0", "OFF"},
                new String[]{"High", "Middle", "Low", "OFF"}));
        // Default clip lengths. They stay only when character 9 of the version code is not '0' to
        // '4'.
        items.put(AbsApi.Config_Video_FileDuration.name(), new LabeledItem("set&property=VideoClipTime&value=", "Camera.Menu.VideoClipTime",
                new String[]{"1MIN", "2MIN", "3MIN"}));

        // Default parking options. They survive when character 4 of the version code has no
        // matching case, for example '5', or when the code is blank.
        items.put(AbsApi.Config_Parking_RecFrame.name(), new LabeledItem("set&property=Timelapse&value=", "Camera.Menu.Timelapse",
                new String[]{"1fps/s", "2fps/s", "5fps/s"}));
        items.put(AbsApi.Config_Parking_DurationLimit.name(), new LabeledItem("set&property=TimelapsePowerOff&value=", "Camera.Menu.TimelapsePowerOff",
                new String[]{"OFF", "12H", "24H"}));


        // File-list queries use "dir" for the front key and "reardir" for the matching Rear key,
        // with the same property and format=all.
        items.put(AbsApi.Album_Event_FileList.name(), new LabeledItem("dir&property=Event&format=all"));
        items.put(AbsApi.Album_Event_Rear_FileList.name(), new LabeledItem("reardir&property=Event&format=all"));

        items.put(AbsApi.Album_Video_FileList.name(), new LabeledItem("dir&property=Normal&format=all"));
        items.put(AbsApi.Album_Video_Rear_FileList.name(), new LabeledItem("reardir&property=Normal&format=all"));
        items.put(AbsApi.Album_Photo_FileList.name(), new LabeledItem("dir&property=Photo&format=all"));
        items.put(AbsApi.Album_Photo_Rear_FileList.name(), new LabeledItem("reardir&property=Photo&format=all"));
        items.put(AbsApi.Album_Park_FileList.name(), new LabeledItem("dir&property=Parking&format=all"));
        items.put(AbsApi.Album_Park_Rear_FileList.name(), new LabeledItem("reardir&property=Parking&format=all"));
        // SD format and factory reset are fixed commands; the version-code pass never touches
        // these keys.
        items.put(AbsApi.Manage_Sdcard_Format.name(), new LabeledItem("set&property=SD0&value=format"));
        items.put(AbsApi.Manage_Reset_Config.name(), new LabeledItem("set&property=FactoryReset&value=FactoryReset"));

        // Mirror values are two-character strings paired in order with labels: "11" with OFF, "01"
        // with hormirror, "10" with verflip.
        items.put(AbsApi.Config_Rear_Mirror.name(), new LabeledItem("set&property=Camera.Menu.MirrorFlip&value=", "Camera.Menu.MirrorFlip",
                new String[]{"11", "01", "10"},
                new String[]{"OFF", "hormirror", "verflip"}));
        // Two-argument form with a property name but no value or label lists.
        items.put(AbsApi.Config_Voice_Ctrl_Switch.name(), new LabeledItem("set&property=SpeechRecognition&value=", "Camera.Menu.SpeechRecognition"));


        // Runs after all fixed puts so its changes override them, and before onInit so that
        // onInit's removals stay final.
        applyOuliCode();

        onInit();
    }


    /**
     * factory pattern,according args(params)to create its subclass(extends)
     */
    @Override
    public CameraMenu withDevice(Device device) {
        // Each call returns a new instance. This base class is the result when model or brand is
        // blank, or when the brand matches no case.
        DeviceCommandConfig cmdConfig = new DeviceCommandConfig();
        if (StringUtils.isBlank(device.model) || StringUtils.isBlank(device.brand)) {
            return cmdConfig;
        }

        // A String switch compares with equals, so matching is case-sensitive. A brand that
        // differs from a case label only in letter case falls through to the base class.
        switch(device.brand) {
            case "pasens":
                cmdConfig = new ModelMenuProfile();
                break;
            case "WJC":
                cmdConfig = new H2980Settings();
                break;
            case "PEZTIO":
                cmdConfig = new StandardMenuProfile();
                break;
            // This case returns directly because its object is handed back only as a CameraMenu
            // and never stored in the DeviceCommandConfig variable, so it does not need to extend
            // this class.
            case "HP":

                return new DefaultCommandSet();
            // if you add new case,please don't forget to assign config object
        }

        // The device argument only decides which class is built; it is not stored into the
        // returned object here.
        return cmdConfig;
    }


    @Override
    public void addBasicItems() {
        // The parent's basic items go in first, then the three mailbox entries below replace any
        // of the same keys.
        super.addBasicItems();

        items.put(AbsApi.Basic_Msg_MailBox.name(), new LabeledItem("set&property=StreamStatus&value=ON"));//app is online.
        items.put(AbsApi.Basic_Msg_MailBox_2.name(), new LabeledItem("get&property=Camera.Preview.MJPEG.status.*"));
        items.put(AbsApi.Basic_Msg_MailBox_3.name(), new LabeledItem(
                "OULI".equalsIgnoreCase(device.sp) ? "" : "set&property=Heartbeat"));

        // Reruns the whole version-code pass, so resolution, parking, watermark, G-sensor and
        // duration entries are rewritten too, not only the mailbox ones. onInit is not called on
        // this path, so its two removals are not reapplied here.
        applyOuliCode();
    }


    /**
     * Adjusts the command map from the camera's version code: characters 2-3 select the
     * resolutions, 4 the parking options, 7 the watermark, 8 the G-sensor and 9 the file duration.
     */
    public void applyOuliCode() {
        // Read from a static field on every call, so all instances share the same code, and a
        // change to it shows up on the next call.
        String ouliCode = CameraDetector.ouliCode;

        FileLogger.verbose(tag, " ouli ver code:" + ouliCode);

        // A blank code leaves the map unchanged. A non-blank code needs at least 10 characters,
        // because indices 2, 3, 4, 7, 8 and 9 are read without a length check; a shorter one makes
        // charAt throw StringIndexOutOfBoundsException.
        if (!StringUtils.isBlank(ouliCode)) {
            FileLogger.verbose(tag, "use ouli's ver code." );

            char resType = ouliCode.charAt(2);
            char resType2 = ouliCode.charAt(3);
            // The leading "" makes + join the two chars as text instead of adding their numeric
            // codes. For example, '1' at index 2 and '6' at index 3 give "16", not 103.
            String resKey = "" + resType + resType2;


            ///////// resolution //////////
            String[] _vals = {"1080P30", "720P30"};
            String[] _labs = {"1080P", "720P"};
            // A key with no case, such as "08", "10", "30" or "52", keeps the two-entry default
            // arrays declared above. In every case that sets them, both arrays have the same
            // length and match position by position.
            switch (resKey) {
                case "00":
                    _vals = new String[]{"1080P30", "720P30"};
                    _labs = new String[]{"1920x1080 30fps", "1280x720 30fps"};
                    break;
                case "01":
                    _vals = new String[]{"1080P30", "1080P25", "720P30", "720P25"};
                    _labs = new String[]{"1080P@30", "1080P@25", "720P@30", "720P@25"};
                    break;
                case "02":
                    _vals = new String[]{"1296P30", "1080P30", "720P30"};
                    _labs = new String[]{"1296P@30", "1080P@30", "720P@30"};
                    break;
                case "03":
                    _vals = new String[]{"1080P30", "720P30", "1080P27.5", "720P27.5"};
                    _labs = new String[]{"1080P@30", "720P@30", "1080P@27.5", "720P@27.5"};
                    break;
                case "04":
                    _vals = new String[]{"1080P30", "720P29.1"};
                    _labs = new String[]{"1080P", "720P"};
                    break;
                case "05":
                    _vals = new String[]{"1296P30", "720P30"};
                    _labs = new String[]{"1296P", "720P"};
                    break;
                // "06" sets both arrays to null. The check after the switch then removes the
                // resolution key entirely instead of putting an empty list.
                case "06":
                    // no resolution setting
                    _vals = null;
                    _labs = null;
                    break;
                case "07":
                    _vals = new String[]{"1080P27.5", "720P27.5"};
                    _labs = new String[]{"1920X1080 27.5fps", "1280X720 27.5fps"};
                    break;
                // The two stacked labels share one body, so "09" and "13" give the same
                // three-entry list.
                case "09":
                case ("13"):
                    _vals = new String[]{"2160P30fps", "1440P30fps", "1080P30fps"};
                    _labs = new String[]{"2160P", "1440P", "1080P"};
                    break;
                case "14":
                    _vals = new String[]{"1600P30fps", "1080P30fps", "720P30fps"};
                    _labs = new String[]{"1600P", "1080P", "720P"};
                    break;
                case "15":
                    _vals = new String[]{"2160P30FPS", "1440P30FPS", "1080P30FPS", "2160P25FPS", "1440P25FPS",
                            "1080P25FPS"};
                    _labs = new String[]{"2160P 30fps", "1440P 30fps", "1080P 30fps", "2160P 25fps", "1440P 25fps",
                            "1080P 25fps"};
                    break;
                case "16":
                    _vals = new String[]{"1600P30FPS", "1440P30FPS", "1080P30FPS", "720P30FPS"};
                    _labs = new String[]{"1600P", "1440P", "1080P", "720P"};

                    // For key "16", two specific AppMode values replace the list just set with a
                    // different four-entry list. Other modes keep the 1600P-first list.
                    if(DalterexSDK.appMode == AppMode.peztio || DalterexSDK.appMode == AppMode.navycrest) {
                        _vals = new String[]{"1440P30", "1296P30", "1080P30", "720P30"};
                        _labs = new String[]{"1440P 30fps", "1296P 30fps", "1080P 30fps", "720P 30fps"};
                    }
                    break;
                case "17":
                    _vals = new String[]{"1440P30FPS", "1080P30FPS", "720P30FPS"};
                    _labs = new String[]{"1440P", "1080P", "720P"};
                    break;
                case "18":
                    _vals = new String[]{"1296P", "1080P"};
                    _labs = new String[]{"1296P", "1080P"};
                    break;
                case "19":
                    _vals = new String[]{"2160P30fps", "1600P30fps", "1440P30fps", "1080P30fps"};
                    _labs = new String[]{"2160P", "1600P", "1440P", "1080P"};
                    break;
                case "20":
                    _vals = new String[]{"1080P", "720P"};
                    _labs = new String[]{"1080P", "720P"};
                    break;
                case "21":
                    _vals = new String[]{"2160P25fps", "1440P25fps", "1080P25fps"};
                    _labs = new String[]{"2160P 25fps", "1440P 25fps", "1080P 25fps"};
                    break;
                case "22":
                    _vals = new String[]{"1944P30FPS", "1600P30FPS", "1440P30FPS"};
                    _labs = new String[]{"1944P", "1600P", "1440P"};
                    break;
                case "23":
                    _vals = new String[]{"1440P30FPS", "1080P60FPS", "1080P30FPS"};
                    _labs = new String[]{"1440P 30fps", "1080P 60fps", "1080P 30fps"};
                    break;
                case "24":
                    _vals = new String[]{"1440P30FPS", "1080P30FPS"};
                    _labs = new String[]{"1440P", "1080P"};
                    break;
                case "25":
                    _vals = new String[]{"1440P30FPS", "1080P30FPS"};
                    _labs = new String[]{"1440P 30FPS", "1080P 30FPS"};
                    break;
                case "26":
                    _vals = new String[]{"1080P30FPS", "1080P25FPS", "720P30FPS", "720P25FPS"};
                    _labs = new String[]{"1080P 30FPS", "1080P 25FPS", "720P 30FPS", "720P 25FPS"};
                    break;
                case "27":
                    _vals = new String[]{"1440P30FPS", "1440P25FPS", "1080P30FPS", "1080P25FPS"};
                    _labs = new String[]{"1440P 30FPS", "1440P 25FPS", "1080P 30FPS", "1080P 25FPS"};
                    break;
                case "28":
                    // A camera count of 1 or less picks single-camera labels. For key "28" the
                    // value list also changes: 1440P60 and 1080P120 appear only for one camera,
                    // while two or more cameras get two entries labelled as front+rear pairs.
                    if (device.params.getCamCount(device) <= 1) {
                        _vals = new String[]{"2160P30FPS", "1440P60FPS", "1080P120FPS"};
                        _labs = new String[]{"2160P", "1440P", "1080P"};
                    } else {
                        _vals = new String[]{"2160P30FPS", "1440P30FPS"};
                        _labs = new String[]{"2160P+1080P", "1440P+1080P"};
                    }
                    break;
                case "29":
                    _vals = new String[]{"2160P30FPS", "1440P30FPS"};
                    _labs = new String[]{"4K+2.5K", "2.5K+2.5K"};
                    break;
                case "31":
                    _vals = new String[]{"2160P25FPS", "1440P30FPS", "1080P60FPS", "1080P30FPS"};
                    _labs = new String[]{"3840x2160 25fps HDR", "2560x1440 30fps HDR", "1920x1080 60fps HDR", "1920x1080 30fps HDR"};
                    break;
                case "32":
                    _vals = new String[]{"2160P30FPS", "1440P30FPS", "1080P30FPS"};
                    _labs = new String[]{"4K+1080P", "2.5K+1080P", "1080P+1080P"};
                    break;
                case "33":
                    // Keys "33", "47", "48" and "51" send the same values for any camera count.
                    // Only the labels change, to front+rear pairs when getCamCount returns more
                    // than 1.
                    if (device.params.getCamCount(device) <= 1) {
                        _vals = new String[]{"2160P30FPS", "1440P30FPS"};
                        _labs = new String[]{"2160P", "1440P"};
                    } else {
                        _vals = new String[]{"2160P30FPS", "1440P30FPS"};
                        _labs = new String[]{"2160P+1440P", "1440P+1440P"};
                    }
                    break;
                case "34":
                    _vals = new String[]{"1440P30FPS", "1080P30FPS"};
                    _labs = new String[]{"2560x1440 30fps WDR", "1920x1080 30fps WDR"};
                    break;
                case "35":
                    _vals = new String[]{"1440P30FPS", "1080P60FPS", "1080P30FPS"};
                    _labs = new String[]{"2560x1440 30fps HDR", "1920x1080 60fps HDR", "1920x1080 30fps HDR"};
                    break;
                case "36":
                    _vals = new String[]{"2160P30FPS", "1440P30FPS"};
                    _labs = new String[]{"4K", "2K"};
                    break;
                case "37":
                    _vals = new String[]{"1440P25FPS", "1080P30FPS"};
                    _labs = new String[]{"1440P 25FPS", "1080P 30FPS"};
                    break;
                case "38":
                    _vals = new String[]{"1440P27.5FPS", "1080P55FPS", "1080P27.5FPS"};
                    _labs = new String[]{"2560x1440 27.5fps WDR", "1920x1080 55fps WDR", "1920x1080 27.5fps HDR"};
                    break;
                case "39":
                    _vals = new String[]{"1440P30FPS", "1080P30FPS"};
                    _labs = new String[]{"2K", "1080P"};
                    break;
                case "40":
                    _vals = new String[]{"1440P30FPS", "1080P30FPS"};
                    _labs = new String[]{"2.5K+1080P", "1080P+1080P"};
                    break;
                case "41":
                    _vals = new String[]{"1800P30FPS", "1440P30FPS", "1080P30FPS"};
                    _labs = new String[]{"3K", "2K", "1080P"};
                    break;
                case "42":
                    _vals = new String[]{"1620P30FPS", "1440P30FPS", "1080P30FPS"};
                    _labs = new String[]{"3K", "2K", "1080P"};
                    break;
                case "43":
                    _vals = new String[]{"2160P30FPS", "1440P30FPS", "1080P30FPS"};
                    _labs = new String[]{"4K", "2.5K", "1080P"};
                    break;
                // "45" is listed before "44", but the order of case labels in a switch does not
                // change which body runs.
                case "45":
                    _vals = new String[]{"1080P25FPS", "720P25FPS"};
                    _labs = new String[]{"1080FHD 1920*1080", "720P 1280*720"};

                    break;
                case "44":
                    _vals = new String[]{"2160P30FPS", "1620P30FPS", "1440P30FPS", "1080P30FPS"};
                    _labs = new String[]{"2160P", "1620P", "1440P", "1080P"};
                    break;
                case "46":
                    _vals = new String[]{"2160P30FPS", "1440P30FPS", "1080P60FPS", "1080P30FPS"};
                    _labs = new String[]{"4K WDR", "2K HDR", "1080p 60fps HDR", "1080p HDR"};
                    break;
                case "47":
                    if (device.params.getCamCount(device) <= 1) {
                        _vals = new String[]{"2160P30FPS", "1440P30FPS", "1080P30FPS"};
                        _labs = new String[]{"2160P(30FPS)", "1440P(30FPS)", "1080P(30FPS)"};
                    } else {
                        _vals = new String[]{"2160P30FPS", "1440P30FPS", "1080P30FPS"};
                        _labs = new String[]{"2160P(30FPS)+1080P(25FPS)", "1440P(30FPS)+1080P(25FPS)",
                                "1080P(30FPS)+1080P(25FPS)"};
                    }
                    break;
                case "48":
                    if (device.params.getCamCount(device) <= 1) {
                        _vals = new String[]{"2160P25FPS", "1440P30FPS", "1080P30FPS"};
                        _labs = new String[]{"2160P(25FPS)", "1440P(30FPS)", "1080P(30FPS)"};
                    } else {
                        _vals = new String[]{"2160P25FPS", "1440P30FPS", "1080P30FPS"};
                        _labs = new String[]{"2160P(25FPS)+1080P(25FPS)", "1440P(30FPS)+1080P(25FPS)", "1080P(30FPS)+1080P(25FPS)"};
                    }
                    break;
                case "49":
                    _vals = new String[]{"1620P30FPS", "1440P30FPS"};
                    _labs = new String[]{"3K", "2.5K"};
                    break;
                case "50":
                    _vals = new String[]{"2160P30FPS", "1600P30FPS", "1440P30FPS", "1080P30FPS"};
                    _labs = new String[]{"4K", "3K", "2K", "1080P"};
                    break;
                case "51":
                    if (device.params.getCamCount(device) <= 1) {
                        _vals = new String[]{"2160P25FPS", "1440P30FPS", "1080P30FPS"};
                        _labs = new String[]{"4K 25FPS", "2.5K 30FPS", "1080P 30FPS"};
                    } else {
                        _vals = new String[]{"2160P25FPS", "1440P30FPS", "1080P30FPS"};
                        _labs = new String[]{"4K(25FPS)+1080P(25FPS)", "2.5K(30FPS)+1080P(25FPS)", "1080P(30FPS)+1080P(25FPS)"};
                    }
                    break;
                case "53":
                    _vals = new String[]{"2160P25FPS", "1440P30FPS", "1080P30FPS"};
                    _labs = new String[]{"2160P", "1440P", "1080P"};
                    break;
            }

            // A null list removes the key. Otherwise the put replaces whatever resolution entry
            // the parent or an earlier call left.
            if (_vals == null) {
                DeviceHelper.removeApi(items, AbsApi.Config_Video_RecordResolution);
            } else {
                items.put(AbsApi.Config_Video_RecordResolution.name(), new LabeledItem(
                        "set&property=Videores&value=", "Camera.Menu.VideoRes", _vals, _labs
                ));
            }

            ///////// time interVal //////////
            switch (ouliCode.charAt(4)) {
                // '0' removes frame-rate and parking-mode settings. Duration limit is removed too,
                // except in the two AppMode values tested below, where the earlier entry is kept.
                case '0':
                    DeviceHelper.removeApi(items, AbsApi.Config_Parking_RecFrame);
                    DeviceHelper.removeApi(items, AbsApi.Config_Parking_Mode);
                    if (AppMode.papago != DalterexSDK.appMode && AppMode.gosafe != DalterexSDK.appMode) {
                        DeviceHelper.removeApi(items, AbsApi.Config_Parking_DurationLimit);
                    }
                    break;
                // '1' to '4' each put both frame-rate and duration-limit entries. Only the option
                // lists differ: whether "OFF" is offered and where it sits, and which hour limits
                // are offered.
                case '1':
                    items.put(AbsApi.Config_Parking_RecFrame.name(), new LabeledItem(
                            "set&property=Timelapse&value=", "Camera.Menu.Timelapse",
                            new String[]{"1fps/s", "2fps/s", "5fps/s"}));
                    items.put(AbsApi.Config_Parking_DurationLimit.name(), new LabeledItem(
                            "set&property=TimelapsePowerOff&value=", "Camera.Menu.TimelapsePowerOff",
                            new String[]{"OFF", "12H", "24H"}));
                    break;
                case '2':
                    items.put(AbsApi.Config_Parking_RecFrame.name(), new LabeledItem(
                            "set&property=Timelapse&value=", "Camera.Menu.Timelapse",
                            new String[]{"OFF", "1fps/s", "2fps/s", "5fps/s"}));
                    items.put(AbsApi.Config_Parking_DurationLimit.name(), new LabeledItem(
                            "set&property=TimelapsePowerOff&value=", "Camera.Menu.TimelapsePowerOff",
                            new String[]{"OFF", "12H", "24H"}));
                    break;
                case '3':
                    items.put(AbsApi.Config_Parking_RecFrame.name(), new LabeledItem(
                            "set&property=Timelapse&value=", "Camera.Menu.Timelapse",
                            new String[]{"1fps/s", "2fps/s", "5fps/s", "OFF"}));
                    items.put(AbsApi.Config_Parking_DurationLimit.name(), new LabeledItem(
                            "set&property=TimelapsePowerOff&value=", "Camera.Menu.TimelapsePowerOff",
                            new String[]{"OFF", "8H", "12H"}));
                    break;
                case '4':
                    items.put(AbsApi.Config_Parking_RecFrame.name(), new LabeledItem(
                            "set&property=Timelapse&value=", "Camera.Menu.Timelapse",
                            new String[]{"1fps/s", "OFF"}));

                    items.put(AbsApi.Config_Parking_DurationLimit.name(), new LabeledItem(
                            "set&property=TimelapsePowerOff&value=", "Camera.Menu.TimelapsePowerOff",
                            new String[]{"OFF", "12H", "24H", "48H"}));
                    break;
                // '6' replaces only the duration limit and leaves the frame-rate entry from
                // initItems or the parent. Its value "GSENSOR" is paired with the label "wakeup".
                case '6':
                    items.put(AbsApi.Config_Parking_DurationLimit.name(), new LabeledItem(
                            "set&property=TimelapsePowerOff&value=", "Camera.Menu.TimelapsePowerOff",
                            new String[]{"OFF", "GSENSOR", "12H", "24H", "48H"}, new String[]{"OFF", "wakeup", "12H", "24H", "48H"}));
                    break;
                // '7' and '8' drop the frame-rate setting and keep only a duration limit; '8'
                // offers no "OFF" value.
                case '7':
                    DeviceHelper.removeApi(items, AbsApi.Config_Parking_RecFrame);
                    items.put(AbsApi.Config_Parking_DurationLimit.name(), new LabeledItem(
                            "set&property=TimelapsePowerOff&value=", "Camera.Menu.TimelapsePowerOff",
                            new String[]{"OFF", "12H", "24H"}));
                    break;
                case '8':
                    DeviceHelper.removeApi(items, AbsApi.Config_Parking_RecFrame);
                    items.put(AbsApi.Config_Parking_DurationLimit.name(), new LabeledItem(
                            "set&property=TimelapsePowerOff&value=", "Camera.Menu.TimelapsePowerOff",
                            new String[]{"1H", "6H", "24H", "48H"}));
                    break;
                // '9' removes the frame-rate key but puts the same Timelapse property under the
                // parking-mode key, so that property is offered once. Values OFF, 30fps/s and
                // 1fps/s are paired with labels OFF, NORMREC and LAPSEREC.
                case '9':
                    DeviceHelper.removeApi(items, AbsApi.Config_Parking_RecFrame);
                    items.put(AbsApi.Config_Parking_Mode.name(), new LabeledItem(
                            "set&property=Timelapse&value=", "Camera.Menu.Timelapse", new String[]{"OFF", "30fps/s", "1fps/s"},
                            new String[]{"OFF", "NORMREC", "LAPSEREC"}));
                    items.put(AbsApi.Config_Parking_DurationLimit.name(), new LabeledItem(
                            "set&property=TimelapsePowerOff&value=", "Camera.Menu.TimelapsePowerOff",
                            new String[]{"6H", "12H", "24H", "48H"}));
                    break;
                default:
                    break;
            }
            ///////// time interVal end //////////

            ///////// watermark /////////
            switch (ouliCode.charAt(7)) {
                // Both watermark keys send the RecStamp property. Every case that puts one key
                // removes the other, so the property is never listed twice; '4' removes both. A
                // character with no case leaves both keys as they were.
                case '0':
                    items.put(AbsApi.Config_Video_Watermark_Items.name(), new LabeledItem(
                            "set&property=RecStamp&value=", "Camera.Menu.RecStamp", new String[]{"DATE", "DATELOGO", "OFF"}));
                    DeviceHelper.removeApi(items, AbsApi.Config_Video_Watermark);
                    break;
                case '1':
                    items.put(AbsApi.Config_Video_Watermark.name(), new LabeledItem(
                            "set&property=RecStamp&value=", "Camera.Menu.RecStamp", new String[]{"ON", "OFF"}));
                    DeviceHelper.removeApi(items, AbsApi.Config_Video_Watermark_Items);
                    break;
                case '2':
                    items.put(AbsApi.Config_Video_Watermark_Items.name(), new LabeledItem(
                            "set&property=RecStamp&value=", "Camera.Menu.RecStamp", new String[]{"DATE", "OFF"}));
                    DeviceHelper.removeApi(items, AbsApi.Config_Video_Watermark);
                    break;
                case '3':
                    items.put(AbsApi.Config_Video_Watermark_Items.name(), new LabeledItem(
                            "set&property=RecStamp&value=", "Camera.Menu.RecStamp", new String[]{"DATELOGO", "DATELOGOSPEED"}));
                    DeviceHelper.removeApi(items, AbsApi.Config_Video_Watermark);
                    break;
                case '4':
                    DeviceHelper.removeApi(items, AbsApi.Config_Video_Watermark_Items);
                    DeviceHelper.removeApi(items, AbsApi.Config_Video_Watermark);
                    break;
                case '5':
                    items.put(AbsApi.Config_Video_Watermark_Items.name(), new LabeledItem(
                            "set&property=RecStamp&value=", "Camera.Menu.RecStamp", new String[]{"OFF", "LOGO", "DATE", "DATELOGO"}));
                    DeviceHelper.removeApi(items, AbsApi.Config_Video_Watermark);
                default:
                    break;
            }

            ///////// G-sensor //////////
            switch (ouliCode.charAt(8)) {
                // '0' removes both the parking guard and G-sensor level. '1' and '4' put a parking
                // guard with no option list, while '2', '3' and '5' remove it and keep only the
                // level setting.
                case '0':
                    DeviceHelper.removeApi(items, AbsApi.Config_Parking_Guard);
                    DeviceHelper.removeApi(items, AbsApi.Config_Snapshot_SensorLevel);
                    break;
                case '1':
                    items.put(AbsApi.Config_Parking_Guard.name(), new LabeledItem(
                            "set&property=ParkingGuard&value=", "Camera.Menu.ParkingGuard"));
                    items.put(AbsApi.Config_Snapshot_SensorLevel.name(), new LabeledItem(
                            "set&property=GSensor&value=", "Camera.Menu.GSensor",
                            new String[]{"LEVEL4", "LEVEL2", "LEVEL0", "OFF"},
                            new String[]{"High", "Middle", "Low", "OFF"}));
                    break;
                case '2':
                    DeviceHelper.removeApi(items, AbsApi.Config_Parking_Guard);
                    items.put(AbsApi.Config_Snapshot_SensorLevel.name(), new LabeledItem(
                            "set&property=GSensor&value=",
                            "Camera.Menu.GSensor",
                            new String[]{"LEVEL4", "LEVEL2", "LEVEL0", "OFF"},
                            new String[]{"High", "Middle", "Low", "OFF"}));
                    break;
                // '3' also adds a separate parking-sensor entry using the ParkingMonitor property.
                // No other case in this switch removes that key.
                case '3':
                    DeviceHelper.removeApi(items, AbsApi.Config_Parking_Guard);
                    items.put(AbsApi.Config_Parking_Sensor.name(), new LabeledItem(
                            "set&property=ParkingMonitor&value=", "Camera.Menu.ParkingMonitor",
                            new String[]{"LEVEL2", "LEVEL1", "LEVEL0", "OFF"},
                            new String[]{"High", "Middle", "Low", "Off"}));
                    items.put(AbsApi.Config_Snapshot_SensorLevel.name(), new LabeledItem(
                            "set&property=GSensor&value=", "Camera.Menu.GSensor",
                            new String[]{"LEVEL4", "LEVEL2", "LEVEL0", "OFF"},
                            new String[]{"High", "Middle", "Low", "OFF"}));
                    break;
                // '4' and '5' offer six levels. Values OFF and LEVEL0 to LEVEL4 are paired in
                // order with labels OFF, lowest, lower, Low, Middle and High.
                case '4':
                    items.put(AbsApi.Config_Parking_Guard.name(), new LabeledItem(
                            "set&property=ParkingGuard&value=", "Camera.Menu.ParkingGuard"));
                    items.put(AbsApi.Config_Snapshot_SensorLevel.name(), new LabeledItem(
                            "set&property=GSensor&value=", "Camera.Menu.GSensor",
                            new String[]{"OFF", "LEVEL0", "LEVEL1", "LEVEL2", "LEVEL3", "LEVEL4"},
                            new String[]{"OFF", "lowest", "lower", "Low", "Middle", "High"}
                    ));
                    break;
                case '5':
                    DeviceHelper.removeApi(items, AbsApi.Config_Parking_Guard);
                    items.put(AbsApi.Config_Snapshot_SensorLevel.name(), new LabeledItem(
                            "set&property=GSensor&value=", "Camera.Menu.GSensor",
                            new String[]{"OFF", "LEVEL0", "LEVEL1", "LEVEL2", "LEVEL3", "LEVEL4"},
                            new String[]{"OFF", "lowest", "lower", "Low", "Middle", "High"}
                    ));
                    break;
                default:
                    break;
            }
            ///////// G-sensor end //////////

            ///////// duration /////////
            char charAt = ouliCode.charAt(9);
            // The character read at index 9 is logged before it selects the duration list.
            FileLogger.verbose(tag, "set file duration hide code:" + charAt);
            switch (charAt) {
                case '0':
                    items.put(AbsApi.Config_Video_FileDuration.name(), new LabeledItem(
                            "set&property=VideoClipTime&value=", "Camera.Menu.VideoClipTime",
                            new String[]{"30S", "1MIN", "3MIN"}));
                    break;
                case '1':
                    items.put(AbsApi.Config_Video_FileDuration.name(), new LabeledItem(
                            "set&property=VideoClipTime&value=", "Camera.Menu.VideoClipTime",
                            new String[]{"1MIN", "2MIN", "3MIN"}));
                    break;
                case '2':
                    items.put(AbsApi.Config_Video_FileDuration.name(), new LabeledItem(
                            "set&property=VideoClipTime&value=", "Camera.Menu.VideoClipTime",
                            new String[]{"1MIN", "3MIN", "5MIN"}));
                    break;
                case '3':
                    // '3' keeps the duration key but with an empty command, the same way the
                    // mailbox commands are blanked, instead of removing it. Characters other than
                    // '0' to '4' keep the list from initItems.
                    items.put(AbsApi.Config_Video_FileDuration.name(), new LabeledItem(""));
                    break;
                case '4':
                    items.put(AbsApi.Config_Video_FileDuration.name(), new LabeledItem(
                            "set&property=VideoClipTime&value=", "Camera.Menu.VideoClipTime",
                            new String[]{"1MIN", "3MIN"}));
                    break;
            }
            ///////// duration end /////////

            // flag at index 21: clear the stream status and preview status commands
            if (ouliCode.length() >= 22 && ouliCode.charAt(21) == '1') {
                items.put(AbsApi.Basic_Msg_MailBox.name(), new LabeledItem(""));
                items.put(AbsApi.Basic_Msg_MailBox_2.name(), new LabeledItem(""));
            }

            // flag at index 25: recording need not stop when the mic is switched
            if (ouliCode.length() >= 26 && ouliCode.charAt(25) == '1') {
                // The flag is only ever set to false here, never back to true, so once a code with
                // this flag is applied, the capacity object keeps false on later calls.
                device.capacity.isNeedStopRecWhenMicSwitch = false;
            }
        } //end if
    }


    @Override
    public void loadMenu(Device dev) {
        // Only delegates to the parent; the override adds no menu behaviour of its own.
        super.loadMenu(dev);
    }
}
