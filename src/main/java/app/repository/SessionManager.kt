/*
 * Handles login, logout and token revocation against the auth API, keeping the current session in
 * the shared SessionStore. Each login path first fetches the unauthenticated root to find its
 * token link, then initializeSessionBase writes a new session entity, and loginSession can follow
 * with a user fetch whose info is cached before the stored session is mapped back. Logout runs the
 * registered listeners one after another on the main scheduler, starts revocation on the IO
 * scheduler and clears the store. An unauthorized signal from the auth API triggers the same
 * logout.
 */
package app.repository

import app.auth.AuthErrorClassifier
import app.client.AppSchedulers
import app.client.SchedulerProvider
import app.client.findLinkHref
import app.di3.CallbackCompletableObserver
import app.di3.CallbackObserver
import app.extradata.SessionManager.SessionListener
import app.mapper.TokenMapper
import app.provider.AuthApi
import app.provider.RootApi
import app.rx.DisposableHolder
import app.rx.onErrorMapError
import app.storage.SessionStore
import com.fenveria.common.util.RevokeFailedTokensWorker
import com.fenveria.model.FenveriaSession
import com.fenveria.model.Token
import com.fenveria.network.model.TokenNetwork
import com.fenveria.storage.model.FenveriaSessionEntity
import com.fenveria.storage.model.FenveriaSessionEntity.TokenEntity
import events.FenveriaEvent
import events.EventBus
import events.EventLevel
import io.reactivex.Completable
import io.reactivex.Observable
import sdk.mapping.SessionMapper
import sdk.mapping.UserMapper

/**
 * Manages session login, logout, and token lifecycle.
 *
 * Provides methods for user login, logout, session initialization, and token fetching.
 * Handles user data fetching and logout listeners.
 */
