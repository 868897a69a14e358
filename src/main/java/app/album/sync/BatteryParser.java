/*
 * Copies battery state from a parsed key/value map onto the device; charging keys win over
 * capacity.
 */
package app.album.sync;

import com.dalterex.app.core.modules.camera.model.Device;

import java.util.Map;

public class BatteryParser {
    public void applyBattery(Device device, Map<String, String> result) {
        String capacity = result.get("capacity");
        String charge = result.get("charge");
        String ac = result.get("ac");


        // Any value for charge or ac sets status 5; capacity is used only when both are absent.
        if (charge != null) {
            //正在充电
            device.status.setBatteryStatus(5);
        } else if (ac != null) {
            device.status.setBatteryStatus(5);
        } else if (capacity != null) {
            int batteryPercent = Integer.parseInt(capacity);
            device.status.setBatteryCapactiy(batteryPercent);
        }
    }
}
