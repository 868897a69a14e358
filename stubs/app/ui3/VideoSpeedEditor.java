package app.ui3;

/**
 * Stand-in for the W18 camera SDK's packer of a path request (the SDK's binary classes and
 * their byte layout are not available): the path bytes go out as given.
 * Not video.VideoSpeedEditor.
 */
public class VideoSpeedEditor {

    public static byte[] wrap(byte[] data) {
        return data;
    }

    public static int wrapExtra() {
        return 0;
    }
}
