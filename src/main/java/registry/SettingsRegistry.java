package registry;

import com.dalterex.app.core.modules.camera.model.Device;

import settings.DevSettingsHolder;

/**
 * Hands the camera settings page the holder that answers which rows a device offers.
 */
public class SettingsRegistry {
    public static final SettingsRegistry instance = new SettingsRegistry();

    public HolderProvider holderProvider = DevSettingsHolder::new;

    public static SettingsRegistry getInstance() {
        return instance;
    }

    public interface HolderProvider {
        DevSettingsHolder obtain(Device device);
    }
}
