/*
 * Callback that takes a finished Task; ListenerQueue queues these, and ExecutorOnCompleteListener
 * implements one.
 */
package tasks;

import androidx.annotation.NonNull;

public interface CompleteCallback<TResult> {
    void onComplete(@NonNull Task task);
}
