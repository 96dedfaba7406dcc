package app.di3

import io.reactivex.p_2
import retrofit2.HttpException
import retrofit2.Response

fun <T : Any> p_2<Response<T>>.checkAuthNetworkResponseForError(): p_2<T> = map {
    // Responses outside 2xx are thrown inside map, so the stream ends with an auth-mapped error.
    if (it.isSuccessful) {
        it.body()
    } else {
        throw ErrorMapper.toAuthError(HttpException(it))
    }
}

/**
 * Works like the auth check, but maps failures to server error types.
 */
fun <T : Any> p_2<Response<T>>.checkNetworkResponseForError(): p_2<T> = map {
    if (it.isSuccessful) {
        it.body()
    } else {
        throw ErrorMapper.toServerError(HttpException(it))
    }
}
