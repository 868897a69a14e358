/*
 * Adds the battery-value command, id 8005, on top of the shared entries and the three empty keys
 * from the default onInit.
 */
package app.cmd.model;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import app.cmd.LabeledItem;

public class BatteryOnlyModel extends ModelCommandMap {

    @Override
    public void buildCommands(Device device) {
        super.buildCommands(device);

        // Must follow super.buildCommands, which replaces the whole map.
        items.put(AbsApi.DEV_GET_BATTERY_VALUE.name(), new LabeledItem("/?custom=1&cmd=8005&par=", "8005"));
    }

    @Override
    public void onInit() {
        super.onInit();
    }
}
