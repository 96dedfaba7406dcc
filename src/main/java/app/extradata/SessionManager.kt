/*
 * Facade over the session-related repositories. Logins, logout, token and user fetches, listener
 * registration and the OkHttp interceptors and authenticator all forward to one of five
 * dependencies. Those dependencies are resolved from defaultScope when this object is first
 * touched, so SdkCore must have registered its modules beforehand. getCurrentSession is the one
 * member that reads state directly, from SessionStore through SessionMapper.
 */
package app.extradata

import com.fenveria.model.FenveriaSession
import com.fenveria.model.ExtraData
import com.fenveria.model.Token
import com.fenveria.model.User
import io.reactivex.Observable
import sdk.mapping.SessionMapper
import okhttp3.Authenticator
import okhttp3.Interceptor
import app.repository.SessionManager as AuthRepository
import app.repository.HeaderInterceptorFactory
import app.repository.RootRepository
import app.repository.SessionRepository
import app.repository.UserRepository
import app.scope.defaultScope
import app.storage.SessionStore

object SessionManager {
    /**
     * Resolved once, on first access to SessionManager, and reused by every later call.
     */
    private val sessionApi = defaultScope().get(AuthRepository::class, null, null)
    private val profileApi = defaultScope().get(RootRepository::class, null, null)
    private val userApi = defaultScope().get(UserRepository::class, null, null)
    private val listenerApi = defaultScope().get(SessionRepository::class, null, null)
    private val headerApi = defaultScope().get(HeaderInterceptorFactory::class, null, null)

    /**
     * Logout listeners are kept in the auth repository's list, so adding and removing here change
     * that shared list. removeListener needs the same instance that was added.
     */
    fun addListener(listener: SessionListener) {
        sessionApi.getLogoutListeners().add(listener)
    }

    /**
     * Session listeners go to a separate registry on SessionRepository, distinct from the logout
     * listeners above.
     */
    fun addSessionListener(listener: (FenveriaSession) -> Unit) {
        listenerApi.addListener(listener)
    }

    fun fetchSession(): Observable<FenveriaSession> =
        listenerApi.refreshSession()

    fun fetchToken(): Observable<Token> {
        return sessionApi.fetchToken()
    }

    fun getSdkInterceptor(): Interceptor {
        return listenerApi.getInterceptor()
    }

    fun getAuthenticator(): Authenticator {
        return listenerApi.getAuthenticator()
    }

    fun getHeaderInterceptor(extraHeaders: Map<String, String>): Interceptor {
        return headerApi.createInterceptor(extraHeaders)
    }

    /**
     * This is a getter, so each read asks the repository again rather than caching an interceptor.
     */
    val loggingInterceptor: Interceptor
        get() = listenerApi.getNetworkInterceptor()

    fun getCurrentSession(): FenveriaSession {
        return SessionMapper.toSession(SessionStore.session)
    }

    fun fetchUser(extras: List<ExtraData>): Observable<User> {
        return userApi.fetchUser(extras)
    }

    /**
     * keepAlive defaults to true. loginWithCredentials takes its keep-logged-in flag explicitly,
     * and loginWithAuthCode has none.
     */
    fun loginWithToken(
        accessToken: String,
        refreshToken: String?,
        expireTime: Long,
        keepAlive: Boolean = true
    ): Observable<FenveriaSession> = sessionApi.loginSession(accessToken, refreshToken, expireTime, keepAlive)

    fun loginWithCredentials(email: String, password: String, keepLoggedIn: Boolean): Observable<FenveriaSession> =
        sessionApi.loginWithPassword(email, password, keepLoggedIn)

    fun loginWithAuthCode(
        authCode: String,
        webAuthCallBackUri: String
    ): Observable<FenveriaSession> =
        sessionApi.loginWithAuthCode(authCode, webAuthCallBackUri)

    fun logout(onSuccess: () -> Unit) {
        sessionApi.logoutAsync(onSuccess)
    }

    fun removeListener(listener: SessionListener) {
        sessionApi.getLogoutListeners().remove(listener)
    }

    fun interface SessionListener {
        fun onSuccess(onSuccess: () -> Unit)
    }
}
