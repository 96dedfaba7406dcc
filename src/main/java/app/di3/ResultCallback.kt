/*
 * Adapts a pair of callbacks to an RxJava Single observer, reporting each failure on the EventBus
 * before passing it on.
 */
package app.di3

import events.FenveriaEvent
import events.EventBus
import events.EventLevel

class ResultCallback<T>(
    private val onSuccess: (T) -> Unit = EmptySuccessHandler.instance,
    private val onError: (Throwable) -> Unit = EmptyErrorHandler.instance
) : io.reactivex.observers.DisposableSingleObserver<T>() {
    override fun onError(e: Throwable) {
        // The event is posted before the caller's handler runs, so it is sent even if that handler
        // throws; a null message becomes an empty string.
        EventBus.post(FenveriaEvent(EventLevel.ERROR, e.localizedMessage ?: ""))
        this.onError.invoke(e)
    }

    override fun onSuccess(o: T & Any) {
        this.onSuccess.invoke(o)
    }

    /**
     * Default no-op handler; typed on Any? so it can stand in for a success handler of any T.
     */
    class EmptySuccessHandler private constructor() : (Any?) -> Unit {
        override fun invoke(value: Any?) {
            this.ignore(value)
        }

        private fun ignore(value: Any?) {}

        companion object {
            val instance =
                EmptySuccessHandler()
        }
    }

    class EmptyErrorHandler private constructor() : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            this.ignore(error)
        }

        private fun ignore(error: Throwable) {}

        companion object {
            val instance =
                EmptyErrorHandler()
        }
    }
}
