/*
 * Registers eight mode settings whose string codes are the numbers 21 to 28 turned into text with
 * String.valueOf, following the order the entries are put, each under its own integer key.
 */
package app.camera.menu;

import app.camera.device.SettingItem;
import app.camera.device.SettingTable;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.camera.model.Device;

public class ModeSettingTable extends SettingTable {

    public ModeSettingTable(Device dev) {
        super(dev);
        initItems();
    }

    @Override
    public void initItems() {
        // Key 251 also appears in the dashcam table, with code 0XD731 and an OFF/ON/AUTO list;
        // here it has no option labels.
        items.put(251, 
                new SettingItem(String.valueOf(21), 9000, 0, R.string.setting_table_infrared_mode, -1));
        items.put(454, 
                new SettingItem(String.valueOf(22), 9000, 1, R.string.setting_table_secret_snapshot, -1));
        items.put(455, 
                new SettingItem(String.valueOf(23), 9000, 1, R.string.setting_table_infrared_led, -1));
        items.put(13, 
                new SettingItem(String.valueOf(24), 9000, 0, R.string.setting_table_name_video_rotate, -1));
        items.put(50, 
                new SettingItem(String.valueOf(25), 9000, 1, R.string.setting_table_name_cycle_rec, -1));
        items.put(452, 
                new SettingItem(String.valueOf(26), 9000, 1, R.string.setting_table_name_led_switch, -1));
        items.put(456, 
                new SettingItem(String.valueOf(27), 9000, 1, R.string.rec_type_3, -1));
        // Unlike the seven entries above, which pass 9000, the timezone entry passes 9002.
        items.put(238, new SettingItem(String.valueOf(28), 9002, 0, R.string.setting_table_name_timezone, -1));
    }
}
