/*
 * Runs one body sync job, handing the "interactive" input flag (false when absent) to BodySync.
 */
package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.sync2.BodySync
import io.reactivex.Single

class BodySyncWorker(
    context: Context,
    workerParameters: WorkerParameters
) : RxWorker(context, workerParameters) {

    /**
     * Success only when the stream emits exactly one item; errors and empty or multi-item streams
     * map to failure.
     */
    override fun createWork(): Single<ListenableWorker.Result> = BodySync(inputData.getBoolean("interactive", false))
        .toObservable()
        .singleOrError()
        .map { Result.success() }
        .onErrorReturn { Result.failure() }
}
