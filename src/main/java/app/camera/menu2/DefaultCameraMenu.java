/*
 * Builds the default camera's command table and keeps its TPMS threshold choices in step with the
 * unit settings. initItems adds the base entries, then entries for every model, then three more
 * only when the model is MT003, including a battery-protection list generated in code. At run
 * time, onItemChanged rebuilds a pressure or temperature threshold's option list from the current
 * state of the unit entry at index 252 or 255 in the SDK's setting table. onItemSelected goes the
 * other way, rewriting entries 253, 254 or 256 when a unit is picked. Both directions use the same
 * formulas, so the lists agree whichever call comes first.
 */
package app.camera.menu2;

import org.greenrobot.eventbus.EventBus;
import app.cmd.CameraMenu;
import app.cmd.LabeledItem;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import app.camera.detect.DeviceHelper;
import app.camera.device.SettingItem;

import java.util.Locale;

/*
 * 1、全局删除 "Config.Video.ALL-Mirror" ，"Config.Video.DisplayMode" ，"Config.Video.WideDynamic"
 * 2、添加Front与Rear的TPMS Info设置项
 * 3、处理"轮胎互换"按钮
 * 4、监听压力、温度单位变化，修改高压、低压、高温范围（公英制、℉、℃）
 */
public class DefaultCameraMenu extends CameraMenu {

    @Override
    public boolean isMenuXmlUsable() {
        // Returning false means this menu never comes from the XML menu. It is built only from the
        // items entries below.
        return false;
    }

