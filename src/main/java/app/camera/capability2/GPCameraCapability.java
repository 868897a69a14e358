/*
 * Concrete capability that keeps all of GPBaseCapability's parsing unchanged.
 */
package app.camera.capability2;

import com.dalterex.app.core.modules.camera.model.Device;

public class GPCameraCapability extends GPBaseCapability{
    public
    GPCameraCapability(Device device) {
        super(device);
    }
}
