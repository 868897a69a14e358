/*
 * Reports a capability that is read-only and not restricted, leaving every other answer to
 * CapabilityBase.
 */
package app.camera.capability;

import policy.CapabilityBase;

public class ReadOnlyCapability extends CapabilityBase {

    public ReadOnlyCapability() {
        super();
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }

    @Override
    public boolean isRestricted() {
        return false;
    }

}
