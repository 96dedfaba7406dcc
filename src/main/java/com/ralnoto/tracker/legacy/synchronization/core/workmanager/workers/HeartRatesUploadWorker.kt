/*
 * Runs HeartrateSyncTask2 as a WorkManager job. Exactly one emission reports success, and anything
 * else reports failure. The task is held in a field so that onStopped disposes the same instance.
 */
package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.sync2.HeartrateSyncTask2
import io.reactivex.Single

class HeartRatesUploadWorker(context: Context, workerParameters: WorkerParameters) :
    RxWorker(context, workerParameters) {

    private val action = HeartrateSyncTask2()

    override fun createWork(): Single<Result> =
        action.toObservable().singleOrError().map { Result.success() }.onErrorReturn { Result.failure() }

    override fun onStopped() = action.dispose()

}
