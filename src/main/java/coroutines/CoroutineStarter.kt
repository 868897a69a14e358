/*
 * Starts coroutines from a scope and runs blocks in a changed context. launchCoroutine builds the
 * child context with newCoroutineContext and creates a lazy or an eager standalone coroutine.
 * runUndispatched merges the caller's context with the given one without copying, then picks one
 * of three strategies by comparing the result with the caller's context and dispatcher.
 */
package coroutines

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.intrinsics.startCoroutineCancellable
import kotlinx.coroutines.intrinsics.startUndispatchedOrReturn

fun launchCoroutine(
    scope: CoroutineScope,
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job {
    val newContext = newCoroutineContext(scope, context)
    // LazyStandaloneCoroutine receives the block at construction; with a lazy start,
    // coroutine.start does not run it until the job is started.
    val coroutine = if (start.isLazy) {
        LazyStandaloneCoroutine(newContext, block)
    } else {
        StandaloneCoroutine(newContext, active = true)
    }
    coroutine.start(start, coroutine, block)
    return coroutine
}

suspend fun <T> runUndispatched(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> T
): T {
    return suspendCoroutineUninterceptedOrReturn { continuation ->
        val oldContext = continuation.context
        val newContext = mergeCopyingContexts(oldContext, context)
        // Throws CancellationException if the merged context's Job is no longer active, before any
        // of the block runs.
        newContext.ensureActive()
        if (newContext === oldContext) {
            // Same context: run the block directly in the caller's frame
            val coroutine = ScopeCoroutine(newContext, continuation)
            coroutine.startUndispatchedOrReturn(coroutine, block)
        } else if (newContext[ContinuationInterceptor] == oldContext[ContinuationInterceptor]) {
            // Same dispatcher: start undispatched with the new context's thread state installed
            val coroutine = UndispatchedCoroutine(newContext, continuation)
            // Thread context elements are installed for the part of the block that runs
            // synchronously here, and the finally restores the caller's state whether the block
            // returns, suspends or throws.
            val oldState = updateThreadContext(newContext, null)
            try {
                coroutine.startUndispatchedOrReturn(coroutine, block)
            } finally {
                restoreThreadContext(newContext, oldState)
            }
        } else {
            // Different dispatcher: dispatch the block and wait for its result
            val coroutine = DispatchedCoroutine(newContext, continuation)
            block.startCoroutineCancellable(coroutine, coroutine)
            // The lambda must return a value or COROUTINE_SUSPENDED, so getResult's value is
            // handed straight back as the suspend result.
            coroutine.getResult()
        }
    }
}
