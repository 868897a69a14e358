/*
 * Timer that records in a public flag that cancel was called, then cancels it and purges its
 * queued tasks.
 */
package app.util;

import java.util.Timer;

public class CancellableTimer extends Timer {

    public boolean cancelled = false;

    public CancellableTimer(String name) {
        super(name);
    }

    @Override
    public void cancel() {
        cancelled = true;
        super.cancel();
        super.purge();
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
