package app.provider

import com.fenveria.storage.model.FenveriaSessionEntity
import io.reactivex.Observable
import okhttp3.Authenticator
import okhttp3.Interceptor
import app.storage.SessionStore

/**
 * Handles operations related to the current session of the user.
 */
internal class SessionApi: ApiServiceHolder() {

    /**
     * Defaults to a listener that does nothing, so updates before registration are dropped without
     * error.
     */
    private var sessionListener: (FenveriaSessionEntity) -> Unit = NoOpSessionListener

    fun getRequestInterceptor(): Interceptor = getMainApi().createRequestInterceptor()
    fun getAuthenticator(): Authenticator = getMainApi().createAuthenticator()
    fun getResponseInterceptor(): Interceptor = getMainApi().createErrorInterceptor()

    /**
     * The refresh runs on subscription and blocks that thread; the stored session is then read
     * back, so a failed refresh surfaces as a stream error.
     */
    fun fetchSession(): Observable<FenveriaSessionEntity> {
        return Observable.fromCallable {
            getMainApi().refreshToken()

            SessionStore.session
        }
    }

    // This is the session listener that will be set into the mainApi. Each session it receives
    // is passed on to the sessionListener that was set in the SDK.
    private val innerListener = object : (FenveriaSessionEntity) -> Unit {
        // Reads sessionListener on every call, so later replacements take effect without
        // re-registering with the main client.
        override fun invoke(session: FenveriaSessionEntity) {
            // Dispatch the session to the listener that was set before in the SDK.
            sessionListener(session)
        }
    }

    /**
     * The main client keeps the fixed inner listener; only the field it forwards to changes.
     */
    fun setSessionListener(listener: (FenveriaSessionEntity) -> Unit) {
        // Set the inner listener in the mainApi.
        getMainApi().onSessionUpdated = innerListener

        // Set the SDK listener to be used inside the inner session listener.
        sessionListener = listener
    }

    private object NoOpSessionListener : (FenveriaSessionEntity) -> Unit {
       override operator fun invoke(session: FenveriaSessionEntity) = onSessionUpdated(session)
       fun onSessionUpdated(session: FenveriaSessionEntity) {}
    }
}
