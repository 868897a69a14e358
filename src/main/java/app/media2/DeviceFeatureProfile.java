/*
 * Sets the feature flags for a connected device: album, preview and settings start enabled, and
 * preview and settings are always reported as supported.
 */
package app.media2;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;

import app.profile.DeviceProfile;

public class DeviceFeatureProfile extends DeviceProfile {

    public DeviceFeatureProfile(Device dev){
        super(dev);
        this.albumEnabled = true;
        this.previewEnabled = true;
        this.settingEnabled = true;

        // compactUi ends up true for the papago, gocam and gosafe app modes and is left as the
        // superclass set it for all others.
        if(DalterexSDK.appMode != AppMode.papago) {
            if (AppMode.gocam == DalterexSDK.appMode || AppMode.gosafe == DalterexSDK.appMode) {
                this.compactUi = true;
            }
        }else{
            this.compactUi = true;
        }

        // Only the skycamm mode turns the album off.
        if(DalterexSDK.appMode == AppMode.skycamm) {
            this.albumEnabled = false;
        }
    }

    @Override
    public boolean isPreviewSupported(){
        return true;
    }

    @Override
    public boolean isSettingSupported(){
        return true;
    }
}
