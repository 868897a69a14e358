/*
 * Drives a Bluetooth refrigerator's home screen. It connects to a device and binds it, polls its
 * settings every 2 seconds, and sends setting changes for lock, power, save mode, battery
 * protection and the left and right temperatures. Device state, connection state, current device
 * and user name live on shared LiveDataBus channels keyed by strings, so other screens see the
 * same values. Each query and setting change runs as settingJob: starting one cancels the previous
 * job, and the polling timer skips its query while a job is set. Changes are refused with a
 * HomeAlert when the refrigerator is locked or powered off, depending on the change.
 */
package refrigerator.home

import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.util.FileLogger as AppLogger
import app.log.StickyLiveData
import app.log.postOrSetValue
import app.viewmodel2.BaseViewModel
import com.clj.fastble.data.BleDevice
import com.dalterex.idev.sdk.base.util.LiveDataBus
import com.dalterex.idev.sdk.refrigerator.manager.RefrigeratorBleManager
import com.dalterex.idev.sdk.refrigerator.model.BleDeviceConnectState
import com.dalterex.idev.sdk.refrigerator.model.RefrigeratorState
import app.ble.BleCommands.BindCommand
import app.ble.BleCommands.LeftTempCommand
import app.ble.BleCommands.QuerySettingCommand
import app.ble.BleCommands.RightTempCommand
import app.ble.BleCommands.SetParamsCommand
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import app.livedata.toLiveData as asLiveData
import java.util.Timer
import java.util.TimerTask

class RefrigeratorHomeViewModel : BaseViewModel() {

    // 是否显示加载中
    val loadingState = MutableLiveData(true)

    /**
     * Carries the bind result, true when the device accepted the bind.
     */
    val boolEventSource by lazy { StickyLiveData<Boolean>() }

    val boolEventLive by lazy {
        boolEventSource.asLiveData()
    }

    // 状态消息
    val refStateSource by lazy { LiveDataBus.with<RefrigeratorState>("ref_state") }

    val refStateLive by lazy {
        refStateSource.asLiveData()
    }

    // 连接状态消息源
    val connectStateSource by lazy { LiveDataBus.with<BleDeviceConnectState>("ble_device_connect_state") }


    /**
     * The device every command targets; disconnectDevice posts null here.
     */
    val curDeviceSource by lazy { LiveDataBus.with<BleDevice?>("cur_ble_device") }

    val curDeviceLive by lazy { curDeviceSource.asLiveData() }

    /**
     * Holds the user-chosen name paired with a device; setDeviceName always pairs the name with a
     * null device.
     */
    val deviceNameSource by lazy { LiveDataBus.with<Pair<String?, BleDevice?>>("device_name_for_user") }

    val deviceNameLive by lazy { deviceNameSource.asLiveData() }


    /**
     * Read from the bus on each access, so every command uses the device posted last, and each
     * command returns early when this is null.
     */
    val currentDevice: BleDevice? get() = curDeviceSource.value

    /**
     * Falls back from the user name to the device's own name and then to an empty string; for
     * example, with no name set and a current device, the device's name is returned.
     */
    val deviceNameForUser: String
        get() = deviceNameSource.value?.first ?: currentDevice?.getName() ?: ""

    private var connectedDevice: BleDevice? = null

    /**
     * The coroutine of the running query or setting write, or null when none is running; the
     * polling timer reads it to decide whether to query.
     */
    private var settingJob: Job? = null

    /**
     * Both flags are false before any state has arrived, so the lock and power checks let commands
     * through until the first query succeeds.
     */
    val isLocked: Boolean get() = refStateSource.value?.lock == true
    val isPoweredOff: Boolean get() = refStateSource.value?.powerOn == false

    val alertEventSource by lazy { StickyLiveData<HomeAlert>() }
    val alertLive by lazy { alertEventSource.asLiveData() }


