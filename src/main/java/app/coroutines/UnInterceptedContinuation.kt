/*
 * The same two-step state machine as InterceptedContinuation but with no context, used when the
 * completion's context is empty. intercepted() returns it unchanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

internal class UnInterceptedContinuation<R, T>(
    completion: Continuation<Any?>,
    val block: suspend R.() -> T,
    val receiver: R
) : RestrictedContinuationImpl(completion)  {
    private var label = 0

    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // label 0: start the block; label 1: the block has resumed with its final result
        when (label) {
            0 -> {
                label = 1
                result.getOrThrow()
                // The cast relies on a compiled suspend function taking its continuation as a
                // trailing argument.
                return (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
            }
            1 -> {
                // Any resume after the final result falls into the else branch and throws.
                label = 2
                return result.getOrThrow()
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}
