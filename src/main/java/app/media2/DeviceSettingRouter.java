/*
 * Loads setting capabilities and current values, general and ADAS, from the device, sending each
 * request a second time when the first reply is not a success.
 */
package app.media2;

import android.content.Context;

import app.command.RemoteCommandExecutor;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.AbsDeviceSettingRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseRspMsg;

public class DeviceSettingRouter extends AbsDeviceSettingRouter {
    public DeviceSettingRouter(Context context) {
        super(context);
    }

    @Override
    public void updateLabels(Device device) {
    }

    @Override
    public void loadingSettingCapability(Device device) {
        // The superclass runs first, then the general and ADAS capability requests.
        super.loadingSettingCapability(device);

        AbsApi api = AbsApi.Config_All_Capability;

        BaseRspMsg rspMsg = RemoteCommandExecutor.executeSimple(device, api);
        if(!rspMsg.isSuccess()){
            rspMsg = RemoteCommandExecutor.executeSimple(device, api);
        }

        rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Config_All_ADAS_Capability);
        if(!rspMsg.isSuccess()){
            RemoteCommandExecutor.executeSimple(device, AbsApi.Config_All_ADAS_Capability);
        }

        updateLabels(device);
    }

    @Override
    public BaseRspMsg loadingSettingItems(Device device) {
        BaseRspMsg rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Config_All_Items_Value);
        if(!rspMsg.isSuccess()){
            rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Config_All_Items_Value);
        }

        // The general items' response is replaced here, so the caller sees only the ADAS result.
        rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Config_All_ADAS_Items_Value);
        if(!rspMsg.isSuccess()){
            rspMsg = RemoteCommandExecutor.executeSimple(device, AbsApi.Config_All_ADAS_Items_Value);
        }
        return rspMsg;
    }
}
