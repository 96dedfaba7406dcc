/*
 * An OkHttp interceptor that adds auth headers to each outgoing request while TokenHolder holds a
 * token.
 */
package app.net.links

import com.ralnoto.tracker.legacy.utils.OwnershipUtils
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // A null or empty token sends the request unchanged. Otherwise the request is rebuilt with
        // the Authorization value from OwnershipUtils and a negotiate header, and header()
        // replaces any earlier values.
        return if (TokenHolder.token.isNullOrEmpty()) {
            chain.proceed(chain.request())
        } else chain.proceed(
            chain.request().newBuilder()
                .header("Authorization", OwnershipUtils.toAuthHeader(TokenHolder.token))
                .header("negotiate", "auth") 
                .build()
        )
    }
}
