/*
 * Subclass of NvtDeviceCapability that only forwards the given device to its parent constructor.
 */
package camera;

import app.nvt.NvtDeviceCapability;

import com.dalterex.app.core.modules.camera.model.Device;

public class CameraDeviceBase extends NvtDeviceCapability {
    public CameraDeviceBase(Device device) {
        super(device);
    }
}
