/*
 * Asks the server whether legal fields are missing and posts the answer on the EventBus as a
 * LegalCheckResult with true as its first argument. The stream emits Unit for each Boolean it
 * receives.
 */
package app.sync2

import com.ralnoto.tracker.legacy.network.service.ApiService
import io.reactivex.Observable
import de.greenrobot.event.EventBus
import app.legal.result.LegalCheckResult

class LegalFieldsCheckTask : SyncTask<Unit> {

    //
    // SyncTask
    //
    override fun toObservable(): Observable<Unit> = buildObservable()

    //
    // Private
    //
    private fun buildObservable(): Observable<Unit> {
        return ApiService.getInstance()
                .legalCheck()
                .map { missing: Boolean ->
                    EventBus.getDefault()
                            .post(LegalCheckResult(true, missing))
                }
    }

}
