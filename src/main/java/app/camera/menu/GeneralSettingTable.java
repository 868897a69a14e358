/*
 * Registers seven general settings, each keyed by an integer, with five-digit numeric string codes
 * from 19017 upward and 9000 as the first numeric code throughout.
 */
package app.camera.menu;

import app.camera.device.SettingItem;
import app.camera.device.SettingTable;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.camera.model.Device;

public class GeneralSettingTable extends SettingTable {

    public GeneralSettingTable(Device dev) {
        super(dev);
        initItems();
    }

    @Override
    public void initItems() {
        items.put(222, 
                new SettingItem("19017", 9000, 0, R.string.setting_table_name_video_osd_item, -1));
        items.put(12, new SettingItem("19018", 9000, 1, R.string.setting_table_name_ver_flip, -1));
        items.put(21, new SettingItem("19019", 9000, 1, R.string.setting_table_name_startup_voice, -1));
        items.put(58, new SettingItem("19021", 9000, 1, R.string.setting_table_name_osd_altitude, -1));
        // The only entry in this table with a hint resource; every other entry passes -1 in that
        // position.
        items.put(34, new SettingItem("19022", 9000, 1, R.string.setting_table_name_voice_ctrl, R.string.setting_table_name_voice_ctrl_hit));
        items.put(238, new SettingItem("19023", 9000, 0, R.string.setting_table_name_timezone, -1));
        // The third numeric argument 5 appears only on this plate number entry among all the
        // tables here.
        items.put(465, new SettingItem("19024", 9000, 5, R.string.label_ky_plate_num, -1));
        }
}
