/*
 * Runs TagSyncer as a WorkManager job and, if WorkManager stops the work, calls dispose on that
 * same TagSyncer.
 */
package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.sync2.TagSyncer

class TagsUploadWorker(context: Context, workerParameters: WorkerParameters) :
    RxWorker(context, workerParameters) {
    /**
     * Held in a field rather than built inside createWork, so onStopped reaches the instance whose
     * stream is running.
     */
    private val uploadAction = TagSyncer()

    /**
     * One item gives success; no item, several items or an error give failure.
     */
    override fun createWork() =
        uploadAction
            .toObservable()
            .singleOrError()
            .map { Result.success() }
            .onErrorReturn { Result.failure() }

    override fun onStopped() {
        uploadAction.dispose()
    }
}
