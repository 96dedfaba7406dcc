/*
 * Runs an earning model check as a WorkManager job and passes it the worker's context. The Boolean
 * it emits is first checked for being the only item, then mapped to success whatever its value; no
 * item, a second item or an error gives failure.
 */
package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import app.sync2.EarningModelSync
import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import io.reactivex.Single

class CheckEarningModelSyncWorker(private val context: Context, params: WorkerParameters) : RxWorker(context, params) {

    override fun createWork(): Single<Result> {
        return EarningModelSync(context).toObservable()
            .singleOrError()
            .map(SuccessMapper)
            .onErrorReturn { toFailure(it) }
    }

    private fun toFailure(it: Throwable): Result = Result.failure()

    private object SuccessMapper : Function1<Boolean, Result> {
        override fun invoke(it: Boolean): Result {
            return Result.success()
        }
    }
}
