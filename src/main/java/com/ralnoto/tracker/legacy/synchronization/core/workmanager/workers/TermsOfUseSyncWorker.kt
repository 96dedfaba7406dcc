package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.sync2.TermsAcceptanceTask

/**
 * The constructor's context is kept as a property so createWork passes it to TermsAcceptanceTask
 * as given, not applicationContext.
 */
class TermsOfUseSyncWorker(private val context: Context, params: WorkerParameters) :
    RxWorker(context, params) {
    /**
     * Runs the terms task once, mapping a single emitted item to success and any error to failure.
     */
    override fun createWork() =
        TermsAcceptanceTask(context)
            .toObservable()
            .singleOrError()
            .map { Result.success() }
            .onErrorReturn { Result.failure() }
}
