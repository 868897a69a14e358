/* Stand-in for the ijkplayer video player (tv.danmaku.ijk.media.player), which no registry serves. */
package tv.danmaku.ijk.media.player;

import android.os.Bundle;

/** The stream metadata the decoder reports. */
public class IjkMediaMeta {
    public Bundle mMediaMeta;
    public IjkStreamMeta mVideoStream;
    public IjkStreamMeta mAudioStream;

    public static class IjkStreamMeta {
        public int mFpsNum;
        public int mFpsDen;
        public int mWidth;
        public int mHeight;
    }
}
