/*
 * BLE error with code ERROR_CODE_OTHER and a caller-supplied description.
 */
package ble.exception;

public class BleOtherException extends BleException {

    public BleOtherException(String description) {
        super(ERROR_CODE_OTHER, description);
    }
}
