package com.dalterex.app.core.modules.edog.model;

import app.bluetooth.GattUuidPair;

/**
 * The GATT characteristics the e-dog is driven through: commands are written to one and replies
 * arrive as notifications on the other. The tree does not name the device's own UUIDs; these are
 * the serial service (FFE0) and characteristic (FFE1) of the common BLE serial modules.
 */
public final class SADBluetoothCmd {
    private static final String SERVICE = "0000ffe0-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTIC = "0000ffe1-0000-1000-8000-00805f9b34fb";

    private SADBluetoothCmd() {
    }

    public static GattUuidPair writeCmd() {
        return new GattUuidPair(SERVICE, CHARACTERISTIC);
    }

    public static GattUuidPair notifyCmd() {
        return new GattUuidPair(SERVICE, CHARACTERISTIC);
    }
}
