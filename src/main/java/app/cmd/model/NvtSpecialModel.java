/*
 * Builds the command map for one device family, then adds entries that depend on the device's
 * model string. First come the shared entries and five empty keys, then the ADAS alarm and
 * parking-limit commands. Last, a switch on the model adds or replaces keys for the listed models.
 */
package app.cmd.model;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import app.cmd.LabeledItem;
import app.util.FileLogger;
import app.share.StringUtils;

public class NvtSpecialModel extends ModelCommandMap {

    @Override
    public void onInit() {
        items.put(AbsApi.DEV_GET_BATTERY_VALUE.name(), new LabeledItem(""));
        items.put(AbsApi.Config_Video_WideDynamic.name(), new LabeledItem(""));
        items.put(AbsApi.Config_Parking_RecFrame.name(), new LabeledItem(""));
        items.put(AbsApi.Config_Snapshot_ImageSize.name(), new LabeledItem(""));
        items.put(AbsApi.Config_Video_AutoRecord.name(), new LabeledItem(""));
    }

    @Override
    public void buildCommands(Device model) {
        super.buildCommands(model);
        onInit();

        // For UQ-M3, M9 and UQ-ID7 this 8020 entry is replaced below by an empty one; every other
        // model keeps it.
        items.put(AbsApi.Config_ALARM_ADAS.name(), new LabeledItem("/?custom=1&cmd=8020&par=", "8020"));
        items.put(AbsApi.Config_Parking_DurationLimit.name(), new LabeledItem("/?custom=1&cmd=6015#9968#3041#3040&par=", "6015#9968#3041#3040"));

        String deviceModel = model.getModel();//获取不同车型特有的命令
        // The switch runs only when isBlank returns false. A String switch matches case by case,
        // so a value like m9 falls to default and adds nothing.
        if (!StringUtils.isBlank(deviceModel)) {
            switch (deviceModel) {
                case "UQ-M3":
                case "M9":
                case "UQ-ID7":
                    // This log line says M9 for all three models that share this branch.
                    FileLogger.verbose(tag, "nvt special cmd for M9");
                    items.put(AbsApi.Basic_Device_SetTheme.name(), new LabeledItem(""));
                    items.put(AbsApi.Config_Device_ScreenLight.name(), new LabeledItem("/?custom=1&cmd=8060&par=", "8060"));

                    items.put(AbsApi.Config_ALARM_ADAS.name(), new LabeledItem(""));
                    items.put(AbsApi.Config_ALARM_ADAS_ITEMS.name(), new LabeledItem("/?custom=1&cmd=8022&par=", "8022"));
                    break;

                case "M2":

                    FileLogger.verbose(tag, "nvt special cmd for M2");

                    items.put(AbsApi.Basic_Auth_Logon.name(), new LabeledItem("/?custom=1&cmd=3035", "3035"));
                    break;

                default:
                    break;
            }

        }
    }
}
