package app.ble

import com.dalterex.idev.sdk.refrigerator.model.BleProtocolData

/**
 * Requests of the refrigerator's FE FE protocol (framed by BleProtocolData): a command byte and its
 * parameters. The refrigerator answers each with a frame carrying the same command byte.
 */
object BleCommands {

    open class Command(private val command: Byte, private val params: ByteArray = byteArrayOf()) {
        fun build(): BleProtocolData = BleProtocolData(command = command, commandParams = params)
    }

    /** Asks the refrigerator to accept this phone; the answer's first parameter is 1 once accepted. */
    object BindCommand : Command(0x00)

    /** Reads the whole state; the answer's parameters are those BleProtocolData.parse2RefState reads. */
    object QuerySettingCommand : Command(0x01)

    /** Writes the settings (RefrigeratorState.getSetParams); the answer carries the new state. */
    class SetParamsCommand(params: ByteArray) : Command(0x02, params)

    /** Restores the factory settings; the answer carries the state they give. */
    object ReadStateCommand : Command(0x04)

    /** Sets the left box temperature: one signed byte in the current unit. */
    class LeftTempCommand(params: ByteArray) : Command(0x05, params)

    /** Sets the right box temperature: one signed byte in the current unit. */
    class RightTempCommand(params: ByteArray) : Command(0x06, params)
}
