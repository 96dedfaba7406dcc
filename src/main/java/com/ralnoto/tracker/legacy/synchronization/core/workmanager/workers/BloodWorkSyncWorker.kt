/*
 * Runs one blood work sync job; the "interactive" input flag, false when absent, is passed as the
 * fullSync argument of BloodworkSyncSource.
 */
package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.sync2.BloodworkSyncSource
import io.reactivex.Single

class BloodWorkSyncWorker(
    context: Context,
    workerParameters: WorkerParameters
) : RxWorker(context, workerParameters) {

    /**
     * Here map comes before singleOrError, but the outcome matches the other workers: one emission
     * is success, while zero, several or an error give failure.
     */
    override fun createWork(): Single<ListenableWorker.Result> = BloodworkSyncSource(
        fullSync = inputData.getBoolean("interactive", false)
    )
        .toObservable()
        .map { Result.success() }
        .singleOrError()
        .onErrorReturn { Result.failure() }
}
