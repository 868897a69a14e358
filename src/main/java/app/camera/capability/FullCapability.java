/*
 * Switches on both inherited feature flags at construction, accepts any device, and reports itself
 * full-featured and extended but not restricted.
 */
package app.camera.capability;

import com.dalterex.app.core.modules.camera.model.Device;

import policy.CapabilityBase;

public class FullCapability extends CapabilityBase {

    public FullCapability() {
        featureEnabled = true;
        extraFeatureEnabled = true;
    }

    @Override
    public boolean supportsDevice(Device device) {
        return true;
    }

    @Override
    public boolean isFullFeatured() {
        return true;
    }

    @Override
    public boolean isRestricted() {
        return false;
    }

    @Override
    public boolean isExtended() {
        return true;
    }
}
