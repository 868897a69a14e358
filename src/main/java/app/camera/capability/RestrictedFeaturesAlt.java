/*
 * Capability variant that reports full features as off and leaves every other check to
 * CapabilityBase.
 */
package app.camera.capability;

import policy.CapabilityBase;

public class RestrictedFeaturesAlt extends CapabilityBase {
    @Override
    public boolean isFullFeatureEnabled() {
        return false;
    }
}
