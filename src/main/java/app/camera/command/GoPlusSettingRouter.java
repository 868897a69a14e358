/*
 * Setting router that hands capability work to one GPBaseCapability, obtained from
 * GoPlusSPDetector and then kept by this router. loadingSettingCapability runs the base loading,
 * then parseMenu, then onMenuParsed through updateLabels. loadingSettingItems runs the base
 * loading and then applyParamIds, guarded against overlapping calls.
 */
package app.camera.command;

import android.content.Context;

import app.camera.capability2.GPBaseCapability;

import com.dalterex.app.core.modules.camera.AbsDeviceSettingRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseRspMsg;

public class GoPlusSettingRouter extends AbsDeviceSettingRouter {
    public GPBaseCapability capability;
    public boolean loadingItems = false;

    public GoPlusSettingRouter(Context context) {
        super(context);
    }

    public GPBaseCapability getOrCreateCapability(Device device) {
        // After the first call the same capability is returned, even for a device with a different
        // ssid.
        if (capability != null) {
            return capability;
        }
        return capability = GoPlusSPDetector.getCapability(device);
    }

    @Override
    public void loadingSettingCapability(Device device) {
        super.loadingSettingCapability(device);
        // setting capability.
        this.getOrCreateCapability(device).parseMenu(device);
        this.updateLabels(device);
    }

    @Override
    public BaseRspMsg loadingSettingItems(Device device) {
        // While a load is running, a repeated call returns an empty response without loading
        // anything.
        if (loadingItems) {
            return new BaseRspMsg();
        }
        loadingItems = true;
        super.loadingSettingItems(device);
        BaseRspMsg rspMsg = this.getOrCreateCapability(device).applyParamIds(device);
        loadingItems = false;
        return rspMsg;
    }

    @Override
    public void updateLabels(Device device) {
        this.getOrCreateCapability(device).onMenuParsed(device);
    }

}
