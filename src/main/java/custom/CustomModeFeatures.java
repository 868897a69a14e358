package custom;

import policy.CapabilityBase;

/**
 * Feature policy of the honourrobot app mode(s) (DevicePermissionManager.applyAppMode): every
 * CapabilityBase default, nothing else is known of it.
 */
public class CustomModeFeatures extends CapabilityBase {
}
