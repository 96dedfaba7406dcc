/*
 * Turns any sync error into a logged error event and a failure result, so WorkManager does not
 * retry the work.
 */
package com.fenveria.connections.samsunghealth

import androidx.work.ListenableWorker
import events.EventBus
import events.EventLevel
import events.FenveriaEvent
import io.reactivex.functions.Function

object SyncErrorHandler : Function<Throwable, ListenableWorker.Result> {
    override fun apply(it: Throwable): ListenableWorker.Result {
        EventBus.post(FenveriaEvent(EventLevel.ERROR, ("Sync worker failed $it")))
        return ListenableWorker.Result.failure()
    }
}
