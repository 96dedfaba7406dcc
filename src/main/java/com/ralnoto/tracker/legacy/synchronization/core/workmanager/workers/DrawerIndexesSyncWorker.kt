/*
 * Runs a counter sync as a WorkManager job and turns its single Pair of Ints into success without
 * reading it. Zero emissions or several make singleOrError fail, and that failure, like any other
 * error, becomes failure.
 */
package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import app.sync2.CounterSync
import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import io.reactivex.Single

class DrawerIndexesSyncWorker(
    context: Context,
    workerParameters: WorkerParameters
) : RxWorker(context, workerParameters) {

    override fun createWork(): Single<Result> {
        return CounterSync().toObservable()
            .singleOrError()
            .map(SuccessMapper)
            .onErrorReturn { toFailure() }
    }

    private fun toFailure(): Result =
        Result.failure()

    private object SuccessMapper : Function1<Pair<Int, Int>, Result> {
        override fun invoke(it: Pair<Int, Int>): Result =
            Result.success()
    }
}
