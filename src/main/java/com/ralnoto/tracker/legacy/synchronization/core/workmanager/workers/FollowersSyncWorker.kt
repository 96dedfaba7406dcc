/*
 * Runs a followers sync task as a WorkManager job that takes no input. One FollowerResult becomes
 * success and its content is discarded; an empty stream, a second result or an error is caught by
 * onErrorReturn and reported as failure, which WorkManager does not retry.
 */
package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import app.sync2.FollowersSyncTask
import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.ralnoto.tracker.legacy.model.beans.FollowerResult
import io.reactivex.Single

class FollowersSyncWorker(context: Context, workerParameters: WorkerParameters) : RxWorker(context, workerParameters) {

    override fun createWork(): Single<Result> {
        return FollowersSyncTask().toObservable()
            .singleOrError()
            .map(SuccessMapper)
            .onErrorReturn { toFailure(it) }
    }

    private fun toFailure(it: Throwable): Result = Result.failure()

    private object SuccessMapper : Function1<FollowerResult, Result> {
        override fun invoke(it: FollowerResult): Result = Result.success()
    }
}
