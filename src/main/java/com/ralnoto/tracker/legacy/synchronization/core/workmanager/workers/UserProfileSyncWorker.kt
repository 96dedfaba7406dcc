/*
 * Runs UserProfileSync as a WorkManager job, passing the "interactive" input flag, and maps
 * exactly one emitted item to success and any error to failure.
 */
package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.sync2.UserProfileSync

class UserProfileSyncWorker(context: Context, params: WorkerParameters) :
    RxWorker(context, params) {
    /**
     * Without an "interactive" key in the input data, the task gets false.
     */
    override fun createWork() =
        UserProfileSync(inputData.getBoolean("interactive", false))
            .toObservable()
            .singleOrError()
            .map { Result.success() }
            .onErrorReturn { Result.failure() }
}
