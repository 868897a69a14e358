/*
 * Loads device settings from JSON arrays of {"name", ...} entries, either into the DeviceParamInfo
 * at device.params or into the SettingItem of the shared DalterexSDK.settingTable whose key
 * matches the name. applyOptionLists and applyRangeSettings load option codes, labels or numeric
 * ranges, and applyParamValues and applyValueSettings load the current values. For many names,
 * applyParamValues looks the device's value up in the options array that applyOptionLists stored,
 * so option lists must be applied first for that lookup to see the device's codes. Names not
 * handled directly fall through to updateRangeEntry or updateValueEntry, which update one matching
 * table item.
 */
package app.device.settings;

import android.text.TextUtils;

import app.util.FileLogger;
import app.util.JsonUtils;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;

import app.util2.CollectionUtils;
import app.share.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.camera.device.SettingItem;
import app.camera.device.SettingTable;
import app.camera.device.SocUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses JSON arrays of {"name", ...} entries from the device into device.params, or into the
 * matching SettingItem of DalterexSDK.settingTable for names not handled here.
 */
public class DeviceSettingsParser {

    /**
     * Hands each object entry with a non-blank name to updateRangeEntry and skips the rest.
     */
    public void applyRangeSettings(Device device, Object value) {
        if (value == null) {
            return;
        }
        // Any non-null value that is not a JSONArray makes this cast throw ClassCastException.
        JSONArray array = (JSONArray) value;
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null) {
                continue;
            }
            final String key = json.optString("name");
            if (StringUtils.isBlank(key)) {
                continue;
            }
            updateRangeEntry(key, json);
        }
    }

    /**
     * Feeds each named entry's current value to updateValueEntry, which decides per item whether
     * the number or the text is used.
     */
    public void applyValueSettings(Device device, Object value) {
        if (value == null) {
            return;
        }
        JSONArray array = (JSONArray) value;
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            final String key = json.optString("name");
            // The value is read both ways because the target item may hold a number or a string.
            // optInt returns -1 when "value" is missing or not numeric, so
            // {"name":"x","value":"3"} gives last 3 and vStr "3", while "abc" gives last -1 and
            // vStr "abc".
            final int last =json.optInt("value", -1);
            final String vStr = json.optString("value");
            if (StringUtils.isBlank(key)) {
                continue;
            }
            updateValueEntry(key, last, vStr);
        }
    }

    public void applyOptionLists(Device device, Object value) {
        DeviceParamInfo param = device.params;
        if (value == null) {
            return;
        }
        JSONArray array = (JSONArray) value;
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null) {
                continue;
            }
            final String key = json.optString("name");
            // keys holds the option codes from "index" and subKeys the matching display labels
            // from "items", paired by position.
            final String[] keys = JsonUtils.toIntStringArray(json.optJSONArray("index"));
            final String[] subKeys = JsonUtils.toStringArray(json.optJSONArray("items"));
            final String range = json.optString("range");
            // An entry is dropped only when it has neither index codes nor a range string, so a
            // range-only entry still reaches the name checks below.
            if ((keys == null || keys.length == 0) && TextUtils.isEmpty(range)) {
                continue;
            }
            // "mic", "osd" and "adas" carry no option lists and are skipped
            if (key.equals("mic")) {
            } else if (key.equals("osd")) {
            } else if (key.equals("adas")) {
            } else if (key.equals("speaker")) {
                param.voiceSpeakerOptions = keys;
                param.voiceSpeakerLabels = subKeys;
            } else if (key.equals("rec_resolution")) {
                // Pairs the k-th label with the k-th code parsed to an int, so "items" must be at
                // least as long as "index". For example index ["0","1"] with items
                // ["1080P","720P"] gives {1080P, 0} and {720P, 1}. A non-numeric code throws
                // NumberFormatException.
                List<DeviceParamInfo.RecordResolutionInfo> list = new ArrayList<DeviceParamInfo.RecordResolutionInfo>();
                for (int k = 0; k < keys.length; k++) {
                    DeviceParamInfo.RecordResolutionInfo info = new DeviceParamInfo.RecordResolutionInfo();
                    info.name = subKeys[k];
                    info.index = Integer.valueOf(keys[k]);
                    list.add(info);
                }
                param.videoGraphicQCOptions = list;
                param.videoGraphicQCLabels = subKeys;
            } else if (key.equals("rec_split_duration")) {
                param.recordFileDurationOptions = keys;
                param.recordFileDurationLabels = subKeys;
            } else if (key.equals("encodec")) {
                param.videoEncodeOptions = keys;
                param.videoEncodeLabels = subKeys;
            } else if (key.equals("gsr_sensitivity")) {
                param.gSensorOptions = keys;
                param.gSensorLabels = subKeys;
            } else if (key.equals("language")) {
                param.languageOptions = keys;
                param.languageLabels = subKeys;
            } else if (key.equals("timelapse_rate")) {
                param.timelapseRecFrameRateOptions = keys;
                param.timelapseRecFrameRateLabels = subKeys;
            } else if (key.equals("park_record_time")) {
                param.timelapseRecDurationOption = keys;
                param.timelapseRecDurationLabels = subKeys;
            } else if (key.equals("park_gsr_sensitivity")) {
                param.parkingSensorOptions = keys;
                param.parkingSensorLabels = subKeys;
            } else if (key.equals("light_fre")) {
                param.antiFlickerOptions = keys;
                param.antiFlickerLabels = subKeys;
            } else if (key.equals("parking_mode")) {
                param.parkModeOptions = keys;
                param.parkModeLabels = subKeys;
            } else if (key.equals("screen_standby")) {
                param.autoScreenSaverDurationOptions = keys;
                param.autoScreenSaverDurationLabels = subKeys;
            } else if (key.equals("auto_poweroff")) {
                param.autoPowerOffDurationOptions = keys;
                param.autoPowerOffDurationLabels = subKeys;
            } else if (key.equals("low_power_protect")) {
                param.voltageOptions = keys;
                param.voltageLabels = subKeys;
            } else if (key.equals("ev")) {
                param.movieExposureOptions = keys;
                param.movieExposureLabels = subKeys;
            } else if (key.equals("speed_unit")) {
                param.speedUnitOptions = keys;
                param.speedUnitLabels = subKeys;
            } else {
                // Names with no DeviceParamInfo field are passed whole to the settings table.
                updateRangeEntry(key, json);
            }
        }
    }

    /**
     * Stores each named entry's current value into device.params. Some names keep the raw number,
     * others are converted through options that applyOptionLists loaded earlier, and unknown names
     * go to the settings table.
     */
    public void applyParamValues(Device device, Object value) {
        DeviceParamInfo param = device.params;
        if (value == null) {
            return;
        }
        JSONArray array = (JSONArray) value;
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            final String key = json.optString("name");
            if (StringUtils.isBlank(key)) {
                continue;
            }
            if (key.equals("mic")) {
                param.voiceMicrophone = json.optInt("value", -1);
            } else if (key.equals("osd")) {
                param.videoOsd = json.optInt("value", -1);

            } else if (key.equals("rec_split_duration")) {
                // The numeric value is turned back into a string and looked up with
                // DeviceParamInfo.indexOf in the stored options, because those options hold codes
                // as strings. For example a value of 120 is searched as "120" among the
                // split-duration codes.
                final String str = String.valueOf(json.optInt("value", -1));
                param.recordFileDuration = DeviceParamInfo.indexOf(param.recordFileDurationOptions, str);
            } else if (key.equals("speaker")) {
                final String str = String.valueOf(json.optInt("value", -1));
                param.voiceSpeaker = DeviceParamInfo.indexOf(param.voiceSpeakerOptions, str);
            } else if (key.equals("gsr_sensitivity")) {
                final String str = String.valueOf(json.optInt("value", -1));
                param.gSensor = DeviceParamInfo.indexOf(param.gSensorOptions, str);
            } else if (key.equals("rec_resolution")) {
                // Only the code is kept here, with no name, and it is not matched against the
                // resolution list loaded by applyOptionLists.
                DeviceParamInfo.RecordResolutionInfo info = new DeviceParamInfo.RecordResolutionInfo();
                info.index = json.optInt("value", -1);
                param.videoGraphicQC = info;
            } else if (key.equals("encodec")) {
                final String str = String.valueOf(json.optInt("value", -1));
                param.videoEncode = DeviceParamInfo.indexOf(param.videoEncodeOptions, str);
            } else if (key.equals("language")) {
                final String str = String.valueOf(json.optInt("value", -1));
                param.language = DeviceParamInfo.indexOf(param.languageOptions, str);
            } else if (key.equals("timelapse_rate")) {
                final String str = String.valueOf(json.optInt("value", -1));
                param.timelapseRecFrameRate = DeviceParamInfo.indexOf(param.timelapseRecFrameRateOptions, str);
            } else if (key.equals("park_record_time")) {
                final String str = String.valueOf(json.optInt("value", -1));
                param.timelapseRecDuration = DeviceParamInfo.indexOf(param.timelapseRecDurationOption, str);
            } else if (key.equals("park_gsr_sensitivity")) {
                final String str = String.valueOf(json.optInt("value", -1));
                param.parkingSensor = DeviceParamInfo.indexOf(param.parkingSensorOptions, str);
            } else if (key.equals("light_fre")) {
                final String str = String.valueOf(json.optInt("value", -1));
                param.antiFlicker = DeviceParamInfo.indexOf(param.antiFlickerOptions, str);
            } else if (key.equals("rear_mirror")) {
                // Switch-like settings keep the device's raw number, which is -1 when the value is
                // missing or not numeric.
                param.rearMirror = json.optInt("value", -1);
            } else if (key.equals("wdr")) {
                param.wdrSwitch = json.optInt("value", -1);
            } else if (key.equals("parking_mode")) {
                final String str = String.valueOf(json.optInt("value", -1));
                param.parkMode = DeviceParamInfo.indexOf(param.parkModeOptions, str);
            } else if (key.equals("screen_standby")) {
                final String str = String.valueOf(json.optInt("value", -1));
                param.autoScreenSaverDuration = DeviceParamInfo.indexOf(param.autoScreenSaverDurationOptions, str);
            } else if (key.equals("auto_poweroff")) {
                final String str = String.valueOf(json.optInt("value", -1));
                param.autoPowerOffDuration = DeviceParamInfo.indexOf(param.autoPowerOffDurationOptions, str);
            } else if (key.equals("rear_first")) {
                param.rearFirstPreviewSwitch = json.optInt("value", -1);
            } else if (key.equals("adas")) {
                param.adasSwitch = json.optInt("value", -1);
            } else if (key.equals("parking_monitor")) {
                param.parkProtect = json.optInt("value", -1);
            } else if (key.equals("boot_sound")) {
                param.startupVoiceSwitch = json.optInt("value", -1);
            } else if (key.equals("video_flip")) {
                param.verticalMirrorMode = json.optInt("value", -1);
            } else if (key.equals("video_mirror")) {
                param.horizontalMirrorMode = json.optInt("value", -1);
            } else if (key.equals("low_power_protect")) {
                // Stores the raw code directly with no lookup in voltageOptions.
                param.voltageIndex = json.optInt("value", -1);
            } else if (key.equals("key_tone")) {
                param.toneSwitch = json.optInt("value", -1);
            } else if(key.equals("ev")) {
                param.movieExposure = json.optInt("value", -1);
            } else if (key.equals("speed_unit")) {
                // The raw value is also used directly as a position in speedUnitLabels, so it must
                // be below that array's length.
                final int value_speed_unit = json.optInt("value", -1);
                param.speedUnit = value_speed_unit;
                if (value_speed_unit >= 0) {
                    final String strUnit = param.speedUnitLabels[value_speed_unit];
                    // The app's configured unit is replaced and saved only when the device's label
                    // is non-blank and differs ignoring case. For example, with labels
                    // ["km/h","mph"] and value 1, "mph" is saved only if the configuration does
                    // not already hold it.
                    if (!StringUtils.isBlank(strUnit) && !strUnit.equalsIgnoreCase(DalterexSDK.configMgr.config.getSpeedUnit())) {
                        DalterexSDK.configMgr.config.setSpeedUnit(strUnit);
                        DalterexSDK.configMgr.configDao.save(DalterexSDK.configMgr.config);
                    }
                }
            } else {
                // Names not handled above go to the settings table, with the value read as both a
                // number and a string.
                updateValueEntry(key, json.optInt("value", -1), json.optString("value"));
            }
        }
    }

    /**
     * Finds the first table item whose key equals the name ignoring case and loads it either as a
     * numeric range or as a list of options. It does nothing when no table exists.
     */
    public final void updateRangeEntry(String key, JSONObject json) {
        if (DalterexSDK.settingTable == null) {
            return;
        }
        for (SettingItem item : DalterexSDK.settingTable.getAllItems().values()) {
            if (!item.key.equalsIgnoreCase(key)) {
                continue;
            }
            try {
                String range = json.optString("range");
                if(!StringUtils.isBlank(range)) {
                    // The range string is split on commas, with the first part going to flags and
                    // the second to position, so "0,100" sets flags 0 and position 100. Fewer than
                    // two parts or a non-numeric part throws, and the catch below logs it after
                    // earlier fields may already be set.
                    String[] ranges = range.split(",");
                    item.flags = Integer.parseInt(ranges[0]);
                    item.position = Integer.parseInt(ranges[1]);
                    item.step = json.optInt("step");
                    item.description = json.optString("unit");
                    // range type
                    item.type = 7;
                } else {
                    // Codes from "index" become item.labels and texts from "items" become
                    // item.options, so updateValueEntry can search labels for the device's numeric
                    // code.
                    List<String> rawOptions = JsonUtils.toStringList(json.optJSONArray("index"), true);
                    List<String> values = JsonUtils.toStringList(json.optJSONArray("items"), false);
                    if (CollectionUtils.isEmpty(rawOptions) || CollectionUtils.isEmpty(values)) {
                        item.labels = null;
                        item.options = null;
                    } else {
                        // When the texts are exactly "ON" then "OFF" in any case, both lists are
                        // reversed together, which keeps each code with its text but puts OFF
                        // first. For example index [1,0] with items [ON,OFF] becomes labels [0,1]
                        // and options [OFF,ON].
                        if (values.size() == 2) {
                            if (values.get(0).equalsIgnoreCase("ON") && values.get(1).equalsIgnoreCase("OFF")) {
                                //reverse
                                Collections.reverse(rawOptions);
                                Collections.reverse(values);
                            }
                        }
                        item.labels = rawOptions.toArray(new String[]{});
                        item.options = values.toArray(new String[]{});
                    }
                    // For this one key, each option text is replaced in place by the menu key
                    // SocUtils builds from the key and that text.
                    if ("back_mirror".equalsIgnoreCase(key) && item.options != null) {
                        for (int i = 0; i < item.options.length; i++) {
                            item.options[i] = SocUtils.buildMenuKey(key, item.options[i]);
                        }
                    }
                }
            } catch (Exception e) {
                // Any parsing failure is logged rather than thrown, and the loop still stops after
                // this item.
                FileLogger.error("ViiConfigHelper", "the param is invalid:" + e.getMessage());
            }
            // Only the first matching item is updated, even if later items share the key.
            break;
        }
    }

    /**
     * Sets the current value on the first table item whose key matches ignoring case, choosing how
     * by what the item already holds. It does nothing when no table exists.
     */
    public final void updateValueEntry(String key, int last, String vStr) {

        SettingTable settingTable = DalterexSDK.settingTable;

        if (settingTable == null) {
            return;
        }
        for (SettingItem item : settingTable.getAllItems().values()) {
            if (!item.key.equalsIgnoreCase(key)) {
                continue;
            }
            // labels is tested before type, so an item that has labels takes this branch whatever
            // its type. The code is searched as a string, so a value of 1 is looked up as "1".
            if (item.labels != null) {
                item.selectedIndex = DeviceParamInfo.indexOf(item.labels, String.valueOf(last));
            } else if (item.type == 7) {//range value
                // A range item keeps the raw number in defaultIndex rather than selectedIndex.
                item.defaultIndex = last;
            } else if (item.type == 5) {//string
                // A string item keeps the text and fixes selectedIndex at 0.
                item.selectedIndex = 0;
                item.value = vStr;
            } else {
                // Any other item takes the raw number as its index, which is -1 when the value was
                // missing.
                item.selectedIndex = last;
            }
            break;
        }
    }
}
