/*
 * Builds outgoing parameters for entering or leaving the settings and playback screens, and for
 * changing Wi-Fi credentials; replies are ignored. Screen switches pick one of two values from the
 * device's command item, and credentials are read from a JSONObject argument.
 */
package app.apiresult;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.SendMsg;

import app.cmd.LabeledItem;

import java.util.Map;

import org.json.JSONObject;

public class WifiHandler2 extends AbstractApiHandler {

    @Override
    public void onResponse(AbsApi msgFlag, BaseRspMsg msg) {
    }

    @Override
    public String buildParams(AbsApi flag, SendMsg msg) {
        String result = "";
        Device device = (Device) msg.device;
        Map<String, LabeledItem> items = device.cmdMap.getItems();
        switch (flag) {
            case UI_Into_Setting:
                Boolean to_ = (Boolean) msg.paramObj;
                LabeledItem config = items.get(AbsApi.UI_Into_Setting.name());
                if (config != null) {
                    // true selects items[1] and false selects items[0]; a null paramObj would
                    // throw during unboxing.
                    result = to_ ? config.items[1] : config.items[0];
                }
                break;
            case UI_Into_Playback:
                Boolean to2 = (Boolean) msg.paramObj;
                LabeledItem config2 = items.get(AbsApi.UI_Into_Playback.name());
                if (config2 != null) {
                    result = to2 ? config2.items[1] : config2.items[0];
                }
                break;
            case Manage_Wifi_Name_And_Password:
                JSONObject jsonObject = (JSONObject) msg.paramObj;
                String username = jsonObject.optString("username");
                String password = jsonObject.optString("password");
                // The username and password are inserted, in that order, into the command template
                // from buildCommand, and the result is stored directly in msg.sendCmdStr; the
                // method then returns the empty result.
                msg.sendCmdStr = String.format(buildCommand(flag, device), username, password);
                break;
            case Manage_Wifi_Name:
                JSONObject jsonObject1 = (JSONObject) msg.paramObj;
                String username1 = jsonObject1.optString("username");
                // optString returns an empty string for a missing key, so a JSON object without a
                // username sends an empty name.
                return username1;
            case Manage_Wifi_Password:
                JSONObject jsonObject2 = (JSONObject) msg.paramObj;
                // Only the password is returned, and it is sent as the whole parameter.
                return jsonObject2.optString("password");
        }

        return result;
    }

    @Override
    public void prepare(Device device, Object info, Object res) {
    }
}
