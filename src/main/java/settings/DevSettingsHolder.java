package settings;

import com.dalterex.app.core.modules.camera.model.Device;

import android.text.TextUtils;

/**
 * Tells the camera settings page which of its universal rows (Wi-Fi name and password, audio,
 * storage, firmware version, factory reset, wide dynamic) the connected device offers. Each row
 * still applies its own visibility rules on top of these answers.
 */
public class DevSettingsHolder {
    public final Device device;

    public DevSettingsHolder(Device device) {
        this.device = device;
    }

    public boolean supportCurrentPage() {
        return device.params != null && device.params.wdrSwitch != com.dalterex.app.core.modules.camera.model.DeviceParamInfo.ITEM_UNSUPPORT_DEV;
    }

    public boolean supportWifiName() {
        return !TextUtils.isEmpty(device.ssid);
    }

    public boolean supportWifiPassword() {
        return !TextUtils.isEmpty(device.ssid);
    }

    public boolean supportAudioSettings() {
        return true;
    }

    public boolean supportStorage() {
        return true;
    }

    public boolean supportVersion() {
        return true;
    }

    public boolean supportFeatureB() {
        return true;
    }
}
