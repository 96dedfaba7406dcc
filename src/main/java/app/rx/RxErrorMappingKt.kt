/*
 * Replaces any upstream error with the exception produced by AuthErrorClassifier, passing values
 * and completion through unchanged.
 */
package app.rx

import app.auth.AuthErrorClassifier
import io.reactivex.Completable
import io.reactivex.Observable

fun Completable.onErrorMapError(): Completable {
    return onErrorResumeNext { t: Throwable -> Completable.error(AuthErrorClassifier.toSdkException(t)) }
}
fun <T> Observable<T>.onErrorMapError(): Observable<T> {
    return onErrorResumeNext { t: Throwable -> Observable.error(AuthErrorClassifier.toSdkException(t)) }
}
