package app.device;

/**
 * What DeviceInfoProvider knows about this phone: its id.
 */
public class DeviceInfo2 {
    public final String id;

    public DeviceInfo2(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
