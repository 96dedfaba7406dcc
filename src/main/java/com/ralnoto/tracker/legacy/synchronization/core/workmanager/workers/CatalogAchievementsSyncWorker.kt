/*
 * Runs one achievements catalog sync job, passing the "interactive" input flag (false when absent)
 * to CatalogAchievementsSync.
 */
package com.ralnoto.tracker.legacy.synchronization.core.workmanager.workers

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.sync2.CatalogAchievementsSync
import io.reactivex.Single

class CatalogAchievementsSyncWorker(
    context: Context,
    workerParameters: WorkerParameters
) : RxWorker(context, workerParameters) {

    /**
     * Mapping before singleOrError still needs exactly one emission for success; none, several or
     * an error yield Result.failure.
     */
    override fun createWork(): Single<ListenableWorker.Result> = CatalogAchievementsSync(inputData.getBoolean("interactive", false))
        .toObservable()
        .map { Result.success() }
        .singleOrError()
        .onErrorReturn { Result.failure() }
}
