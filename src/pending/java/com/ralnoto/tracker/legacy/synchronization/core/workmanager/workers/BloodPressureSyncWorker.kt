package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import actions.BloodPressureSyncAction
import io.reactivex.Single

/**
 * The "interactive" input defaults to false when absent. Any error, or an observable that emits
 * zero or several items, becomes failure, never retry.
 */
class BloodPressureSyncWorker(
    context: Context,
    workerParameters: WorkerParameters
) : RxWorker(context, workerParameters) {

    /**
     * singleOrError requires exactly one emission from the action.
     */
    override fun createWork(): Single<ListenableWorker.Result> = BloodPressureSyncAction(inputData.getBoolean("interactive", false))
        .observable()
        .singleOrError()
        .map { Result.success() }
        .onErrorReturn { Result.failure() }
}
