/*
 * Offers a logging facade whose calls discard every message and exception.
 */
package app.ui

object Logger {

    // No-op.
    fun logMessage(message: String) {
    }

    // No-op.
    fun logException(exception: Throwable) {
    }
}
