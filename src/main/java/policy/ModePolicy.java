package policy;

/**
 * The feature policy of an app mode, chosen by DevicePermissionManager.applyAppMode; CapabilityBase
 * is the default one.
 */
public interface ModePolicy {
}
