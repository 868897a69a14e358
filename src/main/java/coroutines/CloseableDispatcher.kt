/*
 * A dispatcher that is also Closeable; its polymorphic key makes context[CloseableDispatcher]
 * return the dispatcher element only when it is one.
 */
package coroutines

import java.io.Closeable
import kotlin.coroutines.AbstractCoroutineContextKey
import kotlinx.coroutines.CoroutineDispatcher

abstract class CloseableDispatcher : CoroutineDispatcher(), Closeable {
    @OptIn(ExperimentalStdlibApi::class)
    companion object Key : AbstractCoroutineContextKey<CoroutineDispatcher, CloseableDispatcher>(
        CoroutineDispatcher,
        { it as? CloseableDispatcher }
    )
}
