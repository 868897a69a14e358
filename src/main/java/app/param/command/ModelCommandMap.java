/*
 * Command table that adds time-lapse, parking-mode, duration-limit, voice and Wi-Fi password
 * entries without calling the base fillCommands. onInit then adds an empty-path WideDynamic query.
 * Changes for particular device models are applied last, so they can replace any of these entries.
 */
package app.param.command;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import app.cmd.LabeledItem;

import app.share.StringUtils;

public class ModelCommandMap extends DeviceCommandMap {

    @Override
    public void onInit() {
        items.put(AbsApi.Config_Query_Video_WideDynamic.name(), new LabeledItem(""));
    }

    @Override
    public void fillCommands(Device device) {
        items.put(AbsApi.Config_Query_Parking_TimeLapseSwitch.name(), new LabeledItem("getcommparam.cgi?&-type=RECORD_LAPSE_SWITCH"));
        items.put(AbsApi.Config_Parking_TimeLapseSwitch.name(), new LabeledItem("setcommparam.cgi?&-type=RECORD_LAPSE_SWITCH&-value="));
        items.put(AbsApi.Config_Query_Parking_Mode_Capability.name(), new LabeledItem("getcommparamcapability.cgi?&-type=GSR_PARKING_PPG"));
        items.put(AbsApi.Config_Query_Parking_Mode.name(), new LabeledItem("getcommparam.cgi?&-type=GSR_PARKING_PPG"));
        items.put(AbsApi.Config_Parking_Mode.name(), new LabeledItem("setcommparam.cgi?&-type=GSR_PARKING_PPG&-value="));
        items.put(AbsApi.Config_Parking_DurationLimit_Capability.name(), new LabeledItem("getcommparamcapability.cgi?&-type=LOW_FPS_REC_TIME"));
        items.put(AbsApi.Config_Query_Parking_DurationLimit.name(), new LabeledItem("getcommparam.cgi?&-type=LOW_FPS_REC_TIME"));
        items.put(AbsApi.Config_Parking_DurationLimit.name(), new LabeledItem("setcommparam.cgi?&-type=LOW_FPS_REC_TIME&-value="));
        items.put(AbsApi.Config_QUERY_Voice_StartUp.name(), new LabeledItem("getcommparam.cgi?&-type=BOOTSOUND"));
        items.put(AbsApi.Config_QUERY_Voice_Tone.name(), new LabeledItem("getcommparam.cgi?&-type=KEYTONE"));
        items.put(AbsApi.Manage_Wifi_Password.name(), new LabeledItem("setwifi.cgi?&-wifikey="));
        // Runs before the per-model switch, so a model case can still replace what onInit adds.
        onInit();
        // A blank model skips the switch and keeps the entries above.
        if (!StringUtils.isBlank(device.model)) {
            switch (device.model) {
                case "S60":
                    items.put(AbsApi.Config_Query_Device_ScreenLight.name(), new LabeledItem(""));
                    // For S60 this replaces the KEYTONE query path set above with an empty one and
                    // adds an empty-path ScreenLight query.
                    items.put(AbsApi.Config_QUERY_Voice_Tone.name(), new LabeledItem(""));
                    break;
            }
        }
    }

}
