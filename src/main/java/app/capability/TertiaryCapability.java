/*
 * Uses the base defaults, then assigns the same extra property id as SecondaryCapability.
 */
package app.capability;

import com.dalterex.app.core.modules.camera.model.Device;

public class TertiaryCapability extends DeviceCapability {

    @Override
    public void setDefaults() {

        super.setDefaults();
        extraId = 20483;
    }

    public TertiaryCapability(Device device) {
        super(device);
    }
}
