/*
 * Chooses the command table by service provider. APICAL devices take a LoopingMenuVariant table
 * with their own G-sensor and parking-monitor levels, and LING_DU devices take a BasicApiMenu
 * table unchanged. Any other device falls back to CameraMenu's own loading. onInit and getThumbUrl
 * only defer to the superclass.
 */
package app.camera.items;

import app.camera.capability.OemUtils;
import app.cmd.CameraMenu;
import app.cmd.LabeledItem;
import app.util.FileLogger;
import app.camera.menu2.BasicApiMenu;
import app.camera.menu2.LoopingMenuVariant;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;

public class SpVariantCmdMap extends CameraMenu {

    @Override
    public void loadMenu(Device device) {
        // A device passing both checks gets the APICAL branch, because this test comes first.
        if (OemUtils.isSpIn(device, "APICAL")) {
            FileLogger.verbose(tag, device.model + " use SP_APICAL.");
            LoopingMenuVariant loopingMenu = new LoopingMenuVariant();
            loopingMenu.loadMenu(device);

            items = loopingMenu.getItems();
            // Overrides the loaded entry: LEVEL0 is labelled High and LEVEL4 Low.
            items.put(AbsApi.Config_Snapshot_SensorLevel.name(), new LabeledItem("set&property=GSensor&value=", "Camera.Menu.GSensor", new String[]{"LEVEL0", "LEVEL2", "LEVEL4"}, new String[]{"High", "Middle", "Low"}));
            items.put(AbsApi.Config_Parking_Sensor.name(), new LabeledItem("set&property=ParkingMonitor&value=", "Camera.Menu.ParkingMonitor", new String[]{"LEVEL2", "LEVEL1", "LEVEL0"}, new String[]{"High", "Middle", "Low"}));
        } else if (OemUtils.isSpIn(device, "LING_DU")) {
            BasicApiMenu basicMenu = new BasicApiMenu();
            basicMenu.loadMenu(device);

            items = basicMenu.getItems();
        } else
            super.loadMenu(device);
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public String getThumbUrl(RemoteFile file, Device device) {
        return super.getThumbUrl(file, device);
    }
}
