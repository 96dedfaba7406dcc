/*
 * Runs one BMI sync job, passing the "interactive" input flag (false when absent) into BmiSync.
 */
package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.sync2.BmiSync
import io.reactivex.Single

class BmiSyncWorker(
    context: Context,
    workerParameters: WorkerParameters
) : RxWorker(context, workerParameters) {

    /**
     * Success needs exactly one emission; an empty or multi-item stream, or any error, becomes
     * Result.failure.
     */
    override fun createWork(): Single<ListenableWorker.Result> = BmiSync(inputData.getBoolean("interactive", false))
        .toObservable()
        .singleOrError()
        .map { Result.success() }
        .onErrorReturn { Result.failure() }
}
