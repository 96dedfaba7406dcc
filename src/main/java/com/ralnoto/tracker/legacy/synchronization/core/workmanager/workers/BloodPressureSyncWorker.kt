/*
 * Runs one blood pressure sync as a WorkManager job, passing the "interactive" input flag (false
 * when absent) to BloodPressureSync.
 */
package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.sync2.BloodPressureSync
import io.reactivex.Single

class BloodPressureSyncWorker(
    context: Context,
    workerParameters: WorkerParameters
) : RxWorker(context, workerParameters) {

    /**
     * Exactly one emission maps to success; an empty stream, several emissions or any error yield
     * Result.failure, never a retry.
     */
    override fun createWork(): Single<ListenableWorker.Result> = BloodPressureSync(inputData.getBoolean("interactive", false))
        .toObservable()
        .singleOrError()
        .map { Result.success() }
        .onErrorReturn { Result.failure() }
}
