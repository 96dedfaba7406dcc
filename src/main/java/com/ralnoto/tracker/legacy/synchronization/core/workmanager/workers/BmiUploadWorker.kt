/*
 * Runs a BMI upload job; the BmiSyncTask is created with the worker so onStopped can cancel the
 * same task that createWork subscribed to.
 */
package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.sync2.BmiSyncTask
import io.reactivex.Single

class BmiUploadWorker(
    context: Context,
    workerParameters: WorkerParameters
) : RxWorker(context, workerParameters) {

    private val bmiUploadAction = BmiSyncTask()

    /**
     * Exactly one emission gives success; errors and other emission counts give failure.
     */
    override fun createWork(): Single<ListenableWorker.Result> = bmiUploadAction
        .toObservable()
        .singleOrError()
        .map { Result.success() }
        .onErrorReturn { Result.failure() }

    override fun onStopped() {
        bmiUploadAction.cancel()
    }
}
