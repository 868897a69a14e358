/*
 * Runnable submitted by ExecutorOnCompleteListener; it calls the owner's listener with the task
 * while holding the owner's lock, and skips the call if the listener is null.
 */
package tasks;

public final class NotifyListenerRunnable implements Runnable {
    public final ExecutorOnCompleteListener owner;
    public final Task task;

    public NotifyListenerRunnable(ExecutorOnCompleteListener owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (this.owner.lock) {
            if (this.owner.listener != null) {
                this.owner.listener.onComplete(this.task);
            }
        }
    }
}
