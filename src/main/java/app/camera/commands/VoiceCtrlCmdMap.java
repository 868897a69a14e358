/*
 * Adds a speech-recognition switch to the table that DeviceCommandConfig loads; the onInit
 * override only calls the superclass.
 */
package app.camera.items;

import app.cmd.LabeledItem;
import app.camera.menu2.DeviceCommandConfig;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

/**
 * 语音控制功能
 */
public class VoiceCtrlCmdMap extends DeviceCommandConfig {
    @Override
    public void loadMenu(Device device) {
        super.loadMenu(device);
        // The put comes after the superclass load, so it replaces any entry already under this
        // key.
        items.put(AbsApi.Config_Voice_Ctrl_Switch.name(), new LabeledItem("set&property=SpeechRecognition&value=", "Camera.Menu.SpeechRecognition"));
    }

    @Override
    public void onInit() {
        super.onInit();
    }
}
