package app.ui3;

/**
 * Stand-in for the W18 camera SDK's parser of a camera reply (the SDK's binary classes and their
 * byte layout are not available). It reads nothing: every value stays zero or empty.
 */
public class ParamUtils {

    public long totalMb;
    public long freeMb;

    public ParamUtils(byte[] payload) {
    }
}
