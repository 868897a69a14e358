/*
 * Device profile that turns on live view and recording, but turns live off when the app runs in
 * skycamm mode. isFileListAllowed and isLiveAllowed still return true whatever the flags hold.
 */
package app.lorvivan;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;

import app.profile.DeviceProfile;

public class LorviVanDeviceCapability extends DeviceProfile {

    public LorviVanDeviceCapability(Device device) {
        super(device);
        liveEnabled = true;
        recordEnabled = true;

        if (DalterexSDK.appMode == AppMode.skycamm) {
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
