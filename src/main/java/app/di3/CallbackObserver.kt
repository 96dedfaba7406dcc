/*
 * Adapts optional lambdas, each a no-op by default, into an RxJava DisposableObserver.
 */
package app.di3

import events.FenveriaEvent
import events.EventBus
import events.EventLevel
import io.reactivex.observers.DisposableObserver

class CallbackObserver<T>(
        private val onSuccess: (T) -> Unit = {},
        private val onError: (throwable: Throwable) -> Unit = {},
        private val onComplete:  () -> Unit = {}) : DisposableObserver<T>() {

    override fun onComplete() = onComplete.invoke()

    override fun onError(e: Throwable) {
        // Every error is posted to the EventBus first, with an empty message when none is
        // localized.
        EventBus.post(FenveriaEvent(EventLevel.ERROR, e.localizedMessage ?: ""))

        onError.invoke(e)
    }

    override fun onNext(t: T & Any) = onSuccess.invoke(t)

}
