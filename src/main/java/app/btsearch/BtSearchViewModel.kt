/*
 * Drives Bluetooth discovery and connection of the edog device and reports progress to observers
 * through one integer status stream. searchBle starts a scan on the helper, waits a fixed time,
 * then judges the result by the device list the helper publishes. connectBleDevice and
 * autoConnectBleDevice share one sequence: connect by address, resolve the address to a device
 * through the camera service, fetch its info, fill in a default name and store it.
 */
package app.btsearch

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.util.FileLogger
import app.viewmodel2.BaseViewModel
import com.clj.fastble.data.BleDevice
import com.dalterex.app.R
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.camera.model.Device
import com.dalterex.app.core.modules.camera.service.CameraService
import com.dalterex.app.core.modules.edog.service.EdgoBzServices
import kotlinx.coroutines.delay

class BtSearchViewModel : BaseViewModel() {

    /**
     * These codes are the only values posted to statusLiveData; the guards below read a status
     * that was never set as -1.
     */
    companion object {
        // 未打开蓝牙
        const val STATUS_UNOPEN = 0
        // 搜索设备
        const val STATUS_SEARCHING = 1
        // 搜索设备失败
        const val STATUS_SEARCH_FAIL = 2
        // 搜索设备成功
        const val STATUS_SEARCH_SUCCESS = 3
        // 连接设备失败
        const val STATUS_CONNECT_FAIL = 4
        // 连接设备成功
        const val STATUS_CONNECT_SUCCESS = 5
        // 连接设备中
        const val STATUS_CONNECTING = 6
    }

    val edogService by lazy {
        EdgoBzServices.getInstance()
    }
    val cameraService by lazy {
        DalterexSDK.getModule(CameraService::class.java)
    }

    // 状态标识
    val statusLiveData by lazy {
        MutableLiveData<Int>()
    }

    // 搜索到的蓝牙设备列表
    val devicesLiveData: LiveData<List<BleDevice>> by lazy {
        // The list is the helper's own LiveData, filled by its scan, and searchBle reads its
        // current value once the wait ends.
        edogService.bluetoothHelper.devices
    }

    /**
     * 搜索蓝牙设备
     *
     */
    fun searchBle() {
        if (!edogService.bluetoothHelper.isBluetoothEnabled()) {
            statusLiveData.postValue(STATUS_UNOPEN)
            return
        }
        // With no status yet this is -1, so the first call passes; only an ongoing search blocks a
        // new one.
        var currentStatus = statusLiveData.value ?: -1
        if (currentStatus == STATUS_SEARCHING) {
            return
        }
        executeSuspend {
            statusLiveData.postValue(STATUS_SEARCHING)
            // 开始搜索HUD设备
            edogService.bluetoothHelper.scan("BT_EDOG")
            // 搜索超时10S
            delay(10 * 1000)
            // After the 10 000 ms wait, a null list counts as size 0. An empty scan posts
            // STATUS_SEARCH_FAIL and one found device posts STATUS_SEARCH_SUCCESS; stopping the
            // scan is left to stopSearch.
            if ((devicesLiveData.value?.size ?: 0) == 0) {
                statusLiveData.postValue(STATUS_SEARCH_FAIL)
            } else {
                statusLiveData.postValue(STATUS_SEARCH_SUCCESS)
            }
        }
    }

    /**
     * 连接蓝牙设备
     *
     * @param bleDevice
     */
    fun connectBleDevice(bleDevice: BleDevice) {
        showLoading()
        launchIO {
            var ret = edogService.connectByMacAddress(bleDevice.mac)
            // Every failure path calls hideLoading before it returns, so the loading shown by
            // showLoading is always ended.
            if (!ret) {
                FileLogger.error("BtSearchViewModel", "connect bt fail")
                statusLiveData.postValue(STATUS_CONNECT_FAIL)
                hideLoading()
                return@launchIO
            }
            // The MAC is first resolved to a device through cameraService, and that result is what
            // getDeviceInfo receives; a null info is reported as a connect failure.
            val networkDevice = edogService.getDeviceInfo(
                cameraService.deviceEDogBleDiscover(bleDevice.mac)
            )
            if (networkDevice == null) {
                FileLogger.error("BtSearchViewModel", "fetch eDogDevice info fail")
                statusLiveData.postValue(STATUS_CONNECT_FAIL)
                hideLoading()
                return@launchIO
            }
            if (networkDevice.deviceName.isNullOrEmpty()) {
                // A device that reports no name gets the app's default edog title before it is
                // stored.
                networkDevice.deviceName = DalterexSDK.context.getString(R.string.title_hud_edgo)
            }
            edogService.updateDevice(networkDevice)
            // Unlike autoConnectBleDevice, this path also saves the device through cameraService
            // with the flag set to true.
            cameraService.saveDevice(networkDevice, true)
            // Loading is hidden before the success status is posted.
            hideLoading()
            statusLiveData.postValue(STATUS_CONNECT_SUCCESS)
        }
    }

    /**
     * 自动通过蓝牙连接设备，连接成功后获取并更新设备信息
     *
     * 仅在蓝牙已打开、当前没有已连接的电子狗设备且不在连接中时执行
     *
     * @param mac 需要连接的设备，使用其BSSID作为蓝牙地址
     */
    fun autoConnectBleDevice(mac: Device?) {
        mac ?: return
        // Only a device whose useType equals 5 is handled; any other value returns silently, as a
        // null device does.
        if (mac.useType != 5) {
            return
        }
        if (!edogService.bluetoothHelper.isBluetoothEnabled()) {
            return
        }
        if (cameraService.getCurrentConnectedEDogDevice() != null) {
            return
        }
        // This blocks a second auto-connect while one is pending; searching or failed states do
        // not block it.
        val is2Connect = (statusLiveData.value ?: -1) == STATUS_CONNECTING
        if (is2Connect) {
            return
        }
        launchIO {
            // No loading is shown on this path, so progress is reported only through the status.
            statusLiveData.postValue(STATUS_CONNECTING)
            // 连接成功后，获取网络信息
            val connRet = edogService.connectByMacAddress(mac.bssid)
            if (!connRet) {
                FileLogger.error("BtSearchViewModel", "connect bt fail")
                statusLiveData.postValue(STATUS_CONNECT_FAIL)
                return@launchIO
            }
            val deviceInfo = edogService.getDeviceInfo(
                cameraService.deviceEDogBleDiscover(mac.bssid)
            )
            if (deviceInfo == null) {
                FileLogger.error("BtSearchViewModel", "fetch eDogDevice info fail")
                statusLiveData.postValue(STATUS_CONNECT_FAIL)
                return@launchIO
            }
            if (deviceInfo.deviceName.isNullOrEmpty()) {
                deviceInfo.deviceName = DalterexSDK.context.getString(R.string.title_hud_edgo)
            }
            edogService.updateDevice(deviceInfo)
            statusLiveData.postValue(STATUS_CONNECT_SUCCESS)
        }
    }

    /**
     * 结束搜索
     *
     */
    fun stopSearch () {
        // Stopping the scan leaves the status unchanged.
        edogService.bluetoothHelper.stopScan()
    }


}
