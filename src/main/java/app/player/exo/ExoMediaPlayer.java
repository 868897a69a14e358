/*
 * Adapts ExoPlayer to the AbsTexturePlayer contract, drawing into the inherited TextureView and
 * reporting progress through EventHandler callbacks. openSource creates the player through
 * initPlayer on first use, then builds a progressive source (HTTP or local, by the path prefix)
 * and prepares it. The listener writes the shared state, video size and playType fields, and play
 * and pause also set state. detachSurface releases the player and sets it to null, so the next
 * openSource builds a new one; most other methods do nothing, or return 0 or false, while player
 * is null.
 */
package app.player.exo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.TextureView;

import app.base.AbsTexturePlayer;
import app.util.FileLogger;
import app.util.ThreadUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.video.VideoSize;
import com.dalterex.libs.player.EventHandler;
import com.dalterex.libs.player.PlayerConfig;

import java.util.HashMap;
import java.util.Map;

public class ExoMediaPlayer extends AbsTexturePlayer {
    private final static String TAG = "ExoMediaPlayerText";
    /**
     * Null until initPlayer runs and again after detachSurface.
     */
    public ExoPlayer player;
    /**
     * Created in initPlayer and passed to the ExoPlayer builder.
     */
    public DefaultTrackSelector trackSelector;

    public ExoMediaPlayer(TextureView textureView, Context context) {
        super(textureView, context);
    }

    /** Reports the buffer fill (0-100) as a buffering event, like the other players. */
    public final void setBufferProgress(int progress) {
        // extras is shared with the listener, so it is cleared first to drop keys such as
        // PARAM_KEY_1 left by an earlier event.
        extras.clear();
        extras.putInt("cache_value", progress);
        // Here percent is always -1; only cache_value carries the fill level.
        extras.putInt("percent", -1);
        EventHandler.getInstance().callback(EventHandler.MediaPlayerBuffering, extras);
    }

    @Override
    public boolean isPaused() {
        // Reads only the local state field, which the listener overwrites on every playback state
        // change.
        return state == PlayerState2.PLAYER_PAUSE;
    }

    @Override
    public synchronized void pause() {
        if(player!=null) {
            FileLogger.verbose(TAG, "--pause--");
            player.setPlayWhenReady(false);
            state = PlayerState2.PLAYER_PAUSE;
        }
    }

    @Override
    public void play() {
        if(player!=null) {
            FileLogger.verbose(TAG, "--play--");
            // An idle player, for example after an error, needs prepare again; an ended
            // player must be rewound before play resumes.
            if(player.getPlaybackState()==Player.STATE_IDLE){
                player.prepare();
            } else if(player.getPlaybackState()==Player.STATE_ENDED){
                // When ENDED, the listener has set state to PLAYER_END, so seekTo does not call
                // back into play here; the setPlayWhenReady below restarts playback from 0.
                seekTo(0);
            }
            player.setPlayWhenReady(true);
            state = PlayerState2.PLAYER_PLAYING;
        }
    }

    @Override
    public void seekTo(long msec) {
        if (player != null) {
            FileLogger.verbose(TAG, "seek to " + msec);
            player.seekTo(msec);
            // A seek goes through play only when the local state is PLAYER_PLAYING, which
            // re-prepares an idle player and sets playWhenReady to true again.
            if(state==PlayerState2.PLAYER_PLAYING){
                play();
            }
        }
    }

    @Override
    public void setVideoMute(boolean mute) {
        FileLogger.verbose(TAG, hashCode() + "@set mute:" + mute);
        if (player != null) {
            // Unmuting always restores full volume (1f), not an earlier level.
            if (mute) {
                player.setVolume(0f);
            } else {
                player.setVolume(1f);
            }
        }
    }

    @Override
    public void setLooping(boolean loop) {
        if (player != null) {
            // REPEAT_MODE_ONE repeats the current item endlessly.
            player.setRepeatMode(loop ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        }
    }

    @Override
    public boolean setSpeed(float speed) {
        if(player!=null){
            FileLogger.verbose(TAG, "--set speed : "+speed);
            // The second argument is pitch, held at 1 so that only tempo changes.
            PlaybackParameters playbackParameters = new PlaybackParameters(speed, 1f);
            player.setPlaybackParameters(playbackParameters);
        }
        // Returns true even when no player exists.
        return true;
    }

    @Override
    public void stopPlayback() {
        if(player!=null){
            FileLogger.verbose(TAG, "--stop--");
            // Keeps the instance; a later play sees STATE_IDLE and prepares it again.
            player.stop();
        }
    }

    @Override
    public synchronized int openSource(String path, int type) {
        if (player == null) {
            initPlayer();
        }
        dataSource = path;
        MediaSource mediaSource = createMediaSource2(MediaItem.fromUri(Uri.parse(dataSource)),!dataSource.toLowerCase().startsWith("http"));
        player.setMediaSource(mediaSource);
        player.prepare();
        player.setPlayWhenReady(true);
        // Always returns 0; failures arrive later through onPlayerError.
        return 0;
    }

    /**
     * Both branches build a ProgressiveMediaSource with default extractors and differ only in the
     * data source factory.
     */
    public final MediaSource createMediaSource2(MediaItem mediaItem, boolean isLocal) {
        if(isLocal) {
            ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(
                    new DefaultDataSourceFactory(context, "demo-player"),
                    new DefaultExtractorsFactory());
            return factory.createMediaSource(mediaItem);
        }
        DefaultHttpDataSource.Factory httpSourceFactory =  new DefaultHttpDataSource.Factory();
        httpSourceFactory.setUserAgent("demo-player");
        Map<String,String> header = new HashMap<>();
        header.put("Accept","*/*");
        httpSourceFactory.setDefaultRequestProperties(header);
        ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(
                httpSourceFactory,
                new DefaultExtractorsFactory());
        return factory.createMediaSource(mediaItem);
    }

    @SuppressLint("WrongConstant")
    public void initPlayer() {
        if (player != null) {
            // openSource checks for null first, so this is reached only by a direct second call.
            throw new IllegalArgumentException("player is inited already.");
        } else {
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this.context);
            // Extension renderers are preferred over platform decoders when they are present.
            renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
            this.trackSelector = new DefaultTrackSelector(this.context);
            this.player = (new ExoPlayer.Builder(context,renderersFactory))
                    .setTrackSelector(trackSelector).build();
            // Playback starts on its own as soon as preparation reaches READY.
            player.setPlayWhenReady(true);
            addPlayerListeners();
            this.player.setVideoTextureView(textureView);
        }
    }

