/*
 * Command table that keeps every entry of the base DeviceCommandMap and then adds or replaces
 * Wi-Fi and key-tone entries.
 */
package app.param.command;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import app.cmd.LabeledItem;

public class WifiCommandMap extends DeviceCommandMap {

    @Override
    public void fillCommands(Device device) {
        // Runs first, including its onInit call, so the puts below replace any entry of the same
        // name, such as the password or key-tone paths.
        super.fillCommands(device);
        // wifi
        items.put(AbsApi.Manage_Wifi_Name.name(), new LabeledItem("setwifi.cgi?&-wifissid="));
        items.put(AbsApi.Manage_Wifi_Password.name(), new LabeledItem("setwifi.cgi?&-wifikey="));
        // The path has two %s slots, filled with the SSID first and the key second.
        items.put(AbsApi.Manage_Wifi_Name_And_Password.name(), new LabeledItem("setwifi.cgi?&-wifissid=%s&-wifikey=%s"));
        items.put(AbsApi.Config_QUERY_Voice_Tone.name(), new LabeledItem("getcamparam.cgi?&-workmode=NORM_REC&-type=KEYTONE"));
    }
}
