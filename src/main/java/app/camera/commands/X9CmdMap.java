/*
 * Adds a three-choice monitor-mode entry for x9 models before the superclass builds the rest of
 * the table.
 */
package app.camera.items;

import app.camera.capability.OemUtils;
import app.camera.menu2.DeviceCommandConfig;
import app.cmd.LabeledItem;
import com.dalterex.app.core.custom.api.AbsApi;

/**
 * X9录像模式选项差异.
 */
public class X9CmdMap extends DeviceCommandConfig {
    @Override
    public void initItems() {
        // Reads the device field, so it must be set before initItems runs; since this put precedes
        // super.initItems(), a superclass entry under the same key would replace it.
        if (OemUtils.isModelIn(device, "x9")) {

            items.put(AbsApi.Config_Parking_Mode.name(), new LabeledItem("set&property=MonitorMode&value=", "Camera.Menu.MonitorMode", new String[]{"OFF", "TIMELAPSE", "NORMREC"}, new String[]{"OFF", "Timelapse recording", "Normal recording"}));
        }

        super.initItems();
    }
}
