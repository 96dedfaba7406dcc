/*
 * Runs SleepSync as a WorkManager job and turns its outcome into a work result that never asks for
 * a retry.
 */
package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.sync2.SleepSync

class SleepUploadWorker(context: Context, workerParameters: WorkerParameters) :
    RxWorker(context, workerParameters) {
    /**
     * If the stream emits no item or more than one, singleOrError fails, and that error ends as
     * failure.
     */
    override fun createWork() =
        SleepSync(inputData.getBoolean("interactive", false))
            .toObservable()
            .singleOrError()
            .map { Result.success() }
            .onErrorReturn { Result.failure() }
}
