/*
 * Runs StepTrackerRestarter with the application context as a WorkManager job, turning exactly one
 * emitted item into success and any error into failure.
 */
package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.sync2.StepTrackerRestarter

class StepTrackerServiceCheckWorker(context: Context, params: WorkerParameters) :
    RxWorker(context, params) {
    /**
     * Result.retry is never returned, so WorkManager backoff does not apply.
     */
    override fun createWork() =
        StepTrackerRestarter(applicationContext)
            .toObservable()
            .singleOrError()
            .map { Result.success() }
            .onErrorReturn { Result.failure() }
}
