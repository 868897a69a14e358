package app.ui3;

/**
 * Stand-in for the W18 camera SDK's parser of a thumbnail reply, a device path and a file name
 * (the SDK's binary classes and their byte layout are not available). It reads nothing: both
 * stay empty. Not video.TrajectoryData.
 */
public class TrajectoryData {

    public byte[] first = new byte[0];
    public byte[] second = new byte[0];

    public TrajectoryData(byte[] payload) {
    }
}
