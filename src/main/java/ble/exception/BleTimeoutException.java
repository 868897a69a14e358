/*
 * BLE error fixed to ERROR_CODE_TIMEOUT with a constant description.
 */
package ble.exception;

public class BleTimeoutException extends BleException {

    public BleTimeoutException() {
        super(ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!");
    }
}
