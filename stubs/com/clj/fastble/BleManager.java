/* Stand-in for the FastBle Bluetooth LE library (com.clj.fastble), which no registry serves. */
package com.clj.fastble;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Device side of Bluetooth LE, done with Android's own BluetoothLeScanner and BluetoothGatt: scans
 * by the scan rule, connects (services discovered before success is told), turns notifications on
 * through the 0x2902 descriptor, writes in packets of splitWriteNum bytes and changes the MTU. GATT
 * operations of one device run one at a time, each failing after operateTimeout. Callbacks come on
 * the main thread. Needs init(Application) before connecting.
 */
@SuppressLint("MissingPermission")
public class BleManager {
    private static final BleManager INSTANCE = new BleManager();
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Link> links = new HashMap<>();
    private Application context;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private int splitWriteNum = 20;
    private int reConnectCount;
    private long reConnectInterval;
    private int operateTimeout = 5000;
    private Scan scan;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        this.context = app;
    }

    public BleManager enableLog(boolean enable) {
        return this;
    }

    public BleManager setReConnectCount(int count, long intervalMillis) {
        this.reConnectCount = count;
        this.reConnectInterval = intervalMillis;
        return this;
    }

    public BleManager setOperateTimeout(int millis) {
        this.operateTimeout = millis;
        return this;
    }

    public BleManager setSplitWriteNum(int num) {
        this.splitWriteNum = num;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        this.scanRule = config;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void enableBluetooth() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter != null) {
            adapter.enable();
        }
    }

    // ---- scan ----

    /** Reports each new device that passes the scan rule, then all of them when the rule's time is up. */
    public void scan(BleScanCallback callback) {
        BluetoothAdapter adapter = getBluetoothAdapter();
        BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null || scan != null) {
            callback.onScanStarted(false);
            return;
        }
        Scan s = new Scan(scanner, scanRule, callback);
        List<ScanFilter> filters = new ArrayList<>();
        UUID[] uuids = scanRule.getServiceUuids();
        if (uuids != null) {
            for (UUID uuid : uuids) {
                filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(uuid)).build());
            }
        }
        String mac = scanRule.getDeviceMac();
        if (mac != null && !mac.isEmpty() && BluetoothAdapter.checkBluetoothAddress(mac.toUpperCase(Locale.ROOT))) {
            filters.add(new ScanFilter.Builder().setDeviceAddress(mac.toUpperCase(Locale.ROOT)).build());
        }
        try {
            scanner.startScan(filters, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), s);
        } catch (RuntimeException e) {
            callback.onScanStarted(false);
            return;
        }
        scan = s;
        callback.onScanStarted(true);
        long timeOut = scanRule.getScanTimeOut();
        if (timeOut > 0) {
            main.postDelayed(s::finish, timeOut);
        }
    }

    public void cancelScan() {
        Scan s = scan;
        if (s != null) {
            main.post(s::finish);
        }
    }

    private final class Scan extends ScanCallback {
        final BluetoothLeScanner scanner;
        final BleScanRuleConfig rule;
        final BleScanCallback callback;
        final Map<String, BleDevice> found = new java.util.LinkedHashMap<>();

        Scan(BluetoothLeScanner scanner, BleScanRuleConfig rule, BleScanCallback callback) {
            this.scanner = scanner;
            this.rule = rule;
            this.callback = callback;
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            main.post(() -> {
                if (scan != this || found.containsKey(device.getAddress()) || !nameMatches(result)) {
                    return;
                }
                BleDevice bleDevice = new BleDevice(device);
                bleDevice.setRssi(result.getRssi());
                found.put(device.getAddress(), bleDevice);
                callback.onScanning(bleDevice);
            });
        }

        @Override
        public void onScanFailed(int errorCode) {
            main.post(this::finish);
        }

        private boolean nameMatches(ScanResult result) {
            String[] names = rule.getDeviceNames();
            if (names == null || names.length == 0) {
                return true;
            }
            String name = result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : null;
            if (name == null) {
                name = result.getDevice().getName();
            }
            if (name == null) {
                return false;
            }
            for (String n : names) {
                if (rule.isFuzzy() ? name.contains(n) : name.equals(n)) {
                    return true;
                }
            }
            return false;
        }

        void finish() {
            if (scan != this) {
                return;
            }
            scan = null;
            try {
                scanner.stopScan(this);
            } catch (RuntimeException ignored) {
                // The adapter went off: the scan has stopped anyway.
            }
            callback.onScanFinished(new ArrayList<>(found.values()));
        }
    }

    // ---- connection ----

    public BleDevice connect(String mac, BleGattCallback callback) {
        BluetoothAdapter adapter = getBluetoothAdapter();
        BleDevice device = adapter != null && BluetoothAdapter.checkBluetoothAddress(mac)
                ? new BleDevice(adapter.getRemoteDevice(mac)) : BleDevice.ofMac(mac);
        return connect(device, callback);
    }

    public BleDevice connect(BleDevice device, BleGattCallback callback) {
        callback.onStartConnect();
        if (device.getDevice() == null || context == null || !isBlueEnable()) {
            main.post(() -> callback.onConnectFail(device, new BleException(BleException.ERROR_CODE_OTHER,
                    "Bluetooth is off or the device is unknown")));
            return device;
        }
        Link old = links.remove(device.getMac());
        if (old != null) {
            old.close();
        }
        Link link = new Link(device, callback);
        links.put(device.getMac(), link);
        link.gatt = device.getDevice().connectGatt(context, false, link, BluetoothDevice.TRANSPORT_LE);
        main.postDelayed(link.connectTimeout, operateTimeout * 2L);
        return device;
    }

    public boolean isConnected(BleDevice device) {
        return device != null && isConnected(device.getMac());
    }

    public boolean isConnected(String mac) {
        Link link = links.get(mac);
        return link != null && link.connected;
    }

    public void disconnect(BleDevice device) {
        Link link = device == null ? null : links.get(device.getMac());
        if (link != null) {
            link.activeDisconnect = true;
            if (link.connected) {
                link.gatt.disconnect();
            } else {
                links.remove(device.getMac());
                link.close();
            }
        }
    }

    public void destroy() {
        cancelScan();
        for (Link link : new ArrayList<>(links.values())) {
            link.close();
        }
        links.clear();
    }

    // ---- GATT operations ----

    public void setMtu(BleDevice device, int mtu, BleMtuChangedCallback callback) {
        Link link = linkOf(device);
        if (link == null) {
            callback.onSetMTUFailure(notConnected());
            return;
        }
        link.enqueue(new Op() {
            @Override
            boolean start(BluetoothGatt gatt) {
                return gatt.requestMtu(mtu);
            }

            @Override
            void fail(BleException e) {
                callback.onSetMTUFailure(e);
            }

            @Override
            void onMtu(int newMtu, int status) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    callback.onMtuChanged(newMtu);
                } else {
                    callback.onSetMTUFailure(gattError(status));
                }
            }
        });
    }

    public void notify(BleDevice device, String serviceUuid, String characteristicUuid, BleNotifyCallback callback) {
        Link link = linkOf(device);
        BluetoothGattCharacteristic c = link == null ? null : link.characteristic(serviceUuid, characteristicUuid);
        BluetoothGattDescriptor cccd = c == null ? null : c.getDescriptor(CCCD);
        if (cccd == null) {
            callback.onNotifyFailure(link == null ? notConnected()
                    : new BleException(BleException.ERROR_CODE_OTHER, "no such notify characteristic"));
            return;
        }
        link.enqueue(new Op() {
            @Override
            boolean start(BluetoothGatt gatt) {
                if (!gatt.setCharacteristicNotification(c, true)) {
                    return false;
                }
                link.notifyCallbacks.put(c.getUuid(), callback);
                cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                return gatt.writeDescriptor(cccd);
            }

            @Override
            void fail(BleException e) {
                link.notifyCallbacks.remove(c.getUuid());
                callback.onNotifyFailure(e);
            }

            @Override
            void onDescriptorWrite(int status) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    callback.onNotifySuccess();
                } else {
                    fail(gattError(status));
                }
            }
        });
    }

    /** Writes data in packets of splitWriteNum bytes, telling each packet written. */
    public void write(BleDevice device, String serviceUuid, String characteristicUuid, byte[] data, BleWriteCallback callback) {
        Link link = linkOf(device);
        BluetoothGattCharacteristic c = link == null ? null : link.characteristic(serviceUuid, characteristicUuid);
        if (c == null || data == null) {
            callback.onWriteFailure(link == null ? notConnected()
                    : new BleException(BleException.ERROR_CODE_OTHER, "no such write characteristic or no data"));
            return;
        }
        int size = Math.max(1, splitWriteNum);
        int total = Math.max(1, (data.length + size - 1) / size);
        for (int i = 0; i < total; i++) {
            int index = i + 1;
            byte[] packet = Arrays.copyOfRange(data, i * size, Math.min(data.length, (i + 1) * size));
            link.enqueue(new Op() {
                @Override
                boolean start(BluetoothGatt gatt) {
                    c.setValue(packet);
                    return gatt.writeCharacteristic(c);
                }

                @Override
                void fail(BleException e) {
                    // The packets after a failed one are dropped, so the failure is told once.
                    link.dropWrites(callback);
                    callback.onWriteFailure(e);
                }

                @Override
                void onWrite(int status) {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        callback.onWriteSuccess(index, total, packet);
                    } else {
                        fail(gattError(status));
                    }
                }

                @Override
                Object owner() {
                    return callback;
                }
            });
        }
    }

    private Link linkOf(BleDevice device) {
        Link link = device == null ? null : links.get(device.getMac());
        return link != null && link.connected ? link : null;
    }

    private static BleException notConnected() {
        return new BleException(BleException.ERROR_CODE_OTHER, "device not connected");
    }

    private static BleException gattError(int status) {
        return new BleException(BleException.ERROR_CODE_GATT, "GATT status " + status);
    }

    private interface Outcome {
        void tell(Op op);
    }

    /** One GATT operation: started when the ones before it are done, ended by its callback. */
    private abstract static class Op {
        abstract boolean start(BluetoothGatt gatt);

        abstract void fail(BleException e);

        void onMtu(int mtu, int status) {
        }

        void onDescriptorWrite(int status) {
        }

        void onWrite(int status) {
        }

        Object owner() {
            return null;
        }
    }

    /** The GATT link of one device and its queue of operations; every step runs on the main thread. */
    private final class Link extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback callback;
        final ArrayDeque<Op> queue = new ArrayDeque<>();
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        BluetoothGatt gatt;
        Op current;
        boolean connected;
        boolean closed;
        boolean activeDisconnect;
        final Runnable connectTimeout = this::connectTimedOut;
        final Runnable opTimeout = () -> {
            Op op = current;
            if (op != null) {
                current = null;
                op.fail(new BleException(BleException.ERROR_CODE_TIMEOUT, "operation timeout"));
                next();
            }
        };

        Link(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        private void connectTimedOut() {
            if (!connected && !closed) {
                links.remove(device.getMac());
                close();
                callback.onConnectFail(device, new BleException(BleException.ERROR_CODE_TIMEOUT, "connect timeout"));
            }
        }

        BluetoothGattCharacteristic characteristic(String serviceUuid, String characteristicUuid) {
            try {
                BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
                return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }

        void enqueue(Op op) {
            queue.add(op);
            if (current == null) {
                next();
            }
        }

        void dropWrites(Object owner) {
            for (java.util.Iterator<Op> it = queue.iterator(); it.hasNext(); ) {
                if (it.next().owner() == owner) {
                    it.remove();
                }
            }
        }

        private void next() {
            main.removeCallbacks(opTimeout);
            while (current == null && !queue.isEmpty() && connected) {
                Op op = queue.poll();
                boolean started;
                try {
                    started = op.start(gatt);
                } catch (RuntimeException e) {
                    started = false;
                }
                if (started) {
                    current = op;
                    main.postDelayed(opTimeout, operateTimeout);
                } else {
                    op.fail(new BleException(BleException.ERROR_CODE_GATT, "GATT refused the operation"));
                }
            }
        }

        /** Ends the current operation with its callback, then starts the next one. */
        private void finishOp(Outcome outcome) {
            Op op = current;
            current = null;
            if (op != null) {
                outcome.tell(op);
            }
            next();
        }

        void close() {
            closed = true;
            connected = false;
            main.removeCallbacks(connectTimeout);
            main.removeCallbacks(opTimeout);
            BleException e = new BleException(BleException.ERROR_CODE_OTHER, "disconnected");
            Op op = current;
            current = null;
            if (op != null) {
                op.fail(e);
            }
            while (!queue.isEmpty()) {
                queue.poll().fail(e);
            }
            if (gatt != null) {
                gatt.close();
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            main.post(() -> {
                if (closed) {
                    return;
                }
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    if (!g.discoverServices()) {
                        g.disconnect();
                    }
                    return;
                }
                boolean wasConnected = connected;
                links.remove(device.getMac());
                close();
                if (wasConnected) {
                    callback.onDisConnected(activeDisconnect, device, g, status);
                } else {
                    callback.onConnectFail(device, gattError(status));
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            main.post(() -> {
                if (closed || connected) {
                    return;
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    g.disconnect();
                    return;
                }
                main.removeCallbacks(connectTimeout);
                connected = true;
                callback.onConnectSuccess(device, g, status);
                next();
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            main.post(() -> finishOp(op -> op.onMtu(mtu, status)));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            main.post(() -> finishOp(op -> op.onDescriptorWrite(status)));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            main.post(() -> finishOp(op -> op.onWrite(status)));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            byte[] data = value == null ? null : value.clone();
            main.post(() -> {
                BleNotifyCallback cb = notifyCallbacks.get(c.getUuid());
                if (cb != null && data != null && !closed) {
                    cb.onCharacteristicChanged(data);
                }
            });
        }

        /** Before Android 13 the value comes only through this form. */
        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            onCharacteristicChanged(g, c, c.getValue());
        }
    }
}
