/*
 * Registers system settings under symbolic string codes such as TIME_FORMAT, with most extra
 * entries gated on the device's sp being HYT and one more on the app running in redtiger mode. The
 * HYT branch also creates a group entry in items and stores its five child settings under that
 * same key in groupedItems, so the two collections must agree on the key. FILE_FORMAT is added
 * last, for every device.
 */
package app.camera.menu;

import app.camera.capability.OemUtils;
import app.camera.device.SettingItem;
import app.camera.device.SettingTable;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.camera.model.Device;

import java.util.LinkedHashMap;
import java.util.Map;

public class SystemSettingTable extends SettingTable {

    public SystemSettingTable(Device dev) {
        super(dev);
        initItems();
    }

    @Override
    public void initItems() {
        items.put(240, new SettingItem("TIME_FORMAT", 
        		9002, 0, R.string.lable_me_time_format, -1));
        items.put(54, new SettingItem("HOUR_TYPE", 9002, 1, R.string.setting_table_name_24hour, -1));
        if (OemUtils.isSpIn(device, "HYT")) {
            items.put(231, new SettingItem("FATIGUE_DRIVING_ALERT", 9002, 0, R.string.setting_table_name_driving_fatigue, -1));
            items.put(61, new SettingItem("WIFI_SWITCH", 9002, 1, R.string.setting_table_wifi_switch, -1));
            if (OemUtils.isAppMode(AppMode.redtiger)) {
                // The code LANGUAGE is paired with the prompt voice title resource here, and is
                // added only when both the HYT check and the app mode check pass.
                items.put(453, new SettingItem("LANGUAGE", 9002, 0, R.string.label_promp_voice, -1));
            }
            items.put(259, new SettingItem("FORMAT_ALERT", 9002, 0, R.string.setting_table_format_alert, -1));

            items.put(1646115797, new SettingItem("setting.group.ai", 9002, 8, R.string.setting_table_ai_setting, -1));
            // LinkedHashMap keeps insertion order, so the children stay in the order
            // LDW_SENSITIVITY, LDW_SPEED, FCW_SENSITIVITY, FCW_SPEED, then FMW_SENSITIVITY, all
            // with code 9100.
            Map<Integer, SettingItem> map = new LinkedHashMap<Integer, SettingItem>();
            map.put(930635807, new SettingItem("LDW_SENSITIVITY", 9100, 0, R.string.setting_table_ai_ldw, -1));
            map.put(1026715079, new SettingItem("LDW_SPEED", 9100, 0, R.string.setting_table_ai_ld_speed, -1));
            map.put(980818170, new SettingItem("FCW_SENSITIVITY", 9100, 0, R.string.setting_table_ai_fcw, -1));
            map.put(1538696930, new SettingItem("FCW_SPEED", 9100, 0, R.string.setting_table_ai_fc_speed, -1));
            map.put(220199216, new SettingItem("FMW_SENSITIVITY", 9100, 0, R.string.setting_table_ai_start_warn, -1));
            groupedItems.put(1646115797, map);
        }
        items.put(-2132862950, new SettingItem("FILE_FORMAT", 9000, 0, R.string.setting_table_name_video_file_format, -1));
    }
}