    @Override
    public void initItems() {
        super.initItems();
        items.put(
                AbsApi.DEV_GET_VERSION.name(),
                new LabeledItem("get&property=Camera.Menu.FWversion"));

        items.put(
                AbsApi.DEV_SDCARD_STATUS_QUERY.name(),
                new LabeledItem("get&property=Camera.Menu.SD0", "Camera.Menu.SD0"));

        items.put(
                AbsApi.Config_Voice_StartUp.name(),
                new LabeledItem("set&property=SoundIndicator&value=", "Camera.Menu.SoundIndicator"));

        // Codes T0 to T5 pair by position with sample renderings of one timestamp. T0's label is
        // the literal f-language.
        items.put(
                AbsApi.Basic_Device_SetTimeFormat.name(),
                new LabeledItem("set&property=TimeFormat&value=", "Camera.Menu.TimeFormat",
                        new String[]{"T0", "T1", "T2", "T3", "T4", "T5"},
                        new String[]{"f-language", "2022-01-19 16:24:02", "2022/01/19 PM4:24:02", "1/19/2022 4:24:02 PM", "19.01.2022 16:24:02", "19/01/2022 16:24:02"}
                )
        );

        items.put(
                AbsApi.Config_Voice_SpeakerLevel.name(),
                new LabeledItem("set&property=Volume&value=", "Camera.Menu.Volume",
                        new String[]{"OFF", "Low", "Middle", "High"},
                        new String[]{"Off", "Low", "Middle", "High"}
                )
        );

        // Unlike the album menu's GSensor entry, these values are the display words themselves,
        // and no separate label array is given.
        items.put(
                AbsApi.Config_Snapshot_SensorLevel.name(),
                new LabeledItem("set&property=GSensor&value=", "Camera.Menu.GSensor",
                        new String[]{"OFF", "Low", "Middle", "High"}
                )
        );

        items.put(
                AbsApi.Config_UNIT_SPEED.name(),
                new LabeledItem("set&property=SpeedUint&value=", "Camera.Menu.SpeedUint",
                        new String[]{"km/h", "mph"},
                        new String[]{"KM/H", "MPH"}
                )
        );

        items.put(
                AbsApi.Config_Parking_RecFrame.name(),
                new LabeledItem("set&property=Timelapse&value=", "Camera.Menu.Timelapse",
                        new String[]{"OFF", "1FPS", "2FPS", "5FPS"},
                        new String[]{"OFF", "1fps/s", "2fps/s", "5fps/s"}
                )
        );

        items.put(
                AbsApi.Config_Parking_DurationLimit.name(),
                new LabeledItem("set&property=TimelapsePowerOff&value=", "Camera.Menu.TimelapsePowerOff",
                        new String[]{"12H", "24H", "48H"},
                        new String[]{"12HOUR", "24HOUR", "48HOUR"}
                )
        );

        items.put(
                AbsApi.Manage_Reset_Config.name(),
                new LabeledItem("set&property=FactoryReset&value=FactoryReset")
        );

        // Nine steps from 20 to 100. The value sent is the bare number, such as value=50, while
        // the label adds a percent sign.
        items.put(
                AbsApi.Config_Device_ScreenLight.name(),
                new LabeledItem("set&property=LCDBrightness&value=", "Camera.Menu.LCDBrightness",
                        new String[]{"20", "30", "40", "50", "60", "70", "80", "90", "100"},
                        new String[]{"20%", "30%", "40%", "50%", "60%", "70%", "80%", "90%", "100%"}
                )
        );

        items.put(
                AbsApi.Config_Volgate_level.name(),
                new LabeledItem("get&property=Camera.Battery.Voltage", "Camera.Battery.Voltage")
        );

        items.put(
                AbsApi.Tire_info_front.name(),
                new LabeledItem("get&property=Camera.Front.TPMS", "Camera.Front.TPMS")
        );

        items.put(
                AbsApi.Tire_info_rear.name(),
                new LabeledItem("get&property=Camera.Rear.TPMS", "Camera.Rear.TPMS")
        );

        // The model match ignores case, so mt003 also gets the three extra settings. Other models
        // get none of them from this method.
        if ("MT003".equalsIgnoreCase(device.model)) {
            items.put(
                    AbsApi.Config_Video_FileDuration.name(),
                    new LabeledItem("set&property=LoopingVideo&value=", "Camera.Menu.LoopingVideo",
                                         new String[]{"1MIN", "3MIN"}
                    )
            );
            items.put(
                    AbsApi.Config_Device_ScreenSaverDuration.name(),
                    new LabeledItem("set&property=LCDPower&value=", "Camera.Menu.LCDPower",
                                 new String[]{"OFF", "30SEC", "1MIN", "3MIN"}
                    )
            );
            LabeledItem item = new LabeledItem("set&property=BatProtect&value=", "Camera.Menu.BatProtect");
            items.put(AbsApi.Config_Volgate_level_items.name(), item);
            // 0.1 ~ 29.9
            String[] options = new String[299];
            for (int p = 1; p <= 299; p++) {
                options[p - 1] = String.format(Locale.ENGLISH, "%.1f", p / 10f);
            }
            // Both fields point to the one array, so the values sent and the labels shown are
            // identical strings.
            item.extraItems = options;
            item.items = options;
        }
    }

    @Override
    public void onInit() {
        DeviceHelper.removeApi(items, AbsApi.Config_Video_ALL_MIRROR);
        DeviceHelper.removeApi(items, AbsApi.Config_Video_DisplayMode);
        DeviceHelper.removeApi(items, AbsApi.Config_Video_WideDynamic);
    }

