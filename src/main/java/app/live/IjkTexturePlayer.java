package app.live;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;

import app.base.AbsTexturePlayer;
import app.jieli.JieliManager;
import app.jieli.JieliUtils;
import app.stream.LiveStreamer;
import app.util.FileLogger;
import app.util.FileUtils2;
import app.util.NamedThread;
import app.share.StringUtils;
import app.util.ThreadUtils;

import com.jieli.lib.dv.control.model.MediaInfo;
import com.jieli.lib.dv.control.player.IPlayerListener;
import com.jieli.lib.dv.control.player.OnBufferingListener;
import com.jieli.lib.dv.control.player.OnProgressListener;
import com.jieli.lib.dv.control.player.PlaybackStream;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.player.EventHandler;
import com.dalterex.libs.player.PlayerConfig;
import com.dalterex.libs.player.PlayerException;

import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;


/**
 * Holds at most one IjkMediaPlayer in player. doPrepare creates it and releasePlayer sets it to
 * null, so the control methods check player for null or go through canStart before using it.
 */
public class IjkTexturePlayer extends AbsTexturePlayer {

    public IjkMediaPlayer player;
    public final int port = 5678;
    /**
     * While true, requestPlayback refuses new requests and stopPlayback waits. It is cleared by
     * onPrepared, by either error callback, by a failed send result, by releasePlayer and by
     * stopPlayback.
     */
    public boolean playStarting = false;
    public LiveStreamer streamer;
    /**
     * Taken from JieliManager in bindSurfaceAndListeners or on the device's TIME_AXIS_PLAY
     * message, and set to null by stopPlayback. The stream callbacks test it to tell an open
     * session from a closed one.
     */
    public PlaybackStream playbackStream;
    public Surface surface;
    /**
     * Must be set before requestPlayback, which reads its remoteOrginUrl. Together with device it
     * also chooses the LiveStreamer format in onStateChanged.
     */
    public RemoteVideo remoteVideo;
    public Device device;
    /**
     * Gates onDeviceMsgReceive. requestPlayback sets it to true and stopPlayback sets it to false.
     */
    public boolean active = true;


    /**
     * Receives state codes from the playback stream. Code 1 starts the local relay and the player,
     * codes 2 and 4 forward playing and paused events, code 5 is only logged, and code 6 posts the
     * end event and stops everything.
     */
    public final IPlayerListener playerListener = new IPlayerListener() {
        @Override
        public void onStateChanged(int i) {
            FileLogger.info("JieliIjkMediaPlayerTextureLib", "state：" + i);
            // Callbacks can still arrive after stopPlayback has cleared the stream; they are dropped
            // here so no streamer is created for a closed session.
            if (playbackStream == null) return;
            switch (i) {
                case 1:
                    FileLogger.info("JieliIjkMediaPlayerTextureLib", "prepare-------");
                    // A new streamer is built on each prepare code. Frame and sample rates are
                    // copied from the stream's media info only when that info is not null.
                    streamer = new LiveStreamer(port, JieliUtils.getPlaybackFormat(device,remoteVideo));
                    MediaInfo mediaInfo = playbackStream.getCurrentMediaInfo();
                    if (mediaInfo != null) {
                        streamer.setFrameRate(mediaInfo.getFrameRate());
                        streamer.setSampleRate(mediaInfo.getSampleRate());
                    }
                    // The streamer is started before the prepare thread is launched, so the player
                    // is never pointed at the port before its streamer has been started.
                    streamer.start();
                    startPrepareThread("tcp://127.0.0.1:" + port);
                    break;
                case 5:
                    FileLogger.info("JieliIjkMediaPlayerTextureLib", "finish-------");
                    break;
                case 2:
                    FileLogger.info("JieliIjkMediaPlayerTextureLib", "playing-------");
                    EventHandler.getInstance().callback(EventHandler.MediaPlayerPlaying, null);
                    break;
                case 4:
                    FileLogger.info("JieliIjkMediaPlayerTextureLib", "pause-------");
                    EventHandler.getInstance().callback(EventHandler.MediaPlayerPaused, null);
                    break;
                case 6:
                    FileLogger.info("JieliIjkMediaPlayerTextureLib", "end of file-------");
                        // PLAYER_END is set first so the progress and buffering listeners drop
                        // late callbacks. The url extra carries FileUtils2's file name of
                        // dataSource, which here is the loopback URL.
                        state = PlayerState2.PLAYER_END;
                        Bundle params = new Bundle();
                        params.putString("url", FileUtils2.getFileName(dataSource));
                        EventHandler.getInstance().callback(EventHandler.MediaPlayerEndReached, params);
                    // stopPlayback tears down the stream, the streamer and the player, so every field
                    // set up during "prepare" is cleared after the end of file.
                    stopPlayback();
            }
        }

        @Override
        public void onAudio(int i, int i1, byte[] bytes, long l, long l1) {
        }

        @Override
        public void onVideo(int i, int i1, byte[] bytes, long l, long l1) {
        }

        @Override
        public void onError(int i, String s) {
            FileLogger.verbose("JieliIjkMediaPlayerTextureLib", "code:" + i + ",message:" + s);
            // Clearing playStarting lets a later requestPlayback proceed and keeps stopPlayback
            // from waiting on a start that has already failed.
            playStarting = false;
            EventHandler.getInstance().callback(EventHandler.MediaPlayerEncounteredError, null);
        }
    };

