package app.client;

import android.view.Surface;
import android.view.TextureView;

import com.evsalor.pancam.customer.ICatchIPancamVideoPlayback;
import com.evsalor.reliant.customer.type.ICatchFile;

import app.util.FileLogger;

/** Plays a camera video file over the pancam session's video playback onto a surface. */
public class PlaybackEngine {
    public static final String TAG = "PlaybackEngine";
    public final PanoramaPropertyClient client;
    public StabilizationListener listener;
    public Surface surface;
    public TextureView textureView;
    public int viewWidth;
    public int viewHeight;
    public boolean playing;

    public PlaybackEngine(PanoramaPropertyClient client) {
        this.client = client;
    }

    public void setListener(StabilizationListener listener) {
        this.listener = listener;
    }

    public void setSurface(Surface surface, TextureView view, int width, int height, boolean keep) {
        this.surface = surface;
        this.textureView = view;
        setViewSize(width, height);
    }

    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    public synchronized boolean startPlayback(ICatchFile file, boolean sync, boolean mutex) {
        ICatchIPancamVideoPlayback vp = client != null ? client.getVideoPlayback() : null;
        if (vp == null || file == null) {
            return false;
        }
        try {
            playing = vp.play(file, sync, mutex);
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
            playing = false;
        }
        if (playing && listener != null) {
            listener.onValueChanged(0);
        }
        return playing;
    }

    public synchronized boolean stopPlayback() {
        ICatchIPancamVideoPlayback vp = client != null ? client.getVideoPlayback() : null;
        boolean ok = vp != null && vp.stop();
        playing = false;
        return ok;
    }

    /** Stops playback and lets go of the surface. */
    public synchronized void release(int reason) {
        if (playing) {
            stopPlayback();
        }
        FileLogger.verbose(TAG, "release " + reason);
        surface = null;
        textureView = null;
    }

    /** The SDK draws each frame onto the bound surface itself; nothing is kept here to draw again. */
    public void redraw() {
        FileLogger.verbose(TAG, "redraw " + viewWidth + "x" + viewHeight);
    }

    /** Lets go of the listener as well; the engine is not used again after this. */
    public synchronized void destroy() {
        release(0);
        listener = null;
    }
}