    public final void addPlayerListeners() {
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                String stateString;
                switch (playbackState) {
                    case ExoPlayer.STATE_IDLE:
                        stateString = "ExoPlayer.STATE_IDLE      -";
                        state = PlayerState2.PLAYER_IDLE;
                        break;
                    case ExoPlayer.STATE_BUFFERING:
                        stateString = "ExoPlayer.STATE_BUFFERING -";
                        state = PlayerState2.PLAYER_LOADING;
                        // Buffering always reports a fixed 20 and READY reports 100, so listeners
                        // see 20 then 100 for each stall.
                        setBufferProgress(20);
                        break;
                    case ExoPlayer.STATE_READY:
                        // Every READY transition sets PLAYER_PLAYING, whether or not playWhenReady
                        // is true.
                        state = PlayerState2.PLAYER_PLAYING;
                        stateString = "ExoPlayer.STATE_READY     -";
                        FileLogger.info(TAG, "media video out.......");
                        extras.clear();
                        // The source path is sent with the video-out event; setBufferProgress then
                        // clears extras again.
                        extras.putString("PARAM_KEY_1", dataSource);
                        EventHandler.getInstance().callback(EventHandler.MediaPlayerVout, extras);
                        setBufferProgress(100);
                        break;
                    case ExoPlayer.STATE_ENDED:
                        state = PlayerState2.PLAYER_END;
                        stateString = "ExoPlayer.STATE_ENDED     -";
                        break;
                    default:
                        stateString = "UNKNOWN_STATE             -";
                        break;
                }
                FileLogger.debug(TAG,
                        "changed state to " + stateString
                                + " playbackState: " + playbackState);
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                FileLogger.verbose(TAG, "Player error:" + error.getErrorCodeName());
                // mark this player as unsupported and report the error to the app
                PlayerConfig.isSupportCurPlayer = 0;
                EventHandler.getInstance().callback(EventHandler.MediaPlayUnsupport, null);
            }

            @Override
            public void onRenderedFirstFrame() {
                FileLogger.verbose(TAG, "[onRenderedFirstFrame]");
                // Repeats the 100 report from READY once the first frame is actually drawn.
                setBufferProgress(100);
            }

            @Override
            public void onTracksChanged(Tracks tracks) {
                FileLogger.verbose(TAG, "track info:" + tracks.getGroups().size());
                for (Tracks.Group group : tracks.getGroups()) {
                    // Only the first format of each video group is read.
                    if (group.getType() == C.TRACK_TYPE_VIDEO && group.length > 0) {
                        Format videoFormat = group.getTrackFormat(0);
                        FileLogger.verbose(TAG,"onVideo format:"+videoFormat);
                        // The cast truncates, so 29.97 fps gives 29; an unknown rate is
                        // Format.NO_VALUE (-1), which fails the check below and leaves playType as
                        // it was.
                        int fps = (int) videoFormat.frameRate;
                        if(fps > 0) {
                            playType = fps;
                        }
                    }
                }
            }

            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {
                FileLogger.verbose(TAG, "[onVideoSizeChanged] width:" + videoSize.width + ",height:" + videoSize.height);
                // Updates with a zero dimension are ignored, so the last real size stays.
                if (videoSize.width != 0 && videoSize.height != 0) {
                    // The visible area is set to the full decoded frame.
                    videoWidth = visibleWidth = videoSize.width;
                    videoHeight = visibleHeight = videoSize.height;
                    // Portrait video, where height exceeds width as in 1080x1920, switches the
                    // display mode to 1; landscape leaves it unchanged.
                    if (videoSize.height > videoSize.width) {
                        setDisplayMode(SURFACE_BEST_FIT);
                    }
                    // Relayout is requested so the texture view picks up the new size and display
                    // mode.
                    requestLayout();
                }
            }
        });

        // Logs playback analytics events to logcat for debugging.
        player.addAnalyticsListener(new EventLogger());
    }


    @Override
    public synchronized void detachSurface() {
        // The base class detaches first; the player is then released and set to null, so
        // openSource will build a new one.
        super.detachSurface();
        if (player != null) {
            FileLogger.verbose(TAG, "--destory--");
            player.release();
            player = null;
            // The 300 ms sleep runs inside this synchronized method, so openSource and pause on
            // this object are blocked for that time.
            ThreadUtils.sleep(300L);
        }
    }

    @Override
    public long getDuration() {
        if (player != null) {
            // While the duration is not yet known, ExoPlayer returns C.TIME_UNSET.
            return player.getDuration();
        }
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public long getBufferedPosition() {
        if (player != null) {
            return player.getBufferedPosition();
        }
        return 0;
    }

    @Override
    public boolean isBuffering() {
        if (player != null) {
            // Uses ExoPlayer's isPlaying; false when no player exists.
            return player.isPlaying();
        }
        return false;
    }
}
