/*
 * Holds one decoded refrigerator status report and derives display values from it. Instances come
 * from BleProtocolData.parse2RefState, and getSetParams packs settings back into a byte array. The
 * range, unit and text getters depend on unit: 0 selects Celsius, and any other value selects
 * Fahrenheit.
 */
package com.dalterex.idev.sdk.refrigerator.model

import androidx.annotation.Keep

@Keep
data class RefrigeratorState(
    /**0:EF42便携冰箱 */
    val type: Int,
    val lock: Boolean,                  //0关闭，1上锁
    val powerOn: Boolean,               //1开启
    val batteryProtect: Int,            //0上位机管理保护不管理，1自动保护管理，2无条件保护不管理
    val workMode: Int,                  //0智能恒温模式，1恒温模式，2智能ECO模式，3ECO省电
    /**0摄氏度，1华氏温度 */
    val unit: Int,
    val leftSetTemp: Int,               //左边区设置的温度
    val leftFixTempF1: Int,             //左边区实际温度波动
    val leftFixTempF2: Int,             //左边区实际温度分组
    val leftFixTempF3: Int,             //左边区构射波动最高
    val leftRealTemp: Int,              //左边区实际温度(这个温度是传感器实际感应的温度）
    val rightSetTemp: Int,              //右边区设置的温度
    val rightFixTempF1: Int,            //右边区实际温度波动
    val rightFixTempF2: Int,            //右边区实际温度分组
    val rightFixTempF3: Int,            //右边区构射波动最高
    val rightRealTemp: Int,             //右边区实际温度(这个温度是传感器实际感应的温度)
    /**电池状态 (0:电池未充电;1:未满电正在充电;2:正在充电且是满的;3:没有电池) */
    val batteryState: Int,
    val voltage: String                 //电池电压（整数部分.小数部分）

) {
    private fun boolean2Byte(value: Boolean): Byte =
        if (value) 0x01.toByte() else 0x00.toByte()

    /**
     * Returns 14 bytes in parse2RefState's order, but it skips both real temperatures, the battery
     * state and the voltage. After leftFixTempF3 the indexes therefore no longer match the status
     * layout. Each Int is cut to its low 8 bits.
     */
    fun getSetParams(): ByteArray {
        return byteArrayOf(
            type.toByte(),
            boolean2Byte(lock),
            boolean2Byte(powerOn),
            batteryProtect.toByte(),
            workMode.toByte(),
            unit.toByte(),
            leftSetTemp.toByte(),
            leftFixTempF1.toByte(),
            leftFixTempF2.toByte(),
            leftFixTempF3.toByte(),
            rightSetTemp.toByte(),
            rightFixTempF1.toByte(),
            rightFixTempF2.toByte(),
            rightFixTempF3.toByte()
        )
    }

    val tempRange: Pair<Int, Int> get() {
        // unit 0 gives -22..20, and every other unit value gives -8..68.
        return if (unit==0){
            -22 to 20
        }else{
            -8 to 68
        }
    }

    val unitStr: String get() {
        return if (unit==0){
            "\u2103"
        }else{
            "\u2109"
        }
    }

    /**
     * Hard-codes the same bounds as tempRange, so the two must change together.
     */
    val minTempStr: String get() {
        return if (unit==0){
            "-22 \u2103"
        }else{
            "-8 \u2109"
        }
    }

    val maxTempStr: String get() {
        return if (unit==0){
            "20 \u2103"
        }else{
            "68 \u2109"
        }
    }

    /** 右边区实际温度为-128表示单箱 */
    val isSingleBox: Boolean get() {
        // -128 is the byte 0x80 as parse2RefState reads it, signed.
        return rightRealTemp == -128
    }

    val leftSetTempText: String get() {
        // Joins the number and the unit sign with a space, for example "-18 ℃".
        return "$leftSetTemp $unitStr"
    }

    val rightSetTempText: String get() {
        return "$rightSetTemp $unitStr"
    }

    val leftRealTempText: String get() {
        return "$leftRealTemp $unitStr"
    }

    val rightRealTempText: String get() {
        return "$rightRealTemp $unitStr"
    }


}
