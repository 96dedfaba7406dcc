/*
 * Creates a coroutine that has not started yet from a suspend lambda with a receiver. It also
 * wraps a continuation with its context's interceptor. The coroutine runs only when it is resumed
 * with Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:JvmName("CoroutineIntrinsicsKt")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

public fun <R, T> (suspend R.() -> T).createCoroutineUnintercepted(
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> {
    val probeCompletion = probeCoroutineCreated(completion)
    // A compiled suspend lambda builds a fresh copy of itself bound to the receiver. Any other
    // function is wrapped; an empty context selects the class that carries no context.
    return if (this is BaseContinuationImpl)
        create(receiver, probeCompletion)
    else {
val context = probeCompletion.context
        if (context === EmptyCoroutineContext)
            UnInterceptedContinuation(probeCompletion as Continuation<Any?>, this, receiver)
        else
            InterceptedContinuation(probeCompletion as Continuation<Any?>, context, this, receiver)
    }
}

/**
 * Only ContinuationImpl carries an interceptor, so anything else, such as
 * UnInterceptedContinuation, is returned unchanged.
 */
public fun <T> Continuation<T>.intercepted(): Continuation<T> =
        (this as? ContinuationImpl)?.intercepted() ?: this
