/*
 * Wraps LegalFieldsCheckTask as a WorkManager job. Exactly one emission yields Result.success,
 * while no emission, extra emissions or an error all yield Result.failure rather than a retry.
 */
package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.sync2.LegalFieldsCheckTask
import io.reactivex.Single

class LegalFieldsCheckWorker(context: Context, params: WorkerParameters) : RxWorker(context, params) {

    override fun createWork(): Single<Result> =
        LegalFieldsCheckTask().toObservable().singleOrError().map { Result.success() }
            .onErrorReturn { Result.failure() }

}
