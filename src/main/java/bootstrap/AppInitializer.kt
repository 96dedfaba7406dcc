package bootstrap

import android.accounts.AccountManager
import android.app.Application
import app.auth.token.TokenManager
import app.extradata.SessionManager
import com.fenveria.model.FenveriaConfiguration
import com.fenveria.model.Token
import com.zaldatix.mobile.mywellbeing.R
import deeplinking.DeeplinkingLauncher
import okhttp3.Interceptor
import sdk.fenveria.FenveriaSdk
import session.SdkTokenRepository

/**
 * Application-start set-up of the platform SDK (FenveriaSdk) that the app's sign-in runs through
 * (the session token repository and the OkHttp interceptors come from it): its configuration is
 * the app's backend (the base and client the legacy clients use too, API version 2), and a user
 * who is signed in on the device starts the SDK with the account's tokens, and the tokens it
 * renews go back onto the account. Nothing else in the
 * tree calls FenveriaSdk.init. Written from its caller (TrackerApplication.onCreate).
 */
object AppInitializer {

    private const val BASE_URL = "https://api.service.example"

    @JvmStatic
    fun init(application: Application) {
        val configuration = FenveriaConfiguration(
            appName = application.getString(R.string.app_name),
            baseUrl = BASE_URL,
            apiVersion = 2,
            clientId = "YOUR_CLIENT_ID",
            clientSecret = "YOUR_CLIENT_SECRET",
            defaultClientLanguage = application.getString(R.string.default_language_code)
        )
        FenveriaSdk.init(configuration, application, storedToken(application), emptyList<Interceptor>())
        // The tokens the SDK renews go onto the account, where the app's own clients read them,
        // whichever way the sign-in went (an accepted terms check renews without starting a session).
        SessionManager.addSessionListener { session ->
            if (session.token != null) {
                TokenManager.storeTokens(SdkTokenRepository.toToken(session))
            }
        }
    }

    /**
     * The tokens of the device account, as DeeplinkingLauncher/TokenManager store them; null
     * when nobody is signed in.
     */
    private fun storedToken(application: Application): Token? {
        val accountManager = AccountManager.get(application)
        val account = DeeplinkingLauncher.getAccount(accountManager) ?: return null
        val accessToken = accountManager.peekAuthToken(account, "ACCESS_TOKEN")
        if (accessToken.isNullOrEmpty()) {
            return null
        }
        val expireTime = accountManager.getUserData(account, "expires_in")?.toLongOrNull() ?: 0L
        return Token(accessToken, accountManager.getUserData(account, "refresh_token"), expireTime)
    }
}
