/*
 * Holds the shared entries, empty auto-record, ADAS and wide-dynamic keys, and two commands:
 * speaker level (8052) and parking limit (3041).
 */
package app.cmd.model;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import app.cmd.LabeledItem;

public class SpeakerParkingModel extends ModelCommandMap {

    @Override
    public void onInit() {
        items.put(AbsApi.Config_Video_AutoRecord.name(), new LabeledItem(""));
        items.put(AbsApi.Config_ALARM_ADAS.name(), new LabeledItem(""));
        items.put(AbsApi.Config_Video_WideDynamic.name(), new LabeledItem(""));
    }

    @Override
    public void buildCommands(Device model) {
        super.buildCommands(model);
        onInit();

        // Put after super, which creates the map; neither key is touched by this onInit, so both
        // entries stay.
        items.put(AbsApi.Config_Voice_SpeakerLevel.name(), new LabeledItem("/?custom=1&cmd=8052&par=","8052"));
        items.put(AbsApi.Config_Parking_DurationLimit.name(), new LabeledItem("/?custom=1&cmd=3041&par=","3041"));
    }
}
