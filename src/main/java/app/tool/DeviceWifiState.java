/*
 * Mutable holder for one Wi-Fi network's check state: the network info, Wi-Fi and device flags,
 * the device found on it, and a list of named JSON results. The fields are public and also have
 * setters, so callers may use either. allResultsOk reduces the results list to one pass or fail
 * value.
 */
package app.tool;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalterex.app.core.modules.base.model.VWifiInfo;
import com.dalterex.app.core.modules.camera.model.Device;

import java.util.List;

import org.json.JSONObject;

public class DeviceWifiState {
    @NonNull
    public VWifiInfo wifiInfo;
    public boolean wifiChecked;
    public boolean wifiConnected;

    public boolean isDeviceConnected() {
        // True only when a device has been set and reports itself connected, so a null device
        // gives false.
        return device != null && device.isConnected();
    }

    public boolean deviceChecking;
    @Nullable
    public Device device;
    public List<Pair<String, JSONObject>> pairResults;

    public DeviceWifiState(@NonNull VWifiInfo wifiInfo) {
        this.wifiInfo = wifiInfo;
    }

    @NonNull
    public VWifiInfo getWifiInfo() {
        return wifiInfo;
    }

    public void setWifiInfo(@NonNull VWifiInfo wifiInfo) {
        this.wifiInfo = wifiInfo;
    }

    @Nullable
    public Device getDevice() {
        return device;
    }

    public void setDevice(@Nullable Device device) {
        this.device = device;
    }

    public void setPairResults(List<Pair<String, JSONObject>> pairResults) {
        this.pairResults = pairResults;
    }

    public boolean allResultsOk() {
        // A null list counts as failure. An empty list passes, because the loop finds nothing to
        // reject.
        if (pairResults == null){
            return false;
        }
        for (Pair<String, JSONObject> it : pairResults) {
            // Each result's JSON needs a status of "ok" in any letter case. When the key is
            // missing, optString returns an empty string, so that result fails.
            if (!it.second.optString("status").equalsIgnoreCase("ok")) {
                return false;
            }
        }
        return true;
    }
}
