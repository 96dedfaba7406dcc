/*
 * Uploads every locally stored Nutrition row that is not yet marked synced. fromCallable runs the
 * query on subscription and emits a single Unit. Each row is posted in its own subscription held
 * in disposables, so that Unit does not wait for the uploads to finish. dispose cancels uploads
 * that are still pending.
 */
package app.sync2

import com.activeandroid.query.Select
import com.ralnoto.tracker.legacy.model.beans.PostNutritionRequest
import com.ralnoto.tracker.legacy.model.db.Nutrition
import com.ralnoto.tracker.legacy.model.events.UpdateNutritionEvent
import com.ralnoto.tracker.legacy.network.service.ApiService
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.LocalDataStore
import io.reactivex.Observable
import de.greenrobot.event.EventBus
import io.reactivex.disposables.CompositeDisposable

class NutritionSync(
    private val interactive: Boolean
) : SyncTask<Unit> {

    /**
     * Holds one subscription per posted row; entries are removed only by dispose, not when a post
     * completes.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun toObservable(): Observable<Unit> = syncUnsynced()

    private fun syncUnsynced() = Observable.fromCallable(this::postUnsynced)

    private fun postUnsynced() {
        // A failure in the query or while building a request is only logged. The returned
        // observable therefore does not error, and the remaining rows wait for the next run.
        try {
            Select().from(Nutrition::class.java)
                .where("Synced = ?", false)
                .execute<Nutrition>()
                .forEach(this::postNutrition)
        } catch (t: Throwable) {
            AppLog.logVerbose(t.toString())
        }
    }

    private fun postNutrition(nutrition: Nutrition) {
        val nutritionBean = PostNutritionRequest.Builder().apply {
            q01(nutrition.q01)
                .q02(nutrition.q02)
                .q03(nutrition.q03)
                .q04(nutrition.q04)
                .q05(nutrition.q05)
                .q06(nutrition.q06)
                .q07(nutrition.q07)
                .q08(nutrition.q08)
                .q09(nutrition.q09)
                .q10(nutrition.q10)
                .q11(nutrition.q11)
                .q12(nutrition.q12)
                .q13(nutrition.q13)
                .q14(nutrition.q14)
                .q15(nutrition.q15)
                .q16(nutrition.q16)
                .q17(nutrition.q17)
                .q18(nutrition.q18)
                .q19(nutrition.q19)
                .q20(nutrition.q20)
                .q21(nutrition.q21)
                .q22(nutrition.q22)
                .q23(nutrition.q23)
                .q24(nutrition.q24)
                .q25(nutrition.q25)
                .q26(nutrition.q26)
                .q27(nutrition.q27)
                .q28(nutrition.q28)
                .q29(nutrition.q29)
                .q30(nutrition.q30)
                .q31(nutrition.q31)
                .q32(nutrition.q32)
                .q33(nutrition.q33)
                .q34(nutrition.q34)
                .q35(nutrition.q35)
                .q36(nutrition.q36)
                .time(nutrition.time)
                .build()
        }
        val nutritionSubject = ApiService.getInstance().sendNutrition(nutrition.self(), nutritionBean.build(), interactive)

        disposables.add(
            nutritionSubject.subscribe({
                if (it.valid) {
                    EventBus.getDefault().post(UpdateNutritionEvent(it))
                } else {
                    AppLog.logInfo("Invalid PostNutritionResult")
                }

                // The row is marked synced after any successful response, valid or not, so an
                // invalid result is not retried. Only a failed request, handled below, leaves the
                // row unsynced for the next run.
                LocalDataStore.saveModels { listOf(nutrition.setSynced(true)) }
            }, {
                AppLog.logException(it)
            })
        )
    }

    /**
     * clear cancels the pending uploads but keeps the container usable, so this task can be
     * subscribed again afterwards.
     */
    fun dispose() =
        disposables.clear()
}