internal class SessionManager(
    private val loginProvider: AuthApi,
    private val rootProvider: RootApi,
    private val userDataManager: UserRepository,
    private val schedulerProvider: SchedulerProvider = AppSchedulers()
) {

    /**
     * Listeners run at logout in the set's iteration order, and adding the same listener twice
     * keeps a single entry. getLogoutListeners hands out this live set, so callers add to and
     * remove from it directly.
     */
    private val logoutListeners = mutableSetOf<SessionListener>()



    /**
     * Each listener is wrapped in a Completable that finishes only when the listener calls its
     * success callback. concatMapCompletable starts the next listener only after the previous one
     * completes, so a listener that never calls back holds up the rest. An empty set completes at
     * once.
     */
    private fun runLogoutListenersCompletable(): Completable =
        Observable.fromIterable(logoutListeners)
            .concatMapCompletable(
                { logoutListener ->
                    Completable.create { emitter ->
                        logoutListener.onSuccess { emitter.onComplete() }
                    }
                }
            )
    init {
        // Registered at construction, so any unauthorized signal from the auth API starts a logout
        // with a no-op callback.
        loginProvider.setUnauthorizedListener {
            logoutAsync {}
        }
    }
    /**
     * Turns a relative lifetime into an absolute wall-clock time in milliseconds; for example,
     * 3600 seconds at a current time of 1,000,000 ms gives 4,600,000.
     */
    private fun computeExpiry(network: TokenNetwork): Long =
        System.currentTimeMillis() + (network.expiresInSeconds * 1000)


    /**
     * The body runs lazily on subscription. It builds a token entity from the inputs, replaces the
     * stored session, resets the auth API's session state, and then maps whatever is now stored
     * back to a session.
     */
    private fun initializeSessionBase(
        accessToken: String,
        refreshToken: String?,
        expiry: Long
    ): Observable<FenveriaSession> =
        Observable.fromCallable {
            EventBus.post(FenveriaEvent(EventLevel.LOG, "Session initialization"))

            // The last token field is derived from the time left until expiry, measured when this
            // callable runs rather than when login was called.
            val session = FenveriaSessionEntity(
                TokenEntity(
                    accessToken,
                    refreshToken,
                    expiry,
                    SessionStore.sessionExpiryTime(expiry - System.currentTimeMillis())
                )
            )

            SessionStore.session = session
            loginProvider.resetSessionState()
        }
            .doOnError {
                // A failure while building or storing the session clears the stored sessions, so a
                // half-written session is not left behind.
                SessionStore.clearSessions()
                EventBus.post(FenveriaEvent(EventLevel.ERROR, "Session initialization error"))
            }
            .map { SessionMapper.toSession(SessionStore.session) }
            .onErrorMapError()


    private fun logoutCompletable(): Completable =
        Completable.fromRunnable {
            // Holding the instance lock serializes logouts on this manager while the session is
            // read and cleared. When no token is stored, nothing is started and the Completable
            // just completes.
            synchronized(this@SessionManager) {
                val session = SessionStore.session
                session.token?.let {
                    // The listener run and the revocation are fire-and-forget subscriptions: their
                    // disposables are not kept, and logoutCompletable completes without waiting
                    // for either of them.
                    runLogoutListenersCompletable()
                        .subscribeOn(schedulerProvider.getMainScheduler())
                        .subscribe()

                    // The empty error handler swallows failures here. The retry bookkeeping has
                    // already run in revokeTokenCompletable's doOnError by then.
                    revokeTokenCompletable(it)
                        .subscribeOn(schedulerProvider.getIoScheduler())
                        .subscribe({}, {})

                    // The session is cleared right after revocation is started; on a non-auth
                    // failure the revocation handler saves a session holding the revoked token.
                    SessionStore.clearSessions()
                }
            }
        }.onErrorMapError()


    /**
     * Adds side effects to revokeToken failures. A warning is posted for every error, then the
     * error's classification decides whether the token is kept for a later retry. The error itself
     * still reaches the subscriber.
     */
    private fun revokeTokenCompletable(token: TokenEntity): Completable =
        revokeToken(token).doOnError { error ->
            EventBus.post(
                FenveriaEvent(
                    EventLevel.WARNING,
                    "can not connect to the server,it will try again automatically later, when the connection is ready"
                )
            )
            // For an auth error the token is not saved again, so no retry worker is queued.
            if (AuthErrorClassifier.isAuthError(error)) {
                EventBus.post(
                    FenveriaEvent(
                        EventLevel.LOG,
                        "Token cannot be revoked. No need to save old session."
                    )
                )
            } else {
                // On any other error a session holding the token is saved and a background worker
                // is queued to retry the revocation later.
                SessionStore.saveSession(FenveriaSessionEntity(token))

                RevokeFailedTokensWorker.enqueueRevoke()
            }
        }

    /**
     * Requests client credentials using the links from the unauthenticated root and maps the
     * network token to the model. Nothing is written to SessionStore here.
     */
    fun fetchToken(): Observable<Token> =
        rootProvider.getRoot(isAuthenticated = false)
            .flatMap { root ->
                loginProvider.requestClientCredentials(root.links)
            }
            .map { TokenMapper.toToken(it) }
            .onErrorMapError()
    /**
     * Returns the mutable backing set itself, not a copy.
     */
    fun getLogoutListeners(): MutableSet<SessionListener> {
        return logoutListeners
    }
    fun loginAsync(
        accessToken: String,
        refreshToken: String?,
        expiry: Long,
        onComplete: () -> Unit
    ): DisposableHolder {
        // Work is subscribed on IO and delivered on main. onComplete runs on both success and
        // failure, and a failure is only posted as a log event, so callers cannot tell the two
        // apart from the callback.
        val disposable = this.loginSession(accessToken, refreshToken, expiry)
            .subscribeOn(schedulerProvider.getIoScheduler())
            .observeOn(schedulerProvider.getMainScheduler())
            .subscribeWith(
                CallbackObserver(
                    onSuccess = { onComplete() },
                    onError = {
                        EventBus.post(
                            FenveriaEvent(
                                EventLevel.LOG,
                                "Session initialization error: $it"
                            )
                        )
                        onComplete()
                    }
                )
            )

        return DisposableHolder(disposable)
    }

    /**
     * With withUser false, only the session base is set up. Otherwise the user is fetched after
     * the session is stored, its info is cached, and the session is mapped again from the store so
     * the emitted value reflects the cached user data.
     */
    fun loginSession(
        accessToken: String,
        refreshToken: String?,
        expiry: Long,
        withUser: Boolean = true
    ): Observable<FenveriaSession> =
        if (withUser)
            initializeSessionBase(accessToken, refreshToken, expiry)
                .flatMap {
                    userDataManager.fetchUser().map { user ->
                        SessionStore.saveUserInfo(UserMapper.toUserInfoEntity(user))
                        SessionMapper.toSession(SessionStore.session)
                    }
                }
                .doOnError {
                    // A failed user fetch posts this event but does not clear the session that
                    // initializeSessionBase already stored.
                    EventBus.post(
                        FenveriaEvent(
                            EventLevel.ERROR,
                            "User caching error during session initialization"
                        )
                    )
                }
                .onErrorMapError()
        else
            initializeSessionBase(accessToken, refreshToken, expiry)

    /**
     * Log in with username and password.
     *
     * @param email User email.
     * @param password User password.
     * @param storeSession Whether to also fetch and cache the user data.
     * @return [Observable] emitting [FenveriaSession] on success.
     */
    fun loginWithPassword(
        email: String,
        password: String,
        storeSession: Boolean
    ): Observable<FenveriaSession> {
        EventBus.post(
            FenveriaEvent(
                EventLevel.LOG,
                "client want to login",
            )
        )
        // The token endpoint comes from the root's oauth2-token link, while the grant type and
        // scope are fixed strings.
        return rootProvider.getRoot(isAuthenticated = false)
            .flatMap { root ->
                loginProvider.login(
                    root.links.findLinkHref("oauth2-token"),
                    "password",
                    email,
                    password,
                    "all"
                )
            }
            .flatMap {
                // storeSession is passed as withUser, so it decides whether the user is fetched
                // and cached; the session itself is stored either way.
                loginSession(
                    it.accessToken,
                    it.refreshToken,
                    computeExpiry(it),
                    storeSession
                )
            }
    }

    /**
     * Log in with authorization code.
     *
     * @param authorizationCode OAuth2 authorization code.
     * @param redirectUri Redirect URI used in authorization flow.
     * @return [Observable] emitting [FenveriaSession] on success.
     */
    fun loginWithAuthCode(
        authorizationCode: String,
        redirectUri: String
    ): Observable<FenveriaSession> {
        EventBus.post(
            FenveriaEvent(
                EventLevel.LOG,
                "Client login with auth code"
            )
        )
        // Unlike password login, this path always fetches and caches the user after storing the
        // session, because loginSession's default withUser is used.
        return rootProvider.getRoot(isAuthenticated = false)
            .flatMap { root ->
                loginProvider.loginWithAuthCode(
                    root.links.findLinkHref("oauth2-token"),
                    "authorization_code",
                    authorizationCode,
                    redirectUri,
                    "all"
                )
            }
            .flatMap { loginSession(it.accessToken, it.refreshToken, computeExpiry(it)) }
    }

    /**
     * Logout asynchronously.
     *
     * @param callback Invoked when logout completes.
     */
    fun logoutAsync(callback: () -> Unit): DisposableHolder {
        // logoutCompletable completes once revocation has been started, not finished, so the
        // callback can run before the server has revoked the tokens.
        val disposable = logoutCompletable()
            .subscribeOn(schedulerProvider.getIoScheduler())
            .observeOn(schedulerProvider.getMainScheduler())
            .subscribeWith(CallbackCompletableObserver(onSuccess = callback))

        return DisposableHolder(disposable)
    }

    /**
     * Revokes the access and refresh token.
     *
     * @param token The token entity to revoke.
     * @return [Completable] that completes when token revocation is done.
     */
    fun revokeToken(token: TokenEntity): Completable =
        rootProvider.getRoot(isAuthenticated = false)
            .flatMapCompletable { root ->
                val revokeAccess = loginProvider.logout(
                    root.links.findLinkHref("oauth2-revoke"),
                    token.accessToken
                )
                // Without a refresh token, only the access token is revoked and the second step
                // completes immediately.
                val revokeRefresh = token.refreshToken?.let {
                    loginProvider.logout(root.links.findLinkHref("oauth2-revoke"), it)
                } ?: Completable.complete()
                // Access revocation runs first, and the refresh request is subscribed only after
                // it completes. A failed access revocation therefore skips the refresh request and
                // fails the whole Completable.
                revokeAccess.andThen(Completable.defer { revokeRefresh })
            }




}
