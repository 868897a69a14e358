/*
 * Exposes the refrigerator's state and a user-chosen device name to the UI. It reads and writes
 * them through keyed LiveDataBus channels that hold the current BLE device, the state and the
 * name. reset and updateTempUnit send a BLE command to the current device, wait for its reply,
 * parse it and publish the parsed state. Each shows loading before the command and hides it after
 * either outcome. Both do nothing when no current device is set.
 */
package refrigerator.home

import app.ble.BleCommands
import app.livedata.toLiveData
import app.util.FileLogger as AppLogger
import app.log.postOrSetValue
import app.viewmodel2.BaseViewModel
import com.clj.fastble.data.BleDevice
import com.dalterex.idev.sdk.base.util.LiveDataBus
import com.dalterex.idev.sdk.refrigerator.manager.RefrigeratorBleManager
import com.dalterex.idev.sdk.refrigerator.model.RefrigeratorState

internal class RefrigeratorSettingViewModel : BaseViewModel() {

    private val bleDeviceBus by lazy {
        LiveDataBus.with<BleDevice>("cur_ble_device")
    }

    private val refStateBus by lazy {
        LiveDataBus.with<RefrigeratorState>("ref_state")
    }

    val refStateLiveData by lazy {
        refStateBus.toLiveData()
    }

    private val deviceNameBus by lazy {
        LiveDataBus.with<Pair<String?, BleDevice?>>("device_name_for_user")
    }

    val deviceNameLiveData by lazy {
        deviceNameBus.toLiveData()
    }

    fun getCurrentDevice():BleDevice? = bleDeviceBus.value

    /**
     * The user-set name takes precedence. Otherwise the BLE device's own name is used, or an empty
     * string when there is no device or no name.
     */
    fun getDeviceName(): String {
        val deviceNameForUser = deviceNameBus.value?.first
        if (deviceNameForUser != null) return deviceNameForUser
        return getCurrentDevice()?.name.orEmpty()
    }

    fun reset() {
        val bleDevice = getCurrentDevice()
        if(bleDevice != null){
            showLoading()
            executeSuspend {
                // Any exception from the write or the parse is caught here, so loading is hidden
                // on both paths. A null or unparsable reply leaves the published state unchanged.
                runCatching {
                    val data =  RefrigeratorBleManager.writeAndWaitRsp(
                        bleDevice,
                        BleCommands.ReadStateCommand.build()
                    )
                    AppLogger.d(tag, "$data")
                    data?.parse2RefState()?.let {
                        refStateBus.postOrSetValue(it)
                    }
                }.onFailure {
                    hideLoading()
                }.onSuccess {
                    hideLoading()
                }
            }
        }
    }

    private fun toDisplayTemp(temp: Int): Int {
        // A stored unit of 0 converts to Fahrenheit. Any other unit, or no state at all, converts
        // to Celsius.
        return when(refStateBus.value?.unit){
            0 -> {
                toFahrenheit(temp)
            }
            else -> {
                toCelsius(temp)
            }
        }
    }

    private fun toFahrenheit(temp:Int):Int{
        // Rounds to the nearest degree, so 21 gives 69.8, stored as 70.
        return Math.round(32 + temp * 1.8F)
    }

    private fun toCelsius(temp:Int):Int{
        // Also rounds: 70 gives 21.11, stored as 21, so a 21 to 70 to 21 round trip keeps its
        // value.
        return Math.round((temp - 32)/1.8f)
    }

    fun updateTempUnit(unit:Int){
        val bleDevice = getCurrentDevice()
        if(bleDevice != null){
            showLoading()
            executeSuspend {
                runCatching {
                    // When there is no known state, or the requested unit equals the current one,
                    // nothing is sent, but loading is still hidden through onSuccess.
                    refStateBus.value?.let { refState ->
                        if(unit != refState.unit){
                            //切换单位
                            val newRefState = refState.copy(
                                unit = unit,
                                leftSetTemp = toDisplayTemp(refState.leftSetTemp),
                                rightSetTemp = toDisplayTemp(refState.rightSetTemp),
                                leftRealTemp = toDisplayTemp(refState.leftRealTemp),
                                rightRealTemp = toDisplayTemp(refState.rightRealTemp)
                            )

                            // For example, with unit 0 and a left set temperature of 21, the
                            // command carries 70. The bus is then updated only from the device's
                            // parsed reply, not from this local copy.
                            val data =  RefrigeratorBleManager.writeAndWaitRsp(
                                bleDevice,
                                BleCommands.SetParamsCommand(newRefState.getSetParams()).build()
                            )
                            AppLogger.d(tag, "$data")

                            data?.parse2RefState()?.let {
                                refStateBus.postOrSetValue(it)
                            }
                        }
                    }
                }.onFailure {
                    hideLoading()
                }.onSuccess {
                    hideLoading()
                }
            }
        }
    }

    fun setDeviceName(deviceNameForUser: String) {
        // Stores the name together with whichever device is current at call time.
        deviceNameBus.postOrSetValue(Pair(deviceNameForUser, getCurrentDevice()))
    }
}
