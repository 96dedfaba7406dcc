/*
 * Background job that runs one Samsung Health sync. createWork stores the application context in
 * SdkCore, then calls connect; any emitted value becomes success and any error becomes a logged
 * failure.
 */
package com.fenveria.connections.samsunghealth

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import events.EventBus
import events.EventLevel
import events.FenveriaEvent
import app.extradata.SdkCore
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import app.health.sync.SamsungHealthSync

/**
 * Background worker for samsung sync.
 *
 */
class SyncSamsungWorker(appContext: Context, workerParams: WorkerParameters) :
    RxWorker(appContext, workerParams) {
    override fun createWork(): Single<Result> {
        EventBus.post(FenveriaEvent(EventLevel.LOG, ("Samsung Work created")))
        SdkCore.setupContext(applicationContext)
        return SamsungHealthSync().connect()
            .map(SyncResultMapper)
            .onErrorReturn(SyncErrorHandler)

    }

    /**
     * RxWorker subscribes createWork's chain on this scheduler, so the sync starts on the main
     * thread.
     */
    override fun getBackgroundScheduler(): Scheduler = AndroidSchedulers.mainThread()
}
