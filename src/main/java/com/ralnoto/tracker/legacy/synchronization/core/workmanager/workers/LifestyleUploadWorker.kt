/*
 * Uploads through LifestyleSyncTask, which is built once per worker from the "interactive" input
 * flag (false when absent). createWork succeeds on exactly one emission and fails otherwise, and
 * onStopped disposes that same task instance.
 */
package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.sync2.LifestyleSyncTask
class LifestyleUploadWorker(context: Context, workerParameters: WorkerParameters) : RxWorker(context, workerParameters) {

    private val action = LifestyleSyncTask(inputData.getBoolean("interactive", false))

    override fun createWork() =
        action.toObservable()
            .singleOrError()
            .map { Result.success() }
            .onErrorReturn { Result.failure() }

    override fun onStopped() = action.dispose()

}
