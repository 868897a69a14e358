package app.stream;

/**
 * Stand-in for the Jieli camera SDK's local stream relay (the SDK is not available): it would
 * take the camera's live audio/video (video and audio ports) and serve it to the player on a
 * local TCP port. With no camera nothing arrives, so nothing is served; it keeps the values the
 * callers set and whether it runs.
 */
public class LiveStreamer {

    public final int port;
    public final int format;
    public int frameRate;
    public int sampleRate;
    public int videoPort;
    public int audioPort;
    public boolean running;

    public LiveStreamer(int port, int format) {
        this.port = port;
        this.format = format;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setVideoPort(int videoPort) {
        this.videoPort = videoPort;
    }

    public void setAudioPort(int audioPort) {
        this.audioPort = audioPort;
    }

    public void start() {
        running = true;
    }

    public void stopStreaming() {
        running = false;
    }

    public void release() {
        running = false;
    }
}
