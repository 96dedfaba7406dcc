/*
 * Runs a new AccountTypeUpdateTask each time WorkManager starts this worker. One emission gives
 * Result.success, while zero emissions, several emissions or any error give Result.failure, never
 * a retry.
 */
package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.sync2.AccountTypeUpdateTask
class NotificationTokenUpdateWorker(context: Context, workerParameters: WorkerParameters) :
    RxWorker(context, workerParameters) {

    override fun createWork() =
        AccountTypeUpdateTask().toObservable()
            .singleOrError()
            .map { Result.success() }
            .onErrorReturn { Result.failure() }
}