    @Override
    public void onItemChanged(SettingItem item) {
        if ("Camera.Menu.HighPressureValue".equalsIgnoreCase(item.key)) {
            // Entry 252's selected label decides the scale: Psi gives 14.5, and any other label or
            // no selection (index -1) gives 1.
            SettingItem pu = DalterexSDK.settingTable.items.get(252);
            float s = pu.selectedIndex == -1 ? 1f : pu.labels[pu.selectedIndex]
                    .equalsIgnoreCase("Psi") ? 14.5f : 1f;
            // There are 35 steps for p from 26 to 60, each p*s/10 plus 0.01 printed with one
            // decimal. Scale 1 gives 2.6 to 6.0, and Psi gives 37.7 to 87.0. The added 0.01 lifts
            // half-step results over the rounding midpoint.
            String[] options = new String[(60 + 1) - 26];
            for (int p = 26; p <= 60; p++) {
                options[p - 26] = String.format(Locale.ENGLISH, "%.1f", (p * s) / 10f + 0.01);
            }
            item.options = options;
            item.labels = options;
        } else if ("Camera.Menu.LowPressureValue".equalsIgnoreCase(item.key)) {
            SettingItem pu = DalterexSDK.settingTable.items.get(252);
            float s = pu.selectedIndex == -1 ? 1f : pu.labels[pu.selectedIndex]
                    .equalsIgnoreCase("Psi") ? 14.5f : 1f;
            // Same formula for p from 9 to 43. Scale 1 gives 0.9 to 4.3. With Psi, p=9 gives
            // 13.05, nudged to 13.06 and printed as 13.1, up to 62.4 for p=43.
            String[] options = new String[(43 + 1) - 9];
            for (int p = 9; p <= 43; p++) {
                options[p - 9] = String.format(Locale.ENGLISH, "%.1f", (p * s) / 10f + 0.01);
            }
            item.options = options;
            item.labels = options;
        } else if ("Camera.Menu.HighTemperatureValue".equalsIgnoreCase(item.key)) {
            // Entry 255 picks the scale: only a selected label equal to F, ignoring case, gives
            // the Fahrenheit list. Index -1 falls to the Celsius list.
            SettingItem pu = DalterexSDK.settingTable.items.get(255);
            if (pu.selectedIndex != -1
                    && pu.labels[pu.selectedIndex].equalsIgnoreCase("F")) {
                // Each Fahrenheit value is the Celsius value at the same index times 1.8 plus 32,
                // for example 60 to 140 and 100 to 212.
                item.labels = item.options = new String[]{"140", "149", "158", "167", "176", "185", "194", "203", "212"};
            } else {
                item.labels = item.options = new String[]{"60", "65", "70", "75", "80", "85", "90", "95", "100"};
            }
        }
    }

    @Override
    public void onItemSelected(SettingItem item) {
        // Here the unit item itself is the one selected, so its own label is read and the
        // threshold entry at index 256 is rewritten rather than item.
        if ("Camera.Menu.TemperatureUnit".equalsIgnoreCase(item.key)) {
            SettingItem tu = DalterexSDK.settingTable.items.get(256);
            if (item.selectedIndex != -1
                    && item.labels[item.selectedIndex].equalsIgnoreCase("F")) {
                tu.labels = tu.options = new String[]{"140", "149", "158", "167", "176", "185", "194", "203", "212"};
            } else {
                tu.labels = tu.options = new String[]{"60", "65", "70", "75", "80", "85", "90", "95", "100"};
            }
        } else if ("Camera.Menu.PressureUnit".equalsIgnoreCase(item.key)) {
            // A pressure-unit choice rebuilds both threshold entries, 253 with the 26 to 60 range
            // and 254 with the 9 to 43 range, using the same scale and rounding as onItemChanged.
            SettingItem hp = DalterexSDK.settingTable.items.get(253);
            float s = item.selectedIndex == -1 ? 1f : item.labels[item.selectedIndex]
                    .equalsIgnoreCase("Psi") ? 14.5f : 1f;
            String[] options = new String[(60 + 1) - 26];
            for (int p = 26; p <= 60; p++) {
                options[p - 26] = String.format(Locale.ENGLISH, "%.1f", (p * s) / 10f + 0.01);
            }
            hp.options = options;
            hp.labels = options;

            SettingItem lp = DalterexSDK.settingTable.items.get(254);
            s = item.selectedIndex == -1 ? 1f : item.labels[item.selectedIndex]
                    .equalsIgnoreCase("Psi") ? 14.5f : 1f;
            options = new String[(43 + 1) - 9];
            for (int p = 9; p <= 43; p++) {
                options[p - 9] = String.format(Locale.ENGLISH, "%.1f", (p * s) / 10f + 0.01);
            }
            lp.options = options;
            lp.labels = options;
        } else if ("Camera.Menu.TireInterchange".equalsIgnoreCase(item.key)) {
            // The tire-interchange button sends no command here. It only posts bus message TIRE_INFO_DATA_EXCHANGE
            // with no payload.
            EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.TIRE_INFO_DATA_EXCHANGE, null));
        }
    }
}
