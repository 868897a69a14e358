/*
 * Plays a muted video stream into a TextureView through IjkMediaPlayer for preview. openSource
 * goes through setMediaPath, which starts a background thread to create and configure the player
 * if there is none, set the data source and prepare asynchronously. Meanwhile the calling thread
 * polls for up to about 8 s until the info listener reports the first rendered frame. Listeners,
 * the calling thread and helper threads share the public flags (state, starting, stopped,
 * firstFrameShown, sizes) to coordinate. Errors and surface destruction call stopPlayback on new
 * threads, and stopPlayback resets the session state and releases the player.
 */
package player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;

import app.base.AbsPlayer;
import app.base.AbsTexturePlayer;
import app.base.PlayerCallback;
import app.util.FileLogger;
import app.util.NamedThread;
import app.share.StringUtils;
import app.util.ThreadUtils;

import com.dalterex.libs.player.EventHandler;

import java.nio.ByteBuffer;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/***
 * Description: 基于IJKPlayer的预览视频播放器
 */
public class IjkPreviewPlayer extends AbsTexturePlayer implements PlayerCallback {

    private final static String TAG = "IjkPreviewPlayer";
    /**
     * Null between sessions: the playing thread creates it when it finds none, and releasePlayer
     * clears it again.
     */
    public IjkMediaPlayer player;
    /**
     * Wraps the view's SurfaceTexture and is replaced each time the texture is attached, either in
     * initSurface or in onSurfaceTextureAvailable.
     */
    public Surface surface;


    public IjkPreviewPlayer(TextureView surfaceView, Context context) {
        super(surfaceView, context);
        // autoResize is the value that setMediaPath logs as isFindStreamInfo.
        this.autoResize = false;
    }

    @Override
    public synchronized int openSource(String url, int wmode) {
        // Returns 0 once the first frame appears within the wait window, or -1 on timeout or
        // player error.
        return setMediaPath(url, wmode, true);
    }


    @Override
    public synchronized void stopPlayback() {//做回调在里面或者外面
        // Returns at once if already stopped, so a repeated call from an error thread,
        // detachSurface or the caller does nothing. stopped is false only from setMediaPath until
        // the end of this method.
        if (stopped) {
            return;
        }
        FileLogger.verbose(TAG, "... start to stop!!");
        int waitTime = 0;
        int maxTimeOut = 5000;
        // Polls starting every 50 ms for at most 5000 ms, which is 100 polls. It then goes on even
        // if the flag is still set and clears it itself.
        while (waitTime < maxTimeOut) {
            if (starting) {
                ThreadUtils.sleep(50);

                waitTime += 50;
            } else {
                break;
            }
        }
        if (waitTime >= maxTimeOut) {
            FileLogger.error(TAG, "full start timeout");
        }
        starting = false;
        state = AbsPlayer.PlayerState2.PLAYER_STOP;
        sizeChanged = false;
        this.firstFrameShown = false;
        this.secFrameSent = false;
        // Dropping the frame buffer makes the next session's first 704 info event allocate a fresh
        // one.
        if (this.player != null) this.player.secVideoFrameBuffer = null;
        // Zero sizes make captureFrame return null and let onSurfaceTextureSizeChanged seed the
        // sizes again.
        this.videoWidth = 0;
        this.videoHeight = 0;
        if(this.player != null) {
            // The player is stopped before stopped is set and before releasePlayer nulls the
            // field.
            this.player.stop();
        }
        this.stopped = true;

        this.releasePlayer();

        FileLogger.verbose(TAG, "stopped.");
        // The 500 ms sleep runs while the monitor is held, so an openSource that follows straight
        // away starts at least that much later.
        ThreadUtils.sleep(500);

    }


    @Override
    public void setCacheLimits(int pictqMax, int pictqMin) {
        // These values have no range check and are read only when applyPlayerOptions configures a
        // new player. pictqMax sets both the maximum and, doubled, the queue size.
        this.pictqMax = pictqMax;
        this.pictqMin = pictqMin;
    }

