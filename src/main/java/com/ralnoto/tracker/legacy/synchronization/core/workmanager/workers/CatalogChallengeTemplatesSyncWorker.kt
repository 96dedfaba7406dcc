/*
 * Runs a challenge template sync as a WorkManager job that reads no input data. Exactly one
 * emitted result becomes success, with its content unused; zero items, more than one item, or an
 * error reach onErrorReturn and end as failure.
 */
package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import app.sync2.ChallengeTemplateSync
import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.ralnoto.tracker.legacy.features.challenges.template.api.CatalogChallengeTemplateResult
import io.reactivex.Single

class CatalogChallengeTemplatesSyncWorker(context: Context, workerParameters: WorkerParameters) : RxWorker(context, workerParameters) {

    override fun createWork(): Single<Result> {
        return ChallengeTemplateSync().toObservable()
            .map(SuccessMapper)
            .singleOrError()
            .onErrorReturn { toFailure(it) }
    }

    /**
     * Returning failure rather than retry ends the run as failed, so WorkManager does not retry it
     * after the error.
     */
    private fun toFailure(it: Throwable): Result = Result.failure()

    private object SuccessMapper : Function1<CatalogChallengeTemplateResult, Result> {
        override fun invoke(it: CatalogChallengeTemplateResult): Result {
            return Result.success()
        }
    }
}
