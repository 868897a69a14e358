/*
 * Plays a live stream with an ijk player into a TextureView and reports milestones through the
 * EventHandler singleton. openSource or play hand a path to prepareAsync, which runs doPrepare on
 * a new thread; doPrepare creates or resets the player, binds the view's Surface, applies a fixed
 * set of options and calls the player's prepareAsync. Automatic playback starts in whichever of
 * the prepared and video-size callbacks arrives second. The state field, the video dimensions and
 * videoSizeKnown are shared by caller threads, the worker thread and the player callbacks; pause,
 * play, stopPlayback, openSource, doPrepare and release synchronize on the instance. Errors and
 * surface destruction end in release, which nulls the player.
 */
package app.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import app.util.FileLogger;
import app.io.IoUtils;
import app.util.NamedThread;
import app.share.StringUtils;
import app.display.DisplayUtils;
import app.base.AbsTexturePlayer;
import app.base.PlayerCallback;

import com.dalterex.libs.player.EventHandler;
import com.dalterex.libs.player.PlayerConfig;
import com.dalterex.libs.utils.decoder.DecodeListener;
import com.dalterex.libs.utils.decoder.DecodedFrame;
import com.dalterex.libs.utils.decoder.FrameInfo;

import java.util.HashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 用TextureView显示的播放器.
 */

