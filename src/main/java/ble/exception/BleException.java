/*
 * Common base for BLE error values: a numeric code taken from the three constants, plus a text
 * description. It implements Serializable, not Throwable, so instances are carried as data and
 * cannot be thrown.
 */
package ble.exception;

import java.io.Serializable;

public abstract class BleException implements Serializable {
    private static final long serialVersionUID = 8004414918500865564L;

    public static final int ERROR_CODE_TIMEOUT = 100;
    public static final int ERROR_CODE_GATT = 101;
    public static final int ERROR_CODE_OTHER = 102;

    public int errorCode;
    public String description;

    public BleException(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException { code=" + errorCode + ", description='" + description + "'}";
    }
}
