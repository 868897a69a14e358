/*
 * Device profile that starts with live view and recording enabled, then adjusts by app mode.
 * looking disables both, motocam and skycamm disable live, and papago, gocam and gosafe enable
 * photos. Other modes keep the defaults. isFileListAllowed and isLiveAllowed return true
 * regardless.
 */
package app.nvt;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;

import app.profile.DeviceProfile;

public class NvtDeviceCapability extends DeviceProfile {

    public NvtDeviceCapability(Device device) {
        super(device);
        liveEnabled = true;
        recordEnabled = true;

        if (DalterexSDK.appMode == AppMode.looking) {
            liveEnabled = false;
            recordEnabled = false;
        } else if (DalterexSDK.appMode == AppMode.motocam) {
            liveEnabled = false;
        } else if (DalterexSDK.appMode == AppMode.papago ||
                   AppMode.gocam == DalterexSDK.appMode ||
                   AppMode.gosafe == DalterexSDK.appMode) {
            photoEnabled = true;
        } else if (DalterexSDK.appMode == AppMode.skycamm) {
            liveEnabled = false;
        }
    }

    @Override
    public boolean isFileListAllowed() {
        return true;
    }

    @Override
    public boolean isLiveAllowed() {
        return true;
    }
}
