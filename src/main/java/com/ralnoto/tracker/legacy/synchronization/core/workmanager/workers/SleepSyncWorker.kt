/*
 * Runs SleepSyncSource as a WorkManager job with the "interactive" input flag (false if absent).
 * Exactly one emission reports success, and any other outcome reports failure without a retry.
 */
package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.sync2.SleepSyncSource
class SleepSyncWorker(context: Context, workerParameters: WorkerParameters) : RxWorker(context, workerParameters) {

    override fun createWork() =
        SleepSyncSource(inputData.getBoolean("interactive", false)).toObservable()
            .singleOrError()
            .map { Result.success() }
            .onErrorReturn { Result.failure() }

}
