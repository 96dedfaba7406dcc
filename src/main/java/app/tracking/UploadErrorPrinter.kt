/*
 * Error callback for workout creation and sync that prints the stack trace.
 */
package app.tracking

internal object UploadErrorPrinter : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        it.printStackTrace()
    }
}
