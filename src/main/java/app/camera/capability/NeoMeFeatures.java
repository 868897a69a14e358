/*
 * Capability variant whose device match and full-feature answer both follow one shared static
 * switch, in opposite directions.
 */
package app.camera.capability;

import com.dalterex.app.core.modules.camera.model.Device;

import policy.CapabilityBase;

public class NeoMeFeatures extends CapabilityBase {

    /**
     * Global switch that OemUtils also reads. While it is true, this variant matches every device
     * and turns full features off.
     */
    public static boolean isNeoMe = false;

    @Override
    public boolean matchesDevice(Device device) {
        return isNeoMe;
    }

    @Override
    public boolean isFullFeatureEnabled() {
        return !isNeoMe;
    }

}
