package app.audio;

import java.nio.ByteBuffer;

/**
 * Both timestamps are wall-clock milliseconds taken when the frame is handed over.
 */
public interface FrameCallback {
    void onPcmFrame(ByteBuffer frame, int len, long timestamp);

    void onEncodedFrame(ByteBuffer data, int length, long timestamp);
}
