/*
 * Shared executors: DIRECT_EXECUTOR runs callbacks on the calling thread, and MAIN_THREAD posts
 * them to the main thread.
 */
package tasks;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    public static final Executor DIRECT_EXECUTOR = new DirectExecutor();
    @NonNull
    public static final Executor MAIN_THREAD = new MainThreadExecutor();
}
