/*
 * Device wrapper whose constructor only passes the device to CameraDeviceBase.
 */
package camera;

import com.dalterex.app.core.modules.camera.model.Device;

public class CameraDevice extends CameraDeviceBase {
    public CameraDevice(Device device) {
        super(device);
    }
}
