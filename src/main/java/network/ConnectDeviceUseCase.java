/*
 * Connects to a camera over Wi-Fi in the background and hands the resulting device to a callback.
 * Callers set the target device and optional Wi-Fi credentials, then call connect. connect runs
 * connectDevice through TaskUtils.runAsync and sends the result through invokeCallback.
 * connectDevice requests the network, waits for Wi-Fi, binds to the device network, then discovers
 * and connects the device. Cancellation is checked before starting and again before the result is
 * delivered.
 */
package network;

import androidx.annotation.Nullable;

import app.util.FileLogger;
import app.util.ThreadUtils;
import app.util2.SystemUtils;
import app.async.TaskUtils;
import app.functional.ValueCallback2;
import app.camera.menu.SettingTableFactory;
import app.boot.ErrCodeStrings;
import app.media3.BaseTask;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.VWifiInfo;
import com.dalterex.app.core.modules.base.service.NetworkMgr;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;

public class ConnectDeviceUseCase extends BaseTask<Device> {

    @Nullable
    public VWifiInfo wifiInfo;
    @Nullable
    public Device device;

    public final PhoneService phoneService = DalterexSDK.getModule(PhoneService.class);
    public final CameraService cameraService = DalterexSDK.getModule(CameraService.class);

    private Device connectDevice() {
        SystemUtils.requestNetwork();

        NetworkMgr networkMgr = phoneService.netMgr;
        // The 5000 ms budget is polled every 300 ms, so there are at most 17 sleeps (about 5.1 s).
        // On timeout the method only logs and still goes on to bind and discover.
        int i = 5000;
        while (i > 0 && !networkMgr.isWifiConnected()) {
            ThreadUtils.sleep(300);
            i -= 300;
        }
        if (i <= 0) {
            FileLogger.verbose("ConnectDeviceUseCase", "check wifi connected time out.");
        }

        SystemUtils.bindDevNetwork();
        ThreadUtils.sleep(300);

        Device discoveredDevice = cameraService.deviceDiscover(device);
        // A null result, or a device that already reports itself connected, is returned as is
        // without a connect attempt.
        if (discoveredDevice != null && !discoveredDevice.isConnected()) {
            // The password is copied only when the discovered SSID equals the SSID of the supplied
            // Wi-Fi info.
            if (wifiInfo != null && discoveredDevice.ssid.equals(wifiInfo.ssid)) {
                discoveredDevice.wifiPwd = wifiInfo.password;
            }

            // The shared setting table is picked for this device before the connect call.
            DalterexSDK.settingTable = SettingTableFactory.getInstance().getTableForDevice(discoveredDevice);
            cameraService.deviceConnect(discoveredDevice);
            // Custom error strings are loaded only when the connect call leaves the device
            // connected.
            if (discoveredDevice.isConnected()) {
                ErrCodeStrings.loadCustomDict(DalterexSDK.getContext(), discoveredDevice);
            }
        }
        return discoveredDevice;
    }

    private void invokeCallback(ValueCallback2<Device> callback, Device device) {
        // 任务取消时直接返回
        if (cancelled) {
            return;
        }

        callback.invoke(device);
    }

    public void connect(ValueCallback2<Device> callback) {
        if (cancelled) {
            return;
        }

        TaskUtils.runAsync(this::connectDevice, device -> invokeCallback(callback, device));
    }

    public void setWifiInfo(@Nullable VWifiInfo wifiInfo) {
        this.wifiInfo = wifiInfo;
    }

    public void setDevice(@Nullable Device device) {
        this.device = device;
    }
}
