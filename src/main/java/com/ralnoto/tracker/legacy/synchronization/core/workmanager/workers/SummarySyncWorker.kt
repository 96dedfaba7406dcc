package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.sync2.SummariesSyncTask

class SummarySyncWorker(context: Context, workerParameters: WorkerParameters) :
    RxWorker(context, workerParameters) {
    /**
     * Exactly one emitted item yields success; anything else, or any error, yields failure instead
     * of a retry request.
     */
    override fun createWork() =
        SummariesSyncTask("")
            .toObservable()
            .singleOrError()
            .map { Result.success() }
            .onErrorReturn { Result.failure() }
}
