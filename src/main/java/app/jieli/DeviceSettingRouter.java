package app.jieli;

import android.content.Context;

import com.dalterex.app.core.modules.camera.AbsDeviceSettingRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseRspMsg;

import app.capability2.DeviceCapability;

public class DeviceSettingRouter extends AbsDeviceSettingRouter{

    public DeviceCapability settingLoader;

    public DeviceSettingRouter(Context context) {
        super(context);
    }

    /**
     * The loader is created once from the first device passed in and reused afterwards, even if a
     * different device is passed later.
     */
    public DeviceCapability getSettingLoader(Device dev) {
        if(settingLoader!=null){
            return settingLoader;
        }
        return settingLoader = CapabilityResolver.resolveCapability(dev);
    }

    @Override
    public void loadingSettingCapability(Device dev) {
        super.loadingSettingCapability(dev);
        getSettingLoader(dev).initParamOptions(dev);
        updateLabels(dev);
    }

    public boolean itemsLoading = false;
    @Override
    public BaseRspMsg loadingSettingItems(Device dev) {
        // Re-entrant or concurrent calls while a load is running get an empty response instead of
        // starting a second query; the flag is reset even if the query throws.
        if(itemsLoading)return new BaseRspMsg();
        itemsLoading=true;
        try {
            super.loadingSettingItems(dev);
            return getSettingLoader(dev).queryStatus(dev);
        } finally {
            itemsLoading=false;
        }
    }

    @Override
    public void updateLabels(Device dev) {
        getSettingLoader(dev).refresh(dev);
    }
}
