package app.audio;

import java.nio.ByteBuffer;

public interface AudioDataCallback {
    /**
     * pcm_raw holds length bytes between position and limit. elapsed_usecs counts microseconds
     * since capture start.
     */
    void onAudioData(ByteBuffer pcm_raw, int length, long by_id, long elapsed_usecs);
}
