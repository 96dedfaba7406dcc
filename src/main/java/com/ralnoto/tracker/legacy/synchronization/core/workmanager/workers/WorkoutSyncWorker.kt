package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.sync2.WorkoutSync

/**
 * SYNC_WORKOUTS_TASK: downloads the user's workouts (WorkoutSync).
 */
class WorkoutSyncWorker(context: Context, params: WorkerParameters) : RxWorker(context, params) {
    override fun createWork() =
        WorkoutSync()
            .toObservable()
            .singleOrError()
            .map { Result.success() }
            .onErrorReturn { Result.failure() }
}
