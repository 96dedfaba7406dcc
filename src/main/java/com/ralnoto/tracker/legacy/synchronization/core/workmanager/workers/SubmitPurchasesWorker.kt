/*
 * Runs PurchaseSync as a WorkManager job; success needs exactly one emitted item, and every error
 * ends the work as failure rather than retry.
 */
package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import io.reactivex.Single
import app.sync2.PurchaseSync

class SubmitPurchasesWorker(context: Context, workerParameters: WorkerParameters) :
    RxWorker(context, workerParameters) {
    /**
     * If PurchaseSync completes without emitting, singleOrError signals NoSuchElementException and
     * the result is failure.
     */
    override fun createWork(): Single<Result> {
        return PurchaseSync()
            .toObservable()
            .singleOrError()
            .map { Result.success() }
            .onErrorReturn { Result.failure() }
    }
}
