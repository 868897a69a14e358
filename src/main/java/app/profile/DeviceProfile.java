package app.profile;

import com.dalterex.app.core.modules.camera.model.Device;

/**
 * What the app offers for one connected device: its pages, operations and settings. This base is
 * the plain profile (all offered, nothing hidden); DevicePermissionManager picks a subclass by
 * model or devApiType, whose constructor switches flags for that kind of camera. The WiFi and
 * card management flags start on and are only turned off when the camera lacks the command.
 */
public class DeviceProfile {
    public final Device device;

    public boolean wifiNameEnabled = true;
    public boolean wifiPasswordEnabled = true;
    public boolean sdcardFormatEnabled = true;
    public boolean resetConfigEnabled = true;
    public boolean volgateLevelEnabled = true;

    public boolean liveEnabled = true;
    public boolean previewEnabled = true;
    public boolean previewSupported = true;
    public boolean photoEnabled = true;
    public boolean recordEnabled = true;
    public boolean albumEnabled = true;
    public boolean fileListSupported = true;
    public boolean fileOperationEnabled = true;
    public boolean settingEnabled = true;
    public boolean settingsSupported = true;
    public boolean simpleSettingSupported = true;
    public boolean batchConfigSupported = true;
    public boolean packageDownloadSupported = true;
    public boolean powerOnSupported = true;
    public boolean powerOffSupported = true;
    public boolean extendedFeatures = true;
    public boolean appModeFeatureSupported = true;
    public boolean vendorFeatureEnabled = true;
    public boolean nonMkFeatureSupported = true;
    public boolean nonMkExtraFeatureSupported = true;
    public boolean vendorRestrictedFeature = true;
    public boolean vendorRestrictedExtraFeature = true;

    public boolean hideWifiSettings;
    public boolean hideDashboard;
    public boolean disableAutoConnect;
    public boolean compactUi;
    public boolean specialSettingUi;
    public boolean isSupportLessFeatures;
    public boolean isNoSnapScreen;
    public boolean isInLocalTimeZone;
    public boolean isDoNotReportRecState;
    public boolean canLockVideo = true;

    public DeviceProfile(Device device) {
        this.device = device;
    }

    public boolean isLiveAllowed() {
        return liveEnabled;
    }

    public boolean isPreviewSupported() {
        return previewSupported;
    }

    public boolean isFileListAllowed() {
        return fileListSupported;
    }

    public boolean isFileOperationSupported() {
        return fileOperationEnabled;
    }

    public boolean isListOperationShown() {
        return fileOperationEnabled;
    }

    public boolean isSettingSupported() {
        return settingsSupported;
    }

    public boolean isEdogSupported() {
        return false;
    }

    /** The device is connected. */
    public boolean isOnline() {
        return device != null && device.isConnected();
    }

    public boolean isReady() {
        return isOnline();
    }

    public boolean isRecordSupported() {
        return recordEnabled;
    }

    public boolean canRecord() {
        return recordEnabled;
    }

    public boolean canDeleteFile() {
        return fileOperationEnabled;
    }

    /** The sport panel needs GPS data from the camera. */
    public boolean hasSportPanel() {
        return device != null && device.capacity != null && device.capacity.gps > 0;
    }

    /** Cameras take one request at a time unless a profile says otherwise. */
    public boolean supportsConcurrentRequests() {
        return false;
    }
}
