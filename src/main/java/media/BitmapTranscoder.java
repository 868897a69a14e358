package media;

import android.graphics.Bitmap;

/**
 * A transcoder that lays the latest pushed picture (the data overlay) over every frame.
 */
public class BitmapTranscoder extends ShareManager {

    public void setIFrameInterval(int seconds) {
        iFrameInterval = seconds;
    }

    /** The picture laid over the frames from now on. */
    public void pushFrame(Bitmap bitmap) {
        overlay = bitmap;
    }
}
