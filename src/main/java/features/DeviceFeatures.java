/*
 * Capability set that accepts every device, turns on base battery detection and background
 * running, and requires a base before the camera can start.
 */
package features;

import com.dalterex.app.core.modules.camera.model.Device;

import policy.CapabilityBase;

public class DeviceFeatures extends CapabilityBase {

  public DeviceFeatures() {
    baseBatteryDetect = true;
    runInBackground = true;
  }

  @Override
  public boolean isDeviceSupported(Device device) {
    return true;
  }

  @Override
  public boolean canStartCameraAlone() {
    return false;
  }

  @Override
  public boolean requiresBaseForCamera() {
    return true;
  }


}
