/*
 * Static helpers: passThrough returns the detect info it is given without using the request, and
 * newSettingsHolder returns a new empty DeviceCommandMap for any device.
 */
package app.allwin;

import com.dalterex.app.core.modules.camera.model.Device;

import app.camera.device.SocDetectInfo;
import app.devcmd.DeviceCommandMap;
import app.request.CameraRequest;

public class AllWinRouterHelper
{
    public static final String PRODUCT_SPLIT = "@";

    public static SocDetectInfo passThrough(SocDetectInfo socDetectInfo, CameraRequest request)
    {
        return socDetectInfo;
    }

    public static DeviceCommandMap newSettingsHolder(Device device)
    {
        return new DeviceCommandMap();
    }
}
