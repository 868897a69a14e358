/*
 * Command table for devices that use time-lapse parking recording. It does not call the base
 * fillCommands, so none of the base sp entries or parking-mode entries are added. It adds
 * time-lapse, duration-limit, voice and volume entries. onInit then adds three video query names
 * with empty paths.
 */
package app.param.command;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import app.cmd.LabeledItem;

public class LapseCommandMap extends DeviceCommandMap {

    @Override
    public void onInit() {
        // These entries carry an empty path.
        items.put(AbsApi.Config_Query_Video_WideDynamic.name(), new LabeledItem(""));
        items.put(AbsApi.Config_Query_Video_Vertical_FLIP.name(), new LabeledItem(""));
        items.put(AbsApi.Config_Query_Video_Horizontal_MIRROR.name(), new LabeledItem(""));
    }

    @Override
    public void fillCommands(Device device) {
        items.put(AbsApi.Config_Query_Parking_TimeLapseSwitch.name(), new LabeledItem("getcommparam.cgi?&-type=RECORD_LAPSE_SWITCH"));
        items.put(AbsApi.Config_Parking_TimeLapseSwitch.name(), new LabeledItem("setcommparam.cgi?&-type=RECORD_LAPSE_SWITCH&-value="));
        // Uses the LOW_FPS_REC_TIME type, where the base LORVIVAN branch and LowPowerCommandMap use
        // LOW_FPS_REC.
        items.put(AbsApi.Config_Parking_DurationLimit_Capability.name(), new LabeledItem("getcommparamcapability.cgi?&-type=LOW_FPS_REC_TIME"));
        items.put(AbsApi.Config_Query_Parking_DurationLimit.name(), new LabeledItem("getcommparam.cgi?&-type=LOW_FPS_REC_TIME"));
        items.put(AbsApi.Config_Parking_DurationLimit.name(), new LabeledItem("setcommparam.cgi?&-type=LOW_FPS_REC_TIME&-value="));
        LabeledItem scrTone = new LabeledItem("getcommparam.cgi?&-type=KEYTONE");
        LabeledItem scrSound = new LabeledItem("getcommparam.cgi?&-type=BOOTSOUND");
        items.put(AbsApi.Config_QUERY_Voice_Tone.name(), scrTone);
        items.put(AbsApi.Config_QUERY_Voice_StartUp.name(), scrSound);
        // Builds volume choices "0" to "100", 101 entries, where index i holds the text of i.
        String[] options = new String[101];
        for (int i = 0; i < 101; i++) {
            options[i] = i + "";
        }
        // The volume capability is supplied locally with an empty path rather than fetched.
        items.put(AbsApi.Config_Voice_SpeakerLevelCapability.name(), new LabeledItem("", "VOLUME_PROGERESSBAR", options));
        items.put(AbsApi.Config_QUERY_Voice_SpeakerLevel.name(), new LabeledItem("getcommparam.cgi?&-type=VOLUME_PROGERESSBAR"));
        items.put(AbsApi.Config_Voice_SpeakerLevel.name(), new LabeledItem("setcommparam.cgi?&-type=VOLUME_PROGERESSBAR&-value="));
        onInit();
    }

}