    /**
     * Sends the bind command and waits up to 2000 ms for a reply; the bind counts as successful
     * only when the first response parameter byte equals 1.
     */
    fun requestBind() {
        AppLogger.d(tag, "requestBind ${currentDevice}")
        val device = currentDevice ?: return
        startLoading()
        executeSuspend {
            runCatching {
                val bindWrote = RefrigeratorBleManager.writeAndWaitRsp(
                    device,
                    BindCommand.build(),
                    2000L
                )
                bindWrote?.commandParams?.get(0) == 1.toByte()
            }.onFailure { e ->
                AppLogger.e(tag, Log.getStackTraceString(e))
                stopLoading()
                boolEventSource.postOrSetValue(e is TimeoutCancellationException)
            }.onSuccess { bindSuccess ->
                boolEventSource.postOrSetValue(bindSuccess)
                stopLoading()
            }
        }
    }

    /**
     * Owned by startPolling and stopPolling; only one timer is kept at a time.
     */
    private var querySettingTimer: Timer? = null

    /**
     * isInitiative true means a user-triggered query that shows loading; polling passes false, so
     * its queries run without a loading indicator.
     */
    fun requestQuerySetting(isInitiative: Boolean = true) {
        val device = currentDevice ?: return
        if (isInitiative) {
            startLoading()
        }
        // Returns true when a previous job was running and was cancelled, and only then is the new
        // job held back by 200 ms.
        val shouldDelay = cancelSettingJob()

        settingJob = executeSuspend {
            if (shouldDelay) {
                delay(200)
            }
            runCatching {
                val rsp = RefrigeratorBleManager.writeAndWaitRsp(
                    device,
                    QuerySettingCommand.build()
                )
                AppLogger.d(tag, rsp.toString())
                // A null or unparsable response leaves the current state unchanged.
                rsp?.parse2RefState()?.let {
                    refStateSource.postOrSetValue(it)
                }
            }

            // runCatching also catches the cancellation thrown inside the write, so this check is
            // what stops a job cancelled by a newer one; without it, the old job would clear
            // settingJob, which now holds the newer job, and would stop loading early.
            currentCoroutineContext().ensureActive()
            settingJob = null
            if (isInitiative) {
                stopLoading()
            }
        }
    }

    /**
     * connectOnly restricts scanning to one MAC address; when the device is already connected to
     * that address, it is only re-posted as the current device and no scan runs.
     */
    fun scanAndConnect(showLoading: Boolean = false, connectOnly: String? = null) {
        val curState = connectStateSource.value
        // 如果已连接，且回连的设备相同，则不必处理
        if (curState != null && curState.isConnected && !connectOnly.isNullOrEmpty()) {
            val curDevice = curState.bleDevice
            // The MAC comparison ignores case, so "aa:bb" matches "AA:BB".
            if (curDevice != null && curDevice.mac?.equals(connectOnly, true) == true) {
                curDeviceSource.postOrSetValue(curDevice)
                return
            }
        }

        if (showLoading) {
            startLoading()
        }
        executeSuspend {
            runCatching {
                // 若已连接，则断开旧的连接，建立新的连接
                val connectState = connectStateSource.value
                // An existing connection is dropped first, with a 1000 ms pause before scanning
                // again.
                if (connectState != null && connectState.isConnected) {
                    connectState.bleDevice?.let { oldDevice ->
                        AppLogger.d(tag, "scanAndConnect disconnect first.")
                        RefrigeratorBleManager.disConnect(oldDevice)
                        delay(1000)
                    }
                }
                // The scan result is posted as the current device even when it is null, which
                // clears the current device.
                val newDevice = RefrigeratorBleManager.scanAndConnect(connectOnly)
                if (newDevice != null) {
                    connectedDevice = newDevice
                }
                newDevice
            }.onFailure { e ->
                if (showLoading) {
                    stopLoading()
                }
                AppLogger.e(tag, e.toString())
            }.onSuccess { newDevice ->
                if (showLoading) {
                    stopLoading()
                }
                curDeviceSource.postOrSetValue(newDevice)
            }
        }
    }

    /**
     * Posts only when the value actually changes, so repeated calls don't notify observers again.
     */
    override fun showLoading() {
        if (loadingState.value != true) {
            loadingState.postOrSetValue(true)
        }
    }

    override fun hideLoading() {
        if (loadingState.value != false) {
            loadingState.postOrSetValue(false)
        }
    }

