package app.ui3;

/**
 * Stand-in for the W18 camera SDK's parser of a camera reply (the SDK's binary classes and their
 * byte layout are not available). It reads nothing: every value stays zero or empty.
 */
public class PreferenceStore {

    public int mode;
    public int count;
    public byte[] data = new byte[0];

    public PreferenceStore(byte[] payload) {
    }
}
