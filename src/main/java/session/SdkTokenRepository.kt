package session

import android.content.Context
import app.auth.token.Token2
import app.auth.token.TokenRepository
import app.extradata.SessionManager
import com.fenveria.model.FenveriaSession
import com.ralnoto.tracker.legacy.utils.Preferences
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The app's token repository on top of the platform SDK's session (app.extradata.SessionManager):
 * password sign-in, refresh, the current access token and sign-out all go through the SDK, which
 * talks to the backend's OAuth endpoints. Written from its binding (FeatureModule
 * provideSettingsRepository) and the TokenRepository interface its callers use
 * (BaseAccAuthActivity, TokenManager).
 */
class SdkTokenRepository(
    private val appContext: Context,
    private val sp: Preferences
) : TokenRepository {

    /**
     * Puts the given tokens into the SDK session (TokenManager hands over the current access and
     * refresh token before signing out, so the SDK can revoke them).
     */
    override fun updateCredentials(username: String?, password: String?): Completable =
        if (username.isNullOrEmpty()) {
            Completable.complete()
        } else {
            SessionManager.loginWithToken(username, password, 0L, false).ignoreElements()
        }

    override fun clearSession() {
        SessionManager.logout { }
    }

    override fun observeAccessToken(): Observable<String> =
        SessionManager.fetchToken().map { it.accessToken }

    override fun login(username: String, password: String): Single<Token2> =
        loginAndRemember(username, password, true)

    override fun refreshSession(): Single<Token2> =
        SessionManager.fetchSession().firstOrError().map(::toToken)

    override fun loginAndRemember(username: String, password: String, remember: Boolean): Single<Token2> =
        SessionManager.loginWithCredentials(username, password, remember).firstOrError().map(::toToken)

    override fun logout(): Completable =
        Completable.create { emitter -> SessionManager.logout { emitter.onComplete() } }

    companion object {
        fun toToken(session: FenveriaSession): Token2 {
            val token = session.token ?: throw IllegalStateException("no session token")
            return SessionToken(token.accessToken, token.refreshToken, token.expireTime)
        }
    }

    /**
     * The SDK keeps the expiry as a point in time (ms); the app's tokens carry the seconds left.
     */
    private class SessionToken(
        override val accessToken: String?,
        override val refreshToken: String?,
        expireTime: Long
    ) : Token2 {
        override val expiresIn: Long? =
            if (expireTime > 0) maxOf(0L, (expireTime - System.currentTimeMillis()) / 1000) else null
    }
}
