/*
 * Runs NutritionSync, created once per worker instance from the "interactive" input flag, and
 * keeps it so onStopped can dispose it when WorkManager stops the job.
 */
package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.sync2.NutritionSync
import io.reactivex.Single

class NutritionUploadWorker(context: Context, workerParameters: WorkerParameters) :
    RxWorker(context, workerParameters) {

    private val action = NutritionSync(inputData.getBoolean("interactive", false))

    override fun createWork(): Single<Result> =
        action.toObservable().singleOrError().map { Result.success() }.onErrorReturn { Result.failure() }

    override fun onStopped() = action.dispose()
}
