/*
 * Loads settings for LorviVan cameras through the Config_All_Capability command. Both loading
 * paths retry the command once after a failure. updateLabels does nothing, so the call after
 * loading leaves labels as they are.
 */
package app.lorvivan;

import android.content.Context;

import app.command.RemoteCommandExecutor;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.AbsDeviceSettingRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseRspMsg;

public class LorviVanSettingRouter extends AbsDeviceSettingRouter {

    public LorviVanSettingRouter(Context context) {
        super(context);
    }

    @Override
    public void loadingSettingCapability(Device dev) {
        super.loadingSettingCapability(dev);
        DeviceParamInfo p = dev.params;
        // A failed capability request is retried once. The retry's result is not checked.
        if (!RemoteCommandExecutor.executeSimple(dev, AbsApi.Config_All_Capability).isSuccess()) {
            RemoteCommandExecutor.executeSimple(dev, AbsApi.Config_All_Capability);
        }
        updateLabels(dev);
    }

    @Override
    public BaseRspMsg loadingSettingItems(Device device) {
        BaseRspMsg rsp = RemoteCommandExecutor.executeSimple(device, AbsApi.Config_All_Capability);
        // Returns the retry's response when the first one failed.
        if (!rsp.isSuccess()) { rsp = RemoteCommandExecutor.executeSimple(device, AbsApi.Config_All_Capability); }
        return rsp;
    }

    @Override
    public void updateLabels(Device device) {

    }
}
