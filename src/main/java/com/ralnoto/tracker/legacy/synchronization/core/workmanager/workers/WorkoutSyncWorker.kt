package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.sync2.WorkoutSync
import com.ralnoto.tracker.legacy.model.beans.UserMovesResult

/**
 * SYNC_WORKOUTS_TASK: downloads the user's workouts (WorkoutSync). A page without workouts ends
 * the task with no item: a success too.
 */
class WorkoutSyncWorker(context: Context, params: WorkerParameters) : RxWorker(context, params) {
    override fun createWork() =
        WorkoutSync()
            .toObservable()
            .last(UserMovesResult())
            .map { Result.success() }
            .onErrorReturn { Result.failure() }
}
