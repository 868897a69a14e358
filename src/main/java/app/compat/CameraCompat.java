package app.compat;

import policy.CapabilityBase;

/**
 * 设备差异类
 */
public class CameraCompat extends CapabilityBase {
}
