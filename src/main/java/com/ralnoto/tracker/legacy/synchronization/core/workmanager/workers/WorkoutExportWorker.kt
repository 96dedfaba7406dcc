package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.sync2.StepExportTask
import app.sync2.WorkoutSyncTask

/**
 * EXPORT_STEPS_TASK (StepExportTask) and UPLOAD_WORKOUTS_TASK (WorkoutSyncTask): the work's tag
 * (the task name, see WorkManagerScheduler) tells which one this run is.
 */
class WorkoutExportWorker(context: Context, params: WorkerParameters) : RxWorker(context, params) {
    override fun createWork() =
        (if (tags.contains("EXPORT_STEPS_TASK")) {
            StepExportTask(inputData.getBoolean("interactive", false)).toObservable().map { Unit }
        } else {
            WorkoutSyncTask(inputData.getBoolean("interactive", false)).toObservable().map { Unit }
        })
            .singleOrError()
            .map { Result.success() }
            .onErrorReturn { Result.failure() }
}
