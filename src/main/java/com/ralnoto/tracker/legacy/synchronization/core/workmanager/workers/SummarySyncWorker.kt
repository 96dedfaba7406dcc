package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.sync2.SummariesSyncTask
import com.ralnoto.tracker.legacy.model.beans.SummariesResult

class SummarySyncWorker(context: Context, workerParameters: WorkerParameters) :
    RxWorker(context, workerParameters) {
    /**
     * The task without a query completes at once with no item (no request): a success. Any error
     * yields failure instead of a retry request.
     */
    override fun createWork() =
        SummariesSyncTask("")
            .toObservable()
            .last(SummariesResult())
            .map { Result.success() }
            .onErrorReturn { Result.failure() }
}
