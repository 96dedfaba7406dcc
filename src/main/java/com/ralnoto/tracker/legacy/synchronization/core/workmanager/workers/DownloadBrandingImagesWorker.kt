/*
 * Downloads branding images as a WorkManager job, passing the application context and a period
 * from the input data to the sync. Its single Unit emission becomes success; no emission, more
 * than one emission, or an error gives failure.
 */
package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import app.sync2.BrandingImageSync
import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import io.reactivex.Single

class DownloadBrandingImagesWorker(context: Context, workerParameters: WorkerParameters) : RxWorker(context, workerParameters) {

    override fun createWork(): Single<Result> {
        // A request without this key reads as 0, and that value is passed on unchanged.
        val period = inputData.getInt("PERIOD", 0)

        return BrandingImageSync(applicationContext, period)
            .toObservable()
            .singleOrError()
            .map(SuccessMapper)
            .onErrorReturn { toFailure(it) }
    }

    private fun toFailure(it: Throwable): Result = Result.failure()

    private object SuccessMapper : Function1<Unit, Result> {
        override fun invoke(it: Unit): Result =
            Result.success()
    }
}
