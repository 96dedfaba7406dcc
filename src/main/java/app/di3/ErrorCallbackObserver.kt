/*
 * Completable counterpart of CallbackObserver, with optional no-op-by-default lambdas for
 * completion and error, where errors are also posted to the EventBus.
 */
package app.di3

import events.FenveriaEvent
import events.EventBus
import events.EventLevel
import io.reactivex.observers.DisposableCompletableObserver

class ErrorCallbackObserver(
        private val onError: (throwable: Throwable) -> Unit = {},
        private val onComplete:  () -> Unit = {}) : DisposableCompletableObserver() {

    override fun onComplete() = onComplete.invoke()

    override fun onError(e: Throwable) {
        // Posting happens before the callback runs.
        EventBus.post(FenveriaEvent(EventLevel.ERROR, e.localizedMessage ?: ""))

        onError.invoke(e)
    }

}
