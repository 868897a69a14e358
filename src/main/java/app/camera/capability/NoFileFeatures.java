/*
 * Capability variant that turns off only file management and leaves every other check to
 * CapabilityBase.
 */
package app.camera.capability;

import policy.CapabilityBase;

public class NoFileFeatures extends CapabilityBase {
    @Override
    public boolean supportsFileManage() {
        return false;
    }
}
