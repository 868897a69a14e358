/*
 * Producer side of a Task. getTask returns the same AnalyzeQueue instance every time, and each set
 * or trySet call forwards straight to it, so whatever completes it is what that Task's listeners
 * observe.
 */
package tasks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TaskCompletionSource<TResult> {
    public final AnalyzeQueue task = new AnalyzeQueue();

    @NonNull
    public Task<TResult> getTask() {
        return this.task;
    }

    public void setException(@NonNull Exception exc) {
        this.task.setException(exc);
    }

    public void setResult(@Nullable TResult tresult) {
        this.task.setResult(tresult);
    }

    public boolean trySetException(@NonNull Exception exc) {
        return this.task.trySetException(exc);
    }

    public boolean trySetResult(@Nullable TResult tresult) {
        return this.task.trySetResult(tresult);
    }
}
