package com.dalterex.idev.sdk.refrigerator.manager

import android.bluetooth.BluetoothGatt
import app.log.postOrSetValue
import app.util.FileLogger as AppLogger
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleNotifyCallback
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.clj.fastble.scan.BleScanRuleConfig
import com.dalterex.base.ui.MyApplication
import com.dalterex.idev.sdk.base.util.LiveDataBus
import com.dalterex.idev.sdk.refrigerator.constant.RefLiveDataConstant
import com.dalterex.idev.sdk.refrigerator.model.BleDeviceConnectState
import com.dalterex.idev.sdk.refrigerator.model.BleProtocolData
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Bluetooth LE link to the refrigerator, over FastBle: finds and connects it, listens to its
 * notifications and sends one FE FE request (BleProtocolData) at a time, waiting for the answer
 * that carries the same command byte. Connection changes are published on
 * RefLiveDataConstant.BLE_DEVICE_CONNECT_STATE.
 */
object RefrigeratorBleManager {
    private const val TAG = "RefrigeratorBleManager"

    /** The refrigerator's serial service: requests are written to 1235, answers notified on 1236. */
    private const val SERVICE_UUID = "00001234-0000-1000-8000-00805f9b34fb"
    private const val WRITE_UUID = "00001235-0000-1000-8000-00805f9b34fb"
    private const val NOTIFY_UUID = "00001236-0000-1000-8000-00805f9b34fb"

    private const val SCAN_TIMEOUT = 10_000L
    private const val RSP_TIMEOUT = 3_000L

    private val bleManager: BleManager by lazy {
        BleManager.getInstance().apply { init(MyApplication.getInstance()) }
    }

    private val connectState by lazy {
        LiveDataBus.with<BleDeviceConnectState>(RefLiveDataConstant.BLE_DEVICE_CONNECT_STATE)
    }

    private val requestLock = Mutex()

    /** The command byte of the request in flight and where its answer goes. */
    @Volatile
    private var waiting: Pair<Byte, CompletableDeferred<BleProtocolData?>>? = null

    /** An answer longer than one notification is gathered here until its size byte is reached. */
    private val frame = ByteArrayOutputStream()

    /**
     * Scans for the refrigerator (only the address connectOnly when it is given, otherwise the
     * first device offering the refrigerator's service), connects it and turns on its
     * notifications. Returns null when none is found or the connection fails.
     */
    suspend fun scanAndConnect(connectOnly: String? = null): BleDevice? {
        val device = scan(connectOnly) ?: return null
        return connect(device)
    }

    /**
     * Writes the request and waits up to timeout ms for the answer with the same command byte;
     * a timeout throws TimeoutCancellationException, a failed write an IOException.
     */
    suspend fun writeAndWaitRsp(
        device: BleDevice,
        request: BleProtocolData,
        timeout: Long = RSP_TIMEOUT
    ): BleProtocolData? = requestLock.withLock {
        val answer = CompletableDeferred<BleProtocolData?>()
        waiting = request.command to answer
        try {
            AppLogger.d(TAG, "write ${request.toDetailCommandHex()}")
            write(device, request.toDetailCommand())
            withTimeout(timeout) { answer.await() }
        } finally {
            waiting = null
        }
    }

    fun disConnect(device: BleDevice) {
        bleManager.disconnect(device)
        connectState.postOrSetValue(BleDeviceConnectState(device, false))
    }

