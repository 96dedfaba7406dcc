/*
 * Lazily wraps a sequence: each iterator() call opens a new upstream iterator, and each element
 * passes through the transformer only when next() is called.
 */
package app.collections

internal class TransformingSequence<T, R>
constructor(private val sequence: Sequence<T>, private val transformer: Function1<T, R>) :
    Sequence<R> {
    override fun iterator(): Iterator<R> = object : Iterator<R> {
        private val upstream = sequence.iterator()

        override fun hasNext(): Boolean {
            return upstream.hasNext()
        }

        override fun next(): R {
            return transformer.invoke(upstream.next())
        }
    }
}
