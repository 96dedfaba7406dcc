/*
 * Runs a heart rate sync as a WorkManager job and builds the task from the "interactive" input
 * flag. Exactly one HeartratesResult maps to success; no result, more than one result, or an error
 * becomes failure.
 */
package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import app.sync2.HeartrateSyncTask
import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.ralnoto.tracker.legacy.model.beans.HeartratesResult
import io.reactivex.Single

class HeartRatesSyncWorker(context: Context, workerParameters: WorkerParameters) : RxWorker(context, workerParameters) {

    override fun createWork(): Single<Result> {
        // When the request's input data lacks this key, the task is built with false.
        val interactive = inputData.getBoolean("interactive", false)

        return HeartrateSyncTask(interactive)
            .toObservable()
            .singleOrError()
            .map(SuccessMapper)
            .onErrorReturn { toFailure(it) }
    }

    private fun toFailure(it: Throwable): Result = Result.failure()

    private object SuccessMapper : Function1<HeartratesResult, Result> {
        override fun invoke(it: HeartratesResult): Result = Result.success()
    }
}
