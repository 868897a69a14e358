package extra;

import policy.CapabilityBase;

/**
 * Feature policy of the looking app mode(s) (DevicePermissionManager.applyAppMode): every
 * CapabilityBase default, nothing else is known of it.
 */
public class ExtraFeatures extends CapabilityBase {
}
