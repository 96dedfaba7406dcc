/*
 * Closes a nullable Closeable; when cause is set, a failure during close is added to cause as
 * suppressed instead of thrown.
 */
package io.util

import java.io.Closeable
import kotlin.addSuppressed

public inline fun Closeable?.closeFinally(cause: Throwable?): Unit = when {
    this == null -> {}
    cause == null -> close()
    else ->
        try {
            close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
}
