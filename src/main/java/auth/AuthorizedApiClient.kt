package auth

import android.content.Context
import links.LinkUtils
import app.client.findLinkHref
import android.os.Build
import com.fenveria.core.error.AuthErrorType
import com.fenveria.core.error.FenveriaSdkException
import com.fenveria.core.error.FenveriaSdkUnauthorizedRequestException
import com.fenveria.core.error.FenveriaSdkUnauthorizedTokenException
import com.fenveria.core.error.ServerErrorType
import com.fenveria.network.model.TokenNetwork
import com.fenveria.network.service.HealthDataService
import com.fenveria.network.service.SampleService
import com.fenveria.storage.model.FenveriaSessionEntity
import com.facebook.stetho.okhttp3.StethoInterceptor
import app.scope.defaultScope
import events.EventBus
import events.EventLevel
import events.FenveriaEvent
import app.di3.ErrorMapper
import network.NetworkModule
import okhttp3.Authenticator
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http.HttpMethod
import retrofit2.HttpException
import app.storage.SessionStore
import app.client.LocaleManager
import java.io.IOException

class AuthorizedApiClient(context: Context) : BaseApiClient(context) {

    data class AuthorizedRequestTags(var tokenRefreshed: Boolean)

    // invoked when all authorized requests are cancelled
    var onLogout: () -> Unit = {}

    // onSessionUpdated handler to notify event about Session update
    var onSessionUpdated: (FenveriaSessionEntity) -> Unit = {}

    /**
     * Application interceptors run in the order they are added: headers, request, timeout, error,
     * retry, then refresh, so the refresh interceptor sees the request after the others have
     * changed it. The authenticator runs only after a 401 response. cancelAuthorizedRequests
     * cancels calls through this client's dispatcher.
     */
    private val client: OkHttpClient = OkHttpClient
        .Builder()
        .addInterceptor(createHeadersInterceptor())
        .addInterceptor(createRequestInterceptor())
        .addInterceptor(createTimeoutInterceptor())
        .addInterceptor(createErrorInterceptor())
        .addInterceptor(createRetryInterceptor())
        .addNetworkInterceptor(StethoInterceptor())
        .dispatcher(Dispatcher())
        .addInterceptor(createRefreshInterceptor())
        .configureBuilder(NetworkModule.clientConfig())
        .authenticator(createAuthenticator())
        .cache(createCache())
        .build()

    /**
     * Created on first access, so no service object is built until a caller uses it.
     */
    val healthDataService: HealthDataService by lazy { retrofit().create(HealthDataService::class.java) }

    val sampleService: SampleService by lazy { retrofit().create(SampleService::class.java) }

    /**
     * refreshToken makes its root and token calls through this separately resolved client rather
     * than through `client`.
     */
    private val unauthorizedClient: BasicAuthApiClient by lazy {
        defaultScope()
            .get(BasicAuthApiClient::class, null, null) as BasicAuthApiClient
    }

    override fun getClient(): OkHttpClient = client

    // returns a headers interceptor (first in the chain)
    // it replaces headers on the request, leaves the body unaltered and
    // proceeds to the next interceptor with the amended request
    public fun createHeadersInterceptor(extraHeaders: Map<String, String> = mapOf()): Interceptor {
        return Interceptor { chain ->
            val request = chain.request()
            val method = request.method()
            // The request is rebuilt with the same method and body, so only headers change in this
            // interceptor.
            val requestBuilder = request.newBuilder().method(method, request.body())

            // custom User-Agent built from app and SDK info
            requestBuilder.header("User-Agent", buildUserAgent())

            // An absent header gets the locale value. An empty value asks for the header to be
            // removed. Any other value is kept as sent.
            val acceptLanguage = request.header("Accept-Language");
            if (acceptLanguage == null) {
                val lm = LocaleManager
                EventBus.post(FenveriaEvent(EventLevel.LOG, "Accept-language: ${lm.getAcceptLanguageHeader()}"))
                requestBuilder.header("Accept-Language", lm.getAcceptLanguageHeader())
            } else if (acceptLanguage.isEmpty()) {
                requestBuilder.removeHeader("Accept-Language")
            }

            // Extra headers are applied after the defaults, so an entry such as "User-Agent" or
            // "Accept-Language" replaces the value set above.
            extraHeaders.forEach { requestBuilder.header(it.key, it.value) }
            // Can be overwritten in the headers
            if (extraHeaders["X-fenveria-Request"].isNullOrEmpty()) {
                requestBuilder.header("X-fenveria-Request", "non-interactive")
            }

            // remove Extra Headers of requests whose method permits no body
            if (!HttpMethod.permitsRequestBody(method)) {
                requestBuilder.removeHeader("X-fenveria-Synchronous")
            }

            val newRequest = requestBuilder.build()
            chain.proceed(newRequest)
        }
    }

