/*
 * Holds the shared entries, empty auto-record and wide-dynamic keys, and two commands: motion
 * check (2006) and power-off delay (3007).
 */
package app.cmd.model;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import app.cmd.LabeledItem;

public class MotionPowerOffModel extends ModelCommandMap {

    @Override
    public void onInit() {
        items.put(AbsApi.Config_Video_AutoRecord.name(), new LabeledItem(""));
        items.put(AbsApi.Config_Video_WideDynamic.name(), new LabeledItem(""));
    }

    @Override
    public void buildCommands(Device model) {
        super.buildCommands(model);
        // Repeats onInit, which already ran inside super; the two keys just get new items.
        onInit();

        // These come after both onInit runs, so no empty item replaces them.
        items.put(AbsApi.Config_Video_MotionCheck.name(), new LabeledItem("/?custom=1&cmd=2006&par=", "2006"));
        items.put(AbsApi.Config_PowerOff_Delay.name(), new LabeledItem("/?custom=1&cmd=3007&par=", "3007"));
    }

}
