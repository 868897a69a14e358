package app.ui3;

/**
 * Stand-in for the W18 camera SDK's parser of a camera reply (the SDK's binary classes and their
 * byte layout are not available). It reads nothing: every value stays zero or empty.
 */
public class CardSize {

    public long total;
    public long left;

    public CardSize(byte[] payload) {
    }
}
