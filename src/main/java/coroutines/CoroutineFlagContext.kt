/*
 * A context element, found by its Key companion, that carries one mutable inUse flag.
 */
package coroutines

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class CoroutineFlagContext : AbstractCoroutineContextElement(Key)
{
    companion object Key : CoroutineContext.Key<CoroutineFlagContext>

    @JvmField
    var inUse = false
}
