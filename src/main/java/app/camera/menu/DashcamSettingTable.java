/*
 * Fills the inherited items table with the dashcam's setting entries, each keyed by an integer and
 * built from a hex-style string code, two numeric codes, a title string resource, an optional hint
 * resource and, for choice settings, a list of option labels. The constructor passes the device to
 * the base class and then calls initItems, whose branches read device.sp and device.model to
 * decide which entries exist. Some keys are put more than once, so the order of the blocks decides
 * which definition a key finally holds.
 */
package app.camera.menu;

import app.camera.capability.OemUtils;
import app.camera.device.SettingItem;
import app.camera.device.SettingTable;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.camera.model.Device;

public class DashcamSettingTable extends SettingTable {

    /**
     * initItems must run after super(dev) because the entries it picks depend on device fields
     * that it reads.
     */
    public DashcamSettingTable(Device dev) {
        super(dev);
        initItems();
    }

    @Override
    public void initItems() {
        // Default definition for key 202, with labels from OFF through HIGH down to LOW; the
        // GKUVISION d900/D1000 branch and the FH branch below put key 202 again and replace it.
        items.put(202, new SettingItem("0XD7B2", 9002, 0,
                R.string.setting_table_name_sensor_sensitivity, R.string.setting_table_name_sensor_sensitivity_hit, new String[] { 
                "OFF", "HIGH", "MIDDLE", "LOW" }));
        items.put(20, new SettingItem("0xD724", 9002, 1, R.string.setting_table_name_anti_protect, -1));
        items.put(19, new SettingItem("0XD7B3", 9003, 1, R.string.setting_table_name_park_protect, -1));
        items.put(251, new SettingItem("0XD731", 9002, 0, R.string.setting_table_infrared_mode, -1, new String[]{"OFF", "ON", "AUTO"}));
        items.put(209, new SettingItem("0XD7C8", 9000, 4, R.string.setting_table_name_speaker_volume, -1, new String[] { 
                "mute", "low", "mid","high" }));
        items.put(1487102586, new SettingItem("0xD7DC", 9002, 1, R.string.setting_table_flip_front, -1));
        items.put(1487102569, new SettingItem("0xD7D2", 9000, 1, R.string.setting_table_name_videowater, -1));
        items.put(1487102944, new SettingItem("0xD815", 9000, 0, R.string.setting_table_name_video_file_format, -1));
        items.put(1487102587, new SettingItem("0xD7DD", 9002, 1, R.string.setting_table_shock_sensitization, -1));
        // The GPS data entry is left out when OemUtils.isSpIn reports the device's sp as FH.
        if (!OemUtils.isSpIn(device, "FH")) {
            items.put(1487102584, new SettingItem("0xD7DA", 9002, 1, R.string.setting_table_gps_data, -1));
        }
        items.put(1487102943, new SettingItem("0xD814", 9002, 0, R.string.label_wifi_channel, -1));
        items.put(1487102588, new SettingItem("0xD7DE", 9000, 1, R.string.setting_table_record_while, -1));
        items.put(1487102945, new SettingItem("0xD816", 9000, 0, R.string.setting_table_mic_source, -1));
        // Calling equalsIgnoreCase on the literal keeps a null device.sp from throwing; such a
        // device simply skips this block.
        if ("GKUVISION".equalsIgnoreCase(device.sp)) {
            items.put(1457549870, new SettingItem("0XD7C6", 9000, 1, R.string.setting_name_rear_flip, -1));
            items.put(1457549871, new SettingItem("0XD7C7", 9000, 1, R.string.setting_table_name_rear_mirror, -1));
            items.put(1457549873, new SettingItem("0XD7C9", 9000, 0, R.string.setting_name_car_dark, -1, new String[] { "OFF", "ON", "AUTO" }));
            // Only the hour figures differ between the branches: a D500 lists 24 and 48 hour
            // timelapse options where other models list 12 and 24, both under key 221 with code
            // 0XD7C4.
            if ("D500".equalsIgnoreCase(device.model)) {
                items.put(221, new SettingItem("0XD7C4", 9003, 0, R.string.setting_table_name_parking_mode, -1, new String[] {
                        "OFF", "timelapse record 24hour",
                        "timelapse record 48hour", "wakeup"}));
            } else {
                items.put(221, new SettingItem("0XD7C4", 9003, 0, R.string.setting_table_name_parking_mode, -1, new String[] {
                        "OFF", "timelapse record 12hour",
                        "timelapse record 24hour", "wakeup"}));
            }
            items.put(1487102573, new SettingItem("0xD7D6", 9000, 0, R.string.setting_name_rear_flip, -1, new String[] {
                    "OFF", "flip_up180",
                    "mirroring", "rotate_right180"}));
            items.put(1457549881, new SettingItem("0XD7CA", 9000, 1, R.string.setting_name_car_plate, -1));
            // Twenty-five labels run from GMT -12 to GMT +12 in whole hours, so GMT 0 sits at
            // position 12 of the array.
            items.put(1487102572, 
                    new SettingItem("0xD7D5", 9000, 0, R.string.setting_table_name_timezone, -1, new String[] { "GMT -12", 
                            "GMT -11", "GMT -10", "GMT -9", "GMT -8", "GMT -7", "GMT -6", "GMT -5",
                            "GMT -4", "GMT -3", "GMT -2", "GMT -1", "GMT 0",
                            "GMT +1", "GMT +2", "GMT +3", "GMT +4", "GMT +5",
                            "GMT +6", "GMT +7", "GMT +8", "GMT +9", "GMT +10",
                            "GMT +11", "GMT +12" }));
            items.put(1487102556, new SettingItem("0xD7CD", 9000, 0, R.string.setting_table_name_hourclock, -1, 
                    new String[] { "24H" ,"12H"}));
            items.put(1487102568, new SettingItem("0xD7D1", 9000, 1, R.string.setting_daylight_time, -1));
            items.put(230, new SettingItem("0xD7B5", 9002, 0, R.string.setting_table_name_language, -1));

            items.put(1487102575, new SettingItem("0xD7D8", 9002, 1, R.string.label_promp_voice, -1));
            items.put(242, new SettingItem("0xD7BB", 9002, 1, R.string.setting_table_name_screensaver, -1));
            items.put(1487102942, new SettingItem("0xD813", 9002, 0, R.string.setting_table_name_timezone, -1));
            // Replaces the default key 202 entry with six labels, adding LOWER and LOWEST, for
            // these two models only.
            if (OemUtils.isModelIn(device, "d900", "D1000")) {
                items.put(202, new SettingItem("0XD7B2", 9002, 0,
                        R.string.setting_table_name_sensor_sensitivity, R.string.setting_table_name_sensor_sensitivity_hit, new String[] { 
                        "OFF", "HIGH", "MIDDLE", "LOW","LOWER","LOWEST" }));
            }
        }
        // Here key 202 lists its labels from LOW up to HIGH, the reverse of the default order, so
        // on FH devices a given array position names a different level.
        if ("FH".equalsIgnoreCase(device.sp)) {
            items.put(202, new SettingItem("0XD7B2", 9002, 0,
                    R.string.setting_table_name_sensor_sensitivity, R.string.setting_table_name_sensor_sensitivity_hit, new String[] { 
                    "OFF", "LOW", "MIDDLE", "HIGH" }));
            items.put(203, new SettingItem("0XD7DB", 9002, 0,
                    R.string.setting_table_name_parking_security, R.string.setting_table_name_parking_security_hit, new String[] { 
                    "OFF", "LOW", "MIDDLE", "HIGH"}));
            // Built in two steps because unit and tip are set as fields after construction, here
            // to the labels LOW and HIGH.
            SettingItem item = new SettingItem("0xD746", 
                    9002, 4, R.string.setting_table_name_sensor_sensitivity, -1);
            item.unit = "LOW";
            item.tip = "HIGH";
            items.put(1487102077, item);
        }
    }
}
