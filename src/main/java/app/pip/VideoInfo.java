package app.pip;

/**
 * Output size, bitrate and duration of the main video, and the size of the picture-in-picture
 * overlay, as PipVideoMerger reads them.
 */
public class VideoInfo {
    public int width;
    public int height;
    public int bitrate = PipVideoMerger.BITRATE_720P;
    public int pipWidth;
    public int pipHeight;
    public long durationMs;

    @Override
    public String toString() {
        return "VideoInfo{width=" + width + ", height=" + height + ", bitrate=" + bitrate
                + ", pipWidth=" + pipWidth + ", pipHeight=" + pipHeight + ", durationMs=" + durationMs + "}";
    }
}
