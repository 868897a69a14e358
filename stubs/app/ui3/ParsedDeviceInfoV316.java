package app.ui3;

/**
 * Stand-in for the W18 camera SDK's parser of a V316 camera's device-info reply (the SDK's
 * binary classes and their byte layout are not available). It reads nothing: uid and name stay
 * empty, so the caller treats the camera as lost, as with no camera.
 */
public class ParsedDeviceInfoV316 {

    public byte[] uid = new byte[0];
    public byte[] name = new byte[0];
    public short type = -1;

    public ParsedDeviceInfoV316(byte[] payload, int offset) {
    }
}
