/*
 * Plays a camera file through a PlaybackEngine onto the TextureView's surface, with state changes
 * driven by events from the shared ICatchManager state client. openFile starts the engine on a
 * worker thread and, on success, moves state to PLAYER_PREPARING. Event 72 with tag 2 then moves
 * it to PLAYER_PLAYING and fires the first-frame callback. Event 69 reports the end of the file
 * and stops playback, and event 97 tears the player down. pause, play and seekTo go through
 * playbackControl and the shared state field. The opening, seeking and destroyed flags coordinate
 * the caller thread, the worker thread and the event callbacks.
 */
package app.playback.icatch;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import app.async.AsyncTask2;
import app.base.AbsTexturePlayer;
import app.base.PlayerCallback;
import app.client.PanoramaPropertyClient;
import app.client.PlaybackEngine;
import app.client.StabilizationListener;
import app.icatch.ICatchManager;
import app.util.FileLogger;
import app.util.FileUtils2;
import app.util.NamedThread;
import app.util.ThreadUtils;

import com.evsalor.pancam.customer.ICatchIPancamListener;
import com.evsalor.pancam.customer.exception.IchGLFormatNotSupportedException;
import com.evsalor.pancam.customer.type.ICatchGLEvent;
import com.evsalor.reliant.customer.type.ICatchFile;
import com.dalterex.libs.player.EventHandler;
import com.dalterex.libs.player.PlayerException;

public class ICatchPlaybackPlayer extends AbsTexturePlayer implements PlayerCallback {

    protected static final String TAG = "ICatchPlaybackMediaPlayerLib";

    public PanoramaPropertyClient playbackControl;
    public Surface surface;
    public PlaybackEngine engine;
    /**
     * Updated by the engine's listener, and returned by getDuration in milliseconds; 12.5 seconds
     * gives 12500.
     */
    public double positionSeconds = 0;
    /**
     * Set once per successful open from getProgress() * 1000 / 100 in integer arithmetic, so a
     * progress of 37 gives 370, and getCurrentPosition returns it as is.
     */
    public int progressMs = 0;


    /**
     * Makes detachSurface run its teardown only once; a successful open sets it back to false.
     */
    public boolean destroyed = false;
    /**
     * True from openFile until the worker thread finishes, and stopPlayback waits on it.
     */
    public boolean opening = false;
    /**
     * Makes seekTo drop new requests while one is still running.
     */
    public boolean seeking = false;
    /**
     * Set when the engine fails to start or the file format is not supported; openFile itself
     * still returns 0 in these cases.
     */
    public boolean failed = false;
    /**
     * While true, event 71 cache values are reported; event 72 tag 2 clears it and tag 1 sets it
     * again.
     */
    public boolean streamReady = true;

    /**
     * Holds the last file given to openFile; play reopens it, and event 69 reports its name.
     */
    public ICatchFile currentFile;

    public ICatchPlaybackPlayer(TextureView textureView, Context context) {
        super(textureView, context);

        playbackControl = ICatchManager.getInstance().panoramaPropertyClient;
        engine = new PlaybackEngine(playbackControl);
        engine.setListener(new StabilizationListener() {
            @Override
            public void onValueChanged(double seconds) {
                positionSeconds = seconds;
            }
        });

        // The same listener is registered for five event IDs, and detachSurface removes these same
        // five, so the two lists must stay in step.
        ICatchManager.getInstance().panoramaStateClient.addEventListener(67, pancamListener);
        ICatchManager.getInstance().panoramaStateClient.addEventListener(69, pancamListener);
        ICatchManager.getInstance().panoramaStateClient.addEventListener(72, pancamListener);
        ICatchManager.getInstance().panoramaStateClient.addEventListener(71, pancamListener);
        ICatchManager.getInstance().panoramaStateClient.addEventListener(97, pancamListener);

        textureView.setSurfaceTextureListener(surfaceListener);

        // Gives a 1080 by 720 fallback until a surface size change or the file's own dimensions
        // replace it.
        if (videoWidth == 0) {
            videoWidth = 1080;
            videoHeight = 720;
        }
    }

