/*
 * Trims the inherited command table by removing seven settings in onInit, and leaves thumbnails
 * and menu loading to the base class.
 */
package app.camera.commands;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;
import app.camera.detect.DeviceHelper;
import app.camera.menu2.DeviceCommandConfig;

public class MinimalMenuProfile extends DeviceCommandConfig {

    @Override
    public void onInit() {
        // The base onInit is not called here, so only these removals run; unlike other profiles,
        // exposure and the start-up tone are dropped too.
        DeviceHelper.removeApi(items, AbsApi.Config_Video_Exposure);
        DeviceHelper.removeApi(items, AbsApi.Config_Video_DisplayMode);
        DeviceHelper.removeApi(items, AbsApi.Config_Voice_StartUp);
        DeviceHelper.removeApi(items, AbsApi.Config_Motion_Detect);
        DeviceHelper.removeApi(items, AbsApi.Config_Snapshot_ImageSize);
        DeviceHelper.removeApi(items, AbsApi.Config_PowerOff_Delay);
        DeviceHelper.removeApi(items, AbsApi.Config_Video_WideDynamic);
    }

    @Override
    public String getThumbUrl(RemoteFile tmpFileItem, Device device) {
        return super.getThumbUrl(tmpFileItem, device);
    }

    @Override
    public void loadMenu(Device device) {
        super.loadMenu(device);
    }

}
