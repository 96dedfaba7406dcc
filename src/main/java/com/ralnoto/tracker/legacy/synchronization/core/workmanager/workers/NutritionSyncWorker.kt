/*
 * Runs NutritionSyncTask with the "interactive" input flag, which is false when the key is absent.
 */
package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.sync2.NutritionSyncTask
import io.reactivex.Single

class NutritionSyncWorker(context: Context, workerParameters: WorkerParameters) :
    RxWorker(context, workerParameters) {

    /**
     * One emission maps to success. No emission, more than one emission, or an error maps to
     * failure, so WorkManager does not retry.
     */
    override fun createWork(): Single<Result> =
        NutritionSyncTask(inputData.getBoolean("interactive", false))
            .toObservable()
            .singleOrError()
            .map { Result.success() }
            .onErrorReturn { Result.failure() }

}
