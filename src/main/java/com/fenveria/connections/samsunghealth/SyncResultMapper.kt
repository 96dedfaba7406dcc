/*
 * Ignores whatever the sync emits and reports the work as succeeded.
 */
package com.fenveria.connections.samsunghealth

import androidx.work.ListenableWorker
import io.reactivex.functions.Function

object SyncResultMapper : Function<Any, ListenableWorker.Result> {
    override fun apply(t: Any): ListenableWorker.Result {
        return ListenableWorker.Result.success()
    }
}
