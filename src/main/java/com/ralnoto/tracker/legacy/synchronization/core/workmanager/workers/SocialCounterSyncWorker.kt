/*
 * Runs SocialCounterTask as a WorkManager job; the task takes no input data, and its stream must
 * emit exactly one item for the job to succeed.
 */
package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import io.reactivex.Single
import app.sync2.SocialCounterTask

class SocialCounterSyncWorker(context: Context, workerParameters: WorkerParameters) :
    RxWorker(context, workerParameters) {
    /**
     * Every error maps to failure, including the one singleOrError raises for zero or several
     * items, so the job is never retried.
     */
    override fun createWork(): Single<Result> {
        return SocialCounterTask()
            .toObservable()
            .singleOrError()
            .map { Result.success() }
            .onErrorReturn { Result.failure() }
    }
}
