/*
 * Reports a GATT connection failure under ERROR_CODE_GATT and keeps the status value and the
 * BluetoothGatt involved; toString lists both before the base code and description.
 */
package ble.exception;

import android.bluetooth.BluetoothGatt;

public class BleConnectException extends BleException {
    public int gattStatus;
    public BluetoothGatt bluetoothGatt;

    public BleConnectException(BluetoothGatt bluetoothGatt, int gattStatus) {
        super(ERROR_CODE_GATT, "Gatt Exception Occurred! ");
        this.bluetoothGatt = bluetoothGatt;
        this.gattStatus = gattStatus;
    }

    @Override
    public String toString() {
        return "ConnectException{" +
                "gattStatus=" + gattStatus +
                ", bluetoothGatt=" + bluetoothGatt +
                "} " + super.toString();
    }
}
