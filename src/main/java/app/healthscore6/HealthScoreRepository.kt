/*
 * Keeps an in-memory, observable copy of health-score values stored in shared preferences. Each
 * BehaviorSubject is seeded from the current preference values at construction, so a new
 * subscriber gets the latest value at once. Registering as a preference change listener lets later
 * writes to known keys push fresh values into the matching subject. observeHealthScore joins the
 * score label and avatar into one model. Calling dispose unregisters the listener, after which the
 * subjects keep their last values but stop changing.
 */
package app.healthscore6

import android.content.SharedPreferences
import api2.ScoreService
import app.healthscore4.HealthscoreMeDomainModel
import com.ralnoto.tracker.legacy.model.beans.Components
import com.ralnoto.tracker.legacy.model.beans.Subscores
import com.ralnoto.tracker.legacy.utils.Preferences
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject

class HealthScoreRepository constructor(private var sharedPreferencesManager: Preferences):
    ScoreService, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Properties are initialized in declaration order before the init block, so every subject
     * exists before the listener is registered and no callback can reach an unset subject.
     */
    private val componentsSubject = BehaviorSubject.createDefault(readComponentsFromPreferences())
    private val subscoresSubject = BehaviorSubject.createDefault(readSubscoresFromPreferences())
    private val lockedFlagSubject = BehaviorSubject.createDefault(sharedPreferencesManager.isHsLocked)
    /**
     * A missing score or avatar becomes an empty string rather than null, and observeHealthScore
     * filters out an empty score.
     */
    private val hsValueSubject = BehaviorSubject.createDefault(sharedPreferencesManager.hsValue ?: "")
    private val validFlagSubject = BehaviorSubject.createDefault(sharedPreferencesManager.isHsValid)
    private val avatarSubject = BehaviorSubject.createDefault(sharedPreferencesManager.userAvatar ?: "")

    init {
        sharedPreferencesManager.preferences.registerOnSharedPreferenceChangeListener(this)
    }

    private fun combineHealthScore(healthscore: String, avatarUri: String): HealthscoreMeDomainModel =
        HealthscoreMeDomainModel(healthscore, avatarUri)

    private fun readComponentsFromPreferences(): Components {
        // A missing value stays null instead of becoming zero.
        val lifestyle = sharedPreferencesManager.hsValueLifestyle?.toFloat()
        val body = sharedPreferencesManager.hsValueBody?.toFloat()
        val feelings = sharedPreferencesManager.hsValueFeelings?.toFloat()

        // Components takes body, feelings and lifestyle in that order, which differs from the
        // order they are read above.
        return Components(body, feelings, lifestyle)
    }

    private fun readSubscoresFromPreferences(): Subscores {
        return sharedPreferencesManager.subscores
    }

    /**
     * The subjects are not completed here, so existing subscribers stay subscribed and simply
     * receive no further values.
     */
    fun dispose() {
        sharedPreferencesManager.preferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    /**
     * The getters return the subjects themselves, the same objects that onSharedPreferenceChanged
     * pushes into.
     */
    override fun getComponents() = componentsSubject

    override fun getSubscores() = subscoresSubject

    /**
     * Emits only once a non-empty score exists and an avatar value is present. distinctUntilChanged
     * drops a pair only when it equals the previous one, so returning to an earlier score and
     * avatar is emitted again.
     */
    fun observeHealthScore(): Observable<HealthscoreMeDomainModel> =
        Observable.combineLatest(
            getScoreLabel().filter { it.isNotEmpty() },
            avatarSubject,
            BiFunction<String, String, HealthscoreMeDomainModel> { score, avatar -> combineHealthScore(score, avatar) })
            .distinctUntilChanged()

    override fun getScoreLabel() = hsValueSubject

    override fun isHealthScoreLocked() = lockedFlagSubject

    override fun isHealthScoreValid() = validFlagSubject

    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
        // A null key is ignored, so no subject refreshes for it.
        key?.let {
            // Each subscore or component key rereads the whole object, so writing three component
            // keys in a row emits three Components values; keys not listed are ignored.
            when(key) {
                "HS_VALUE" -> {
                    val scoreValue = sharedPreferencesManager.hsValue
                    // getScoreLabel is hsValueSubject, so this feeds observeHealthScore as well.
                    getScoreLabel().onNext(scoreValue ?: "")
                }
                "USER_AVATAR" -> {
                    val avatarUri = sharedPreferencesManager.userAvatar
                    avatarSubject.onNext(avatarUri ?: "")
                }
                "HS_VALID_FLAG" -> {
                    val isValid = sharedPreferencesManager.isHsValid
                    validFlagSubject.onNext(isValid)
                }
                "HS_LOCKED_FLAG" -> {
                    val isLocked = sharedPreferencesManager.isHsLocked
                    lockedFlagSubject.onNext(isLocked)
                }
                "HS_VALUE_MOVEMENT", "HS_VALUE_SLEEP", "HS_VALUE_MINDFULNESS",
                    "HS_VALUE_PELDENIA", "HS_VALUE_STRESS", "HS_VALUE_NUTRITION" ->
                        subscoresSubject.onNext(readSubscoresFromPreferences())
                "HS_VALUE_FEELINGS", "HS_VALUE_BODY", "HS_VALUE_LIFESTYLE" ->
                        componentsSubject.onNext(readComponentsFromPreferences())
                else -> return
            }
        }
    }

}
