package app.jsbridge;

import android.content.Context;

import com.dalterex.app.core.modules.camera.model.Device;

import app.camera.device.SettingTable;

/**
 * What the app module answers about a device for other modules: its setting table, and its own
 * error-code strings.
 */
public interface DeviceAbilityService {
    SettingTable getSettingTable(Device device);

    void loadCustomDevString(Context activity, Device device);
}
