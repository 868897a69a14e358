/*
 * Uses the default onInit keys and adds the motion-check command, id 2006, once the shared map is
 * built.
 */
package app.cmd.model;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import app.cmd.LabeledItem;

public class MotionCheckModel extends ModelCommandMap {

    @Override
    public void buildCommands(Device device) {
        super.buildCommands(device);

        // Placed after super, which creates the map it goes into.
        items.put(AbsApi.Config_Video_MotionCheck.name(), new LabeledItem("/?custom=1&cmd=2006&par=", "2006"));

    }
}
