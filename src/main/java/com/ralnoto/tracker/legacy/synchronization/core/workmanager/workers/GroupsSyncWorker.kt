/*
 * Runs a group sync as a WorkManager job and reports success whenever the source completes without
 * error. The sibling workers use singleOrError, but last(GroupsResult()) accepts any number of
 * emissions: with several, only the last one reaches the mapper, and the mapper ignores it.
 */
package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import app.sync2.GroupSyncSource
import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.ralnoto.tracker.legacy.model.beans.GroupsResult
import io.reactivex.Single

class GroupsSyncWorker(context: Context, workerParameters: WorkerParameters) : RxWorker(context, workerParameters) {

    override fun createWork(): Single<Result> {
        // Without a group follow the source clears the stored groups and emits nothing: a success
        // too.
        return GroupSyncSource().toObservable()
            .last(GroupsResult())
            .map(SuccessMapper)
            .onErrorReturn { toFailure(it) }

    }

    private fun toFailure(it: Throwable): Result = Result.failure()

    private object SuccessMapper : Function1<GroupsResult, Result> {
        override fun invoke(it: GroupsResult): Result = Result.success()
    }
}
