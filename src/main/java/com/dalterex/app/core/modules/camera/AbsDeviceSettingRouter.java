/*
 * Base for per-device settings loaders. asynLoadingSetting runs capability loading and then item
 * loading, in that order, on a background NamedTask. The default loaders only log, and
 * loadingSettingItems returns null; subclasses override them and must implement updateLabels.
 */
package com.dalterex.app.core.modules.camera;

import android.content.Context;

import app.util.FileLogger;
import app.util.NamedTask;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseRspMsg;

public abstract class AbsDeviceSettingRouter {
    protected Context mContext;
    public final String TAG = "AbsDeviceSettingRouter";

    public AbsDeviceSettingRouter(Context context){
        mContext = context;
    }
    /**
     * Returns as soon as the task starts, so callers must not expect the settings to be loaded
     * yet.
     */
    public void asynLoadingSetting(final Device dev){
        NamedTask task = new NamedTask("setting_loading") {
            @Override
            public void execute() {
                loadingSettingCapability(dev);
                loadingSettingItems(dev);
            }
        };
        task.start();
    }


    public void loadingSettingCapability(Device dev){
        FileLogger.verbose(TAG,"start to loadingSettingCapability");
    }

    public BaseRspMsg loadingSettingItems(Device dev){
        FileLogger.verbose(TAG,"start to loadingSettingItems");
        return null;
    }

    public abstract void updateLabels(Device dev);
}
