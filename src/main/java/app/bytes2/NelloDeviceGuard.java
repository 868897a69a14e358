/*
 * Makes the profile's online and ready checks report false for a device whose model equals,
 * ignoring case, the literal compared here; otherwise both checks defer to the base online check.
 */
package app.bytes2;

import app.profile.DeviceProfile;

import com.dalterex.app.core.modules.camera.model.Device;

public class NelloDeviceGuard extends DeviceProfile {
    public NelloDeviceGuard(Device d) {
        super(d);
    }

    @Override
    public boolean isOnline() {
        if (null != device && device.model.equalsIgnoreCase("")) {
            return false;
        }
        return super.isOnline();
    }

    @Override
    public boolean isReady() {
        if (null != device && device.model.equalsIgnoreCase("")) {
            return false;
        }
        return super.isOnline();
    }

}
