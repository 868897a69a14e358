/*
 * Routes successful device-status replies (version, real-time GPS, SD card, eMMC, battery, OTA
 * version) to the device's helper, which updates the Device. Status queries carry no parameters,
 * so buildParams returns an empty string for every flag.
 */
package app.apiresult;

import locator.ServiceLocator;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.SendMsg;

import java.util.Map;

/**
 * @Description：设备状态获取类
 */

public class DeviceStatusHandler extends AbstractApiHandler {
    @Override
    public void onResponse(AbsApi msgFlag, BaseRspMsg msg) {
        // Failed replies and replies without extras leave device state unchanged.
        if (msg.faultNo == 0) {
            Map<String, String> result = msg.extras;
            if (null == result) {
                return;
            }
            Device device = (Device) msg.device;
            switch (msgFlag) {
                case DEV_GET_VERSION:
                    getHelper(device).updateDeviceInfo(device, result);
                    break;
                case DEV_GET_REALTIME_GPS_POS:
                    getHelper(device).handleRealtimeGps(device, result, msg);
                    break;
                case DEV_SDCARD_STATUS_QUERY:
                // Both SD card query flags are handled in the same way.
                case DEV_SDCARD_STATUS_QUERY1:
                    getHelper(device).handleSdcardStatus(device, result);
                    break;
                case DEV_EMMC_STATUS_QUERY:
                    getHelper(device).handleEmmcStatus(device, result);
                    break;
                case DEV_GET_BATTERY_STATUS:
                    // Battery data is applied only when the camera service's default helper
                    // reports support for this device; otherwise the reply is ignored.
                    if (ServiceLocator.getInstance().cameraService.defaultHelper.isSupported(device)) {
                        getHelper(device).updateBattery(device, result);
                    }
                    break;
                case DEV_GET_OTA_VERSION:
                    getHelper(device).handleOtaVersion(device, result);
                    break;
            }
        }
    }

    @Override
    public String buildParams(AbsApi flag, SendMsg msg) {
        String result = "";
        Device device = (Device) msg.device;
        switch (flag) {
            case DEV_GET_VERSION:
            case DEV_SDCARD_STATUS_QUERY:
            case DEV_SDCARD_STATUS_QUERY1:
            case DEV_EMMC_STATUS_QUERY:
            case DEV_GET_BATTERY_STATUS:
            case DEV_GET_REALTIME_GPS_POS:
            case DEV_GET_OTA_VERSION:
                // The listed queries send an empty parameter, the same as any other flag.
                break;
        }
        return result;
    }

    /**
     * No preparation is needed, so this does nothing.
     */
    @Override
    public void prepare(Device device, Object info, Object res) {
    }
}
