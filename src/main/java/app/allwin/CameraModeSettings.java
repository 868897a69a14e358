package app.allwin;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;

import app.profile.DeviceProfile;

/**
 * Device profile that turns on a fixed set of capability flags, plus one more
 * in the papago and gosafe app modes.
 */
public class CameraModeSettings extends DeviceProfile {

    public CameraModeSettings(Device device) {
        super(device);

        this.simpleSettingSupported = true;
        this.fileListSupported = true;
        this.packageDownloadSupported = true;
        this.batchConfigSupported = true;

        if (DalterexSDK.appMode == AppMode.papago
                || DalterexSDK.appMode == AppMode.gosafe) {
            this.appModeFeatureSupported = true;
        }
    }
}
