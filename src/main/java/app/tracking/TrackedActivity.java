/*
 * Subclass of LocalHttpServer that records in finished that stop was called, then runs the
 * parent's stop.
 */
package app.tracking;

import download.LocalHttpServer;

public class TrackedActivity extends LocalHttpServer {

    public boolean finished = false;
    public TrackedActivity(String log, ReadyCallback callback) {
        super(log,callback);
    }

    @Override
    public void stop() {
        finished = true;
        super.stop();
    }
}
