/*
 * IllegalStateException subtype whose factory builds a message describing how a completed Task
 * ended.
 */
package tasks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class TaskStateException extends IllegalStateException {

    @NonNull
    public static IllegalStateException createDuplicateException(@NonNull Task<?> task) {
        if (!task.isComplete()) {
            return new IllegalStateException("DuplicateTaskCompletionException can only be created from completed Task.");
        }
        String format;
        Exception exception = task.getException();
        if (exception != null) {
            format = "failure";
        } else if (task.isSuccessful()) {
            format = "result " + task.getResult();
        } else {
            format = task.isCanceled() ? "cancellation" : "unknown issue";
        }
        return new TaskStateException("Complete with: " + format, exception);
    }

    public TaskStateException(String str, @Nullable Throwable th) {
        super(str, th);
    }
}
