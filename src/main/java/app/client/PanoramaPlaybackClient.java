package app.client;

import com.evsalor.pancam.customer.ICatchPancamSession;

/** Panorama calls of an iCatch pancam session, handed on to the SDK session. */
public class PanoramaPlaybackClient {
    public final ICatchPancamSession session;

    public PanoramaPlaybackClient(ICatchPancamSession session) {
        this.session = session;
    }
}
