package app.share;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashSet;

/**
 * Holds its target weakly, so getTarget can return null once the target is collected, and
 * subclasses must check for that.
 */
public abstract class WeakHandler<T> extends Handler {
    public WeakReference<T> ref;

    public WeakHandler(T reference) {
        super();
        ref = new WeakReference<>(reference);
    }

    /**
     * Every what ever sent or dispatched is recorded and never removed, so cancelAll clears all of
     * them. What 0 is always cleared.
     */
    public HashSet<Integer> pendingWhats = new HashSet<>();

    /** Drops every pending message and callback. */
    public void clear() {
        removeCallbacksAndMessages(null);
    }

    public void cancelAll() {
        removeMessages(0);
        for (int pendingWhat : pendingWhats) {
            removeMessages(pendingWhat);
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        pendingWhats.add(msg.what);
        super.dispatchMessage(msg);
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        pendingWhats.add(msg.what);
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    public T getTarget() {
        return ref.get();
    }
}
