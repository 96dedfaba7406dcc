/*
 * Error callback for finishWorkout that prints the throwable's stack trace.
 */
package app.tracking

internal object StopErrorPrinter : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        it.printStackTrace()
    }
}
