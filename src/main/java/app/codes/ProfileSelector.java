/*
 * Picks and caches the message-ID filter for the connected device. getInstance lazily creates one
 * shared selector, and selectProfile reuses the cached profile until the device type or a
 * non-empty model changes. On a change it builds the subclass that matches DalterexSDK.appMode.
 */
package app.codes;

import app.share.StringUtils;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;

public class ProfileSelector {
    public static ProfileSelector instance;

    public MsgIdFilter profile;
    public int deviceType;
    public String model;

    public static ProfileSelector getInstance() {
        if(instance==null){
            synchronized (ProfileSelector.class) {
                if(instance==null){
                    instance = new ProfileSelector();
                }
            }
        }
        return instance;
    }

    public MsgIdFilter selectProfile(Device device) {
        // Rebuilds only if there is no profile yet, the type differs, or the device reports a
        // non-empty model that differs ignoring case. For example, a cached "X1" and an incoming
        // "x1" or "" keep the cached profile, and the stored model is not updated. A change of
        // appMode alone does not trigger a rebuild.
        if (profile == null || deviceType != device.devType
                || (!StringUtils.isEmpty(device.model) && !device.model.equalsIgnoreCase(model))) {
            deviceType = device.devType;
            model = device.model;
            switch (DalterexSDK.appMode) {
                case veecar:
                    profile = new FeatureCodeList(device);
                    break;
                case sargo:
                    profile = new SargoProfile(device);
                    break;
                case theta:
                    profile = new ThetaProfile(device);
                    break;
                default:
                    profile = new MsgIdFilter(device);
                    break;
            }
        }

        return profile;
    }
}
