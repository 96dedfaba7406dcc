/*
 * Rx consumer that ignores the worker result it receives and posts a fixed log event saying the
 * revoke worker succeeded.
 */
package com.fenveria.common.util

import androidx.work.ListenableWorker
import events.EventBus
import events.EventLevel
import events.FenveriaEvent
import io.reactivex.functions.Consumer

object LogSuccessConsumer : Consumer<ListenableWorker.Result> {
    override fun accept(t: ListenableWorker.Result) {
        EventBus.post(FenveriaEvent(EventLevel.LOG, "RevokeFailedTokensWorker: success"))
    }
}
