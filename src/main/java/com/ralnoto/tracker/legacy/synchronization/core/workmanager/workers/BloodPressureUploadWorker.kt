/*
 * Runs a blood pressure upload as a WorkManager job, building the upload action once per worker so
 * that stopping the work can reach it.
 */
package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.sync2.BloodPressureSync2
import io.reactivex.Single

class BloodPressureUploadWorker(
    context: Context,
    workerParameters: WorkerParameters
) : RxWorker(context, workerParameters) {

    /**
     * Held as a field rather than built inside createWork, so onStopped acts on the same instance
     * whose stream createWork returned.
     */
    private val bloodPressureUploadAction = BloodPressureSync2()

    /**
     * Any error, or an emission count other than one, becomes Result.failure.
     */
    override fun createWork(): Single<ListenableWorker.Result> =  bloodPressureUploadAction
        .toObservable()
        .singleOrError()
        .map { Result.success() }
        .onErrorReturn { Result.failure() }

    override fun onStopped() {
        bloodPressureUploadAction.clearSubscriptions()
    }
}
