/*
 * Keeps the tire-pressure and temperature threshold menus in step with the chosen unit, and
 * registers this camera's code-defined menu entries. onItemSelected handles a unit change by
 * rewriting the options of the threshold items in the shared DalterexSDK.settingTable.
 * onItemChanged rebuilds a threshold item's own options from the unit item currently stored in
 * that table, so the two paths must produce identical lists. initItems adds LabeledItem entries
 * keyed by AbsApi names after the parent's, and a tire-interchange selection only posts an
 * EventBus message.
 */
package app.camera.commands;

import org.greenrobot.eventbus.EventBus;
import app.camera.device.SettingItem;
import app.cmd.CameraMenu;
import app.cmd.LabeledItem;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;

import java.util.Locale;
import java.util.Map;

// 行车记录仪驾驶辅助的配置项
public class CameraMenuSettings extends CameraMenu {

    @Override
    public void onItemSelected(SettingItem mItem) {
        if ("Camera.Menu.TemperatureUnit".equalsIgnoreCase(mItem.key)) {
            // 胎压温度单位变化，需要修改温度阀值的选项
            SettingItem settingItem = DalterexSDK.settingTable.items.get(256);

            // The F list is the other list converted entry by entry (60 × 9/5 + 32 = 140, up to
            // 100 → 212). Both lists have nine entries, so an index keeps pointing at the same
            // threshold after a unit switch. The F list matches the one onItemChanged builds for
            // HighTemperatureValue.
            if (mItem.options[mItem.selectedIndex].equalsIgnoreCase("F")) {
                // options and labels get the same array instance, so changing one changes the
                // other.
                settingItem.options = settingItem.labels = new String[]{"140", "149", "158", "167", "176",
                        "185", "194", "203", "212"};
            } else {
                settingItem.options = settingItem.labels = new String[]{"60", "65", "70", "75", "80", "85",
                        "90", "95", "100"};
            }
        } else if ("Camera.Menu.PressureUnit".equalsIgnoreCase(mItem.key)) {
            // 胎压压力单位变化，需要修改胎压阀值的选项

            Map<Integer, SettingItem> mTable = DalterexSDK.settingTable.items;
            // Item 253 gets the 26..60 range and item 254 the 9..43 range, which are the same
            // ranges onItemChanged uses for HighPressureValue and LowPressureValue.
            SettingItem settingItem = mTable.get(253);
            float ratio = 1;
            // With no selection (index -1) the ratio stays 1 rather than indexing the options
            // array with -1.
            if (mItem.selectedIndex != -1) {
                if (mItem.options[mItem.selectedIndex].equalsIgnoreCase("Psi")) {
                    ratio = 14.5f;
                }
            }
            // There are 35 slots for i = 26..60 inclusive. For example, i = 26 gives "2.6", or
            // with Psi 26 × 14.5 / 10 = 37.7 → "37.7"; i = 60 gives "6.0", or "87.0" with Psi.
            String[] values = new String[35];
            for (int i = 26; i <= 60; i++) {
                // Locale.ENGLISH keeps the decimal separator a dot whatever the device locale.
                values[i - 26] = String.format(Locale.ENGLISH, "%.1f", i * ratio / 10f + 0.01);
            }
            settingItem.options = settingItem.labels = values;

            settingItem = mTable.get(254);
            // The ratio is recomputed from the same selection, so it equals the value from the
            // block above.
            ratio = 1;
            if (mItem.selectedIndex != -1) {
                if (mItem.options[mItem.selectedIndex].equalsIgnoreCase("Psi")) {
                    ratio = 14.5f;
                }
            }
            // Again there are 35 slots, for i = 9..43: "0.9" to "4.3", or "13.1" to "62.4" with
            // Psi.
            values = new String[35];
            for (int i = 9; i <= 43; i++) {
                // The 0.01 nudge stops a half that float math lands just below from rounding down.
                // For example, 9 × 14.5 / 10 = 13.05 becomes 13.06 and formats as "13.1".
                values[i - 9] = String.format(Locale.ENGLISH, "%.1f", i * ratio / 10f + 0.01);
            }
            settingItem.options = settingItem.labels = values;

        } else if ("Camera.Menu.TireInterchange".equalsIgnoreCase(mItem.key)) {
            // 轮胎换位后发送胎压事件
            EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.TIRE_INFO_DATA_EXCHANGE, null));
        }
    }

    /**
     * Unlike onItemSelected, this reads the unit from the table (item 252 for pressure, 255 for
     * temperature) and writes the list onto the changed item itself. Its output must stay
     * identical to what onItemSelected writes to items 253, 254 and 256.
     */
    @Override
    public void onItemChanged(SettingItem mItem) {
        if ("Camera.Menu.HighPressureValue".equalsIgnoreCase(mItem.key)) {
            SettingItem settingItem = DalterexSDK.settingTable.items.get(252);
            float ratio = 1;
            if (settingItem.selectedIndex != -1) {
                if (settingItem.options[settingItem.selectedIndex].equalsIgnoreCase("Psi")) {
                    ratio = 14.5f;
                }
            }
            String[] values = new String[35];
            // Uses the same 26..60 range and formula as item 253 in onItemSelected: "2.6".."6.0",
            // or "37.7".."87.0" with Psi.
            for (int i = 26; i <= 60; i++) {
                values[i - 26] = String.format(Locale.ENGLISH, "%.1f", i * ratio / 10f + 0.01);
            }
            mItem.options = mItem.labels = values;
        } else if ("Camera.Menu.LowPressureValue".equalsIgnoreCase(mItem.key)) {
            SettingItem settingItem = DalterexSDK.settingTable.items.get(252);
            float ratio = 1;
            if (settingItem.selectedIndex != -1) {
                if (settingItem.options[settingItem.selectedIndex].equalsIgnoreCase("Psi")) {
                    ratio = 14.5f;
                }
            }
            String[] values = new String[35];
            // Uses the same 9..43 range and formula as item 254 in onItemSelected.
            for (int i = 9; i <= 43; i++) {
                values[i - 9] = String.format(Locale.ENGLISH, "%.1f", i * ratio / 10f + 0.01);
            }
            mItem.options = mItem.labels = values;
        } else if ("Camera.Menu.HighTemperatureValue".equalsIgnoreCase(mItem.key)) {
            SettingItem settingItem = DalterexSDK.settingTable.items.get(255);

            // The -1 check comes before indexing, so with no unit selected the 60..100 list is
            // used.
            if (settingItem.selectedIndex != -1
                    && settingItem.options[settingItem.selectedIndex].equalsIgnoreCase("F")) {
                mItem.options = mItem.labels = new String[]{"140", "149", "158", "167", "176",
                        "185", "194", "203", "212"};
            } else {
                mItem.options = mItem.labels = new String[]{"60", "65", "70", "75", "80", "85",
                        "90", "95", "100"};
            }
        }
    }


    /**
     * Runs super.initItems() first, then adds this camera's entries. A set entry holds a command
     * prefix ending in "value=", a menu key and the allowed values; a get entry carries only a
     * query and a key.
     */
    @Override
    public void initItems() {
        super.initItems();

        // sensitivity
        items.put(AbsApi.Config_Snapshot_SensorLevel.name(), new LabeledItem("set&property=Gsensor&value=",
                "Camera.Menu.Gsensor", new String[]{"High", "Middle", "Low", "Off"}));

        // The fourth array pairs index by index with the third, for example "LEVEL2" with "High".
        items.put(AbsApi.Config_Parking_Sensor.name(), new LabeledItem("set&property=ParkingMonitor&value=",
                "Camera.Menu.ParkingMonitor", new String[]{"LEVEL2", "LEVEL1", "LEVEL0", "OFF"},
                new String[]{"High", "Middle", "Low", "OFF"}));

        // 视频循环录制时间
        items.put(AbsApi.Config_Video_FileDuration.name(), new LabeledItem("set&property=LoopingVideo&value=",
                "Camera.Menu.LoopingVideo", new String[]{"1MIN", "3MIN"}));

        items.put(AbsApi.Config_Device_ScreenSaverDuration.name(), new LabeledItem("set&property=LCDPower&value=",
                "Camera.Menu.LCDPower", new String[]{"OFF", "30SEC", "1MIN", "3MIN"}));

        items.put(AbsApi.Config_Device_ScreenLight.name(), new LabeledItem("set&property=LCDBrightness&value=",
                "Camera.Menu.LCDBrightness", new String[]{"20", "30", "40", "50", "60", "70", "80", "90", "100"},
                new String[]{"20%", "30%", "40%", "50%", "60%", "70%", "80%", "90%", "100%"}));

        // This entry is built without a value list; its 299 values are filled in below.
        LabeledItem labelItem = new LabeledItem("set&property=BatProtect&value=", "Camera.Menu.BatProtect");
        items.put(AbsApi.Config_Volgate_level_items.name(), labelItem);
        String[] values = new String[299];
        // i = 1..299 gives "0.1".."29.9"; for example, i = 125 → 12.5f → "12.5".
        for (int i = 1; i <= 299; i++) {
            values[i - 1] = String.format(Locale.ENGLISH, "%.1f", i / 10f);
        }
        // items and extraItems are the same array, so both hold identical text.
        labelItem.items = labelItem.extraItems = values;

        items.put(AbsApi.Config_Volgate_level.name(), new LabeledItem("get&property=Camera.Battery.Voltage", "Camera.Battery.Voltage"));

        items.put(AbsApi.Tire_info_front.name(), new LabeledItem("get&property=Camera.Front.TPMS", "Camera.Front.TPMS"));
        items.put(AbsApi.Tire_info_rear.name(), new LabeledItem("get&property=Camera.Rear.TPMS", "Camera.Rear.TPMS"));

    }

    @Override
    public void loadMenu(Device mDevice) {
        super.loadMenu(mDevice);
    }

}
