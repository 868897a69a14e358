/*
 * Builds, per device, the table that maps AbsApi command names to LabeledItem request paths. init
 * replaces the map and calls fillCommands. The base fillCommands adds entries that depend on the
 * device's sp value, then the parking-mode entries, then calls onInit. Subclasses override
 * fillCommands and onInit, and because a later put replaces an earlier one under the same key,
 * whatever runs last decides each path.
 */
package app.param.command;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import app.cmd.LabeledItem;
import app.camera.device.SettingPage;

import java.util.HashMap;

public class DeviceCommandMap extends SettingPage {

    /**
     * Starts from a new empty map each time, so entries from an earlier init are dropped, and
     * fillCommands depends on this assignment having happened.
     */
    public void init(Device dev) {
        items = new HashMap<String, LabeledItem>();
        fillCommands(dev);
    }

    public void fillCommands(Device device) {
        // The sp match ignores case, so "lorvivan" also selects these entries; a null sp matches
        // neither branch.
        if ("LORVIVAN".equalsIgnoreCase(device.sp)) {
            items.put(AbsApi.Config_Parking_DurationLimit_Capability.name(), new LabeledItem("getcommparamcapability.cgi?&-type=LOW_FPS_REC"));
            items.put(AbsApi.Config_Query_Parking_DurationLimit.name(), new LabeledItem("getcommparam.cgi?&-type=LOW_FPS_REC"));
            items.put(AbsApi.Config_Parking_DurationLimit.name(), new LabeledItem("setcommparam.cgi?&-type=LOW_FPS_REC&-value="));
            items.put(AbsApi.Config_Volgate_level_items_Capability.name(), new LabeledItem("getcommparamcapability.cgi?&-type=LOW_POWER_PROTECT"));
            items.put(AbsApi.Config_Query_Volgate_level_items.name(), new LabeledItem("getcommparam.cgi?&-type=LOW_POWER_PROTECT"));
            items.put(AbsApi.Config_Volgate_level_items.name(), new LabeledItem("setcommparam.cgi?&-type=LOW_POWER_PROTECT&-value="));
            items.put(AbsApi.Manage_Wifi_Password.name(), new LabeledItem("setwifi.cgi?&-wifikey="));
        }
        if ("ZXKJ".equalsIgnoreCase(device.sp)) {
            items.put(AbsApi.Manage_Wifi_Password.name(), new LabeledItem("setwifi.cgi?&-wifikey="));

        }
        // These three parking-mode entries are added whatever sp is.
        items.put(AbsApi.Config_Query_Parking_Mode_Capability.name(), new LabeledItem("getcommparamcapability.cgi?&-type=GSR_PARKING_PPG"));
        items.put(AbsApi.Config_Query_Parking_Mode.name(), new LabeledItem("getcommparam.cgi?&-type=GSR_PARKING_PPG"));
        items.put(AbsApi.Config_Parking_Mode.name(), new LabeledItem("setcommparam.cgi?&-type=GSR_PARKING_PPG&-value="));
        // Runs after every put above, so entries that onInit puts under the same names win.
        onInit();
    }

}
