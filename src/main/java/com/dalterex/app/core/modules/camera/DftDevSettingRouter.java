/*
 * Fallback settings router that AbsDeviceRouter assigns in its constructor; it keeps the base
 * loaders and has an empty updateLabels.
 */
package com.dalterex.app.core.modules.camera;

import android.content.Context;

import com.dalterex.app.core.modules.camera.model.Device;

public class DftDevSettingRouter extends AbsDeviceSettingRouter {

    public DftDevSettingRouter(Context context) {
        super(context);

    }

    @Override
    public void updateLabels(Device dev) {

    }
}
