package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import app.sync2.FollowersSync
import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import io.reactivex.Single

class FriendsSyncWorker(context: Context, workerParameters: WorkerParameters) : RxWorker(context, workerParameters) {

    /**
     * The sync completes without an item when the user follows no group (nothing left to fetch):
     * that is a success too. An error ends as failure rather than retry.
     */
    override fun createWork(): Single<Result> {
        return FollowersSync().toObservable()
            .last(Unit)
            .map(SuccessMapper)
            .onErrorReturn { toFailure(it) }
    }

    /**
     * Any throwable maps to failure.
     */
    private fun toFailure(it: Throwable): Result = Result.failure()

    private object SuccessMapper : Function1<Unit, Result> {
        override fun invoke(it: Unit): Result = Result.success()
    }
}
