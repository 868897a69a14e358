/*
 * Registers an implementation of DeviceAbilityService through @ServiceAnno, and each method hands
 * its work to an existing helper. Setting tables come from the SettingTableFactory singleton, and
 * ErrCodeStrings loads custom error strings for a device.
 */
package com.dalterex.app.ui.fw.services;

import android.content.Context;

import com.dalterex.app.core.modules.camera.model.Device;
import com.xiaojinzi.component.anno.ServiceAnno;

import app.boot.ErrCodeStrings;

import app.camera.menu.SettingTableFactory;

import app.jsbridge.DeviceAbilityService;

import app.camera.device.SettingTable;

@ServiceAnno(DeviceAbilityService.class)
public class AppDeviceAbilityServicesImp implements DeviceAbilityService {

    @Override
    public SettingTable getSettingTable(Device device) {
        return SettingTableFactory.getInstance().getTableForDevice(device);
    }

    @Override
    public void loadCustomDevString(Context activity, Device device) {
        // The Context is passed through unchanged along with the device, so the helper decides
        // which dictionary to load.
        ErrCodeStrings.loadCustomDict(activity, device);
    }
}
