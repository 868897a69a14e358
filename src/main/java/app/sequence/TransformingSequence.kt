/*
 * Lazily maps each element of a wrapped sequence through a function while the sequence is
 * iterated.
 */
package app.sequence

class TransformingSequence<T, R> internal constructor(
    private val sequence: Sequence<T>,
    private val transformer: (T) -> R
) :
    Sequence<R> {
    /**
     * Each call opens a fresh iterator on the source, so the transformer runs again on every pass.
     */
    override fun iterator(): Iterator<R> = object : Iterator<R> {
        val iterator = sequence.iterator()
        override fun hasNext() = iterator.hasNext()

        override fun next() = transformer(iterator.next())
    }
}
