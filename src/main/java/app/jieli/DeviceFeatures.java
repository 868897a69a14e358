/*
 * Builds the feature flags for one device, starting from the profile the base class sets up and
 * then changing flags by global app mode, the device's sp value, and brand with model. The checks
 * run in order, and the later blocks only set flags to true, so they override the exceptions in
 * the first block.
 */
package app.jieli;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;

import app.camera.capability.OemUtils;
import app.profile.DeviceProfile;

/**
 * 设备差异类
 */
public class DeviceFeatures extends DeviceProfile {

    public DeviceFeatures(Device device) {
        super(device);
        extendedFeatures = true;
        // 指定的应用模式或设备供应商启用这两项
        if (OemUtils.isAppMode(
                AppMode.honourrobot,
                AppMode.peztio,
                AppMode.navycrest,
                AppMode.hpmizhi,
                AppMode.kroad,
                AppMode.kycam2,
                AppMode.helloxd
        ) || OemUtils.isSpIn(device,
                "FH",
                "zh",
                "zhizheng"
        )) {
            disableAutoConnect = true;
            hideWifiSettings = true;
            // In lingjing mode, Wi-Fi settings stay visible even when this block applies.
            if (DalterexSDK.appMode == AppMode.lingjing) {
                hideWifiSettings = false;
            }
            // Case-insensitive brand and model match that keeps auto-connect on.
            if ("pasens".equalsIgnoreCase(device.brand) && "A88".equalsIgnoreCase(device.model)) {
                disableAutoConnect = false;
            }
        }
        // These sp values turn both flags on regardless of the exceptions above, so a pasens A88
        // with sp "XD" still ends with auto-connect disabled.
        if ("LIANTE".equalsIgnoreCase(device.sp) || "HAOWEI".equalsIgnoreCase(device.sp)
                || "ADSE".equalsIgnoreCase(device.sp) || "XD".equalsIgnoreCase(device.sp)) {
            disableAutoConnect = true;
            hideWifiSettings = true;
        }
        if (DalterexSDK.appMode == AppMode.aiguozhe) {
            hideWifiSettings = true;
            hideDashboard = true;
        }
    }

    /**
     * Returns a new instance on every call.
     */
    public static DeviceFeatures create(Device device) {
        return new DeviceFeatures(device);
    }
}
