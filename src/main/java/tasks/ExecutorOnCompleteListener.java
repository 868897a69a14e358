/*
 * Adapts an OnCompleteListener to a CompleteCallback by handing the notification to an executor.
 * onComplete checks the listener under the lock and, if it is set, submits a
 * NotifyListenerRunnable. That runnable checks again under the same lock before calling the
 * listener, since the public field can change between the two steps.
 */
package tasks;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

public final class ExecutorOnCompleteListener implements CompleteCallback {
    public final Executor executor;
    @Nullable
    @GuardedBy("mLock")
    public OnCompleteListener listener;
    public final Object lock = new Object();

    @Override
    public final void onComplete(@NonNull Task task) {
        synchronized (this.lock) {
            if (this.listener == null) {
                return;
            }
        }
        this.executor.execute(new NotifyListenerRunnable(this, task));
    }

    public ExecutorOnCompleteListener(@NonNull Executor executor, @NonNull OnCompleteListener listener) {
        this.executor = executor;
        this.listener = listener;
    }
}
