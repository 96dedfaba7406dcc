/*
 * Runs a catalog activity sync as a WorkManager job and reports only whether it produced exactly
 * one result. The emitted item is mapped to success and then discarded; singleOrError and
 * onErrorReturn turn an empty stream, a second item or an error into failure.
 */
package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import app.sync2.CatalogActivitySyncSource
import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.ralnoto.tracker.legacy.model.beans.CatalogActivityResult
import io.reactivex.Single

class CatalogActivitiesSyncWorker(context: Context, workerParameters: WorkerParameters) : RxWorker(context, workerParameters) {

    override fun createWork(): Single<Result> {
        // A request built without this key runs the sync with false.
        val interactive = inputData.getBoolean("interactive", false)
        return CatalogActivitySyncSource(interactive).toObservable()
                .map(SuccessMapper)
                .singleOrError()
                .onErrorReturn { toFailure(it) }
    }

    private fun toFailure(it: Throwable): Result = Result.failure()

    private object SuccessMapper : Function1<CatalogActivityResult, Result> {
        override fun invoke(it: CatalogActivityResult): Result = Result.success()
    }
}
