package capability;

import policy.CapabilityBase;

/**
 * Feature policy of the kamatto/mgdvrpro/feichang app mode(s) (DevicePermissionManager.applyAppMode): every
 * CapabilityBase default, nothing else is known of it.
 */
public class MultiModeFeatures extends CapabilityBase {
}
