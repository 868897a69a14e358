/*
 * Produces value text for Wi-Fi and UI-mode commands from each message's paramObj, and replies
 * change nothing.
 */
package app.camera.handler;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.SendMsg;

import org.json.JSONObject;

public class WifiHandler2 extends BaseHandler {

    @Override
    public void handleResponse(AbsApi cmd, BaseRspMsg rspMsg) {
    }

    @Override
    public String getDisplayValue(AbsApi cmd, SendMsg msg) {
        Device device = (Device) msg.device;
        switch (cmd) {
            case Manage_Wifi_Name_And_Password: {
                JSONObject jsonObject = (JSONObject) msg.paramObj;
                String username = jsonObject.optString("username");
                String password = jsonObject.optString("password");
                // Fills the device's command format with the username and then the password, and
                // writes the result straight into msg.sendCmdStr, so this case returns an empty
                // value. Missing keys become empty strings through optString.
                msg.sendCmdStr = String.format(getCommandFormat(cmd, device), username, password);
                return "";
            }
            case Manage_Wifi_Name: {
                JSONObject jsonObject = (JSONObject) msg.paramObj;
                return jsonObject.optString("username");
            }
            case Manage_Wifi_Password: {
                JSONObject jsonObject = (JSONObject) msg.paramObj;
                return jsonObject.optString("password");
            }
            case UI_Into_Setting: {
                // paramObj must be a Boolean; true enters the mode and false exits it.
                boolean into = (boolean) msg.paramObj;
                return into ? "ENTER_SET" : "EXIT_SET";
            }
            case UI_Into_Playback: {
                boolean into = (boolean) msg.paramObj;
                return into ? "ENTER_PLAYBACK" : "EXIT_PLAYBACK";
            }
            default: {
                return "";
            }
        }
    }
}
