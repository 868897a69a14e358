/*
 * Builds the command table for a device family. loadMenu takes its items from an Mt28CameraMenu
 * for the WEIYIKE service provider, or else from CameraMenu's own loading. It then calls onInit in
 * both cases, and onInit hands five picture and detection keys to DeviceHelper.removeApi.
 */
package app.camera.items;

import app.camera.detect.DeviceHelper;
import app.camera.menu2.Mt28CameraMenu;
import app.cmd.CameraMenu;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

public class Mt28VariantCmdMap extends CameraMenu {
    @Override
    public void onInit() {
        // Unlike the other overrides here, this onInit does not call super.onInit().
        DeviceHelper.removeApi(items, AbsApi.Config_Video_Exposure);
        DeviceHelper.removeApi(items, AbsApi.Config_ANTI_FLICKER);
        DeviceHelper.removeApi(items, AbsApi.Config_Video_WideDynamic);
        DeviceHelper.removeApi(items, AbsApi.Config_Motion_Detect);
        DeviceHelper.removeApi(items, AbsApi.Config_Video_DisplayMode);
    }

    @Override
    public void loadMenu(Device device) {
        if ("WEIYIKE".equalsIgnoreCase(device.sp)) {
            Mt28CameraMenu mt28CameraMenu = new Mt28CameraMenu();
            mt28CameraMenu.loadMenu(device);
            items = mt28CameraMenu.getItems();
        } else
            super.loadMenu(device);

        onInit();
    }
}
