package app.camera.handler;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import app.album.sync.DeviceInfoParser;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.SendMsg;

/**
 * Basic commands of the hisnet cgi interface: the device attributes fill the device; the phone
 * registers and unregisters itself with its own Wi-Fi address; other commands take their argument
 * as given.
 */
public class CgiBasicHandler extends BaseHandler {

    public DeviceInfoParser deviceInfoParser = new DeviceInfoParser();

    @Override
    public void handleResponse(AbsApi api, BaseRspMsg rsp) {
        if (api == AbsApi.Basic_Device_GetBaseinfo && rsp.isSuccess() && rsp.extras != null) {
            deviceInfoParser.applyDeviceInfo((Device) rsp.device, rsp.extras);
        }
    }

    @Override
    public String getDisplayValue(AbsApi api, SendMsg msg) {
        if (api == AbsApi.Basic_Auth_Logon || api == AbsApi.Basic_Auth_Logout) {
            WifiManager wifi = (WifiManager) DalterexSDK.getContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            return Formatter.formatIpAddress(wifi.getConnectionInfo().getIpAddress());
        }
        return msg.paramObj == null ? "" : String.valueOf(msg.paramObj);
    }
}
