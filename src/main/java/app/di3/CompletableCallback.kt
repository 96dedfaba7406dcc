package app.di3

import events.FenveriaEvent
import events.EventBus
import events.EventLevel

/**
 * The Completable counterpart of ResultCallback: errors are published at ERROR level before the
 * error handler runs; completion calls onComplete.
 */
class CompletableCallback(
    private val onError: (Throwable) -> Unit,
    private val onComplete: () -> Unit
) : io.reactivex.observers.DisposableCompletableObserver() {
    override fun onError(e: Throwable) {
        EventBus.post(FenveriaEvent(EventLevel.ERROR, e.localizedMessage ?: ""))
        this.onError.invoke(e)
    }

    override fun onComplete() {
        this.onComplete.invoke()
    }
}
