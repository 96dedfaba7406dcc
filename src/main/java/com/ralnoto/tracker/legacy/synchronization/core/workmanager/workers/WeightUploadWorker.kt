/*
 * Runs the weight sync task as background work, reporting success or failure.
 */
package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.sync2.WeightSyncTask

/**
 * UPLOAD_WEIGHT_TASK: uploads the unsynced local weights (WeightSyncTask).
 */
class WeightUploadWorker(context: Context, params: WorkerParameters) : RxWorker(context, params) {
    /**
     * singleOrError treats zero or several emitted items as an error, so those runs also return
     * failure; "interactive" defaults to false when absent.
     */
    override fun createWork() =
        WeightSyncTask(inputData.getBoolean("interactive", false))
            .toObservable()
            .singleOrError()
            .map { Result.success() }
            .onErrorReturn { Result.failure() }
}
