/* Stand-in for the ijkplayer video player (tv.danmaku.ijk.media.player), which no registry serves. */
package tv.danmaku.ijk.media.player;

import android.graphics.Bitmap;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * The ijkplayer player. Its decoder is native code that this build does not have, so this
 * stand-in keeps the settings and the play state the app gives it, and never decodes a frame:
 * no listener is called.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int FFP_PROPV_DECODER_UNKNOWN = 0;
    public static final int FFP_PROPV_DECODER_AVCODEC = 1;
    public static final int FFP_PROPV_DECODER_MEDIACODEC = 2;
    public static final int IJK_LOG_SILENT = 8;

    /** Buffer the app hands over for the second video stream's frames. */
    public ByteBuffer secVideoFrameBuffer;

    private final Map<String, Object> options = new HashMap<>();
    private String dataSource;
    private boolean playing;
    private boolean looping;
    private float speed = 1f;
    private long position;

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public static void native_setLogLevel(int level) {
    }

    public void setLogEnabled(boolean enable) {
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public Object getOption(int category, String name) {
        return options.get(category + ":" + name);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (path == null) {
            throw new IllegalArgumentException("path is null");
        }
        dataSource = path;
    }

    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void prepareAsync() {
        if (dataSource == null) {
            throw new IllegalStateException("no data source");
        }
    }

    @Override
    public void start() {
        playing = true;
    }

    @Override
    public void stop() {
        playing = false;
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public void reset() {
        playing = false;
        dataSource = null;
        position = 0;
        options.clear();
    }

    @Override
    public void release() {
        reset();
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void seekTo(long msec) {
        position = msec;
    }

    @Override
    public long getCurrentPosition() {
        return position;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed(float defaultSpeed) {
        return speed;
    }

    /** Copies the current frame into the bitmap; there is none without a decoder. */
    public boolean getCurrentFrame(Bitmap bitmap) {
        return false;
    }

    /** Bytes of one frame: format 0 is YUV 4:2:0 (12 bits a pixel), any other RGBA (32 bits). */
    public int getFrameSize(int format, int width, int height) {
        return format == 0 ? width * height * 3 / 2 : width * height * 4;
    }

    /** Hands the native side the buffer that receives the second stream's frames. */
    public void native_setSecFrameBuffer(ByteBuffer buffer, int format) {
        secVideoFrameBuffer = buffer;
    }

    public int getVideoDecoder() {
        return FFP_PROPV_DECODER_UNKNOWN;
    }

    @Override
    public void setVolume(float left, float right) {
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    @Override
    public void setAudioStreamType(int streamType) {
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public MediaInfo getMediaInfo() {
        MediaInfo info = new MediaInfo();
        info.mMediaPlayerName = "ijkplayer";
        return info;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
    }
}
