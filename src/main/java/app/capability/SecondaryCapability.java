/*
 * Keeps all base defaults except for assigning the extra property id.
 */
package app.capability;

import com.dalterex.app.core.modules.camera.model.Device;

public class SecondaryCapability extends DeviceCapability {

    @Override
    public void setDefaults() {
        super.setDefaults();
        extraId = 20483;
    }

    public SecondaryCapability(Device device) {
        super(device);
    }
}
