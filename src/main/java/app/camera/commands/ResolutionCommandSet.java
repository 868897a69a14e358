/*
 * After the parent CameraMenu loads its menu, puts a record-resolution entry pairing values
 * 1080P30 and 720P30 with labels 1080P and 720P.
 */
package app.camera.commands;

import app.cmd.CameraMenu;
import app.cmd.LabeledItem;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

public class ResolutionCommandSet extends CameraMenu {
    @Override
    public void loadMenu(Device device) {
        super.loadMenu(device);
        items.put(AbsApi.Config_Video_RecordResolution.name(),
                new LabeledItem("set&property=Videores&value=", "Camera.Menu.VideoRes",
                        new String[]{"1080P30", "720P30"},
                        new String[]{"1080P", "720P"}));
    }
}
