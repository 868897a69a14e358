/*
 * Mutable holder for a detected device's network and identity details. devType starts at -1 and
 * the first seven string fields start empty, while brand, sp, hardwareRevision and
 * fallbackBrandName start null.
 */
package app.camera.device;

public class SocDetectInfo {
    public int devType = -1;
    public String ipaddr = "";
    public String ssid = "";
    public String bssid = "";
    public String password = "";
    public String fwver = "";
    public String uuid = "";
    public String model = "";
    public String brand;
    public String sp;
    public String hardwareRevision;
    public String fallbackBrandName;

    @Override
    public String toString() {
        // Leaves out hardwareRevision and fallbackBrandName; null fields print as the text null.
        return "SocDetectInfo{" +
                "devType=" + devType +
                ", ipaddr='" + ipaddr + '\'' +
                ", ssid='" + ssid + '\'' +
                ", bssid='" + bssid + '\'' +
                ", password='" + password + '\'' +
                ", fwver='" + fwver + '\'' +
                ", uuid='" + uuid + '\'' +
                ", model='" + model + '\'' +
                ", brand='" + brand + '\'' +
                ", sp='" + sp + '\'' +
                '}';
    }
}
