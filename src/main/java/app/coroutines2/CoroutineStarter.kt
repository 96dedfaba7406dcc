/*
 * Starts coroutines through their interceptor, so the first resumption is dispatched and can
 * observe cancellation. An exception thrown while starting goes to a continuation through
 * resumeWithException and is then rethrown, so the caller sees it as well.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.coroutines2

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.internal.resumeCancellableWith

// Hands the failure to the completion, then rethrows it to the caller
private fun resumeWithException(completion: Continuation<*>, e: Throwable) {
    completion.resumeWith(Result.failure(e))
    throw e
}

internal fun startCoroutineCancellable(completion: Continuation<Unit>, onException: Continuation<*>) {
    try {
        completion.intercepted()
            .resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        // The failure goes to onException, which may be a different continuation from the one
        // being started.
        resumeWithException(onException, e)
    }
}

internal fun <R, T> startCoroutineWithReceiver(
    block: suspend (R) -> T,
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) {
    try {
        block.createCoroutineUnintercepted(receiver, completion).intercepted()
            .resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        resumeWithException(completion, e)
    }
}
