/*
 * A cancellation exception tied to a job, with no captured stack trace and equality based on
 * message, job and cause.
 */
package coroutines

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

class JobCancellationException(
    message: String?,
    cause: Throwable?,
    @JvmField @Transient val job: Job
) : CancellationException(message) {

    init {
        // With a null cause, initCause is not called, so the cause stays unset.
        if (cause != null) {
            initCause(cause)
        }
    }

    /**
     * Leaving out stack capture keeps creating these exceptions cheap; stackTrace is always empty.
     */
    override fun fillInStackTrace(): Throwable {
        stackTrace = emptyArray()
        return this
    }

    override fun equals(other: Any?): Boolean {
        return other === this ||
                (other is JobCancellationException &&
                        other.message == message &&
                        other.job == job &&
                        other.cause == cause)
    }

    override fun hashCode(): Int {
        // hashCode needs a non-null message; a null message makes !! throw NullPointerException.
        var result = message!!.hashCode()
        result = 31 * result + job.hashCode()
        result = 31 * result + (cause?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return super.toString() + "; job=" + job
    }
}
