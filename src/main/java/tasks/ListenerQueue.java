/*
 * Holds CompleteCallbacks until a task completes, then runs each of them once with that task.
 */
package tasks;

import androidx.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.Queue;

import javax.annotation.concurrent.GuardedBy;

public final class ListenerQueue {
    @GuardedBy("mLock")
    public boolean draining;
    public final Object lock = new Object();
    @GuardedBy("mLock")
    public Queue pendingListeners;

    /**
     * The deque is created on first use, so drain returns at once if no callback was ever
     * enqueued.
     */
    public final void enqueue(@NonNull CompleteCallback callback) {
        synchronized (this.lock) {
            if (this.pendingListeners == null) {
                this.pendingListeners = new ArrayDeque();
            }
            this.pendingListeners.add(callback);
        }
    }

    /**
     * Only one caller drains at a time, and a concurrent call returns immediately. Each callback
     * is polled under the lock but run outside it, so a callback can enqueue more, and this same
     * loop runs those with the same task.
     */
    public final void drain(@NonNull Task task) {
        synchronized (this.lock) {
            if (this.pendingListeners == null || this.draining) {
                return;
            }
            this.draining = true;
        }
        while (true) {
            CompleteCallback callback;
            synchronized (this.lock) {
                callback = (CompleteCallback) this.pendingListeners.poll();
                if (callback == null) {
                    this.draining = false;
                    return;
                }
            }
            callback.onComplete(task);
        }
    }
}
