/*
 * Executor that runs each runnable immediately on the calling thread.
 */
package tasks;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    @Override
    public final void execute(@NonNull Runnable runnable) {
        runnable.run();
    }
}
