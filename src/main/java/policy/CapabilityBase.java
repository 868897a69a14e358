package policy;

import com.dalterex.app.core.modules.camera.model.Device;

/**
 * The default feature policy of an app mode: everything available and unlocked. The mode
 * policies extend it, switch flags on and override the checks that differ for their mode.
 */
public class CapabilityBase implements ModePolicy {
    public boolean flagOne;
    public boolean flagTwo;
    public boolean primaryEnabled;
    public boolean secondaryEnabled;
    public boolean featureEnabled;
    public boolean extraFeatureEnabled;
    public boolean baseBatteryDetect;
    public boolean runInBackground;

    public boolean isFullFeatureEnabled() {
        return true;
    }

    public boolean isFullFeatured() {
        return false;
    }

    public boolean isExtended() {
        return false;
    }

    public boolean isRestricted() {
        return false;
    }

    public boolean isReadOnly() {
        return false;
    }

    public boolean isVipLocked() {
        return false;
    }

    public boolean isLocked() {
        return false;
    }

    public boolean isPaywalled() {
        return false;
    }

    public boolean isGated() {
        return false;
    }

    public boolean isDomestic() {
        return true;
    }

    public boolean isTestMode(Device connect) {
        return false;
    }

    public boolean canUseZoom() {
        return true;
    }

    public boolean isCloudSupported() {
        return true;
    }

    public boolean supportsDevice(Device device) {
        return false;
    }

    public boolean isDeviceSupported(Device device) {
        return true;
    }

    public boolean matchesDevice(Device device) {
        return false;
    }

    public boolean canStartCameraAlone() {
        return true;
    }

    public boolean requiresBaseForCamera() {
        return false;
    }

    public boolean isPoliceBodyCameraConnected() {
        return false;
    }

    public boolean supportsCloudUpload() {
        return true;
    }

    public boolean supportsLocalRecording() {
        return true;
    }

    public boolean supportsVoiceControl() {
        return true;
    }

    public boolean supportsFileManage() {
        return true;
    }
}