    /**
     * Holds the same lock as the refresh paths, so the bearer value is read from a consistent
     * session. It throws TOKEN_NOT_FOUND when no token is stored.
     */
    @Synchronized
    override fun addAuthorization(requestBuilder: Request.Builder) =
        requestBuilder.header(
            "Authorization",
            "Bearer ${requireToken().accessToken}"
        )

    // returns Authenticator that executes only when interceptors or requests returned 401,
    // in that case, the authenticator refreshes the token and re-issues the original request
    public fun createAuthenticator(): Authenticator {
        return Authenticator { route, response ->
            synchronized(this) {
                if (SessionStore.session.autoRefreshToken) {
                    if (!isTokenRefreshed(response)) {
                        val authHeader = response.request().header("Authorization")?.removePrefix("Bearer ")
                        val token = requireToken().accessToken
                        val newRequest =
                            response.request().newBuilder().also {
                                if (authHeader == token) {
                                    refreshToken()
                                    tagRequestRefreshed(it)
                                }
                            }
                        return@synchronized addAuthorization(newRequest).build()
                    }
                }
                if (SessionStore.session.autoRefreshToken) {
                    throw FenveriaSdkException(
                        AuthErrorType.UNAUTHORIZED,
                        FenveriaSdkUnauthorizedRequestException()
                    )
                }
                throw cancelAuthorizedRequests()
            }
        }
    }

    private fun isTokenRefreshed(response: Response): Boolean {
        // Requests without the tag count as not refreshed.
        return response.request().tag(AuthorizedRequestTags::class.java)?.tokenRefreshed ?: false
    }

    /**
     * A refresh response with any of these codes ends the session through cancelAuthorizedRequests
     * instead of being mapped to an ordinary error.
     */
    private fun isAuthErrorCode(errorCode: Int) =
        (errorCode == ServerErrorType.MALFORMED_REQUEST.code ||
            errorCode == AuthErrorType.UNAUTHORIZED.code ||
            errorCode == AuthErrorType.ACCOUNT_TEMPORARILY_LOCKED.code)

    private fun tagRequestRefreshed(builder: Request.Builder): Request.Builder {
        return builder.tag(AuthorizedRequestTags::class.java, AuthorizedRequestTags(true))
    }

    // build custom user-agent in requests
    private fun buildUserAgent(): String {
        // Produces a string such as "appId/appVersion sdkId/sdkVersion (Android <release>;
        // maker/model)".
        return "${appInfo().appId}/${appInfo().appVersion} " +
            "${appInfo().sdkId}/${appInfo().sdkVersion} " +
            "(Android ${Build.VERSION.RELEASE}; ${Build.MANUFACTURER}/${Build.MODEL})"
    }

    fun createRefreshInterceptor(): Interceptor {
        return Interceptor { chain ->
            var request = chain.request()
            synchronized(this) {
                // Refreshes before sending once refreshTime has passed, and tags the request so a
                // later 401 does not refresh again. With auto-refresh off, an access token past
                // expireTime fails locally with TOKEN_EXPIRED and the request is never sent.
                if (SessionStore.session.autoRefreshToken &&
                    requireToken().refreshTime < System.currentTimeMillis()
                ) {
                    refreshToken()
                    request = tagRequestRefreshed(
                        request.newBuilder()
                    ).let { addAuthorization(it) }.build()
                } else if (!SessionStore.session.autoRefreshToken &&
                    requireToken().expireTime < System.currentTimeMillis()
                ) {
                    EventBus.post(FenveriaEvent(EventLevel.ERROR, "TokenNetwork expired"))
                    throw FenveriaSdkException(AuthErrorType.TOKEN_EXPIRED)
                }
            }
            chain.proceed(request)
        }
    }

