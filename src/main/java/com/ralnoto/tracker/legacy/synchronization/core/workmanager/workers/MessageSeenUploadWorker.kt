/*
 * Passes a message id and target from the input data to MessageMarkSync and runs it as a
 * WorkManager job, disposing it when the job stops.
 */
package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.sync2.MessageMarkSync
class MessageSeenUploadWorker(context: Context, workerParameters: WorkerParameters) :
    RxWorker(context, workerParameters) {

    /**
     * getString returns null for a missing key, so either argument can be null here.
     */
    private val action = MessageMarkSync(
        inputData.getString("MESSAGE_ID"),
        inputData.getString("MARKDOWN_TARGET")
    )

    override fun createWork() =
        action.toObservable().toList()
            .map { Result.success() }
            .onErrorReturn { Result.failure() }

    override fun onStopped() = action.dispose()

}
