package app.compat;

import profile.CapabilityBase;

/**
 * 设备差异类
 */
public class CameraCompat extends CapabilityBase {
}