    @Synchronized
    private fun requireToken(): FenveriaSessionEntity.TokenEntity {
        return SessionStore.session.token ?: throw FenveriaSdkException(
                AuthErrorType.TOKEN_NOT_FOUND,
                IllegalStateException("Can not use Authorized calls if not logged in")
            )
    }

    @Synchronized
    fun cancelAuthorizedRequests(): FenveriaSdkException {
        // Cancels both queued and running calls of this client.
        client.dispatcher().cancelAll()
        EventBus.post(FenveriaEvent(EventLevel.ERROR, "cancelling all authorized requests"))
        onLogout()
        // Returns the exception rather than throwing it, so callers write `throw
        // cancelAuthorizedRequests()` after the cancel and onLogout have run.
        return FenveriaSdkException(AuthErrorType.UNAUTHORIZED, FenveriaSdkUnauthorizedTokenException())
    }

    @Synchronized
    fun createSession(tokenNetwork: TokenNetwork): FenveriaSessionEntity {
        // Example: expiresInSeconds = 3600 at time T gives expireTime T + 3,600,000 ms. The same
        // millisecond duration is passed to SessionStore for refreshTime.
        val accessTokenExpiresAt = System.currentTimeMillis() + tokenNetwork.expiresInSeconds * 1000
        val refreshTokenExpiresAt = SessionStore
            .sessionExpiryTime(tokenNetwork.expiresInSeconds * 1000)
        return FenveriaSessionEntity(
            FenveriaSessionEntity.TokenEntity(
                accessToken = tokenNetwork.accessToken,
                refreshToken = tokenNetwork.refreshToken ?: requireToken().refreshToken,
                expireTime = accessTokenExpiresAt,
                refreshTime = refreshTokenExpiresAt
            ),
            autoRefreshToken = SessionStore.session.autoRefreshToken
        ).also {
            // The new session is stored before returning, so the next requireToken and
            // addAuthorization use the new access token.
            SessionStore.session = it
        }
    }

    // refreshes the access token using the previously-saved refresh token
    @Synchronized
    @Throws(FenveriaSdkException::class, IOException::class)
    fun refreshToken() {
        val refreshToken = requireToken().refreshToken

        // A null or empty refresh token fails before any network call.
        if (refreshToken.isNullOrEmpty()) {
            throw FenveriaSdkException(
                AuthErrorType.TOKEN_NOT_FOUND,
                IllegalStateException("Refresh token not found")
            )
        }

        // blockingFirst blocks the calling thread while this lock is held, so other authorized
        // calls that need the lock wait until the refresh finishes.
        val rootResponse = unauthorizedClient
            .rootService
            .getRoot(appInfo().fullUrl)
            .blockingFirst()

        // A non-successful root response, or one with no body, is mapped to an auth error.
        val root = rootResponse
            .let { if (it.isSuccessful) it else null }
            ?.body()
            ?: throw ErrorMapper.toAuthError(HttpException(rootResponse))

        val response = unauthorizedClient
            .authService
            .refreshToken(root.links.findLinkHref("oauth2-token"), refreshToken)
            .blockingFirst()

        // Checked before success, so these codes log the user out rather than throwing a mapped
        // error.
        if (isAuthErrorCode(response.code())) {
            throw cancelAuthorizedRequests()
        }

        // On a successful body, the session is stored, then onSessionUpdated and
        // notifyTokenRefreshed run in that order. A failed response or missing body throws the
        // mapped error instead.
        response
            .let { if (it.isSuccessful) it else null }
            ?.body()
            ?.let { createSession(it) }
            ?.let { session ->
                onSessionUpdated(session)
                notifyTokenRefreshed()
            } ?: throw ErrorMapper.toAuthError(HttpException(response))
    }

    companion object
}
