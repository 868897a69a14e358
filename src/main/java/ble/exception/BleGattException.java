/*
 * GATT error carrying only the numeric status, always under ERROR_CODE_GATT with a fixed
 * description.
 */
package ble.exception;

public class BleGattException extends BleException {
    public int gattStatus;

    public BleGattException(int gattStatus) {
        super(ERROR_CODE_GATT, "Gatt Exception Occurred! ");
        this.gattStatus = gattStatus;
    }

    @Override
    public String toString() {
        return "GattException{" +
                "gattStatus=" + gattStatus +
                "} " + super.toString();
    }
}
