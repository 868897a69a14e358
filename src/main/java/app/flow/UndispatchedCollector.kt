/*
 * Wraps a downstream FlowCollector so every emit runs inside one fixed coroutine context without
 * being dispatched. The suppression gives the file access to internal kotlinx.coroutines
 * functions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.withContextUndispatched
import kotlinx.coroutines.internal.threadContextElements

class UndispatchedCollector<T>(collector: FlowCollector<T>, context: CoroutineContext):FlowCollector<T> {
    private val context = context
    /**
     * The thread context elements are computed once, at construction, and reused by each emit
     * call.
     */
    private val threadState = threadContextElements(context)
    private val collectBlock: suspend (T) -> Unit = { value:T -> collector.emit(value) }

    // runs the downstream emit in the given context without dispatching
    override suspend fun emit(value: T) {
        withContextUndispatched(context, value, threadState, collectBlock)
    }
}
