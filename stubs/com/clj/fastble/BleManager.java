/* Stand-in for the FastBle Bluetooth LE library (com.clj.fastble), which no registry serves. */
package com.clj.fastble;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;

/**
 * Device side of Bluetooth LE. This stand-in has no GATT stack: it reports the phone's adapter
 * state, finds no device in a scan, and fails every connection and transfer with a BleException.
 */
public class BleManager {
    private static final BleManager INSTANCE = new BleManager();

    private Application context;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private int splitWriteNum = 20;
    private int reConnectCount;
    private long reConnectInterval;
    private int operateTimeout = 5000;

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

    @SuppressLint("MissingPermission")
    public void enableBluetooth() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter != null) {
            adapter.enable();
        }
    }

    public void scan(BleScanCallback callback) {
        boolean available = isBlueEnable();
        callback.onScanStarted(available);
        callback.onScanFinished(new ArrayList<>());
    }

    /** Scans finish as soon as they start here, so there is none left to stop. */
    public void cancelScan() {
    }

    public BleDevice connect(String mac, BleGattCallback callback) {
        BleDevice device = BleDevice.ofMac(mac);
        callback.onStartConnect();
        callback.onConnectFail(device, noLink());
        return device;
    }

    public void setMtu(BleDevice device, int mtu, BleMtuChangedCallback callback) {
        callback.onSetMTUFailure(noLink());
    }

    public void notify(BleDevice device, String serviceUuid, String characteristicUuid, BleNotifyCallback callback) {
        callback.onNotifyFailure(noLink());
    }

    public void write(BleDevice device, String serviceUuid, String characteristicUuid, byte[] data, BleWriteCallback callback) {
        callback.onWriteFailure(noLink());
    }

    public boolean isConnected(BleDevice device) {
        return false;
    }

    public boolean isConnected(String mac) {
        return false;
    }

    public void disconnect(BleDevice device) {
    }

    public void destroy() {
    }

    private static BleException noLink() {
        return new BleException(BleException.ERROR_CODE_OTHER, "no Bluetooth LE link in this build");
    }
}
