package icatch;

import com.dalterex.app.core.modules.camera.model.Device;

import app.profile.DeviceProfile;

/**
 * Device profile of the iCatch cameras (devApiType 8, DevicePermissionManager.getDeviceHandler):
 * the general profile, nothing else is known of them.
 */
public class ICatchDevice extends DeviceProfile {
    public ICatchDevice(Device device) {
        super(device);
    }
}
