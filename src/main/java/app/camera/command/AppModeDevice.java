/*
 * Builds a device profile with three flags switched on, then adjusts them by DalterexSDK.appMode:
 * papago and gosafe also turn on isSupportLessFeatures, and skycamm turns isInLocalTimeZone back
 * off.
 */
package app.camera.command;

import app.profile.DeviceProfile;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;

public class AppModeDevice extends DeviceProfile {
    public AppModeDevice(Device dev) {
        super(dev);

        isDoNotReportRecState = true;
        isInLocalTimeZone = true;
        isNoSnapScreen = true;

        // Any other app mode keeps the defaults set above.
        if (DalterexSDK.appMode == AppMode.papago ||
            DalterexSDK.appMode == AppMode.gosafe) {
            isSupportLessFeatures = true;
        } else if (DalterexSDK.appMode == AppMode.skycamm) {
            isInLocalTimeZone = false;
        }
    }

    public static AppModeDevice create(Device dev) {
        return new AppModeDevice(dev);
    }
}
