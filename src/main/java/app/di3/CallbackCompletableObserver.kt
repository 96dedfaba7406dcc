package app.di3

import events.FenveriaEvent
import events.EventBus
import events.EventLevel
import io.reactivex.observers.DisposableCompletableObserver

/**
 * The Completable form of CallbackObserver: every callback defaults to a no-op. Written from its
 * caller (SessionManager.logoutAsync) and CallbackObserver.
 */
class CallbackCompletableObserver(
        private val onSuccess: () -> Unit = {},
        private val onError: (throwable: Throwable) -> Unit = {}) : DisposableCompletableObserver() {

    override fun onComplete() = onSuccess.invoke()

    override fun onError(e: Throwable) {
        EventBus.post(FenveriaEvent(EventLevel.ERROR, e.localizedMessage ?: ""))

        onError.invoke(e)
    }
}