public class LiveTexturePlayer extends AbsTexturePlayer implements
        DecodeListener, PlayerCallback {

    private final static String TAG = "JieliIjkLiveTextureLib";

    /**
     * Set only by onVideoSizeChanged with nonzero dimensions and cleared by attachSurface, release
     * and stopPlayback; onPrepared starts playback only while it is true.
     */
    public boolean videoSizeKnown = false;
    /**
     * Read only by the buffering listener's log line; nothing in this class assigns it.
     */
    public boolean isStartPlayWithBuffer = false;
    /**
     * Null until initMediaPlayer runs from doPrepare, and set back to null by release.
     */
    public IjkMediaPlayer mediaPlayer;
    /**
     * Path of the current data source, changed only in doPrepare when the source changes; it is
     * empty until then, so play() returns early before the first openSource.
     */
    public String mediaPath = "";
    // Mirrored (flipped horizontally) after an odd number of toggleMirror calls.
    public boolean doubleClickFlag = false;
    /**
     * Wrapper around the TextureView's SurfaceTexture that the player renders into; replaced each
     * time attachSurface or onSurfaceTextureAvailable finds a texture.
     */
    public Surface surface;

    public LiveTexturePlayer(TextureView textureview, Context mContext) {
        super(textureview, mContext);
    }

    @Override
    public boolean isBuffering() {
        // The result is true exactly when state ends up PLAYER_PLAYING; a running player first
        // overwrites state with PLAYER_PLAYING, so a stale PREPARED or PAUSE value is corrected
        // here.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            state = PlayerState2.PLAYER_PLAYING;
        }
        return state == PlayerState2.PLAYER_PLAYING ? true : false;
    }

    @Override
    public void detachSurface() {
        FileLogger.verbose(TAG, "destory");
        // Releases the whole player, not just the Surface, so play() returns early afterwards and
        // openSource must build a new player through initMediaPlayer.
        release(true);
    }

    /**
     * The decoder callbacks are empty; video is drawn by the ijk player onto the Surface set in
     * attachSurface.
     */
    @Override
    public void onFrameDecoded(DecodedFrame frame) {

    }

    @Override
    public void onFrameInfo(FrameInfo frameInfo) {

    }

    @Override
    public void onDecodeError(int mode) {

    }

    @Override
    public void onModeChanged(int newMode) {

    }

    /**
     * Accepted but ignored; buffering follows the options fixed in doPrepare.
     */
    @Override
    public void setCacheLimits(int max, int min) {

    }

    @Override
    public void toggleMirror() {
        // The flag is flipped inside the expression and its new value picks the scale; the view
        // scales about its pivot, by default its center, so the mirrored image stays in place.
        textureView
                .setScaleX(((doubleClickFlag = !doubleClickFlag) ? -1f : 1f));
    }

    @Override
    public void pause() {
        // The check and pause happen in one lock with doPrepare and release. Events MediaPlayerPaused and MediaPlayerPlaying
        // are the pause and start notifications.
        synchronized (LiveTexturePlayer.this) {
            // Only a player in PLAYER_PLAYING is paused; in any other state the call does nothing
            // and posts no event.
            if (isActivelyPlaying()) {
                FileLogger.verbose(TAG, "pause");
                mediaPlayer.pause();
                state = PlayerState2.PLAYER_PAUSE;
                EventHandler.getInstance()
                        .callback(EventHandler.MediaPlayerPaused, null);
            }
        }
    }

    @Override
    public void onPositionChanged(int position) {

    }

    @Override
    public long getDuration() {
        // Returns 0 regardless of player state, as does getCurrentPosition; getBitmapByRetriever
        // derives its frame time from these two values.
        return 0;
    }

    @Override
    public boolean isPaused() {
        // Reads only the cached state, without asking the player.
        return state == PlayerState2.PLAYER_PAUSE ? true : false;
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public void play() {
        synchronized (LiveTexturePlayer.this) {
            FileLogger.verbose(TAG, "play");
            if (StringUtils.isEmpty(mediaPath)) {
                FileLogger.verbose(TAG, "videoPath is invalid when play");
                return;
            }
            // After release or stopPlayback the player is null, so play() cannot revive it;
            // openSource must be called again.
            if (mediaPlayer == null) {
                FileLogger.verbose(TAG, "ijkPlayer == null when play");
                return;
            }
            // PREPARED, PAUSE, PLAYING and PLAYBACK_END start directly; in PLAYING the start call
            // is repeated and MediaPlayerPlaying is posted again.
            if (canStart()) { // 1.可以直接播放
                FileLogger.verbose(TAG, "play start");
                mediaPlayer.start();
                state = PlayerState2.PLAYER_PLAYING;
                EventHandler.getInstance().callback(EventHandler.MediaPlayerPlaying,
                        null);
            } else {// 2.重新准备(需要缓冲)
                // IDLE, INITED or PREPARING: the same path is prepared again without cache events,
                // and the worker thread sets the data source only if the player's current source
                // differs from mediaPath.
                prepareAsync(mediaPath, false);
            }
        }
    }

    @Override
    public void seekTo(long posInSecond) {

    }

    @Override
    public void stopPlayback() {
        synchronized (LiveTexturePlayer.this) {
            FileLogger.verbose(TAG, "stop,cur status:" + state);

            // PLAYER_STOP is short-lived: release below sets PLAYER_END and nulls the player, so a
            // stop lasts until the next openSource.
            state = PlayerState2.PLAYER_STOP;
            videoSizeKnown = false;
            videoWidth = 0;
            videoHeight = 0;
            if (mediaPlayer != null)
                mediaPlayer.stop();
            release(true);
        }
    }

    @Override
    public synchronized int openSource(String source, int cached) {
        // Runs under the instance lock but only schedules work; the prepare itself happens later
        // on the ijk_playing thread.
        return setMediaPathInternal(source, cached, true);
    }

    @Override
    public boolean snapshot(String Path) {
        FileLogger.debug(TAG, "Snapshot:" + Path + ",surfaceview:"
                + textureView + ",VideoWidth:" + videoWidth + ",VideoHeight:"
                + videoHeight);
        // Zero dimensions mean no size has been reported yet or the player was released, so there
        // is nothing to capture.
        if (textureView == null || videoWidth <= 0 || videoHeight <= 0)
            return false;

        Bitmap bm = null;
        // With the MediaCodec decoder the frame comes from a MediaMetadataRetriever at the
        // player's position; otherwise getCurrentFrame copies it into a bitmap of the video size.
        if (getDecoderType() == IjkMediaPlayer.FFP_PROPV_DECODER_MEDIACODEC)
            bm = getBitmapByHardware();
        else
            bm = getBitmapBySurface();

        // Either path may return null, in which case a retriever is tried again at the time
        // derived from getDuration and getCurrentPosition.
        if (bm == null) {
            bm = getBitmapByRetriever();
        }
        if (bm == null) {
            FileLogger.verbose(TAG, "Snapshot get Bitmap faild!");
            return false;
        }
        FileLogger.debug(TAG, "Snapshot return");

        // The snapshot succeeds only if writing the JPEG to Path succeeds.
        return DisplayUtils.saveBitmapAsJpeg(bm, Path);
    }

    /* 使用MediaMetadataRetriever进行多媒体播放截取当前视频 */
    public Bitmap getBitmapByRetriever() {
        // MediaMetadataRetriever 是android中定义好的一个类，提供了统一
        // 的接口，用于从输入的媒体文件中取得帧和元数据；
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(mediaPath.replace("file://", "")); // 设置数据源
            // Both getters return 0, so frameTime starts at 1000, is greater than 0 and becomes 0;
            // the frame is taken at time 0.
            long frameTime = getDuration() + 1000;
            frameTime = frameTime > getCurrentPosition() ? getCurrentPosition()
                    : frameTime;
            Bitmap bitmap = retriever
                    .getFrameAtTime(frameTime * 1000);
            FileLogger.verbose(TAG, "Snapshot getBitmapByRetriever " + (null != bitmap));
            return bitmap;
        } catch (Throwable t) {
            FileLogger.errorWithThrowable(TAG, "Snapshot getBitmapByRetriever ", t);
        } finally {
            // Runs on every path, including after the bitmap is returned, so the retriever is
            // closed in all cases.
            IoUtils.closeQuietly(retriever);
        }

        return null;
    }

    /* 使用MediaMetadataRetriever进行多媒体播放截取当前视频 */
    public Bitmap getBitmapByHardware() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The two-argument setDataSource takes request headers; an empty map sends none.
            retriever.setDataSource(mediaPath.replace("file://", ""), new HashMap());
            // Milliseconds times 1000 gives the microseconds getFrameAtTime expects: 2500 ms
            // becomes 2,500,000.
            long frameTime = mediaPlayer.getCurrentPosition() * 1000;
            FileLogger.verbose(TAG, "Snapshot getBitmapByHard " + frameTime + " " + mediaPath);
            return retriever.getFrameAtTime(frameTime);
        } catch (IllegalArgumentException ex) {
            FileLogger.verbose(TAG, ex.toString());
        } catch (Throwable ex) {
            FileLogger.verbose(TAG, ex.toString());
        } finally {
            IoUtils.closeQuietly(retriever);
        }

        return null;
    }

    public Bitmap getBitmapBySurface() {
        // ARGB_8888 uses 4 bytes per pixel, so a 1280x720 stream allocates 3,686,400 bytes per
        // snapshot.
        Bitmap bm = Bitmap.createBitmap(videoWidth, videoHeight,
                Bitmap.Config.ARGB_8888);
        if (bm == null) {
            FileLogger.verbose(TAG, "Snapshot getBitmapBySorf createBitmap faild!");
            return null;
        }
        try {
            // getCurrentFrame fills bm in place and reports success; a false result or any
            // exception discards the bitmap.
            if (!mediaPlayer.getCurrentFrame(bm)) {
                FileLogger.verbose(TAG, "Snapshot getBitmapBySorf getCurrentFrame faild!");
                return null;
            }
        } catch (Exception e) {
            FileLogger.verbose(TAG, "Snapshot getBitmapBySorf getCurrentFrame Exception!");
            return null;
        }
        FileLogger.verbose(TAG, "Snapshot getBitmapBySorf ");
        return bm;
    }

    public int getDecoderType() {
        // The long decoder id is narrowed to int; with no player the result is 0.
        if (mediaPlayer != null)
            return (int) mediaPlayer.getVideoDecoder();
        return 0;
    }

    /* 2.View Bitmap */
    public Bitmap getViewBitmap() {
        // Same guard as snapshot; TextureView.getBitmap copies what the view currently shows at
        // the view's size, not the video size.
        if (textureView == null || videoWidth <= 0 || videoHeight <= 0)
            return null;
        return textureView.getBitmap();
    }

    public void attachSurface() {
        // Resetting to IDLE and clearing videoSizeKnown means playback waits for a fresh size
        // callback after every re-prepare.
        state = PlayerState2.PLAYER_IDLE;
        videoSizeKnown = false;

        if (mediaPlayer != null) {
            // The listener covers textures created later; a texture that is already available gets
            // no such callback, so it is wrapped here directly.
            textureView.setSurfaceTextureListener(surfaceTextureListener);
            if (textureView.isAvailable()) {
                this.surface = new Surface(textureView.getSurfaceTexture());
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * 初始化播放器.
     */
    public final void initMediaPlayer() {
        FileLogger.verbose(TAG, "init media player.");

        // doPrepare calls this only when the field is null, so no earlier player is overwritten.
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.native_profileBegin("libijkplayer.so");
        mediaPlayer.reset();

        mediaPlayer.native_setLogLevel(8);

        // Binds the surface before the listeners are registered; attachSurface also resets state
        // to IDLE.
        attachSurface();

        mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnInfoListener(infoListener);
        // Both channels at 0 mute audio from the start.
        mediaPlayer.setVolume(0, 0);
    }

    /**
     * Forwards ijk error callbacks to onPlayerError.
     */
    public IMediaPlayer.OnErrorListener errorListener = (mp, what, p2) -> onPlayerError(mp, what, p2);

    /**
     * 当播放器发送错误事件,需要释放播放器资源.
     */
    private boolean onPlayerError(IMediaPlayer mp, int what, int extra) {
        FileLogger.error(TAG, "player err:" + what + ",extra:" + extra);
        // State is set to ERR, then release overwrites it with PLAYER_END, so callers observe END
        // after an error.
        state = PlayerState2.PLAYER_ERR;

        release(true);
        FileLogger.error(TAG, "player err:" + what + ",extra:" + extra);

        // A static flag marks the current player unsupported before listeners are told through
        // MediaPlayUnsupport.
        PlayerConfig.isSupportCurPlayer = 0;
        EventHandler.getInstance()
                .callback(EventHandler.MediaPlayUnsupport, null);
        return false;
    }

    public IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(IMediaPlayer mp) {
            FileLogger.verbose(TAG, "player onPrepared, " + "isCanStart:"
                    + canStart() + ",isVideoSizeKnown:" + videoSizeKnown);
            // PREPARED is recorded even when starting must wait, so the size listener can start
            // playback later.
            state = PlayerState2.PLAYER_PREPARED;

            // Needs both the prepared state and a known video size; whichever of this callback and
            // onVideoSizeChanged comes second starts playback.
            if (canStart() && videoSizeKnown) {
                FileLogger.verbose(TAG, "player start...");
                mediaPlayer.start();
                state = PlayerState2.PLAYER_PLAYING;
                EventHandler.getInstance().callback(
                        EventHandler.MediaPlayerPlaying, null);
            }
        }
    };

    public IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            // The percent is only logged; no cache event is posted from here.
            int curPercent = percent;
            Log.v(TAG, "[onBufferingUpdate]" + "--curPercent:" + curPercent
                    + " isplay:" + mp.isPlaying() + " isStartPlayWithBuffer:"
                    + isStartPlayWithBuffer);
        }
    };

    public IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
                                       int arg3, int arg4) {
            // A 0 width or height is logged and ignored, leaving the previous size and
            // videoSizeKnown unchanged.
            if (width != 0 && height != 0) {
                FileLogger.verbose(TAG, "[onVideoSizeChanged]" + "player vvideo width(" + width
                        + ") or height(" + height + ")");

                videoWidth = width;
                videoHeight = height;

                // The visible size follows the video size until the surface size callback replaces
                // it.
                visibleWidth = width;
                visibleHeight = height;
                videoSizeKnown = true;

                requestLayout();
                FileLogger.verbose(TAG, "isCanStart:" + canStart() + ",isVideoSizeKnown:" + videoSizeKnown);
                // Starts only if onPrepared already ran; otherwise onPrepared starts playback when
                // it arrives, because videoSizeKnown is now true.
                if (canStart() && state == PlayerState2.PLAYER_PREPARED) {
                    mediaPlayer.start();
                    state = PlayerState2.PLAYER_PLAYING;
                    EventHandler.getInstance().callback(
                            EventHandler.MediaPlayerPlaying, null);
                }
            } else {
                FileLogger.error(TAG, "player invalid video width(" + width + ") or height(" + height + ")");
            }
        }
    };

    public IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer arg0) {
            FileLogger.verbose(TAG, "[onCompletion]" + "player --onCompletioned--");

            // No event is posted on completion; only the state changes.
            state = PlayerState2.PLAYER_PLAYBACK_END;

        }
    };


    public IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            FileLogger.verbose(TAG, "[onInfo]" + "onInfo:what:" + what
                    + ",extra:" + extra);
            // MediaPlayerVout fires only on the first rendered video frame, not on preparation.
            if (what == IjkMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                FileLogger.info(TAG, "media video out.......");
                EventHandler.getInstance().callback(EventHandler.MediaPlayerVout, null);
            }
            return false;
        }
    };


    public TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            FileLogger.verbose(TAG,
                    "[onSurfaceTextureAvailable] " + "width:" + width + ",height:" + height);
            // Without a player the texture is ignored; attachSurface picks it up later through
            // isAvailable.
            if (null != mediaPlayer) {
                LiveTexturePlayer.this.surface = new Surface(surface);
                mediaPlayer.setSurface(LiveTexturePlayer.this.surface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            FileLogger.verbose(TAG,
                    "[onSurfaceTextureSizeChanged] " + "width:" + width + ",height:" + height);
            // Before the video reports its size, the view size seeds videoWidth and videoHeight,
            // so snapshot and getViewBitmap pass their size checks.
            if (videoWidth == 0) {
                videoWidth = width;
                videoHeight = height;
            }
            if (width != 0 && height != 0) {
                // Example: resizing from 1280x720 to 1920x1080 updates the visible size and lays
                // out again; a callback with an unchanged size does nothing.
                if ((visibleWidth != width || visibleHeight != height)) {
                    visibleWidth = width;
                    visibleHeight = height;
                    requestLayout();
                }
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Losing the texture releases the whole player.
            detachSurface();
            // False tells TextureView not to release the SurfaceTexture itself when this returns.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };


    @SuppressLint("NewApi")
    public final synchronized void release(boolean cleartargetstate) {
        FileLogger.verbose(TAG, "release:" + cleartargetstate);
        // With no player only the fields are reset, so repeated calls are harmless.
        if (mediaPlayer != null) {
            try {
                // Profiling begun in initMediaPlayer ends before the native release; an exception
                // from either is logged and the field is still nulled.
                mediaPlayer.native_profileEnd();
                mediaPlayer.release();
            } catch (Exception e) {
                FileLogger.errorException(TAG, e);
            }
            mediaPlayer = null;
        }
        // END overrides whatever state the caller set just before, such as STOP or ERR.
        state = PlayerState2.PLAYER_END;
        videoSizeKnown = false;

        videoWidth = 0;
        videoHeight = 0;
    }

    /**
     * PLAYER_PLAYBACK_END counts as startable, so play() can restart a finished stream without
     * re-preparing it.
     */
    public boolean canStart() {
        return (mediaPlayer != null
                && (state == PlayerState2.PLAYER_PREPARED
                || state == PlayerState2.PLAYER_PAUSE
                || state == PlayerState2.PLAYER_PLAYING || state == PlayerState2.PLAYER_PLAYBACK_END));
    }

    public boolean isActivelyPlaying() {
        // Used by pause; unlike isBuffering it reads only the cached state.
        return mediaPlayer != null
                && state == PlayerState2.PLAYER_PLAYING;
    }

    public final void postCacheEvent(int cacheValue, int percent) {
        // Keys cache_value and percent carry the two arguments; values arrive in order 0 from
        // openSource, then 5 and 10 from doPrepare when caching is requested.
        Bundle bundle = new Bundle();
        bundle.putInt("cache_value", cacheValue);
        bundle.putInt("percent", percent);

        EventHandler.getInstance().callback(
                EventHandler.MediaPlayerBuffering, bundle);
    }

    /**
     * Always returns 0, since preparation is asynchronous. Failures arrive later as event MediaPlayUnsupport.
     */
    public synchronized int setMediaPathInternal(String mediaFilePath, int uiCache,
                                       boolean clearState) {
        FileLogger.verbose(TAG, "setMediaPath:" + mediaFilePath);

        // clearState also becomes doPrepare's isNeedCache, so openSource gets all three cache
        // events while play()'s re-prepare gets none.
        if (clearState) {
            postCacheEvent(0, 0);
        }
        prepareAsync(mediaFilePath, clearState);
        return 0;
    }

    public final void prepareAsync(final String mediaFilePath, final boolean clearState) {
        // Each call starts a new thread; concurrent calls wait on doPrepare's lock and run in
        // whatever order they acquire it.
        new NamedThread("ijk_playing") {

            @Override
            public void vrun() {
                try {
                    // Compared outside the lock, against mediaPath as it stands when the thread
                    // runs.
                    boolean isUpdatePlayer = !mediaFilePath
                            .equals(mediaPath);
                    // 路径相同时, 若播放器当前的数据源不同也需要重新设置
                    if (!isUpdatePlayer && mediaPlayer != null)
                        isUpdatePlayer = !mediaPath.equals(mediaPlayer
                                .getDataSource());
                    doPrepare(mediaFilePath, clearState, isUpdatePlayer);
                } catch (Exception e) {
                    // Exceptions here are only logged; doPrepare reports its own failures through
                    // MediaPlayUnsupport.
                    FileLogger.errorException(TAG, e);
                }
            }
        }.start();
    }

    public final synchronized void doPrepare(String updatePath, boolean isNeedCache,
                                        boolean isUpdatePlayer) {
        try {
            if (mediaPlayer == null) {
                initMediaPlayer();
                // A fresh player always needs the data source, whatever the caller computed.
                isUpdatePlayer = true;
            } else {
                if (isUpdatePlayer) {
                    // Reset only when the source changes; otherwise the existing player keeps its
                    // source and is prepared again.
                    mediaPlayer.reset();
                }
                // Rebinds the Surface and resets state to IDLE and videoSizeKnown to false.
                attachSurface();
            }
            if (isNeedCache) {
                postCacheEvent(5, 0);
            }
            try {
                FileLogger.verbose(TAG, "isHwDecode:" + hwDecode);
                // hwDecode selects the MediaCodec decoder with 1 or software decoding with 0;
                // snapshot later asks which decoder is in use.
                if (hwDecode)
                    mediaPlayer
                            .setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                                    "mediacodec", 1);
                else
                    mediaPlayer
                            .setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                                    "mediacodec", 0);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                        "opensles", 1);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                        "overlay-format", "fcc-_es2");
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                        "http-detect-range-support", 0);


                mediaPlayer.setOption(
                        IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                        "min-frames", 5L);
                // 2097152 is 2 x 1024 x 1024; the probesize below, 1048576, is 1024 x 1024.
                mediaPlayer.setOption(
                        IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                        "max-buffer-size", 2097152L);
                mediaPlayer.setOption(
                        IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                        "packet-buffering", 0);
                mediaPlayer.setOption(
                        IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_frame",
                        16L);
                mediaPlayer.setOption(
                        IjkMediaPlayer.OPT_CATEGORY_CODEC,
                        "skip_loop_filter", 16L);
                mediaPlayer.setOption(
                        IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop",
                        60L);
                mediaPlayer.setOption(
                        IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize",
                        1048576L);
                mediaPlayer.setOption(
                        IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                        "analyzeduration",
                        5000L);
                mediaPlayer.setOption(
                        IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                        "start-on-prepared", 1);
                mediaPlayer.setOption(
                        IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                        "flush_packets", 1);
                mediaPlayer.setOption(
                        IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                        "sync", "ext");
                mediaPlayer.setOption(
                        IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                        "dns_cache_clear", 1);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                        "fflags", "nobuffer");
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                        "find_stream_info", 0);
                mediaPlayer.setOption(
                        IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                        "rtsp_transport", "udp");
                mediaPlayer.setOption(
                        IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1);
                // mediaPath changes only here, right before setDataSource, and MediaSetDataSource
                // is posted only when a new source was set.
                if (isUpdatePlayer) {
                    FileLogger.verbose(TAG, "ijkPlayer.setDataSource");
                    this.mediaPath = updatePath;
                    mediaPlayer.setDataSource(updatePath);

                    state = PlayerState2.PLAYER_INITED;
                    EventHandler.getInstance().callback(
                            EventHandler.MediaSetDataSource, null);
                }

                // Returns at once; onPrepared and onVideoSizeChanged arrive later and start
                // playback.
                mediaPlayer.prepareAsync();
                state = PlayerState2.PLAYER_PREPARING;
            } catch (IllegalStateException e) {
                FileLogger.info(TAG, "reset when IllegalStateException");
                try {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(mediaPath);
                    state = PlayerState2.PLAYER_INITED;
                    mediaPlayer.prepareAsync();
                    state = PlayerState2.PLAYER_PREPARING;
                } catch (IllegalStateException e2) {
                    FileLogger.info(TAG,
                            "reset when IllegalStateException2");
                    // A second failure tears the player down the same way onPlayerError does.
                    state = PlayerState2.PLAYER_ERR;
                    release(true);

                    PlayerConfig.isSupportCurPlayer = 0;
                    EventHandler.getInstance().callback(
                            EventHandler.MediaPlayUnsupport, null);
                }
            }
            FileLogger.verbose(TAG, "PLAYER_PREPARING,next  to start.");

            if (isNeedCache) {
                postCacheEvent(10, 0);
            }
        } catch (Exception e) {
            // Any other exception, including one from initMediaPlayer or setDataSource, ends in
            // the same release and MediaPlayUnsupport event.
            FileLogger.error(TAG, "doPrepare Exception:" + e);
            state = PlayerState2.PLAYER_ERR;
            release(true);

            PlayerConfig.isSupportCurPlayer = 0;
            EventHandler.getInstance().callback(EventHandler.MediaPlayUnsupport, null);
        }
    }

}