    /**
     * Cancels any existing timer first, then runs the first tick at once and repeats every 2000 ms
     * on the timer's own thread.
     */
    fun startPolling() {
        querySettingTimer?.cancel()
        querySettingTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    // While a query or setting write is running, this tick is skipped.
                    if (settingJob == null) {
                        requestQuerySetting(false)
                    } else {
                        // 已经在操作设置过程中
                        AppLogger.d(tag, "cur Job != null, do not query setting now.")
                    }
                }
            }, 0, 2000)
        }
    }

    fun stopPolling() {
        querySettingTimer?.cancel()
        querySettingTimer = null
    }

    /**
     * Only the power state is checked here, so a locked refrigerator can still be unlocked.
     */
    fun switchLockState() {
        val device = this.currentDevice ?: return
        if (isPoweredOff) {
            alertEventSource.postOrSetValue(HomeAlert.PowerOffAlert)
            return
        }
        startLoading()
        val shouldDelay = cancelSettingJob()
        settingJob = executeSuspend {
            if (shouldDelay) {
                delay(200)
            }
            runCatching {
                // The command is built from a copy of the current state with only the lock flag
                // flipped; nothing is sent while no state has arrived.
                refStateSource.value?.let {
                    val newState = it.copy(lock = !it.lock)
                    val rsp = RefrigeratorBleManager.writeAndWaitRsp(
                        device,
                        SetParamsCommand(newState.getSetParams()).build()
                    )
                    AppLogger.d(tag, rsp.toString())
                    rsp?.parse2RefState()?.let { newState ->
                        refStateSource.postOrSetValue(newState)
                    }
                }
            }
            currentCoroutineContext().ensureActive()
            settingJob = null
            stopLoading()
        }
    }

    /**
     * Only the lock is checked here, so power can be toggled on a powered-off refrigerator.
     */
    fun switchPowerState() {
        val device = this.currentDevice ?: return

        if (isLocked) {
            alertEventSource.postOrSetValue(HomeAlert.LockedAlert)
            return
        }
        startLoading()
        val shouldDelay = cancelSettingJob()
        settingJob = executeSuspend {
            if (shouldDelay) {
                delay(200)
            }
            runCatching {
                refStateSource.value?.let {
                    val newState = it.copy(powerOn = !it.powerOn)
                    val rsp = RefrigeratorBleManager.writeAndWaitRsp(
                        device,
                        SetParamsCommand(newState.getSetParams()).build()
                    )
                    AppLogger.d(tag, rsp.toString())
                    rsp?.parse2RefState()?.let { newState ->
                        refStateSource.postOrSetValue(newState)
                    }
                }
            }
            currentCoroutineContext().ensureActive()
            settingJob = null
            stopLoading()
        }
    }

    fun switchSaveState() {
        val device = this.currentDevice ?: return

        if (isPoweredOff) {
            alertEventSource.postOrSetValue(HomeAlert.PowerOffAlert)
            return
        }
        if (isLocked) {
            alertEventSource.postOrSetValue(HomeAlert.LockedAlert)
            return
        }

        startLoading()
        val shouldDelay = cancelSettingJob()
        settingJob = executeSuspend {
            if (shouldDelay) {
                delay(200)
            }
            runCatching {
                refStateSource.value?.let {
                    // Any nonzero mode becomes 0, and 0 becomes 1; for example, mode 2 becomes 0.
                    val newState = it.copy(workMode = if (it.workMode != 0) 0 else 1)
                    val rsp = RefrigeratorBleManager.writeAndWaitRsp(
                        device,
                        SetParamsCommand(newState.getSetParams()).build()
                    )
                    AppLogger.d(tag, rsp.toString())
                    rsp?.parse2RefState()?.let { newState ->
                        refStateSource.postOrSetValue(newState)
                    }
                }
            }
            currentCoroutineContext().ensureActive()
            settingJob = null
            stopLoading()
        }
    }

    fun updateBatteryProtect(enable: Int) {
        val device = this.currentDevice ?: return
        if (isPoweredOff) {
            alertEventSource.postOrSetValue(HomeAlert.PowerOffAlert)
            return
        }
        if (isLocked) {
            alertEventSource.postOrSetValue(HomeAlert.LockedAlert)
            return
        }

        startLoading()
        val shouldDelay = cancelSettingJob()
        settingJob = executeSuspend {
            if (shouldDelay) {
                delay(200)
            }
            runCatching {
                refStateSource.value?.let {
                    // No command is sent when the requested value already matches the current
                    // state.
                    if (enable != it.batteryProtect) {
                        val newState = it.copy(batteryProtect = enable)
                        val rsp = RefrigeratorBleManager.writeAndWaitRsp(
                            device,
                            SetParamsCommand(newState.getSetParams()).build()
                        )
                        AppLogger.d(tag, rsp.toString())
                        rsp?.parse2RefState()?.let { newState ->
                            refStateSource.postOrSetValue(newState)
                        }
                    }
                }
            }
            currentCoroutineContext().ensureActive()
            settingJob = null
            stopLoading()
        }
    }

    fun updateLeftTemp(temp: Int) {
        val device = this.currentDevice ?: return
        if (isPoweredOff) {
            alertEventSource.postOrSetValue(HomeAlert.PowerOffAlert)
            return
        }
        if (isLocked) {
            alertEventSource.postOrSetValue(HomeAlert.LockedAlert)
            return
        }

        startLoading()
        val shouldDelay = cancelSettingJob()
        settingJob = executeSuspend {
            if (shouldDelay) {
                delay(200)
            }
            runCatching {
                // The temperature is sent as a single byte, so values outside -128..127 wrap; for
                // example, 300 is sent as 44.
                val rsp = RefrigeratorBleManager.writeAndWaitRsp(
                    device,
                    LeftTempCommand(byteArrayOf(temp.toByte())).build()
                )
                AppLogger.d(tag, rsp.toString())
                // The state is updated locally with the requested temperature instead of being
                // parsed from the response, as long as the write didn't throw.
                refStateSource.value?.let {
                    refStateSource.postOrSetValue(it.copy(leftSetTemp = temp))
                }
            }
            currentCoroutineContext().ensureActive()
            settingJob = null
            stopLoading()
        }
    }

    fun updateRightTemp(temp: Int) {
        val device = this.currentDevice ?: return
        if (isPoweredOff) {
            alertEventSource.postOrSetValue(HomeAlert.PowerOffAlert)
            return
        }
        if (isLocked) {
            alertEventSource.postOrSetValue(HomeAlert.LockedAlert)
            return
        }

        startLoading()
        val shouldDelay = cancelSettingJob()
        settingJob = executeSuspend {
            if (shouldDelay) {
                delay(200)
            }
            runCatching {
                // Sends the right temperature as one byte in the same way as the left, with the
                // same local state update afterwards.
                val rsp = RefrigeratorBleManager.writeAndWaitRsp(
                    device,
                    RightTempCommand(byteArrayOf(temp.toByte())).build()
                )
                AppLogger.d(tag, rsp.toString())
                refStateSource.value?.let {
                    refStateSource.postOrSetValue(it.copy(rightSetTemp = temp))
                }
            }
            currentCoroutineContext().ensureActive()
            settingJob = null
            stopLoading()
        }
    }

    /**
     * Returns whether a job was running before this call cancelled it, which tells the caller to
     * wait 200 ms before writing.
     */
    private fun cancelSettingJob(): Boolean {
        val shouldDelay = settingJob != null
        settingJob?.let {
            it.cancel()
        }
        return shouldDelay
    }

    /**
     * Does nothing when no device is current; otherwise it disconnects and clears the current
     * device.
     */
    fun disconnectDevice() {
        currentDevice?.let {
            RefrigeratorBleManager.disConnect(it)
            curDeviceSource.postOrSetValue(null)
        }
    }

    /**
     * A null name makes deviceNameForUser fall back to the device's own name.
     */
    fun setDeviceName(name: String?) {
        deviceNameSource.postOrSetValue(name to null)
    }


    /**
     * Alerts posted when a change is refused because the refrigerator is locked or powered off.
     */
    sealed class HomeAlert {
        object LockedAlert : HomeAlert()
        object PowerOffAlert : HomeAlert()
        object NoneAlert : HomeAlert()
    }
}
