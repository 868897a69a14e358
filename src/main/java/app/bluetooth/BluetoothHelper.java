/*
 * Wraps the FastBle BleManager singleton in blocking calls for one BLE device at a time. connect,
 * enableNotify and writeCharacteristic each start an asynchronous operation and wait up to 8000 ms
 * on a CountDownLatch that the callbacks release. Results come back through the shared
 * connectedDevice field, or through a BaseRspMsg whose faultNo starts at -1 and becomes 0 on
 * success. scan fills the devices LiveData, which is emptied at scan start, seeded with a matching
 * bonded device, then grown by MAC-unique scan hits. A receiver registered in the constructor
 * posts a disconnect event on EventBus when the adapter turns off.
 */
package app.bluetooth;

import org.greenrobot.eventbus.EventBus;
import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.util.FileLogger;
import app.util.ThreadUtils;

import com.clj.fastble.data.BleDevice;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.libs.transport.model.BaseRspMsg;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.util2.CollectionUtils;

import com.clj.fastble.BleManager;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.HexUtil;

import app.transport.DataListener;

public class BluetoothHelper {
    public static final boolean debug = false;
    public final BleManager bleManager;
    /**
     * Set by connect on success and cleared only when connect switches to another MAC; read by the
     * write, notify and isConnectedTo paths and by the adapter-off receiver.
     */
    public BleDevice connectedDevice = null;

    public final MutableLiveData<List<BleDevice>> devices;
    /**
     * MTU requested right after every successful connection in connect; changing it affects only
     * later connections.
     */
    public int mtu = 128;

    /**
     * The context is cast to Application, so passing an Activity or other non-Application context
     * throws ClassCastException.
     */
    public BluetoothHelper(Context context) {
        bleManager = BleManager.getInstance();
        // Writes longer than 512 bytes are split by BleManager into packets of this size, which is
        // why writeCharacteristic waits for the last packet.
        bleManager.setSplitWriteNum(512);
        bleManager.init(((Application) context));
        // One reconnect retry with an 8000 ms interval; the 8000 ms operate timeout matches the
        // latch waits below.
        bleManager.enableLog(true)
                .setReConnectCount(1, 8000L)
                .setOperateTimeout(8000);
        devices = new MutableLiveData<>();

        registerStateReceiver(context);
    }

