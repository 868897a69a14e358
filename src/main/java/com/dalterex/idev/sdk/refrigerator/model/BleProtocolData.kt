/*
 * Models one packet of the refrigerator's custom BLE protocol and converts it to and from raw
 * bytes. toDetailCommand builds outgoing bytes from head, command and parameters, but if rawData
 * is set it sends exactly those bytes instead. parse keeps the whole input as rawData and slices
 * out the command and parameters. parse2RefState then reads those parameters as a
 * RefrigeratorState. equals and hashCode are overridden so the byte arrays compare by content.
 */
package com.dalterex.idev.sdk.refrigerator.model

import androidx.annotation.Keep

import app.bytes.ByteUtils

/**
 * 自定义协议数据
 * 请求以FEFE开头，命令字节前一个字节表示数据包大小，末尾2字节为所有数据和校验和（按无符号）高字节在前
 * @param head 2字节，默认FEFE
 * @param command 命令
 * @param commandParams 命令参数
 * @param rawData 原始数据，可用于通信调试时打印
 */
@Keep
data class BleProtocolData(
    val head: ByteArray = byteArrayOf(0xFE.toByte(), 0xFE.toByte()),
    val command: Byte = 0,
    val commandParams: ByteArray = byteArrayOf(),
    val rawData: ByteArray? = null //null表示由以上参数可以组装出蓝牙协议内完整数据，无需再用该参数
) {

    /**
     * Compares every array by content rather than by reference. rawData must be null on both sides
     * or equal in content.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BleProtocolData

        if (!head.contentEquals(other.head)) return false
        if (command != other.command) return false
        if (!commandParams.contentEquals(other.commandParams)) return false
        if (rawData != null) {
            if (other.rawData == null) return false
            if (!rawData.contentEquals(other.rawData)) return false
        } else if (other.rawData != null) return false

        return true
    }

    /**
     * Matches equals: each array adds its content hash, and a null rawData adds 0.
     */
    override fun hashCode(): Int {
        var result = head.contentHashCode()
        result = 31 * result + command
        result = 31 * result + commandParams.contentHashCode()
        result = 31 * result + (rawData?.contentHashCode() ?: 0)
        return result
    }

    fun toDetailCommand(): ByteArray {
        // The size is the params length plus 3, which is the inverse of the packageSize - 3 that
        // parse uses. toByte keeps only the low 8 bits.
        val packageSize = (commandParams.size + 3).toByte() //包大小，由于不会超过256，所以无需处理大小端
        // Sums every byte before the checksum, each taken unsigned. For head FEFE, command 0x01
        // and no params the sum is 254+254+3+1 = 512 = 0x0200.
        var checksum = 0
        head.forEach {
            checksum += it.toUByte().toInt()
        }
        // packageSize and command are added unsigned, like head and params.
        checksum += packageSize.toUByte().toInt()
        checksum += command.toUByte().toInt()
        commandParams.forEach {
            checksum += it.toUByte().toInt()
        }
        // A non-null rawData is returned unchanged and the computed checksum is discarded.
        // Otherwise the packet is head, size, command, params, then the low 16 bits of the sum,
        // high byte first: FE FE 03 01 02 00 for the example above.
        val retCommand = rawData ?: byteArrayOf(
            *head,
            packageSize,
            command,
            *commandParams,
            (checksum shr 8).toByte(),
            checksum.toByte()
        )
        return retCommand
    }

    fun toDetailCommandHex(): String? {
        // Gives the hex of rawData when it is set, otherwise the hex of the assembled packet.
        return rawData?.let { ByteUtils.toHexString(it) } ?: ByteUtils.toHexString(toDetailCommand())
    }

    override fun toString(): String {
        return "BleProtocolData(head=${ByteUtils.toHexString(head)}, command=$command, commandParams=${ByteUtils.toHexString(commandParams)}, rawData=${rawData?.let { ByteUtils.toHexString(it) }})"
    }

    companion object {
        /**
         * Returns null when the first two bytes are not FEFE. If reading throws instead, for
         * example on input shorter than four bytes, getOrDefault yields a packet holding only
         * rawData, with default head, command 0 and empty params.
         */
        fun parse(byteArray: ByteArray): BleProtocolData? {
            val ret = runCatching {
                if (byteArray[0] == 0xFE.toByte() && byteArray[1] == 0xFE.toByte()) {
                    val packageSize = byteArray[2]
                    val command = byteArray[3]
                    // Parameters start at offset 4, with packageSize - 3 passed as the length.
                    val commandParams = ByteUtils.subBytes(byteArray, 4, packageSize - 3)
                    BleProtocolData(
                        command = command,
                        commandParams = commandParams,
                        rawData = byteArray
                    )
                } else {
                    null
                }
            }
            return ret.getOrDefault(BleProtocolData(rawData = byteArray))
        }
    }


    /**
     *  1字节-型号（0:EF42便携冰箱）
     *  2字节-上锁（0关闭，1上锁）
     *  3字节-开关（1开启）
     *  4字节-电池保护（0上位机管理保护不管理，1自动保护管理，2无条件保护不管理）
     *  5字节-工作模式（0智能恒温模式，1恒温模式，2智能ECO模式，3ECO省电）
     *  6字节-温度单位（0摄氏度，1华氏温度）
     *  7字节-左边区设置的温度
     *  8字节-左边区实际温度波动
     *  9字节-左边区实际温度分组
     *  10字节-左边区构射波动最高
     *  11字节-左边区实际温度(这个温度是传感器实际感应的温度）
     *  12字节-右边区设置的温度
     *  13字节-右边区实际温度波动
     *  14字节-右边区实际温度分组
     *  15字节-右边区构射波动最高
     *  16字节-右边区实际温度(这个温度是传感器实际感应的温度)
     *  17字节-电池状态 (0:电池未充电;1:未满电正在充电;2:正在充电且是满的;3:没有电池)
     *  18,19字节-电池电压（整数部分，小数部分，按无符号）
     */
    fun parse2RefState(): RefrigeratorState {
        // Needs at least 19 parameter bytes, or the indexing throws. Every field except voltage is
        // read as a signed byte, so 0xEA becomes -22 and 0x80 becomes -128, the value
        // RefrigeratorState treats as a single box.
        val p = commandParams
        val type = p[0].toInt()
        val lock = p[1] == 0x01.toByte()
        val powerOn = p[2] == 0x01.toByte()
        val batteryProtect = p[3].toInt()
        val workMode = p[4].toInt()
        val unitTemp = p[5].toInt()
        val leftSetTemp = p[6].toInt()
        val leftFixTempF1 = p[7].toInt()
        val leftFixTempF2 = p[8].toInt()
        val leftFixTempF3 = p[9].toInt()
        val leftRealTemp = p[10].toInt()
        val rightSetTemp = p[11].toInt()
        val rightFixTempF1 = p[12].toInt()
        val rightFixTempF2 = p[13].toInt()
        val rightFixTempF3 = p[14].toInt()
        val rightRealTemp = p[15].toInt()
        val batteryState = p[16].toInt()
        // The voltage bytes are read unsigned and joined as text: 0x0C and 0x05 give "12.5".
        val bh: Int = p[17].toUByte().toInt() and 0xff
        val bl: Int = p[18].toUByte().toInt() and 0xff
        val voltage = "${bh}.${bl}"
        return RefrigeratorState(
            type = type,
            lock = lock,
            powerOn = powerOn,
            batteryProtect = batteryProtect,
            workMode = workMode,
            unit = unitTemp,
            leftSetTemp = leftSetTemp,
            leftFixTempF1 = leftFixTempF1,
            leftFixTempF2 = leftFixTempF2,
            leftFixTempF3 = leftFixTempF3,
            leftRealTemp = leftRealTemp,
            rightSetTemp = rightSetTemp,
            rightFixTempF1 = rightFixTempF1,
            rightFixTempF2 = rightFixTempF2,
            rightFixTempF3 = rightFixTempF3,
            rightRealTemp = rightRealTemp,
            batteryState = batteryState,
            voltage = voltage
        )
    }

}