    @Override
    public boolean isPaused() {
        // A fixed answer that does not depend on the player state.
        return false;
    }

    @Override
    public boolean isBuffering() {
        // A fixed answer that does not depend on the player state.
        return true;
    }


    @Override
    public void onModeChanged(int modeIndex) {
    }

    @Override
    public void onPositionChanged(int pos) {
    }


    public Bitmap captureFrame() {
        // videoWidth and videoHeight become positive only after a size callback, and stopPlayback
        // zeroes them, so before or after a session this returns null.
        if (this.textureView != null && videoWidth > 0 && videoHeight > 0) {

            // Copies what the TextureView currently shows rather than reading from the decoder.
            return this.textureView.getBitmap();
        }
        return null;
    }


    /**
     * 初始化surface
     */
    public void initSurface() {
        // Resets the session state and installs the surface listener so a texture that becomes
        // available later gets attached.
        this.state = AbsPlayer.PlayerState2.PLAYER_IDLE;
        sizeChanged = false;
        this.textureView.setSurfaceTextureListener(this.surfaceListener);

        // If the texture is already available, attach it now because its available callback may
        // already have fired. The player must exist, which is why createMediaPlayer assigns it
        // before calling this.
        if (player != null && this.textureView.isAvailable()) {
            this.surface = new Surface(this.textureView.getSurfaceTexture());
            player.setSurface(this.surface);
        }
    }

    /**
     * 释放surface,释放播放器
     */
    @Override
    public void detachSurface() {
        // This is called from the detach thread that onSurfaceTextureDestroyed starts.
        FileLogger.verbose(TAG, "destroy...");
        // stopPlayback already releases the player. This second call then finds no player and only sets
        // PLAYER_END.
        this.stopPlayback();
        this.releasePlayer();

        FileLogger.verbose(TAG, "destroyed");
    }

    /**
     * 延迟较小的播放参数
     */
    public final void setLowLatencyOptions(IjkMediaPlayer player) {
        // This does nothing unless the stream is low-latency (useTcp false, UDP). Because it runs
        // after applyPlayerOptions, these values replace the earlier ones for shared keys.
        if (this.useTcp)
            return;
        // For UDP sessions these replace the general values: probesize drops from 1024*1024 to
        // 20*1024 = 20480 bytes, and analyzeduration drops from 3,000,000 to 1.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 3);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 20 * 1024); // probesize 被用再libavformat的init_input中用于确定AVInputFormat
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1); // 尽快读取包
        // Larger packetbuffering will let your packet stash increase.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
        // 20 KiB here against 2 MiB in applyPlayerOptions, so very little is buffered ahead.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 20 * 1024);//控制ijk最大缓存大小
        //丢帧
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        // A frame-rate cap that only low-latency sessions get.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-fps", 20);
        // This replaces the 2,048,000 or 102,400 byte formatprobesize chosen from the URL scheme.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "formatprobesize", 20 * 1024);

