package capability;

import policy.CapabilityBase;

/**
 * Feature policy of the geqimo app mode(s) (DevicePermissionManager.applyAppMode): every
 * CapabilityBase default, nothing else is known of it.
 */
public class ExtendedFeatures extends CapabilityBase {
}
