/*
 * Starts or resumes a coroutine through its context's interceptor, using the cancellable resume
 * path. If starting throws, the exception is delivered to the completion continuation as a failed
 * Result and then rethrown unchecked, so the caller also sees it.
 */
package app.coroutine2;

import app.continuation.Continuation;
import app.coroutine.CoroutineIntrinsics;
import app.function.Function1;
import app.function.Function2;
import app.lang.Result;
import app.lang.ResultKt;
import app.lang.Unit;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

public final class CoroutineStartKt {
    /**
     * The completion is resumed with the failure first, then the same throwable is rethrown. This
     * method therefore never returns normally.
     */
    public static final void resumeWithFailure(Continuation<?> this_resumeWithFailure, Throwable e) {
        Result.Companion companion = Result.Companion;
        this_resumeWithFailure.resumeWith(Result.constructorImpl(ResultKt.createFailure(e)));
        throw sneakyThrow(e);
    }

    public static final void resumeUnit(Continuation<? super Unit> this_resumeUnit, Continuation<?> completion) {
        try {
            Continuation continuation = CoroutineIntrinsics.intercepted(this_resumeUnit);
            Result.Companion companion = Result.Companion;
            // The mask 2 leaves the third argument of the resume call at its default value.
            DispatchedContinuationKt.resumeCancellableWith$default(continuation, Result.constructorImpl(Unit.INSTANCE), null, 2, null);
        } catch (Throwable th) {
            resumeWithFailure(completion, th);
        }
    }

    public static final <R, T> void startCoroutine(Function2<? super R, ? super Continuation<? super T>, ? extends Object> startCoroutine, R receiver, Continuation<? super T> completion, Function1<? super Throwable, Unit> onCancellation) {
        try {
            // Builds the coroutine body bound to the receiver and completion without interception,
            // then wraps it with the interceptor so that the first resume is dispatched.
            Continuation continuation = CoroutineIntrinsics.intercepted(CoroutineIntrinsics.createCoroutineUnintercepted(startCoroutine, receiver, completion));
            Result.Companion companion = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith(continuation, Result.constructorImpl(Unit.INSTANCE), onCancellation);
        } catch (Throwable th) {
            resumeWithFailure(completion, th);
        }
    }

    public static void startCoroutine$default(Function2 function2, Object obj, Continuation continuation, Function1 function1, int i, Object obj2) {
        // Bit 4 in the mask marks onCancellation as omitted, so it becomes null. The other bits
        // and the trailing object are ignored.
        if ((i & 4) != 0) {
            function1 = null;
        }
        startCoroutine(function2, obj, continuation, function1);
    }

    // rethrows any Throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased, so the checked-exception rule is not enforced. The declared
        // return type lets callers write `throw sneakyThrow(e)`.
        throw (T) thrown;
    }
}
