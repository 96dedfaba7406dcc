/*
 * Fetches the user's body records from the server, sends each fetched result back through
 * uploadUserBody, and saves the body data that the upload returns into the local database. The
 * chain runs in a fixed order: fetchUsers builds the query, getAllUserBody fetches, BodyUploadStep
 * uploads, and BodyResultSaver saves. BodyResultSaver writes the body last-sync time, and
 * fetchUsers reads that same setting, so each save feeds the date parameters of the next run.
 */
package app.sync2

import app.resources.MainApplication
import androidx.work.ListenableWorker
import com.activeandroid.ActiveAndroid
import com.ralnoto.tracker.legacy.model.beans.UserBodyResult
import com.ralnoto.tracker.legacy.model.db.DBBody
import com.ralnoto.tracker.legacy.network.service.ApiService
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.DateParams
import com.ralnoto.tracker.legacy.utils.DateUtils2
import com.ralnoto.tracker.legacy.utils.OptionalValue
import io.reactivex.Observable
import io.reactivex.ObservableSource

class BodySync(private val forceSync: Boolean) : SyncTask<UserBodyResult> {

    private object BodyUploadStep {
        /**
         * The value saved later is the optional this upload emits, not the result that was
         * fetched.
         */
        internal operator fun invoke(bodyResult: UserBodyResult): ObservableSource<out OptionalValue<UserBodyResult>> {
            return ApiService.getInstance().uploadUserBody(bodyResult)
        }
    }

    private object BodyResultSaver {
        internal operator fun invoke(uploadOptional: OptionalValue<UserBodyResult>): UserBodyResult? {
            val result = uploadOptional.value

            // An empty optional returns null, and the caller turns that into an empty Observable,
            // so no rows are written and the last-sync time stays unchanged.
            if (result == null) {
                AppLog.logError("BodySyncTask", "UserBodyResult is empty. Skipping sync.")
                ListenableWorker.Result.failure()
                return null
            }

            // All rows of one result share a single transaction: if a build or save throws,
            // setTransactionSuccessful is skipped, endTransaction rolls the batch back, and the
            // error reaches the Observable before the sync time is stamped.
            ActiveAndroid.beginTransaction()
            try {
                // Null data or a list of only null entries saves nothing, yet still commits and
                // updates the sync time.
                result.data?.let { bodyList ->
                    bodyList.filterNotNull().forEach { bodyDatum ->
                        DBBody.Builder()
                            .time(bodyDatum.time)
                            .sex(bodyDatum.sex)
                            .dateOfBirth(bodyDatum.dateOfBirth)
                            .height(bodyDatum.height)
                            .waist(bodyDatum.waist)
                            .source(bodyDatum.source)
                            .deletable(bodyDatum.deletable)
                            .build()
                            .save()
                    }
                }
                ActiveAndroid.setTransactionSuccessful()
            } finally {
                ActiveAndroid.endTransaction()
            }

            // This is stamped only after the commit, in wall-clock milliseconds, and it is the
            // value fetchUsers passes to DateParams on the next run.
            MainApplication.getInstance().settings.setBodyLastSync(System.currentTimeMillis())

            return result
        }
    }

    override fun toObservable(): Observable<UserBodyResult> {
        return fetchUsers()
    }

    /**
     * toObservable never passes queryParams, so the default branch always runs: "before" is
     * tomorrow's ISO date, and DateParams adds parameters derived from the last body sync time.
     */
    private fun fetchUsers(queryParams: Map<String, String>? = null): Observable<UserBodyResult> {
        val effectiveParams = queryParams ?: run {
            val baseParams = mutableMapOf("before" to DateUtils2.getTomorrowIso())
            DateParams.addDateParams(MainApplication.getInstance().settings.getBodyLastSync(), baseParams)
            baseParams
        }

        return ApiService.getInstance().getAllUserBody(effectiveParams, forceSync)
            .flatMap(BodyUploadStep::invoke)
            .flatMap { upload ->
                BodyResultSaver(upload)?.let { Observable.just(it) } ?: Observable.empty<UserBodyResult>()
            }
    }
}
