/*
 * RxJava contract for the session: login and refresh emit a Token2, logout and credential updates
 * only complete, and access tokens arrive as a stream.
 */
package app.auth.token

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface TokenRepository {
    fun updateCredentials(username: String?, password: String?): Completable

    fun clearSession()

    fun observeAccessToken(): Observable<String>

    fun login(username: String, password: String): Single<Token2>

    fun refreshSession(): Single<Token2>

    fun loginAndRemember(username: String, password: String, remember: Boolean): Single<Token2>

    fun logout(): Completable
}
