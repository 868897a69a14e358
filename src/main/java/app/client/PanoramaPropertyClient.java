package app.client;

import com.evsalor.pancam.customer.ICatchIPancamVideoPlayback;
import com.evsalor.pancam.customer.ICatchPancamSession;

/** Playback control (pause, resume, seek, length) of an iCatch pancam session's video playback. */
public class PanoramaPropertyClient {
    public final ICatchPancamSession session;

    public PanoramaPropertyClient(ICatchPancamSession session) {
        this.session = session;
    }

    public ICatchIPancamVideoPlayback getVideoPlayback() {
        return session != null ? session.getVideoPlayback() : null;
    }

    /** Length of the opened video in hundredths of a second (0 when none). */
    public int getProgress() {
        ICatchIPancamVideoPlayback vp = getVideoPlayback();
        return vp != null ? (int) (vp.getLength() * 100) : 0;
    }

    public boolean pausePlayback() {
        ICatchIPancamVideoPlayback vp = getVideoPlayback();
        return vp != null && vp.pause();
    }

    public boolean resumePlayback() {
        ICatchIPancamVideoPlayback vp = getVideoPlayback();
        return vp != null && vp.resume();
    }

    /** Seeks to the given second. */
    public boolean seekTo(long seconds) {
        ICatchIPancamVideoPlayback vp = getVideoPlayback();
        return vp != null && vp.seek(seconds);
    }
}
