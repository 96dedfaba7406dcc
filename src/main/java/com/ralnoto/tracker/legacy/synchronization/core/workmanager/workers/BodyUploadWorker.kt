/*
 * Runs a body upload job, reading the "interactive" flag (false when absent) at construction and
 * keeping the task in a field so onStopped can dispose it.
 */
package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.sync2.BodyUploadTask
import io.reactivex.Single

class BodyUploadWorker(
    context: Context,
    workerParameters: WorkerParameters
) : RxWorker(context, workerParameters) {

    private val bodyUploadAction = BodyUploadTask(inputData.getBoolean("interactive", false))

    /**
     * One emission maps to success; any error or other emission count maps to failure.
     */
    override fun createWork(): Single<ListenableWorker.Result> = bodyUploadAction
        .toObservable()
        .singleOrError()
        .map { Result.success() }
        .onErrorReturn { Result.failure() }

    override fun onStopped() {
        bodyUploadAction.dispose()
    }
}
