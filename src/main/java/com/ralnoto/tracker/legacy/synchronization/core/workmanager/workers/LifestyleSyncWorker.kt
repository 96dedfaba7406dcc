/*
 * Runs LifestylesSync as a WorkManager job, passing it the "interactive" flag from the input data.
 * Exactly one emission means success, and anything else means failure.
 */
package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.sync2.LifestylesSync
class LifestyleSyncWorker(context: Context, workerParameters: WorkerParameters) : RxWorker(context, workerParameters) {

    override fun createWork() =
        LifestylesSync(inputData.getBoolean("interactive", false))
            .toObservable()
            .singleOrError()
            .map { Result.success() }
            .onErrorReturn { Result.failure() }

}
