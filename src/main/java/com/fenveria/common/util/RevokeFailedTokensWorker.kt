/*
 * Background job that revokes the tokens of sessions left in SessionStore and then clears them.
 * createWork streams the stored sessions, keeps those with a token, revokes each through
 * SessionManager, and clears the store only once every revoke completes. The first error goes to
 * RevokeErrorHandler, which clears sessions on auth errors and asks for a retry otherwise.
 * enqueueRevoke schedules one run that waits for a network connection, and needs SdkCore to hold a
 * context.
 */
package com.fenveria.common.util

import android.content.Context
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.client.AppSchedulers
import app.scope.defaultScope
import events.EventBus
import events.EventLevel
import events.FenveriaEvent
import app.extradata.SdkCore
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import app.repository.SessionManager
import app.storage.SessionStore

class RevokeFailedTokensWorker(
    appContext: Context,
    workerParams: WorkerParameters,
) : RxWorker(appContext, workerParams) {

    private val revoker: SessionManager by lazy { defaultScope().get(SessionManager::class, null, null) }

    override fun createWork(): Single<Result> {
        EventBus.post(FenveriaEvent(EventLevel.LOG, "RevokeFailedTokensWorker: created"))
        SdkCore.setupContext(applicationContext)
        val failedSessions = SessionStore.sessions

        if (failedSessions.isEmpty()) {
            EventBus.post(FenveriaEvent(EventLevel.LOG, "RevokeFailedTokensWorker: no failed tokens"))
            return Single.just(Result.success())
        }

        // Revokes are merged, so one failure ends the stream and clearing is skipped; if no
        // session has a token, the stream completes at once and sessions are still cleared.
        return Observable.fromIterable(failedSessions)
            .filter(HasTokenFilter)
            .map(SessionTokenMapper)
            .flatMapCompletable { token -> revoker.revokeToken(token) }
            .doOnComplete(ClearSessionAction)
            .toSingle(SuccessResultCallable)
            .doOnSuccess(LogSuccessConsumer)
            .onErrorReturn(RevokeErrorHandler)
    }

    override fun getBackgroundScheduler(): Scheduler = AppSchedulers().getIoScheduler()

    companion object {
        fun enqueueRevoke() {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val request = OneTimeWorkRequest.Builder(RevokeFailedTokensWorker::class.java)
                .setConstraints(constraints)
                .build()

            WorkManager.getInstance(SdkCore.getContextOrThrow())
                .enqueue(request)
        }
    }
}
