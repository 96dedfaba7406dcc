/*
 * Exposes the session API's OkHttp interceptors and authenticator, refreshes the session on
 * demand, and passes token updates on to registered listeners. When the provider reports an
 * updated session entity, a log event is posted and each listener receives it mapped to the model.
 */
package app.repository

import app.client.AppSchedulers
import app.client.SchedulerProvider
import app.provider.SessionApi
import app.rx.onErrorMapError
import com.fenveria.model.FenveriaSession
import events.FenveriaEvent
import events.EventBus
import events.EventLevel
import io.reactivex.Observable
import okhttp3.Authenticator
import okhttp3.Interceptor
import sdk.mapping.SessionMapper

class SessionRepository internal constructor(
    private val provider: SessionApi,
    private val schedulerProvider: SchedulerProvider = AppSchedulers()
) {
    init {
        provider.setSessionListener { sessionEntity ->
            EventBus.post(
                FenveriaEvent(
                    EventLevel.LOG,
                    "Token updated"
                )
            )
            listeners.forEach { it.invoke(SessionMapper.toSession(sessionEntity)) }
        }
    }

    /**
     * Listeners are called in registration order. Duplicates are allowed, and no method here
     * removes one.
     */
    private val listeners = mutableListOf<(FenveriaSession) -> Unit>()

    fun addListener(listener: (FenveriaSession) -> Unit) {
        listeners.add(listener)
    }

    fun getInterceptor(): Interceptor = provider.getRequestInterceptor()
    fun getAuthenticator(): Authenticator = provider.getAuthenticator()
    fun getNetworkInterceptor(): Interceptor = provider.getResponseInterceptor()

    fun refreshSession(): Observable<FenveriaSession> =
        provider.fetchSession().map(SessionMapper::toSession).onErrorMapError()
}
