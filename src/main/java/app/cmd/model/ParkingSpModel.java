/*
 * Builds the shared entries plus empty parking-limit, auto-record and ADAS keys. It reads the
 * device's sp string but changes nothing based on it.
 */
package app.cmd.model;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import app.cmd.LabeledItem;
import app.share.StringUtils;

public class ParkingSpModel extends ModelCommandMap {


    @Override
    public void onInit() {
        items.put(AbsApi.Config_Parking_DurationLimit.name(), new LabeledItem(""));
        items.put(AbsApi.Config_Video_AutoRecord.name(), new LabeledItem(""));
        items.put(AbsApi.Config_ALARM_ADAS.name(), new LabeledItem(""));

    }

    @Override
    public void buildCommands(Device model) {
        super.buildCommands(model);
        onInit();
        String sp = model.getSp();
        if (!StringUtils.isBlank(sp)) {
            // There is only a default branch, so every non-blank sp leaves the map as onInit left
            // it.
            switch (sp) {
                default:
                    break;
            }
        }
    }

}
