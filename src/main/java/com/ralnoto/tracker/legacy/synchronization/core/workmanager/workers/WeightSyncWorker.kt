/*
 * Runs WeightsSync as a WorkManager job, mapping exactly one emitted item to success and any error
 * to failure, with no retry.
 */
package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.sync2.WeightsSync

class WeightSyncWorker(context: Context, params: WorkerParameters) : RxWorker(context, params) {
    /**
     * The "interactive" flag comes from input data and is false when the key is absent.
     */
    override fun createWork() =
        WeightsSync(inputData.getBoolean("interactive", false))
            .toObservable()
            .singleOrError()
            .map { Result.success() }
            .onErrorReturn { Result.failure() }
}
