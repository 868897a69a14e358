/*
 * Command table holding only the LOW_FPS_REC duration-limit, LOW_POWER_PROTECT voltage-level and
 * Wi-Fi password entries. Its fillCommands neither calls the base version nor calls onInit.
 */
package app.param.command;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import app.cmd.LabeledItem;

public class LowPowerCommandMap extends DeviceCommandMap {

    /**
     * With no call to super or onInit, the parking-mode entries and any onInit additions are
     * absent from this table.
     */
    @Override
    public void fillCommands(Device device) {
        items.put(AbsApi.Config_Parking_DurationLimit_Capability.name(), new LabeledItem("getcommparamcapability.cgi?&-type=LOW_FPS_REC"));
        items.put(AbsApi.Config_Query_Parking_DurationLimit.name(), new LabeledItem("getcommparam.cgi?&-type=LOW_FPS_REC"));
        items.put(AbsApi.Config_Parking_DurationLimit.name(), new LabeledItem("setcommparam.cgi?&-type=LOW_FPS_REC&-value="));
        items.put(AbsApi.Config_Volgate_level_items_Capability.name(), new LabeledItem("getcommparamcapability.cgi?&-type=LOW_POWER_PROTECT"));
        items.put(AbsApi.Config_Query_Volgate_level_items.name(), new LabeledItem("getcommparam.cgi?&-type=LOW_POWER_PROTECT"));
        items.put(AbsApi.Config_Volgate_level_items.name(), new LabeledItem("setcommparam.cgi?&-type=LOW_POWER_PROTECT&-value="));
        items.put(AbsApi.Manage_Wifi_Password.name(), new LabeledItem("setwifi.cgi?&-wifikey="));

    }

}
