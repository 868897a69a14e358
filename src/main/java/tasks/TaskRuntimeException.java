/*
 * Unchecked exception that wraps the given throwable as its cause.
 */
package tasks;

import androidx.annotation.NonNull;

public class TaskRuntimeException extends RuntimeException {
    public TaskRuntimeException(@NonNull Throwable th) {
        super(th);
    }
}