    public final OnProgressListener progressListener = new OnProgressListener() {
        @Override
        public void onProgress(int i) {
        }

        @Override
        public void onStart() {
            // Once playback has ended, playbackStream may already be null, so the log line that
            // reads it is skipped.
            if (state == PlayerState2.PLAYER_END) return;
            FileLogger.verbose("JieliIjkMediaPlayerTextureLib", "onProgressListener: onStart: mediaInfo=" + playbackStream.getCurrentMediaInfo());
        }

        @Override
        public void onFinish() {
            FileLogger.verbose("JieliIjkMediaPlayerTextureLib", "onProgressListener: ===onFinish");
        }
    };

    public final OnBufferingListener bufferingListener = new OnBufferingListener() {
        @Override
        public void onBuffering(int state) {
            // The parameter shadows the field, so the player's own state is read through
            // IjkTexturePlayer.this. Stream state 1 posts buffering at (0, 0) and state 2 posts
            // (100, -1); any other value is only logged.
            if (IjkTexturePlayer.this.state == PlayerState2.PLAYER_END) return;
            FileLogger.verbose("JieliIjkMediaPlayerTextureLib", "onBuffering state:" + state);
            if (state == 1) {
                postBufferingEvent(0, 0);
            } else if (state == 2) {
                postBufferingEvent(100, -1);
            }
        }
    };
    /**
     * A native player error marks PLAYER_ERR, releases the player at once and reports the media as
     * unsupported, taking the same path as doPrepare's failures.
     */
    public IMediaPlayer.OnErrorListener mOnErrListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer __, int err, int extra) {
            FileLogger.error("JieliIjkMediaPlayerTextureLib", "player err:" + err + ",extra:" + extra);
            state =  PlayerState2.PLAYER_ERR;
            releasePlayer();
            FileLogger.error("JieliIjkMediaPlayerTextureLib", "player err:" + err + ",extra:" + extra);
            // Clearing this flag together with event MediaPlayUnsupport is the shared failure path; doPrepare
            // does the same on its failures.
            PlayerConfig.isSupportCurPlayer = 0;
            EventHandler.getInstance().callback(EventHandler.MediaPlayUnsupport, null);
            return false;
        }
    };


    public IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            FileLogger.verbose("JieliIjkMediaPlayerTextureLib", "player onPrepared.");
            state = PlayerState2.PLAYER_PREPARED;
            // Clearing the flag lets a new requestPlayback go ahead and ends the wait loop in
            // stopPlayback.
            playStarting = false;
        }
    };

    public IMediaPlayer.OnVideoSizeChangedListener mVideoSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            FileLogger.verbose("JieliIjkMediaPlayerTextureLib","[onVideoSizeChanged]player vvideo width(" + width + ") or height(" + height + ")");
            // A report with a zero width or height is dropped, so the last valid size stays in
            // place.
            if(width == 0 || height == 0){
                FileLogger.error("JieliIjkMediaPlayerTextureLib","player invalid video width(" + width + ") or height(" + height + ")");
                return;
            }
            videoWidth = width;
            videoHeight = height;
            // Seeds the visible size from the video only if the surface callback has not set it
            // yet. For example, a 1280x720 video with visibleWidth 0 makes the visible size
            // 1280x720.
            if(visibleWidth == 0){
                visibleWidth = videoWidth;
                visibleHeight = videoHeight;
            }
            // Portrait video, where height is greater than width, switches the display mode to 1.
            if (videoHeight > videoWidth) {
                setDisplayMode(SURFACE_BEST_FIT);
            }

            requestLayout();
            FileLogger.verbose("JieliIjkMediaPlayerTextureLib", "isCanStart:" + canStart());
        }
    };

    public IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int i, int i1) {
            FileLogger.verbose("JieliIjkMediaPlayerTextureLib", "[onInfo]onInfo:what:" + i + ",extra:" + i1);
            // Only the first-rendered-frame code becomes an event (MediaPlayerVout); all other
            // codes are only logged.
            if (i == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                FileLogger.info("JieliIjkMediaPlayerTextureLib", "media video out.......");
                EventHandler.getInstance().callback(EventHandler.MediaPlayerVout, null);
            }
            return false;
        }
    };


    /**
     * Hardware decoding is on by default. The object subscribes to EventBus here, and
     * detachSurface is the only place it unsubscribes.
     */
    public IjkTexturePlayer(TextureView textureView, Context context) {
        super(textureView, context);
        hwDecode = true;
        EventBus.getDefault().register(this);
    }

    @Override
    public synchronized int openSource(String path, int seekTarget) {
        return requestPlayback(path, seekTarget, true);
    }

    @Override
    public void setVideoMute(boolean b) {
        // Both channels are set to 0 or 100. With no player the call does nothing, and the next
        // doPrepare sets both channels to 100.
        if (player != null) {
            if (b) {
                player.setVolume(0f, 0f);
            } else {
                player.setVolume(100f, 100f);
            }
        }
    }


    /**
     * Runs on the ijk_playing thread that the stream's prepare state starts. It creates the player
     * on first use, or resets the existing one and rebinds it. It then applies ijkplayer options,
     * sets the source and starts asynchronous preparation, and onPrepared later moves state to
     * PREPARED. Any failure ends in PLAYER_ERR, a released player and MediaPlayUnsupport.
     */
    public final synchronized void doPrepare(String path) {
        try {
            if (player == null) {
                initMediaPlayer();
            } else {
                // An existing player is reset and then bound again to the current stream and
                // surface instead of being created anew.
                player.reset();
                bindSurfaceAndListeners();
            }
            try {
                // The constructor sets hwDecode to true, so MediaCodec decoding is requested
                // unless hwDecode is changed before prepare.
                if (hwDecode) {
                    player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
                }


                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 1);

                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", "fcc-_es2");
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 5);
                // 最大缓冲大小
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 2 * 1024 * 1024L);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);


                player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_frame", 16L);

                player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 16L);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 60L);


                // probesize is 1024 * 1024 = 1,048,576 bytes. Together with analyzeduration 5000
                // and find_stream_info 0 below, this limits how much input is examined before
                // playback begins.
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 1024 * 1024);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 5000L);

                // With start-on-prepared set, ijkplayer starts playing as soon as preparation
                // finishes. That is why prepareAsync is not followed by a start call here.
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);


                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1);

                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "sync", "ext");
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1L);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "find_stream_info", 0);
                player.setVolume(100f, 100f);
                FileLogger.verbose("JieliIjkMediaPlayerTextureLib", "ijkPlayer.setDataSource");

                // dataSource is stored before setDataSource so the retry branch below, play's
                // reopen and the end-of-file event can reuse it.
                dataSource = path;

                player.setDataSource(path);
                // state advances to INITED and then to PREPARING as each call returns. If a call
                // throws, the catch below works from whatever state was reached.
                state = PlayerState2.PLAYER_INITED;

                EventHandler.getInstance().callback(EventHandler.MediaSetDataSource, null);

                player.prepareAsync();
                state = PlayerState2.PLAYER_PREPARING;

            } catch (IllegalStateException e) {
                // An IllegalStateException from any option or source call gets one retry: reset,
                // the stored dataSource and a new prepare. A second failure takes the shared
                // failure path.
                FileLogger.info("JieliIjkMediaPlayerTextureLib", "reset when IllegalStateException");
                try {
                    player.reset();
                    player.setDataSource(dataSource);
                    state = PlayerState2.PLAYER_INITED;
                    player.prepareAsync();
                    state = PlayerState2.PLAYER_PREPARING;
                } catch (IllegalStateException e2) {
                    FileLogger.info("JieliIjkMediaPlayerTextureLib", "reset when IllegalStateException2");
                    state = PlayerState2.PLAYER_ERR;
                    releasePlayer();
                    PlayerConfig.isSupportCurPlayer = 0;
                    EventHandler.getInstance().callback(EventHandler.MediaPlayUnsupport, null);
                }
            }
            FileLogger.verbose("JieliIjkMediaPlayerTextureLib", "PLAYER_PREPARING,next  to start.");

        } catch (Exception ex) {
            // Any other exception lands here, including one from initMediaPlayer or
            // bindSurfaceAndListeners, such as playbackStream being unavailable.
            FileLogger.error("JieliIjkMediaPlayerTextureLib", "doPrepare Exception:" + ex);
            state = PlayerState2.PLAYER_ERR;
            releasePlayer();
            PlayerConfig.isSupportCurPlayer = 0;
            EventHandler.getInstance().callback(EventHandler.MediaPlayUnsupport, null);
        }
    }




    /**
     * Marks the player idle, attaches this object's three listeners to the manager's playback
     * stream and installs the TextureView listener. player must already be non-null. A surface is
     * attached now only if the texture is available; otherwise onSurfaceTextureAvailable attaches
     * it later.
     */
    public void bindSurfaceAndListeners() {
        state = PlayerState2.PLAYER_IDLE;
        playbackStream = JieliManager.getInstance().getPlaybackStream();
        playbackStream.registerStreamListener(playerListener);
        playbackStream.setOnProgressListener(progressListener);
        playbackStream.setOnBufferingListener(bufferingListener);
        textureView.setSurfaceTextureListener(surfaceTextureListener);
        if (textureView.isAvailable()) {
            SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
            // Each bind wraps the texture in a new Surface, and the surface field holds the latest
            // one.
            surface = new Surface(surfaceTexture);
            player.setSurface(surface);
        }
    }


    /**
     * Creates and resets the native player and binds the stream and surface. It then routes audio
     * to the music stream and hooks the size, prepared, error and info callbacks that drive state.
     */
    public final void initMediaPlayer() {
        FileLogger.verbose("JieliIjkMediaPlayerTextureLib", "init media player.");
        player = new IjkMediaPlayer();
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        player.reset();
        IjkMediaPlayer.native_setLogLevel(8);

        bindSurfaceAndListeners();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnVideoSizeChangedListener(mVideoSizeChangedListener);
        player.setOnPreparedListener(mOnPreparedListener);
        player.setOnErrorListener(mOnErrListener);
        player.setOnInfoListener(mOnInfoListener);
    }

    @Override
    public void detachSurface() {
        // Also runs from onSurfaceTextureDestroyed. Only the constructor registers with EventBus,
        // so device messages stop reaching this object after the first call.
        EventBus.getDefault().unregister(this);
        // A player already stopped by stopPlayback has been released, so it is not released a second
        // time.
        if (state != PlayerState2.PLAYER_STOP) {
            releasePlayer();
        }
        FileLogger.verbose("JieliIjkMediaPlayerTextureLib", "destroyed.");
    }

    /**
     * A send result of 1 counts as success; any other value is only logged.
     */
    public static void checkSendResult(Integer val) {
        if (val != 1) {
            FileLogger.error("JieliIjkMediaPlayerTextureLib", "Send failed");
        }
    }

    public TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            FileLogger.verbose("JieliIjkMediaPlayerTextureLib", "[onSurfaceTextureAvailable] width:" + width + ",height:" + height);
            // With no player yet, the texture is left alone. bindSurfaceAndListeners attaches it
            // when the player is created, because isAvailable is then true.
            if (player != null) {
                surface = new Surface(surfaceTexture);
                player.setSurface(surface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            FileLogger.verbose("JieliIjkMediaPlayerTextureLib", "[onSurfaceTextureSizeChanged] width:" + width + ",height:" + height);
            // Before any video size has arrived, the surface size is used as the video size. For
            // example, a first change to 1080x1920 with videoWidth 0 sets both the video size and
            // the visible size to 1080x1920 and requests a layout.
            if (videoWidth == 0) {
                videoWidth = width;
                videoHeight = height;
            }
            if(width == 0 || height == 0){
                return;
            }

            // The layout is requested only when the visible size really changes, so repeated
            // reports of the same size cause no relayout.
            if (visibleWidth != width || visibleHeight != height) {
                visibleWidth = width;
                visibleHeight = height;
                requestLayout();
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Returning false tells TextureView not to release the SurfaceTexture itself after
            // this callback.
            detachSurface();
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    };

    /**
     * Clears the display, ends native profiling and releases the player. An exception during
     * release is logged and the reference is still dropped. Clearing playStarting and setting
     * PLAYER_END afterwards makes canStart false and lets a new request start; a second call finds
     * player null and only resets the flags.
     */
    public final synchronized void releasePlayer() {
        FileLogger.verbose("JieliIjkMediaPlayerTextureLib", "release");
        if (player != null) {
            player.setDisplay(null);
            try {
                IjkMediaPlayer.native_profileEnd();
                player.release();
            } catch (Exception e) {
                FileLogger.errorException("JieliIjkMediaPlayerTextureLib", e);
            }
            player = null;
        }
        playStarting = false;
        state = PlayerState2.PLAYER_END;
    }

    /**
     * extras is a shared bundle, so it is cleared first to keep earlier keys out of this event.
     */
    public final void postBufferingEvent(int cacheValue, int percent) {
        extras.clear();
        extras.putInt("cache_value", cacheValue);
        extras.putInt("percent", percent);
        EventHandler.getInstance().callback(EventHandler.MediaPlayerBuffering, extras);
    }

    /**
     * mediaPath is only checked for emptiness and logged, and the device is asked to play
     * remoteVideo.remoteOrginUrl. The method returns 0 as soon as the request is sent, and
     * playback continues through onDeviceMsgReceive and onStateChanged. It returns -1 for an empty
     * path or when a start is already in flight.
     */
    public synchronized int requestPlayback(String mediaPath, int seekTime, boolean cleanCache) {
        FileLogger.verbose("JieliIjkMediaPlayerTextureLib", "setMediaPath:" + mediaPath);
        if (StringUtils.isEmpty(mediaPath)) {
            FileLogger.info("JieliIjkMediaPlayerTextureLib", "setMediaPath is invalid:" + mediaPath);
            return -1;
        }
        // playStarting stays true until the player is prepared, the start fails or stopPlayback clears
        // it, so at most one start request is in flight.
        if (playStarting) {
            FileLogger.info("JieliIjkMediaPlayerTextureLib", "isPlayStarting now, return");
            return -1;
        }

        seekTarget = seekTime;

        playStarting = true;
        if (cleanCache) {
            postBufferingEvent(0, 0);
        }
        // Turning active back on lets device messages through again after a previous stopPlayback
        // turned it off.
        active = true;
        String path = remoteVideo.remoteOrginUrl;
        FileLogger.info("JieliIjkMediaPlayerTextureLib", "tryToStartPlayback path:" + path);
        JieliManager.getInstance().deviceClient.tryToStartPlayback(path, 0,
                integer -> {
                    checkSendResult(integer);
                    if (integer != 1) {
                        playStarting = false;
                    }
                });

        return 0;
    }

    /**
     * Prepares on a separate named thread, so the stream's state callback returns without waiting
     * on doPrepare, which is synchronized on this object.
     */
    public final void startPrepareThread(String url) {
        new NamedThread("ijk_playing") {
            @Override
            public void vrun() {
                try {
                    doPrepare(url);
                } catch (Exception e) {
                    FileLogger.errorException("JieliIjkMediaPlayerTextureLib", e);
                }
            }
        }.start();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDeviceMsgReceive(CameraEBusMsg msg) {
        // After stopPlayback sets active to false, device messages are ignored until the next
        // requestPlayback.
        if (!active) return;
        switch (msg.msgId) {
            case CameraEBusMsg.PLAYBACK_STAUTS_JIELI:
                if ("TIME_AXIS_PLAY".equalsIgnoreCase((String) msg.param)) {
                    FileLogger.verbose("JieliIjkMediaPlayerTextureLib", "playback data " + msg.param + this.hashCode());
                    if (playbackStream == null) {
                        playbackStream = JieliManager.getInstance().getPlaybackStream();
                        playbackStream.registerStreamListener(playerListener);
                    }
                    playbackStream.create(2223, JieliManager.getInstance().deviceClient.getAddress());
                    playbackStream.configure(6666, 1234);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Only a live player in PLAYER_PLAYING counts, so pause does nothing for a paused, stopped or
     * released player.
     */
    public boolean isPlayingState() {
        return (player != null && ((state == PlayerState2.PLAYER_PLAYING)));
    }

    /**
     * 当前是否能播放
     */
    public boolean canStart() {
        // player must be non-null, and then PREPARED, PAUSE, PLAYING or PLAYBACK_END allows a
        // start. play additionally excludes PLAYBACK_END and reopens instead.
        return (player != null && ((state == PlayerState2.PLAYER_PREPARED ||
                state == PlayerState2.PLAYER_PAUSE || state == PlayerState2.PLAYER_PLAYING) ||
                state == PlayerState2.PLAYER_PLAYBACK_END));
    }

    @Override
    public boolean isBuffering() {
        // Returns true only for PLAYER_PLAYING, and first updates state. A player that reports
        // isPlaying while not ended or errored is moved to PLAYING, for example after
        // start-on-prepared began playback from PREPARED.
        if (player != null && player.isPlaying() &&
                state != PlayerState2.PLAYER_END &&
                state != PlayerState2.PLAYER_ERR) {
            //播放时
            state = PlayerState2.PLAYER_PLAYING;
        }
        return state == PlayerState2.PLAYER_PLAYING ? true : false;
    }

    @Override
    public synchronized void pause() {
        // Pauses the player and the device stream together, then posts MediaPlayerPaused.
        if (isPlayingState()) {
            FileLogger.verbose("JieliIjkMediaPlayerTextureLib", "pause");
            player.pause();
            playbackStream.pauseStream();
            state = PlayerState2.PLAYER_PAUSE;
            EventHandler.getInstance().callback(EventHandler.MediaPlayerPaused, null);
        }
    }

    @Override
    public synchronized void stopPlayback() {
        // Waits for a pending start, then closes the playback stream, releases the streamer, and
        // stops and releases the player. Because the method is synchronized, wait(300) releases
        // this object's lock, so synchronized doPrepare can finish meanwhile. The loop rechecks
        // playStarting every 300 ms and gives up after ten passes, 3000 ms in total.
        FileLogger.verbose("JieliIjkMediaPlayerTextureLib", "start to stop,cur status:" + state);
        int times = 0;
        // wait up to 3 seconds for a pending playback start
        while (playStarting && times < 3000) {
            try {
                wait(300L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            times += 300;
        }
        playStarting = false;
        state = PlayerState2.PLAYER_STOP;
        active = false;
        if (playbackStream != null) {
            // Listeners are removed before close, so the closed stream no longer calls back into
            // this object.
            playbackStream.unregisterStreamListener(playerListener);
            playbackStream.setOnBufferingListener(null);
            playbackStream.setOnProgressListener(null);
            playbackStream.close();
            playbackStream = null;
        }

        if (streamer != null) {
            streamer.release();
            streamer = null;
        }
        if (player != null) {
            // The player is stopped before releasePlayer releases it and sets state to PLAYER_END.
            player.stop();
        }

        releasePlayer();
    }


    /**
     * 播放
     */
    @Override
    public synchronized void play() {
        // Resumes when a start is allowed: the device stream and the player both start, and state
        // becomes PLAYING. Otherwise, including after PLAYBACK_END or with no player, it reopens
        // through openSource at seekTarget, which refuses while a start is pending.
        if (canStart() && state != PlayerState2.PLAYER_PLAYBACK_END) {
            FileLogger.verbose("JieliIjkMediaPlayerTextureLib", "play start");
            playbackStream.playStream();
            player.start();
            state = PlayerState2.PLAYER_PLAYING;
            EventHandler.getInstance().callback(EventHandler.MediaPlayerPlaying, null);
        } else {
            FileLogger.verbose("JieliIjkMediaPlayerTextureLib", "replay start");
            try {
                openSource(dataSource, seekTarget);
            } catch (Exception e) {
                FileLogger.errorException("JieliIjkMediaPlayerTextureLib", e);
            }
        }

    }

    @Override
    public void seekTo(long l) {
        // Seeking is not supported here; the requested position is only ignored.
        FileLogger.verbose("JieliIjkMediaPlayerTextureLib", "unSupport.");
    }


    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return remoteVideo.duration;
    }

    @Override
    public boolean isPaused() {
        // True only while state is PLAYER_PAUSE, which pause sets and play or a new prepare
        // replaces.
        return state == PlayerState2.PLAYER_PAUSE;
    }
}
