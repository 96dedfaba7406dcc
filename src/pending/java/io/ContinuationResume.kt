/*
 * A pending channel send that holds a value and the suspended sender's continuation. tryResume
 * claims the continuation and returns RESUME_TOKEN. resume then completes it with that token, and
 * resumeWithException fails it with the closed channel's send exception.
 */
package io

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.RESUME_TOKEN
import kotlinx.coroutines.classSimpleName
import kotlinx.coroutines.hexAddress
import kotlinx.coroutines.internal.LockFreeLinkedListNode.PrepareOp
import kotlinx.coroutines.internal.Symbol
import kotlin.coroutines.resumeWithException

internal open class ContinuationResume<E>(
    override val value: E,
    @JvmField val continuation: CancellableContinuation<Unit>
) : PendingSend() {
    override fun resume() = continuation.completeResume(RESUME_TOKEN)
    override fun resumeWithException(closed: ChannelClosed<*>) = continuation.resumeWithException(closed.sendException)
    override fun tryResume(token: PrepareOp?): Symbol? {
        // null when the continuation was already resumed or cancelled
        continuation.tryResume(Unit, null) ?: return null
        return RESUME_TOKEN
    }
    override fun toString(): String = "$classSimpleName@$hexAddress($value)"
}
