/*
 * Runs a suspend function with a receiver as a hand-written two-step state machine under a given
 * coroutine context, so that the block can be intercepted.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class InterceptedContinuation<R, T>(
    completion: Continuation<Any?>,
    context: CoroutineContext,
    val block: suspend R.() -> T,
    val receiver: R
) : ContinuationImpl(completion, context)  {
    /**
     * The label moves from 0 to 1 to 2 and never goes back, so each step runs at most once.
     */
    private var label = 0

    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // label 0: start the block; label 1: the block has resumed with its final result
        when (label) {
            0 -> {
                label = 1
                result.getOrThrow()
                // The block gets this object as its continuation. If the block suspends, the call
                // returns the suspended marker, and the block later resumes this object at label
                // 1.
                return (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
            }
            1 -> {
                label = 2
                return result.getOrThrow()
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}
