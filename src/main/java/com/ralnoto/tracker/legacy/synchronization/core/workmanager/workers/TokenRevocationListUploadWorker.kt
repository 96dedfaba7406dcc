/*
 * Runs AccountRemover with the application context as a WorkManager job; success requires exactly
 * one emitted item, and every error, including an empty or multi-item stream, ends as failure.
 */
package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.sync2.AccountRemover

/**
 * Worker that uploads the token revocation list.
 */
class TokenRevocationListUploadWorker(context: Context, params: WorkerParameters) :
    RxWorker(context, params) {
    override fun createWork() =
        AccountRemover(applicationContext)
            .toObservable()
            .singleOrError()
            .map { Result.success() }
            .onErrorReturn { Result.failure() }
}
