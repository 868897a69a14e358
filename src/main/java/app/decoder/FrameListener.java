package app.decoder;

/**
 * Receives a player's raw video frames: first the frame format, then each frame's bytes. The
 * listeners name these events differently (format: onFrameInfo, onFrameFormat or onVideoInfo;
 * data: onFrameData or writeFrame); each name hands on to the next, so a listener overrides
 * whichever it uses.
 */
public interface FrameListener {

    default void onFrameInfo(int width, int height, int lineStride, int neededLen) {
        onFrameFormat(width, height, lineStride, neededLen);
    }

    default void onFrameFormat(int width, int height, int lineStride, int neededLen) {
        onVideoInfo(width, height, lineStride, neededLen);
    }

    default void onVideoInfo(int width, int height, int imageFormat, int dataType) {
    }

    default void onFrameData(byte[] data, int len) {
        writeFrame(data, len);
    }

    default void writeFrame(byte[] data, int len) {
    }
}
