/*
 * Fetches the current user and stores its locked flag in Preferences. For a valid user with a
 * health-score link, it then fetches the latest score and writes the rounded value, components and
 * sub-scores into Preferences. observeUserUpdates is the entry point: its success hook calls
 * applyUserModel, which starts the nested score fetch and keeps its Disposable so cancel can stop
 * it. Preferences is the shared output, and readers see these values only through it. A change in
 * the rounded score also expires the cached timeline query.
 */
package healthscore.wheel

import api2.UserService
import app.cache.FetchRequest
import app.cache.QueryCache
import app.data.healthscore.HealthScoreRepository
import repository.Repository
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.Preferences
import com.ralnoto.tracker.shared.network.features.healthscore.models.HealthScoreComponentsModel
import com.ralnoto.tracker.shared.network.features.healthscore.models.HealthScoreSubScoreModel
import com.ralnoto.tracker.shared.network.models.UserModel
import links.LinkUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlin.math.roundToInt

class HealthScoreUpdateRepository(
        private val prefs: Preferences,
        private val userDataSource: UserService,
        private val healthScoreDataSource: HealthScoreRepository) : Repository {

    /**
     * Last rounded score seen, compared to decide when the timeline cache is stale; it starts
     * empty, so the first score received always expires it.
     */
    private var lastHealthScore: String = ""

    /**
     * Holds only the most recently started score fetch; each applyUserModel call that finds a link
     * replaces it.
     */
    private var healthScoreDisposable: Disposable? = null

    /**
     * Stops the pending score fetch before the base cancellation; the user fetch itself is not
     * held here.
     */
    override fun cancel() {
        healthScoreDisposable?.dispose()
        super.cancel()
    }

    private fun applyUserModel(userModel: UserModel) {
        // A missing custom block or a null flag counts as unlocked. The flag is stored before any
        // score fetch, so it is set even when no link is found.
        val locked = userModel.custom?.lockedHealthscore == true
        prefs.setHsLocked(locked)

        userModel.links?.let { link ->
            var healthScoreUrl: String? = LinkUtils.findHref(link, "http://fenveria.com/rels#healthscores")

            healthScoreUrl?.let {
                // The fetch runs on the io scheduler and its result is handled on the Android main
                // thread, so the Preferences writes below happen there; fetch errors are only
                // logged.
                healthScoreDisposable = healthScoreDataSource.getLatestHealthScore(it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ healthScoreModel ->
                    healthScoreModel?.score?.let {
                        // Example: a score of 72.4 rounds to 72 and is kept as the string "72".
                        val newValue = it.roundToInt().toString()
                        prefs.setHsValid(newValue.isNotEmpty())
                        // A locked user gets null stored as the value, yet the rounded string
                        // still updates lastHealthScore below.
                        prefs.setHsValue(if (locked) null else newValue)

                        val components = healthScoreModel.components
                        if (components != null) {
                            storeComponents(components)
                        } else {
                            AppLog.logInfo("Healthscore components not available")
                        }

                        val subScores = healthScoreModel.subscores
                        if (subScores != null) {
                            storeSubScores(subScores)
                        } else {
                            AppLog.logInfo("Healthscore subScores not available")
                        }

                        // Expiry fires only when the rounded value changes: 72.4 followed by 72.2
                        // both give "72", so the second one leaves the timeline cache alone.
                        if (lastHealthScore != newValue) {
                            lastHealthScore = newValue
                            QueryCache.instance.expire(FetchRequest.GET_TIMELINE)
                        }
                    }
                }, { exception -> AppLog.logException(exception) })
            }
        }
    }

    /**
     * Passes lifestyle, body and feelings as Int, keeping null for any missing one.
     */
    private fun storeComponents(it: HealthScoreComponentsModel) {
        prefs.setHsIntegerValues(it.lifestyle?.toInt(),
                                 it.body?.toInt(),
                                 it.feelings?.toInt())
    }

    /**
     * Passes the six sub-scores through unconverted, in the order movement, nutrition, peldenia,
     * stress, sleep, mindfulness, which the Preferences setter must match.
     */
    private fun storeSubScores(it: HealthScoreSubScoreModel) {
        prefs.setHsSubscores(it.movement,
                             it.nutrition,
                             it.peldenia,
                             it.stress,
                             it.sleep,
                             it.mindfulness)
    }

    /**
     * The locked flag sent with the request is the one stored when this method is called, so it
     * comes from the previous fetch. The stream emits at most one user, fetched on the io
     * scheduler.
     */
    fun observeUserUpdates(): Observable<UserModel> = userDataSource.getUser(prefs.isHsLocked())
            .subscribeOn(Schedulers.io())
            .doOnSuccess {
                // Only users whose valid is exactly true update Preferences; a false or null one
                // is still emitted downstream but applies nothing. Errors are logged and then
                // still propagate.
                if (it.valid == true) {
                    applyUserModel(it)
                }
            }
            .doOnError { AppLog.logException(it) }
            .toObservable()
}
