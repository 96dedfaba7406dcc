package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import app.sync2.GroupSyncSource
import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.ralnoto.tracker.legacy.model.beans.GroupsResult
import io.reactivex.Single

class GroupsSyncWorker(context: Context, workerParameters: WorkerParameters) : RxWorker(context, workerParameters) {

    override fun createWork(): Single<Result> {
        // Exactly one GroupsResult must be emitted; an empty or multi-item stream errors and maps
        // to failure.
        return GroupSyncSource().toObservable()
            .singleOrError()
            .map(SuccessMapper)
            .onErrorReturn { toFailure(it) }

    }

    /**
     * Failure, not retry, for every error.
     */
    private fun toFailure(it: Throwable): Result = Result.failure()

    /**
     * Result content is not inspected.
     */
    private object SuccessMapper : Function1<GroupsResult, Result> {
        override fun invoke(it: GroupsResult): Result = Result.success()
    }
}
