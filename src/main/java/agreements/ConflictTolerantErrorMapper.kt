package agreements

import io.reactivex.Completable
import io.reactivex.CompletableSource
import retrofit2.HttpException

// Treats an HTTP 409 Conflict as success, passes every other error on
internal object ConflictTolerantErrorMapper : (Throwable) -> CompletableSource {
    /**
     * A 409 Conflict becomes a completing source, and any other error is passed on unchanged.
     */
    override fun invoke(error: Throwable): CompletableSource {
        return if (error is HttpException && error.code() == 409) Completable.complete() else Completable.error(error)
    }
}
