/*
 * Wraps the token endpoints of the basic-auth client as Rx streams. Client-credentials, password
 * and auth-code logins each emit a TokenNetwork, and logout only completes or fails. It also uses
 * the authorized client to clear its cache when a new session is stored and to hold the logout
 * callback.
 */
package app.provider

import app.client.findLinkHref
import app.di3.ErrorMapper
import app.di3.checkAuthNetworkResponseForError
import app.di3.checkNetworkResponseForError
import com.fenveria.network.model.LinkNetwork
import com.fenveria.network.model.TokenNetwork
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.Function
import retrofit2.HttpException
import retrofit2.Response

internal class AuthApi: ApiServiceHolder() {

    /**
     * Posts a client_credentials grant to the href of the oauth2-token link. Errors go through the
     * general network check, not the auth-specific check that the logins use.
     */
    private fun requestClientToken(links: List<LinkNetwork>, scope: String): Observable<TokenNetwork> {
        return (
                getUnauthorizedClient().authService.clientCredentials(
                        links.findLinkHref("oauth2-token"),
                        "client_credentials",
                        scope
                )).checkNetworkResponseForError()
    }

    /**
     * Requests a client token with the scope fixed to all.
     */
    fun requestClientCredentials(links: List<LinkNetwork>) =
            requestClientToken(links, "all")

    fun login(
            url: String,
            grantType: String,
            username: String,
            password: String,
            scope: String
    ): Observable<TokenNetwork> = (getUnauthorizedClient().authService.login(
            url, grantType, username, password, scope)).checkAuthNetworkResponseForError()

    fun loginWithAuthCode(
            url: String,
            grantType: String,
            authCode: String,
            redirectUri: String,
            scope: String
    ): Observable<TokenNetwork> = (getUnauthorizedClient().authService.loginWithAuthCode(
            url, grantType, authCode, redirectUri, scope)).checkAuthNetworkResponseForError()

    /**
     * The mapper turns a failed response into a thrown auth error. ignoreElements then drops the
     * emitted Completable, so only completion or that error reaches the caller.
     */
    fun logout(url: String, token: String): Completable = getUnauthorizedClient().authService
            .logout(url, token)
            .map(AuthApi.LogoutResponseMapper())
            .ignoreElements()

    /**
     * A new session was stored: responses cached by the signed-in client for the previous session
     * are dropped.
     */
    fun resetSessionState() {
        getMainApi().clearCache()
    }

    fun setUnauthorizedListener(listener: () -> Unit) {
        getMainApi().onLogout = listener
    }

    /**
     * RxJava handler that will intercept the logout response from the server and convert it
     * from [Response] object to a [Completable] object. An unsuccessful response is mapped
     * to an SDK exception.
     */
    private class LogoutResponseMapper : Function<Response<Void>, Completable> {
        override fun apply(response: Response<Void>): Completable {
            // isSuccessful covers status codes 200 to 299. Any other code, redirects included,
            // becomes the auth error.
            if (response.isSuccessful)
                return Completable.complete()
            else
                throw ErrorMapper.toAuthError(HttpException(response))
        }
    }
}
