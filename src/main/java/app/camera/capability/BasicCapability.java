/*
 * Reports a capability that is neither full-featured nor restricted, leaving every other answer to
 * CapabilityBase.
 */
package app.camera.capability;

import policy.CapabilityBase;

public class BasicCapability extends CapabilityBase {

    public BasicCapability() {
        super();
    }

    @Override
    public boolean isFullFeatured() {
        return false;
    }

    @Override
    public boolean isRestricted() {
        return false;
    }
}
