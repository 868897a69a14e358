/*
 * Gives the device the three shared entries plus seven keys with empty fragments, covering
 * parking, wide dynamic, ADAS, battery and image size.
 */
package app.cmd.model;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import app.cmd.LabeledItem;

public class ParkingLimitModel extends ModelCommandMap {

    @Override
    public void onInit() {
        items.put(AbsApi.Config_Parking_DurationLimit.name(), new LabeledItem(""));
        items.put(AbsApi.Config_Parking_Mode.name(), new LabeledItem(""));
        items.put(AbsApi.Config_Video_WideDynamic.name(), new LabeledItem(""));
        items.put(AbsApi.Config_ALARM_ADAS.name(), new LabeledItem(""));
        items.put(AbsApi.Config_Parking_RecFrame.name(), new LabeledItem(""));
        items.put(AbsApi.DEV_GET_BATTERY_VALUE.name(), new LabeledItem(""));
        items.put(AbsApi.Config_Snapshot_ImageSize.name(), new LabeledItem(""));
    }

    @Override
    public void buildCommands(Device model) {
        super.buildCommands(model);
        // onInit already ran inside super. This second run leaves the seven keys as they were,
        // each holding a new item.
        onInit();

    }
}
