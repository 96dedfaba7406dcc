/*
 * Maps an error from the token-revoke chain to a worker result. Auth errors mean the token can
 * never be revoked, so sessions are cleared and the work succeeds; any other error is logged and
 * the work is retried later.
 */
package com.fenveria.common.util

import androidx.work.ListenableWorker
import app.auth.AuthErrorClassifier
import events.EventBus
import events.EventLevel
import events.FenveriaEvent
import io.reactivex.functions.Function
import app.storage.SessionStore

object RevokeErrorHandler : Function<Throwable, ListenableWorker.Result> {
    override fun apply(error: Throwable): ListenableWorker.Result {
        return if (AuthErrorClassifier.isAuthError(error)) {
            EventBus.post(FenveriaEvent(EventLevel.LOG, "RevokeFailedTokensWorker: token cannot be revoked. Clearing session..."))
            SessionStore.clearSessions()

            ListenableWorker.Result.success()
        } else {
            EventBus.post(FenveriaEvent(EventLevel.ERROR, "RevokeFailedTokensWorker: error: $error"))
            ListenableWorker.Result.retry()
        }
    }
}