        // reconnect and rtsp_transport repeat the values applyPlayerOptions already set when
        // useTcp is false.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 5);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "udp");
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 5);

    }

    /**
     * 创建MediaPlayer
     */
    public final void createMediaPlayer() {
        FileLogger.verbose(TAG, "init media player.");
        // The player is assigned before initSurface, which needs it non-null to attach the
        // surface.
        this.player = new IjkMediaPlayer();
        // Paired with native_profileEnd in releasePlayer.
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        this.player.setLogEnabled(false);

        initSurface();
        // Listeners are registered here, before setMediaPath calls setDataSource and prepareAsync,
        // so no early event is missed.
        this.player.setOnVideoSizeChangedListener(videoSizeListener);
        this.player.setOnPreparedListener(preparedListener);
        this.player.setOnCompletionListener(completionListener);
        this.player.setOnErrorListener(errorListener);
        this.player.setOnInfoListener(infoListener);
        // Both channels are muted, and the "an" option also turns off audio.
        this.player.setVolume(0.0f, 0.0f);
    }

    /**
     * Defaults used until setCacheLimits changes them. With these values the picture queue is 20.
     */
    public int pictqMin = 3;
    public int pictqMax = 10;

    /**
     * 应用播放参数
     */
    public final void applyPlayerOptions(IjkMediaPlayer player) {
        // hwDecode switches MediaCodec on or off for HEVC and for other codecs together.
        if (this.hwDecode) {
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 1);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
        } else {
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 0);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
        }

        if (!StringUtils.isEmpty(this.mediaPath) && this.mediaPath.toLowerCase().startsWith("http")) {
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "formatprobesize", 2048000);
        } else {
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "formatprobesize", 100 * 1024);
        }
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);

        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 5);
        // The useTcp flag, set by the caller before openSource, selects TCP for RTSP, and UDP otherwise.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", this.useTcp ? "tcp" : "udp");

        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100);//单位微秒
        // framedrop is set again later to 60 and packet-buffering is set twice. A later setOption
        // for a key replaces the earlier one.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
        //流连接超时 us
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "stimeout", "5000000");//超时
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "protocol_whitelist", "file,udp,tcp,http,rtp");

        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", "fcc-_es2");//IJK_AV_PIX_FMT__ES2

        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 2 * 1024 * 1024);// 2048K
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_frame", 5);//解码跳帧点
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 16);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 60);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 1024 * 1024);
        // 3,000,000 µs is 3 s.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 3 * 1000000);//单位微秒
        // Playback starts by itself once prepared, which is why play() has nothing to do and
        // onPrepared only records the state.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1); // 尽快读取包
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "sync", "ext");
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "nobuffer");
        // Stream info lookup is tied to hwDecode, not to autoResize.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "find_stream_info", this.hwDecode ? 1 : 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1);
        // The queue holds twice the max. With the defaults of 3 and 10 it is 20, and min 3 / max
        // 10 are set below. setCacheLimits only affects players created afterwards.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "video-pictq-size", this.pictqMax * 2);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "video-pictq-size-min", this.pictqMin);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "video-pictq-size-max", this.pictqMax);
        // "an" disables the audio stream.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "an", 1);
        // Together with low_delay and keyframe_start, this configures the native player for
        // preview.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "preview", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "low_delay", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "keyframe_start", 1);

        // The teardown flag follows sendTeardown, and first-frame dropping follows bufferCount.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "send_teardown", (this.sendTeardown ? 1 : 0));
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "preview_drop_firstframe", this.bufferCount);

        // secureSinker decides whether is_sec_frame is enabled for the native player.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "is_sec_frame", (this.secureSinker) ? 1 : 0);
    }

    /**
     * 释放mediaPlayer实例
     */
    public final synchronized void releasePlayer() {

        FileLogger.verbose(TAG, "release:");
        // Null-safe, so detachSurface can call it right after stopPlayback has already released
        // the player.
        if (player != null) {
            try {
                IjkMediaPlayer.native_profileEnd();
                player.release();
            } catch (Exception e) {
                // A failing release is only logged. The finally block still drops the reference so
                // the next session builds a new player.
                FileLogger.errorException(TAG, e);
            } finally {
                player = null;
            }
        }

        // Set even when there was no player, which is what the second call in detachSurface does.
        this.state = AbsPlayer.PlayerState2.PLAYER_END;
    }

    /**
     * 设置播放路径
     *
     * @param mediaPath String
     * @return 0 成功 其他失败
     */
    public synchronized int setMediaPath(String mediaPath, final int wmode, final boolean ready) {
        FileLogger.verbose(TAG, "setMediaPath:" + mediaPath + ", tcp:" + this.useTcp + ",isFindStreamInfo:" + this.autoResize
                + ",isHwDecode:" + this.hwDecode + ",isMirrored:" + this.mirrored);
        // starting is what stopPlayback waits on. stopped=false re-arms stopPlayback for this session.
        this.starting = true;
        this.stopped = false;

        new NamedThread("ijk_preview_playing") {
            // Runs on its own thread so that prepare does not happen on the caller's thread while
            // the caller polls.
            public void vrun() {
                try {
                    // Assigned before applyPlayerOptions, which reads mediaPath for the http
                    // check.
                    IjkPreviewPlayer.this.mediaPath = mediaPath;
                    // An existing player is reused without reapplying options, so new option
                    // values only take effect once the player has been released.
                    if (IjkPreviewPlayer.this.player == null) {
                        IjkPreviewPlayer.this.createMediaPlayer();
                        applyPlayerOptions(IjkPreviewPlayer.this.player);
                        setLowLatencyOptions(IjkPreviewPlayer.this.player);
                    }
                    // Any exception from creating, configuring, setDataSource or prepareAsync ends
                    // up in the catch block below.
                    IjkPreviewPlayer.this.player.setDataSource(mediaPath);
                    IjkPreviewPlayer.this.player.prepareAsync();
                    IjkPreviewPlayer.this.state = AbsPlayer.PlayerState2.PLAYER_PREPARING;
                } catch (Exception e) {
                    FileLogger.errorException(TAG, e);
                    IjkPreviewPlayer.this.state = AbsPlayer.PlayerState2.PLAYER_ERR;
                    // Stopping happens on its own thread because stopPlayback is synchronized. It blocks
                    // until the waiting setMediaPath sees PLAYER_ERR and releases the monitor.
                    new NamedThread("stop") {
                        public void vrun() {
                            IjkPreviewPlayer.this.stopPlayback();
                            Bundle bundle = new Bundle();
                            // Listeners receive the same error type here as from the player's
                            // error listener.
                            bundle.putInt("err_type", EventHandler.PREVIEW_MP_RTSP_ERROR);
                            EventHandler.getInstance().callback(EventHandler.MediaPlayerEncounteredError, bundle);
                        }
                    }.start();
                }

            }
        }.start();

        //ijk预览等待
        int timeout = 0;
        int maxTimeout = 8 * 1000;
        // Polls every 300 ms. Without a frame or an error, timeout runs 300, 600 … 7800, 8100, and
        // the loop ends after 27 polls.
        while (timeout < maxTimeout && !this.firstFrameShown && this.state != AbsPlayer.PlayerState2.PLAYER_ERR) {
            ThreadUtils.sleep(300);
            timeout += 300;
            FileLogger.verbose(TAG, "wait preview first frame show: " + timeout);
        }
        // The flag is cleared on every exit path so that a concurrent stopPlayback stops waiting.
        this.starting = false;
        // The timeout is checked before firstFrameShown, so a frame that arrives during the last
        // poll still gives -1.
        if (timeout >= maxTimeout || this.state == AbsPlayer.PlayerState2.PLAYER_ERR) {
            FileLogger.error(TAG, "wait preview first frame show timeout " + (maxTimeout / 1000) + "s" + " or " + " curStatus is:" + this.state);
            // If the wait timed out without an error, the player is left running and nothing stops
            // it here.
            return -1;
        }
        return 0;
    }

    @Override
    public void toggleMirror() {
        super.toggleMirror();
        // A mirrored preview is shown by rotating it 180 degrees around Y. resetMirror undoes
        // this.
        textureView.setRotationY(this.mirrored ? 180 : 0);
    }

    /** Play: the stream plays from openSource on (stopPlayback stops it), so there is nothing to start. */
    @Override
    public void play() {
    }

    @Override
    public void resetMirror() {
        super.resetMirror();
        // Clears the rotation whatever the mirror state was.
        textureView.setRotationY(0);
    }

    /**
     * Set when the video size changes, and cleared by initSurface and stopPlayback.
     */
    public boolean sizeChanged = false;
    /**
     * Starts empty, and applyPlayerOptions treats empty as a non-http path.
     */
    public String mediaPath = "";
    /**
     * These flags are written and read by the caller, the playing thread, listener callbacks and
     * helper threads.
     */
    public boolean starting = false;
    public boolean stopped = true;
    /**
     * Set by the first info event with what equal to 3. setMediaPath's wait loop reads it, and
     * stopPlayback clears it.
     */
    public boolean firstFrameShown = false;
    /**
     * Makes onFrameInfo go out once per session, ahead of the frame data.
     */
    public boolean secFrameSent = false;


    public IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // Setting PLAYER_ERR also ends setMediaPath's wait loop if it is still polling.
            FileLogger.error(TAG, "player err:" + what + ",extra:" + extra);
            IjkPreviewPlayer.this.state = AbsPlayer.PlayerState2.PLAYER_ERR;
            // The teardown runs off the player's callback thread, so the synchronized stopPlayback and
            // release do not block it. Returning false leaves the error otherwise unhandled by
            // this listener.
            new NamedThread("stop") {
                public void vrun() {
                    IjkPreviewPlayer.this.stopPlayback();
                    Bundle bundle = new Bundle();
                    bundle.putInt("err_type", EventHandler.PREVIEW_MP_RTSP_ERROR);
                    EventHandler.getInstance().callback(EventHandler.MediaPlayerEncounteredError, bundle);
                }
            }.start();

            return false;
        }
    };
    public IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(IMediaPlayer mp) {
            FileLogger.verbose(TAG, "onPrepared...");
            // Only records the state. Playback starts through the start-on-prepared option.
            IjkPreviewPlayer.this.state = AbsPlayer.PlayerState2.PLAYER_PREPARED;
        }
    };
    public IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            FileLogger.verbose(TAG, "[onVideoSizeChanged]player vvideo width(" + width + ") or height(" + height + ")");
            //视频窗宽高改变
            if (IjkPreviewPlayer.this.visibleHeight != height || IjkPreviewPlayer.this.visibleWidth != width) {
                if (width > 0 && height > 0) {
                    IjkPreviewPlayer.this.visibleHeight = height;
                    IjkPreviewPlayer.this.visibleWidth = width;
                    // Rounds up to a multiple of 8. For example, 1366 gives 1366 % 8 = 6, so 1366
                    // + 2 = 1368, while 1080 stays 1080.
                    IjkPreviewPlayer.this.videoWidth = width + ((width % 8 == 0) ? 0 : 8 - (width % 8));
                    IjkPreviewPlayer.this.videoHeight = height + ((height % 8 == 0) ? 0 : 8 - (height % 8));
                    IjkPreviewPlayer.this.sizeChanged = true;
                    // Relayouts the view with the new visible and padded sizes.
                    IjkPreviewPlayer.this.requestLayout();
                }
            } else {
                FileLogger.verbose(TAG, "the same video size changed,do nothing.");
            }
        }
    };


    public IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(IMediaPlayer mp) {
            // Only logged, and no state changes here.
            FileLogger.verbose(TAG, "[onCompletion]player onCompletioned.");
        }
    };

    public IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {


        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // 704 events are left out of the general log here.
            if (what != 704) {
                FileLogger.verbose(TAG, "[onInfo]onInfo:what:" + what + ",extra:" + extra);
            }
            if (what == 701) {//buffering start
                FileLogger.verbose(TAG, "media buffering start...");
            } else if (what == 702) {//buffering end
                FileLogger.verbose(TAG, "media buffering end," + "curStatus:" + IjkPreviewPlayer.this.state);
            } else if (what == 3) {//media video out
                FileLogger.info(TAG, "media video out...");

                // The guard makes MediaPlayerVout fire once per session. stopPlayback resets it
                // for the next open.
                if (!IjkPreviewPlayer.this.firstFrameShown) {
                    IjkPreviewPlayer.this.firstFrameShown = true;
                    EventHandler.getInstance().callback(EventHandler.MediaPlayerVout, null);
                }
            } else if (what == 704) {
                // The first 704 event allocates a direct buffer of the size getFrameSize reports
                // and hands it to the native player. Later 704 events pass its contents to
                // eventListener.
                if (IjkPreviewPlayer.this.player != null) {
                    if (IjkPreviewPlayer.this.player.secVideoFrameBuffer == null) {
                        if (IjkPreviewPlayer.this.visibleHeight > 0 && IjkPreviewPlayer.this.visibleHeight > 0) {
                            int format = 0;
                            int size = IjkPreviewPlayer.this.player.getFrameSize(format, IjkPreviewPlayer.this.visibleWidth, IjkPreviewPlayer.this.visibleWidth);

                            IjkPreviewPlayer.this.player.secVideoFrameBuffer = ByteBuffer.allocateDirect(size);
                            // position 0 and limit size cover the whole buffer.
                            IjkPreviewPlayer.this.player.secVideoFrameBuffer.position(0);
                            IjkPreviewPlayer.this.player.secVideoFrameBuffer.limit(size);
                            IjkPreviewPlayer.this.player.native_setSecFrameBuffer(
                                    IjkPreviewPlayer.this.player.secVideoFrameBuffer, format);
                            FileLogger.info(TAG, "set sec frame buffer, format:" + format + ",size:" + size);
                        }
                    } else {

                        ByteBuffer buffer = IjkPreviewPlayer.this.player.secVideoFrameBuffer;
                        if (buffer != null && eventListener != null) {
                            // Frame info is sent once per session, before the first frame data,
                            // and is reset in stopPlayback.
                            if (!IjkPreviewPlayer.this.secFrameSent) {
                                // The padded videoWidth and videoHeight are reported, not the
                                // visible size, and extra is passed on unchanged.
                                eventListener.onFrameInfo(IjkPreviewPlayer.this.videoWidth, IjkPreviewPlayer.this.videoHeight, 0, extra);
                                IjkPreviewPlayer.this.secFrameSent = true;
                            }

                            // extra goes with each frame's data as it arrived.
                            eventListener.onFrameData(buffer.array(), extra);
                        }
                    }
                }
            }
            // Returning false does not stop the event from reaching other handling.
            return false;
        }

    };


    public TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            FileLogger.verbose(TAG, "[onSurfaceTextureAvailable] width:" + width + ",height:" + height);
            // Without a player, nothing is attached here. createMediaPlayer's initSurface attaches
            // the texture later when it is available.
            if (player != null) {
                IjkPreviewPlayer.this.surface = new Surface(surface);
                player.setSurface(IjkPreviewPlayer.this.surface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            FileLogger.verbose(TAG, "[onSurfaceTextureSizeChanged] width:" + width + ",height:" + height);
            // The view's size stands in for the video size until the player reports one, so
            // captureFrame can work.
            if (IjkPreviewPlayer.this.videoWidth == 0) {
                IjkPreviewPlayer.this.videoWidth = width;
                IjkPreviewPlayer.this.videoHeight = height;
            }
            // Zero sizes are ignored, and an unchanged size does not trigger a relayout.
            if ((width != 0 && height != 0) && (IjkPreviewPlayer.this.visibleWidth != width || IjkPreviewPlayer.this.visibleHeight != height)) {
                IjkPreviewPlayer.this.visibleWidth = width;
                IjkPreviewPlayer.this.visibleHeight = height;
                IjkPreviewPlayer.this.requestLayout();
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // The teardown runs off the UI thread: an open waiting for its first frame holds the
            // monitor that the synchronized stopPlayback needs for up to 8 s.
            new NamedThread("detach") {
                public void vrun() {
                    // Runs stopPlayback and releasePlayer on the detach thread.
                    detachSurface();
                }
            }.start();
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }

    };
}
