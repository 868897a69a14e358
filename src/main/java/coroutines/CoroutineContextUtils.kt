/*
 * Builds child coroutine contexts. When either side holds a CopyableThreadContextElement,
 * mergeContexts rebuilds the parent element by element, so each copyable element is either copied
 * for the child or merged with the added element of the same key; otherwise plain + is used.
 * Launching copies and adds a default dispatcher; the undispatched path does not copy. The frame
 * helpers search caller frames for an UndispatchedCoroutine and save thread context on it.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

fun mergeCopyingContexts(
    parentContext: CoroutineContext,
    addedContext: CoroutineContext
): CoroutineContext {
    if (!containsCopyableElement(addedContext)) {
        return parentContext + addedContext
    }
    return mergeContexts(parentContext, addedContext, copyThreadContextElements = false)
}

fun newCoroutineContext(
    scope: CoroutineScope,
    addedContext: CoroutineContext
): CoroutineContext {
    val merged = mergeContexts(scope.coroutineContext, addedContext, copyThreadContextElements = true)
    // Adds Dispatchers.Default only when the merged context has no ContinuationInterceptor; a
    // context that already names a dispatcher is returned unchanged.
    return if (merged === Dispatchers.Default || merged[ContinuationInterceptor] != null) {
        merged
    } else {
        merged + Dispatchers.Default
    }
}

fun coroutineNameOf(context: CoroutineContext): String? {
    return null
}

fun containsCopyableElement(context: CoroutineContext): Boolean {
    return context.fold(false) { acc, element ->
        acc || element is CopyableThreadContextElement<*>
    }
}

fun mergeContexts(
    parentContext: CoroutineContext,
    addedContext: CoroutineContext,
    copyThreadContextElements: Boolean
): CoroutineContext {
    val parentCopyable = containsCopyableElement(parentContext)
    val addedCopyable = containsCopyableElement(addedContext)

    if (!parentCopyable && !addedCopyable) {
        return parentContext + addedContext
    }

    var remainingAdded = addedContext
    val merged = parentContext.fold<CoroutineContext>(EmptyCoroutineContext) { acc, element ->
        if (element !is CopyableThreadContextElement<*>) {
            return@fold acc + element
        }

        val key = element.key
        val addedElement = remainingAdded[key]
        // No added element shares this key: launching (copy true) gives the child its own copy,
        // while the undispatched path keeps the parent's instance.
        if (addedElement == null) {
            val nextElement = if (copyThreadContextElements) element.copyForChild() else element
            acc + nextElement
        } else {
            // Removing the key keeps the added element from being appended again below, since
            // mergeForChild's result already covers both.
            remainingAdded = remainingAdded.minusKey(key)
            acc + element.mergeForChild(addedElement)
        }
    }

    // Added copyable elements whose key the parent lacked are always copied, whatever
    // copyThreadContextElements says.
    val finalAdded = if (addedCopyable) {
        remainingAdded.fold<CoroutineContext>(EmptyCoroutineContext) { acc, element ->
            if (element is CopyableThreadContextElement<*>) {
                acc + element.copyForChild()
            } else {
                acc + element
            }
        }
    } else {
        remainingAdded
    }

    return merged + finalAdded
}

fun findUndispatchedFrame(frame: CoroutineStackFrame): UndispatchedCoroutine<*>? {
    var current: CoroutineStackFrame? = frame
    // Walks up callerFrame links and returns null at a DispatchedCoroutine or at the top of the
    // chain; the starting frame is never itself returned.
    while (true) {
        if (current is DispatchedCoroutine<*>) {
            return null
        }
        current = current?.callerFrame ?: return null
        if (current is UndispatchedCoroutine<*>) {
            return current
        }
    }
}

fun undispatchedCompletion(
    continuation: Continuation<*>,
    context: CoroutineContext,
    result: Any?
): UndispatchedCoroutine<*>? {
    if (continuation !is CoroutineStackFrame) {
        return null
    }
    // Contexts without UndispatchedMarker skip the frame search and return null.
    if (context[UndispatchedMarker] == null) {
        return null
    }
    val coroutine = findUndispatchedFrame(continuation)
    coroutine?.saveThreadContext(context, result)
    return coroutine
}
