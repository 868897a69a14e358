package app.client;

import com.evsalor.pancam.customer.ICatchIPancamControl;
import com.evsalor.pancam.customer.ICatchIPancamListener;
import com.evsalor.pancam.customer.ICatchPancamSession;

/** Event listeners of an iCatch pancam session, handed on to the session's control client. */
public class PanoramaStateClient {
    public final ICatchPancamSession session;

    public PanoramaStateClient(ICatchPancamSession session) {
        this.session = session;
    }

    private ICatchIPancamControl control() {
        return session != null ? session.getControl() : null;
    }

    public boolean addEventListener(int eventId, ICatchIPancamListener listener) {
        ICatchIPancamControl c = control();
        return c != null && c.addEventListener(eventId, listener);
    }

    public boolean removeEventListener(int eventId, ICatchIPancamListener listener) {
        ICatchIPancamControl c = control();
        return c != null && c.removeEventListener(eventId, listener);
    }
}
