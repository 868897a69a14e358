package live;

import android.app.Activity;

import com.dalterex.app.core.modules.camera.model.Device;
import com.xiaojinzi.component.impl.Router;

/**
 * Opens the live page of the platform-live module, which MyApplication registers with the router
 * as "modplatformlive". That module's pages are not in this tree, so the router finds none.
 */
public class PlatformLiveLauncher {

    public static void open(Activity activity, Device device, boolean platformDevice, boolean liveSupported) {
        if (device == null) return;
        Router.with(activity)
                .host("modplatformlive")
                .path("live")
                .putString("uuid", device.devUuid)
                .putBoolean("platform_device", platformDevice)
                .putBoolean("live_supported", liveSupported)
                .forward();
    }
}
