/*
 * Adds the motion-check command, id 2006, to the shared entries and to empty ADAS alarm and
 * auto-record keys.
 */
package app.cmd.model;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import app.cmd.LabeledItem;

public class AdasMotionModel extends ModelCommandMap {

    @Override
    public void onInit() {
        items.put(AbsApi.Config_ALARM_ADAS.name(), new LabeledItem(""));
        items.put(AbsApi.Config_Video_AutoRecord.name(), new LabeledItem(""));
    }

    @Override
    public void buildCommands(Device model) {
        super.buildCommands(model);

        // Put after super, because super creates a new map and anything put before it would be
        // lost.
        items.put(AbsApi.Config_Video_MotionCheck.name(),new LabeledItem("/?custom=1&cmd=2006&par=","2006"));
    }
}
