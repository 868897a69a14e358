/*
 * Adds the parking-guard command, id 8020, after the shared entries and the default empty keys.
 * Its onInit puts auto-record again, although that key is already among the defaults.
 */
package app.cmd.model;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import app.cmd.LabeledItem;

public class ParkingGuardModel extends ModelCommandMap {

    @Override
    public void onInit() {
        super.onInit();
        items.put(AbsApi.Config_Video_AutoRecord.name(), new LabeledItem(""));
    }

    @Override
    public void buildCommands(Device model) {
        super.buildCommands(model);
        onInit();

        items.put(AbsApi.Config_Parking_Guard.name(), new LabeledItem("/?custom=1&cmd=8020&par=", "8020"));
    }
}
