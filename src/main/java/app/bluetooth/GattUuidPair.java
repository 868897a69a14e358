/*
 * Immutable pair of GATT service and characteristic UUID strings, consumed by BluetoothHelper's
 * notify and write calls.
 */
package app.bluetooth;

public class GattUuidPair {
    private final String serviceUUID;
    private final String charUUID;

    public GattUuidPair(String srv, String chr) {
        this.charUUID = chr;
        this.serviceUUID = srv;
    }

    public String getCharUUID() {
        return charUUID;
    }

    public String getServiceUUID() {
        return serviceUUID;
    }
}
