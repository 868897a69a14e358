/*
 * Builds the shared entries plus five keys with empty fragments: battery, wide dynamic, parking
 * sensor, image size and auto-record. It then reads sp without acting on it.
 */
package app.cmd.model;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import app.cmd.LabeledItem;
import app.share.StringUtils;

public class SensorSdModel extends ModelCommandMap {

    @Override
    public void onInit() {
        items.put(AbsApi.DEV_GET_BATTERY_VALUE.name(), new LabeledItem(""));
        items.put(AbsApi.Config_Video_WideDynamic.name(), new LabeledItem(""));
        items.put(AbsApi.Config_Parking_Sensor.name(), new LabeledItem(""));
        items.put(AbsApi.Config_Snapshot_ImageSize.name(), new LabeledItem(""));
        items.put(AbsApi.Config_Video_AutoRecord.name(), new LabeledItem(""));
    }

    @Override
    public void buildCommands(Device model) {
        super.buildCommands(model);
        onInit();
        String sp = model.getSp();
        if (!StringUtils.isBlank(sp)) {
            // With only a default branch, the map ends up the same for every sp value, blank or
            // not.
            switch (sp) {
                default:
                    break;
            }
        }
    }
}