    public TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
            FileLogger.verbose(TAG, "[onSurfaceTextureAvailable] width:" + width + ",height:" + height);
            // Each new SurfaceTexture is wrapped in a new Surface and handed to the engine
            // together with the view size.
            ICatchPlaybackPlayer.this.surface = new Surface(surface);
            if (engine != null) {
                engine.setSurface(ICatchPlaybackPlayer.this.surface, textureView, width, height, false);
                engine.setViewSize(width, height);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height) {
            FileLogger.verbose(TAG, "[onSurfaceTextureSizeChanged] width:" + width + ",height:" + height);

            // Zero sizes are skipped so that layout never runs with a zero dimension.
            if (width != 0 && height != 0) {
                videoWidth = width;
                videoHeight = height;
                visibleWidth = width;
                visibleHeight = height;
                requestLayout();
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
            // Losing the surface tears the whole player down; returning false tells TextureView
            // not to release the SurfaceTexture itself.
            detachSurface();
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(final SurfaceTexture surface) {
        }
    };

    @Override
    public void onModeChanged(int mode) {}
    @Override
    public void setCacheLimits(int max, int min) {}
    @Override
    public void onPositionChanged(int position) {}

    @Override
    public int openSource(String path, int mode) throws PlayerException {
        // Only ICatchFile sources are supported, through openFile, so a path-based open always
        // throws.
        throw new PlayerException("icatch is not support.");
    }

    @Override
    public synchronized void detachSurface() {

        // Repeated calls after teardown do nothing; the method is synchronized with openFile so
        // the two cannot interleave.
        if (destroyed) {
            return;
        }

        FileLogger.verbose(TAG, "destroy");
        // once stop is invoked, status changed to PLAYER_IDLE
        stopPlayback();

        ICatchManager.getInstance().panoramaStateClient.removeEventListener(67, pancamListener);
        ICatchManager.getInstance().panoramaStateClient.removeEventListener(69, pancamListener);
        ICatchManager.getInstance().panoramaStateClient.removeEventListener(72, pancamListener);
        ICatchManager.getInstance().panoramaStateClient.removeEventListener(71, pancamListener);
        ICatchManager.getInstance().panoramaStateClient.removeEventListener(97, pancamListener);
        // The engine is released only after playback has stopped and the listeners are gone, and
        // destroyed is set last.
        engine.release(1);
        super.detachSurface();

        destroyed = true;
    }

    @Override
    public void stopPlayback() {
        FileLogger.verbose(TAG, "stop");

        // Nothing is done when the player is already idle, so calling stop twice is harmless.
        if (state == PlayerState2.PLAYER_IDLE) {
            FileLogger.verbose(TAG, "stop: cur status PLAYER_IDLE");
            return;
        }

        // wait up to 3 seconds for a pending open to finish
        int counter = 0;
        // Waits in 300 ms steps; after ten sleeps the counter reaches 3000 and the wait gives up.
        while (opening && counter < 3000) {
            counter += 300;
            ThreadUtils.sleep(300L);
        }
        // Both flags are cleared even when the wait timed out, so a later openFile or seekTo is
        // never locked out by a hung open.
        opening = false;
        seeking = false;

        engine.stopPlayback();

        // once stop is invoked, status changed to PLAYER_IDLE
        state = PlayerState2.PLAYER_IDLE;
        // Drops any pending message 1 from the base class's surfaceHandler so that it cannot act
        // after the stop.
        surfaceHandler.removeMessages(1);

        FileLogger.verbose(TAG, "stop done");
    }

    public synchronized int openFile(final ICatchFile media) {
        // While preparing or playing, no new open happens, and the return value is the same 0 a
        // started open gives.
        if (state == PlayerState2.PLAYER_PREPARING || state == PlayerState2.PLAYER_PLAYING) {
            return 0;
        }

        // A null file is the only case that returns -1.
        if (media == null) {
            FileLogger.error(TAG, "icatch file is null");
            return -1;
        }

        // opening is set before the worker starts so that a concurrent stopPlayback waits for this open
        // instead of stopping a half-started engine.
        opening = true;
        // Reset so that event 71 cache values are reported while the new stream buffers.
        streamReady = true;

        currentFile = media;
        failed = false;
        // The engine starts on a named background thread, and openFile returns before its result
        // is known.
        new NamedThread("icatch-playback") {
            @Override
            public void vrun() {
                try {
                    if (engine.startPlayback(media, false, true) == false) {
                        opening = false;
                        failed = true;
                    } else {
                        progressMs = playbackControl.getProgress() * 1000 / 100;

                        // Reports an initial cache value of 2; the first frame later reports 100.
                        reportCacheValue(2);
                        // State moves to PLAYER_PREPARING only after a successful start; event 72
                        // tag 2 moves it on to PLAYER_PLAYING.
                        state = PlayerState2.PLAYER_PREPARING;
                        destroyed = false;
                        opening = false;
                    }

                    // Applied whenever the file reports a positive width, whether or not the start
                    // succeeded.
                    if (media.getFileWidth() > 0) {
                        videoHeight = (int)media.getFileWidth();
                        videoWidth = (int)media.getFileHeight();
                    }
                } catch (IchGLFormatNotSupportedException e) {
                    FileLogger.errorWithThrowable(TAG, "failed to startPlaybackStream", e);
                    opening = false;
                    failed = true;
                }
                FileLogger.verbose(TAG, "LIVE set media:" + media.getFilePath());
            }
        }.start();

        return 0;
    }

    @Override
    public void pause() {
        FileLogger.verbose(TAG, "pause");

        if(playbackControl == null) {
            return;
        }

        // Acts only from PLAYER_PLAYING. A false return leaves the state unchanged, but after an
        // exception the error is logged and the state still becomes PLAYER_PAUSE.
        if (state == PlayerState2.PLAYER_PLAYING) {
            try {
                if (playbackControl.pausePlayback() == false) {
                    FileLogger.error(TAG, "failed to pausePlayback");
                    return;
                }
            } catch (Exception e) {
                FileLogger.errorWithThrowable(TAG, "failed to pausePlayback", e);
            }

            state = PlayerState2.PLAYER_PAUSE;
        }
    }

    @Override
    public void play() {
        FileLogger.verbose(TAG, "play");
        if (playbackControl == null) {
            return;
        }

        // From PLAYER_PAUSE the player resumes; from any other state it reopens currentFile, which
        // openFile ignores while preparing or playing and rejects with -1 when it is null.
        if (state == PlayerState2.PLAYER_PAUSE) {
            if (playbackControl.resumePlayback() == false) {
                FileLogger.error(TAG, "failed to resumePlayback");
                return;
            }
            state = PlayerState2.PLAYER_PLAYING;
        } else {
            try {
                openFile(currentFile);
            } catch (Exception e) {
                FileLogger.errorException(TAG, e);
            }
        }
    }

    @Override
    public void seekTo(long milliseconds) {
        FileLogger.verbose(TAG, "seek:" + milliseconds);

        // Only one seek may run at a time; later requests are dropped without a queue.
        if (playbackControl != null && !seeking) {

            final long position = milliseconds;

            seeking = true;
            // Pausing first means play in onPostExecute resumes from PLAYER_PAUSE. If the player
            // was not playing, pause does nothing and play reopens currentFile instead.
            pause();
            new AsyncTask2<Object, Object>() {
                @Override
                public Object doInBackground(Object o) {
                    // Milliseconds become whole seconds by integer division, so 12999 seeks to
                    // second 12; a successful seek waits 200 ms before resuming.
                    if (playbackControl.seekTo((long) (position / 1000)) == true) {
                        ThreadUtils.sleep(200L);
                    } else {
                        FileLogger.error(TAG, "seek to failed: " + position);
                    }
                    return null;
                }

                @Override
                public void onPostExecute(Object obj) {
                    ICatchPlaybackPlayer.this.play();
                    // seeking is cleared only after play, so a new seek cannot start before the
                    // resume.
                    seeking = false;
                }
            }.execute();
        }
    }

    @Override
    public long getDuration() {
        return (long)(positionSeconds * 1000);
    }

    @Override
    public long getCurrentPosition() {
        return progressMs;
    }

    @Override
    public boolean isPaused() {
        return state == PlayerState2.PLAYER_PAUSE;
    }

    @Override
    public boolean isBuffering() {
        return state == PlayerState2.PLAYER_PLAYING;
    }

    public ICatchIPancamListener pancamListener = new ICatchIPancamListener() {
        @Override
        public void eventNotify(ICatchGLEvent data) {
            Log.i(TAG, "EVENT ID:" + data.getEventID() );

            // For event 72, the long value is a tag: 2 ends buffering with a cache value of 100,
            // and 1 returns to buffering with 2.
            if (data.getEventID() == 72) {
                int tag = (int) data.getLongValue1();
                if (tag == 2) {
                    reportCacheValue(100);
                    streamReady = false;
                    // Callback MediaPlayerVout is sent only on the move out of PLAYER_PREPARING, so it fires
                    // once per open.
                    if (state == PlayerState2.PLAYER_PREPARING) {
                        state = PlayerState2.PLAYER_PLAYING;
                        FileLogger.verbose(
                                TAG, "the tcp first frame is come.");
                        EventHandler.getInstance().callback(EventHandler.MediaPlayerVout, null);
                    }
                }else if(tag == 1){
                    streamReady = true;
                    reportCacheValue(2);
                }

            }
            else if (data.getEventID() == 71) {
                // Ignored once the stream is marked ready by tag 2; the value reported is the
                // event's long value.
                if (streamReady) {
                    Double ms = data.getDoubleValue1() * 10.0;
                    ms.intValue();
                    reportCacheValue((int)data.getLongValue1());
                }
            }
            else if (data.getEventID() == 69) {
                // For event 69, listeners get the file name through callback MediaPlayerEndReached before playback
                // is stopped. Nothing happens when no file was opened.
                if (currentFile != null) {
                    // Listeners receive the bare file name under "url" before playback is stopped.
                    Bundle bundle = new Bundle();
                    bundle.putString("url", FileUtils2.getFileName(currentFile.getFileName()));
                    EventHandler.getInstance().callback(
                            EventHandler.MediaPlayerEndReached, bundle);
                    stopPlayback();
                }
            }
            else if (data.getEventID() == 67 ) {
                double progress = data.getDoubleValue1();
            }
            else if (data.getEventID() == 97) {
                // Gives the same full teardown as losing the surface, and the destroyed flag makes
                // a second call harmless.
                detachSurface();
            }
        }
    };
}
