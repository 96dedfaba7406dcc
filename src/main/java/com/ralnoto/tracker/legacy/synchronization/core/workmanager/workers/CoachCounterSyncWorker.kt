/*
 * Runs a coach counter task as a WorkManager job that takes no input data. The Int it emits is
 * ignored: one item becomes success, while an empty stream, extra items or an error end as failure
 * through onErrorReturn.
 */
package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import app.sync2.CoachCounterTask
import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import io.reactivex.Single

class CoachCounterSyncWorker(
        context: Context,
        workerParameters: WorkerParameters
)
    : RxWorker(context, workerParameters) {

    override fun createWork(): Single<Result> {
        return CoachCounterTask()
                .toObservable()
                .map(SuccessMapper)
                .singleOrError()
                .onErrorReturn { toFailure(it) }
    }

    private fun toFailure(it: Throwable) = Result.failure()

    private object SuccessMapper : Function1<Int, Result> {
        override fun invoke(it: Int) = Result.success()
    }
}
