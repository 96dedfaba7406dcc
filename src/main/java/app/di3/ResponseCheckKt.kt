/*
 * Rx operators that emit a successful Retrofit response's body and turn any other response into a
 * mapped exception, which map delivers as onError.
 */
package app.di3

import io.reactivex.Observable
import retrofit2.HttpException
import retrofit2.Response

fun <T : Any> Observable<Response<T>>.checkAuthNetworkResponseForError(): Observable<T> = map {
    if (it.isSuccessful) {
        it.body()
    } else {
        throw ErrorMapper.toAuthError(HttpException(it))
    }
}

fun <T : Any> Observable<Response<T>>.checkNetworkResponseForError(): Observable<T> = map {
    if (it.isSuccessful) {
        it.body()
    } else {
        throw ErrorMapper.toServerError(HttpException(it))
    }
}
