/*
 * Runs a new LeaderSyncTask each time this worker starts. singleOrError turns zero or several
 * emissions into an error, and onErrorReturn maps every error to Result.failure, so no retry is
 * requested.
 */
package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.sync2.LeaderSyncTask
class LeadersSyncWorker(context: Context, workerParameters: WorkerParameters) : RxWorker(context, workerParameters) {

    override fun createWork() =
        LeaderSyncTask().toObservable()
            .singleOrError()
            .map { Result.success() }
            .onErrorReturn { Result.failure() }

}