    private suspend fun scan(mac: String?): BleDevice? = suspendCancellableCoroutine { cont ->
        val rule = BleScanRuleConfig.Builder().setScanTimeOut(SCAN_TIMEOUT)
        if (mac.isNullOrEmpty()) {
            rule.setServiceUuids(arrayOf(UUID.fromString(SERVICE_UUID)))
        } else {
            rule.setDeviceMac(mac)
        }
        bleManager.initScanRule(rule.build())
        cont.invokeOnCancellation { bleManager.cancelScan() }
        bleManager.scan(object : BleScanCallback() {
            override fun onScanStarted(success: Boolean) {
                if (!success && cont.isActive) cont.resume(null)
            }

            override fun onScanning(bleDevice: BleDevice) {
                // The first match ends the scan.
                if (cont.isActive) {
                    cont.resume(bleDevice)
                    bleManager.cancelScan()
                }
            }

            override fun onScanFinished(scanResultList: List<BleDevice>) {
                if (cont.isActive) cont.resume(scanResultList.firstOrNull())
            }
        })
    }

    private suspend fun connect(device: BleDevice): BleDevice? = suspendCancellableCoroutine { cont ->
        bleManager.connect(device, object : BleGattCallback() {
            override fun onStartConnect() {
                AppLogger.d(TAG, "connect ${device.mac}")
            }

            override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
                AppLogger.e(TAG, "connect fail $exception")
                if (cont.isActive) cont.resume(null)
            }

            override fun onConnectSuccess(bleDevice: BleDevice, gatt: BluetoothGatt?, status: Int) {
                startNotify(bleDevice) { ok ->
                    if (ok) {
                        connectState.postOrSetValue(BleDeviceConnectState(bleDevice, true))
                    } else {
                        bleManager.disconnect(bleDevice)
                    }
                    if (cont.isActive) cont.resume(if (ok) bleDevice else null)
                }
            }

            override fun onDisConnected(
                isActiveDisConnected: Boolean,
                bleDevice: BleDevice?,
                gatt: BluetoothGatt?,
                status: Int
            ) {
                AppLogger.d(TAG, "disconnected ${bleDevice?.mac} active=$isActiveDisConnected")
                connectState.postOrSetValue(BleDeviceConnectState(bleDevice, false))
                waiting?.second?.completeExceptionally(IOException("refrigerator disconnected"))
                if (cont.isActive) cont.resume(null)
            }
        })
    }

    private fun startNotify(device: BleDevice, done: (Boolean) -> Unit) {
        bleManager.notify(device, SERVICE_UUID, NOTIFY_UUID, object : BleNotifyCallback() {
            override fun onNotifySuccess() = done(true)

            override fun onNotifyFailure(exception: BleException?) {
                AppLogger.e(TAG, "notify fail $exception")
                done(false)
            }

            override fun onCharacteristicChanged(data: ByteArray) = onNotified(data)
        })
    }

    /** Gathers FE FE frames: the byte after the head counts the bytes that follow it. */
    private fun onNotified(data: ByteArray) {
        val complete = synchronized(frame) {
            if (data.size >= 2 && data[0] == 0xFE.toByte() && data[1] == 0xFE.toByte()) {
                frame.reset()
            } else if (frame.size() == 0) {
                return
            }
            frame.write(data)
            val bytes = frame.toByteArray()
            if (bytes.size < 3) return
            val total = 3 + (bytes[2].toInt() and 0xFF)
            if (bytes.size < total) return
            frame.reset()
            bytes.copyOf(total)
        }
        val rsp = BleProtocolData.parse(complete) ?: return
        AppLogger.d(TAG, "notified ${rsp.toDetailCommandHex()}")
        val current = waiting
        if (current != null && current.first == rsp.command) {
            current.second.complete(rsp)
        }
    }

    private suspend fun write(device: BleDevice, bytes: ByteArray): Unit =
        suspendCancellableCoroutine { cont ->
            bleManager.write(device, SERVICE_UUID, WRITE_UUID, bytes, object : BleWriteCallback() {
                override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {
                    // FastBle reports each packet of a split write; the last one ends it.
                    if (current == total && cont.isActive) cont.resume(Unit)
                }

                override fun onWriteFailure(exception: BleException?) {
                    if (cont.isActive) {
                        cont.resumeWithException(IOException(exception?.description ?: "write failed"))
                    }
                }
            })
        }
}