    /**
     * Exceptions from destroy are printed and swallowed, so release never throws.
     */
    public void release() {
        try {
            bleManager.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Blocks for up to 8 s on the latch, plus up to about 5 s more inside ensureBluetoothEnabled,
     * so it must not run on the main thread. Returns null when Bluetooth cannot be enabled.
     */
    @WorkerThread
    @Nullable
    public BleDevice connect(final String mac) {
        if (!ensureBluetoothEnabled()) return null;

        // An existing live link to the same MAC is reused without reconnecting.
        if (isConnectedTo(mac)) {
            FileLogger.debug("BluetoothHelper", "already BLE device mac" + mac);
            return connectedDevice;
        } else if (connectedDevice != null) {
            bleManager.disconnect(connectedDevice);
            connectedDevice = null;
        }

        // Released by a connect failure, by either MTU callback, or by a disconnect; a bare
        // connect success does not release it.
        final CountDownLatch latch = new CountDownLatch(1);
        bleManager.connect(mac, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                FileLogger.verbose("BluetoothHelper", "onStartConnect " + mac);
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                FileLogger.error("BluetoothHelper", "onConnectFail " + bleDevice.getName() + " " + exception);
                latch.countDown();
            }

            @Override
            public void onConnectSuccess(final BleDevice dev, BluetoothGatt gatt, int status) {
                FileLogger.verbose("BluetoothHelper", "onConnectSuccess " + dev.getName());
                // Stored before MTU negotiation, so a successful connect is returned even when the
                // MTU request then fails.
                connectedDevice = dev;
                // The caller is not released until the MTU request answers, so the first write
                // uses the negotiated size when it succeeds.
                bleManager.setMtu(dev, mtu, new BleMtuChangedCallback() {
                    @Override
                    public void onSetMTUFailure(BleException exception) {
                        FileLogger.verbose("BluetoothHelper", "onSetMTUFailure " + exception);
                        latch.countDown();
                    }

                    @Override
                    public void onMtuChanged(int mtu) {
                        FileLogger.verbose("BluetoothHelper", "onMtuChanged " + mtu);
                        latch.countDown();
                    }
                });
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected,
                          BleDevice bleDevice,
                          BluetoothGatt gatt,
                          int status) {
                FileLogger.verbose("BluetoothHelper", "onDisConnected " + bleDevice.getName());
                // Posts event DEVICE_BT_DISCONNECTED with the device so listeners learn of the disconnect.
                EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_BT_DISCONNECTED, bleDevice));
                // A disconnect during the attempt also ends the wait instead of letting it run to
                // the timeout.
                latch.countDown();
            }

        });
        try {
            // On timeout this returns whatever connectedDevice holds, which is null unless this
            // attempt reached onConnectSuccess; it is not cleared on failure.
            latch.await(8000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            FileLogger.errorWithThrowable("BluetoothHelper", "latch.await ", e);
        }
        return connectedDevice;
    }

    /**
     * Despite the parameter name, the argument is compared with each bonded device's name, not its
     * address. Only a device that isDeviceConnected reports as connected is accepted, and the
     * first match is wrapped in a new BleDevice; an empty argument or no match gives null.
     */
    @SuppressLint("MissingPermission")
    @Nullable
    public BleDevice findBondedDevice(String mac) {
        if (TextUtils.isEmpty(mac)) return null;
        BluetoothAdapter adp = BleManager.getInstance().getBluetoothAdapter();
        Set<BluetoothDevice> bles = adp.getBondedDevices();
        if (bles != null) {
            for (BluetoothDevice b : bles) {
                FileLogger.debug("BluetoothHelper", "Pair =" + b.getName());
                if (mac.equals(b.getName()) && isDeviceConnected(b)) {
                    return new BleDevice(b);
                }
            }
        }
        return null;
    }

    /**
     * BluetoothDevice.isConnected is looked up and invoked by reflection. Any failure, including a
     * missing method or a null result failing to unbox, is logged and reported as false.
     */
    public boolean isDeviceConnected(BluetoothDevice device) {
        try {
            Method isConnectedMethod = device.getClass().getMethod("isConnected");
            return (Boolean) isConnectedMethod.invoke(device);
        } catch (Exception e) {
            // 处理异常情况
            FileLogger.errorWithThrowable("BluetoothHelper", "isConnected failed!", e);
            return false;
        }
    }

    /**
     * True only when the MAC equals the tracked device's MAC and BleManager still reports that MAC
     * connected. For example, with device AA tracked, asking for BB logs both MACs and returns
     * false.
     */
    public boolean isConnectedTo(String mac) {
        if (connectedDevice == null || TextUtils.isEmpty(mac)) return false;
        if (!Objects.equals(mac, connectedDevice.getMac())) {
            FileLogger.debug("BluetoothHelper", "devMac = " + mac + " connectDevice =" + connectedDevice.getMac());
            return false;
        }
        return bleManager.isConnected(mac);
    }

    /**
     * Blocks up to 8000 ms waiting for the subscribe result; faultNo stays -1 when not connected,
     * on failure or on timeout. The listener keeps receiving notifications after this method
     * returns, for as long as the subscription lives.
     */
    public BaseRspMsg enableNotify(final GattUuidPair uuid, @Nullable final DataListener listener) {
        final BaseRspMsg result = new BaseRspMsg(-1);
        if (connectedDevice == null || !bleManager.isConnected(connectedDevice)) {
            FileLogger.error("BluetoothHelper", "notify isConnected false");
            return result;
        }

        final CountDownLatch latch = new CountDownLatch(1);
        bleManager.notify(connectedDevice, uuid.getServiceUUID(), uuid.getCharUUID(), new BleNotifyCallback() {
            @Override
            public void onNotifySuccess() {
                FileLogger.debug("BluetoothHelper", "onNotifySuccess " + uuid.getCharUUID());
                result.faultNo = 0;
                latch.countDown();
            }

            @Override
            public void onNotifyFailure(BleException exception) {
                FileLogger.error("BluetoothHelper", "onNotifyFailure " + uuid.getCharUUID() + ": " + exception);
                result.faultNo = -1;
                latch.countDown();
            }

            @Override
            public void onCharacteristicChanged(final byte[] data) {
                FileLogger.debug("BluetoothHelper", "onCharacteristicChanged " + HexUtil.formatHexString(data));
                // Each notification is passed whole, with its length, to the optional listener;
                // with no listener, data is only logged.
                if (listener != null) {
                    listener.onData(data, data.length);
                }
            }
        });
        try {
            latch.await(8000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            FileLogger.errorWithThrowable("BluetoothHelper", "write latch.await ", e);
        }
        return result;
    }

    /**
     * Null is ignored, which absorbs findBondedDevice's null result. A device whose MAC is already
     * listed is skipped. New devices are appended to the list LiveData already holds, and the same
     * list is set again so observers are notified. LiveData.setValue requires the main thread.
     */
    public final void addDevice(BleDevice d) {
        if (d == null) return;

        List<BleDevice> devs = devices.getValue();
        if (devs == null) devs = new ArrayList<>();
        // The match uses isSameDevice, so two entries with the same MAC never coexist.
        BleDevice res = CollectionUtils.find(devs, device -> BluetoothHelper.isSameDevice(d, device));
        if (res == null) {
            devs.add(d);
            devices.setValue(devs);
        }
    }

    /**
     * Listens only for adapter on/off transitions; the receiver is the stateReceiver field below.
     */
    public final void registerStateReceiver(Context ctx) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        ContextCompat.registerReceiver(ctx, stateReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);
    }

    /**
     * Only STATE_OFF causes an event, reusing the GATT disconnect message with whatever
     * connectedDevice holds, possibly null; connectedDevice itself is left as is.
     */
    public final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    // Integer.MIN_VALUE is the default for a missing extra and never equals
                    // STATE_OFF, so such intents are only logged.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -2147483648);
                    FileLogger.debug("BluetoothHelper", "ACTION_STATE_CHANGED :" + state);
                    if (state == BluetoothAdapter.STATE_OFF) {
                        EventBus.getDefault().post(new CameraEBusMsg<>(CameraEBusMsg.DEVICE_BT_DISCONNECTED, connectedDevice));
                    }

                }
            }
        }
    };

    /**
     * Does nothing for an empty name or when Bluetooth cannot be enabled. Otherwise scans for up
     * to 8000 ms and reports results only through the devices LiveData.
     */
    public void scan(final String name) {
        if (TextUtils.isEmpty(name)) return;
        if (!ensureBluetoothEnabled()) return;

        // The rule must be installed before bleManager.scan, because the scan uses the rule set at
        // start.
        configureScan(name);

        bleManager.scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean bluetoothAvailable) {
                FileLogger.debug("BluetoothHelper", "pair onScanStarted " + bluetoothAvailable);
                // Each scan starts from an empty list, so results from an earlier scan are
                // dropped.
                BluetoothHelper.this.devices.setValue(new ArrayList<>());
                // A bonded, already connected device with the scanned name is listed first, since
                // a connected device may not advertise and so may not appear in scan results.
                if (bluetoothAvailable) {
                    addDevice(findBondedDevice(name));
                }
            }

            @Override
            public void onScanning(final BleDevice device) {
                FileLogger.debug("BluetoothHelper", "pair onScanning " + device.getName());
                addDevice(device);
            }

            @Override
            public void onScanFinished(List<BleDevice> devs) {
                // The final list is not used here; devices already holds everything addDevice
                // accepted.
                FileLogger.debug("BluetoothHelper", "pair onScanFinished " + CollectionUtils.size(devs));
            }
        });
    }

    public void stopScan() {
        bleManager.cancelScan();
    }

    public final void configureScan(final String name) {
        // Name filtering is fuzzy (first argument true), so partial name matches are reported too.
        final BleScanRuleConfig ruler = new BleScanRuleConfig.Builder().setDeviceName(true, name)
                .setScanTimeOut(8000L)
                .build();
        bleManager.initScanRule(ruler);
    }

    /**
     * If the adapter is off, requests enabling and then checks five times, sleeping 1000 ms after
     * each check that still finds it off. The loop never breaks early, but the remaining checks
     * are quick once it is on. For example, if it turns on after 2 s, there are two sleeps and
     * three fast checks, then it returns true. The final state decides the result.
     */
    @WorkerThread
    public boolean ensureBluetoothEnabled() {
        if (!bleManager.isBlueEnable()) {
            FileLogger.debug("BluetoothHelper", "isBlueEnable false 1");
            bleManager.enableBluetooth();
            for (int i = 0; i < 5; i++) {
                if (!bleManager.isBlueEnable()) {
                    ThreadUtils.sleep(1000);
                }
            }
        }
        if (!bleManager.isBlueEnable()) {
            FileLogger.debug("BluetoothHelper", "isBlueEnable false 2");
            return false;
        }
        return true;
    }

    /**
     * Blocks up to 8000 ms; faultNo stays -1 when not connected, on any packet failure, or on
     * timeout.
     */
    @WorkerThread
    public BaseRspMsg writeCharacteristic(final GattUuidPair uuid, final byte[] data) {
        final BaseRspMsg result = new BaseRspMsg(-1);
        if (connectedDevice == null || !bleManager.isConnected(connectedDevice)) {
            FileLogger.error("BluetoothHelper", "write isConnected false");
            return result;
        }

        final CountDownLatch latch = new CountDownLatch(1);
        bleManager.write(connectedDevice, uuid.getServiceUUID(), uuid.getCharUUID(), data, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                FileLogger.debug("BluetoothHelper", "onWriteSuccess " + uuid.getCharUUID() + " : " + HexUtil.formatHexString(justWrite));
                // The callback fires once per split packet; only the last one, where current
                // equals total, ends the wait. For example, 1200 bytes split at 512 gives packets
                // of 512, 512 and 176, and the third callback releases the latch.
                if (current == total) {
                    result.faultNo = 0;
                    latch.countDown();
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {
                FileLogger.error("BluetoothHelper", "onWriteFailure " + uuid.getCharUUID() + " : " + exception);
                // A failure on any packet ends the wait immediately, even if earlier packets were
                // sent.
                result.faultNo = -1;
                latch.countDown();
            }

        });
        try {
            latch.await(8000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            FileLogger.errorWithThrowable("BluetoothHelper", "write latch.await ", e);
        }
        return result;
    }

    /**
     * Either argument being null throws NullPointerException; two devices with null MACs compare
     * equal.
     */
    public static boolean isSameDevice(BleDevice current, BleDevice pair) {
        // Devices are matched only on getMac(), the value isConnectedTo compares against the MAC.
        return Objects.equals(pair.getMac(), current.getMac());
    }

    public boolean isBluetoothEnabled() {
        return bleManager.isBlueEnable();
    }

    /**
     * Returns the same LiveData that scan and addDevice update, typed as read-only.
     */
    public LiveData<List<BleDevice>> getDevices() {
        return devices;
    }

    /**
     * Does not renegotiate an existing link; the value is used at the next successful connect.
     */
    public void setMtu(final int mtu) {
        this.mtu = mtu;
    }
}
