/*
 * Runs a blood work upload job, keeping the BloodworkSync action (built from the worker's context)
 * in a field so onStopped can dispose the same instance createWork subscribed to.
 */
package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.sync2.BloodworkSync
import io.reactivex.Single

class BloodWorkUploadWorker(
    context: Context,
    workerParameters: WorkerParameters
) : RxWorker(context, workerParameters) {

    private val bloodWorkUploadAction = BloodworkSync(context)

    /**
     * Any error from the upload, or an emission count other than one, becomes Result.failure.
     */
    override fun createWork(): Single<ListenableWorker.Result> = bloodWorkUploadAction
        .toObservable()
        .singleOrError()
        .map { Result.success() }
        .onErrorReturn { Result.failure() }

    override fun onStopped() {
        bloodWorkUploadAction.dispose()
    }
}
