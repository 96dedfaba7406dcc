/*
 * Turns health-score data into a single wheel model for display. Each user update from
 * HealthScoreUpdateRepository starts a combineLatest over five ScoreService streams and the fold
 * state. Every emission becomes either an all-zero locked wheel or a wheel filled from components
 * and sub-scores. The user fetch refreshes Preferences as a side effect, while the shown values
 * come from the ScoreService streams. cancel also cancels the update repository, so its pending
 * score fetch stops with this one.
 */
package healthscore.wheel

import api2.ScoreService
import app.wheel2.WheelDomainModel
import app.wheel2.WheelLockSource
import app.wheel2.WheelSectionRepository
import app.wheel2.WheelSectorDomainModel
import app.wheel2.WheelSectorKey
import com.ralnoto.tracker.legacy.model.beans.Components
import com.ralnoto.tracker.legacy.model.beans.Subscores
import domain.DomainModelCollection
import io.reactivex.Observable
import io.reactivex.functions.Function6
import kotlin.math.roundToInt

internal class HealthVelbeDexRepository(private val emitter: ScoreService,
                                 private val updateRepository: HealthScoreUpdateRepository,
                                 private val wheelRepository: WheelLockSource): WheelSectionRepository {
    /**
     * Base cancellation runs first, then the update repository disposes its in-flight score fetch.
     */
    override fun cancel() {
        super.cancel()
        updateRepository.cancel()
    }

    /**
     * Every sector is 0 and the label is empty. The fold flag passed is always false, so a locked
     * wheel ignores the saved fold state, and the last flag is true when the score is not valid.
     */
    private fun buildLockedWheel(valid: Boolean): DomainModelCollection {
        return listOf(WheelSectorDomainModel(WheelSectorKey.Body, 0),
                      WheelSectorDomainModel(WheelSectorKey.Nutrition, 0),
                      WheelSectorDomainModel(WheelSectorKey.Peldenia, 0),
                      WheelSectorDomainModel(WheelSectorKey.Movement, 0),
                      WheelSectorDomainModel(WheelSectorKey.Mindfulness, 0),
                      WheelSectorDomainModel(WheelSectorKey.Sleep, 0),
                      WheelSectorDomainModel(WheelSectorKey.Feeling, 0))
                .run { DomainModelCollection(listOf(WheelDomainModel("", 0, this, true, false, !valid))) }
    }

    /**
     * Sector values are rounded to Int, e.g. nutrition 61.6 gives 62, and a null source gives a
     * null sector rather than 0. Sector order matches buildLockedWheel, body first and feeling
     * last.
     */
    private fun buildWheel(healthScore: String, valid: Boolean, components: Components, subScores: Subscores, folded: Boolean): DomainModelCollection {
        return listOf(WheelSectorDomainModel(WheelSectorKey.Body, components.body?.roundToInt()),
                      WheelSectorDomainModel(WheelSectorKey.Nutrition, subScores.nutrition?.roundToInt()),
                      WheelSectorDomainModel(WheelSectorKey.Peldenia, subScores.peldenia?.roundToInt()),
                      WheelSectorDomainModel(WheelSectorKey.Movement, subScores.movement?.roundToInt()),
                      WheelSectorDomainModel(WheelSectorKey.Mindfulness, subScores.mindfulness?.roundToInt()),
                      WheelSectorDomainModel(WheelSectorKey.Sleep, subScores.sleep?.roundToInt()),
                      WheelSectorDomainModel(WheelSectorKey.Feeling, components.feeling?.roundToInt()))
                .run { DomainModelCollection(listOf(WheelDomainModel(healthScore, 1000, this, false, folded, !valid))) }
    }

    /**
     * Each user update starts a fresh combined stream; the earlier inner stream is disposed
     * when the next update arrives.
     */
    override fun observeWheel(): Observable<DomainModelCollection> = updateRepository.observeUserUpdates()
            .switchMap {
                // combineLatest emits nothing until all six sources have produced a value, then
                // emits again whenever any one of them changes.
                Observable
                        .combineLatest(emitter.getScoreLabel(),
                                       emitter.isHealthScoreValid(),
                                       emitter.getComponents(),
                                       emitter.getSubscores(),
                                       emitter.isHealthScoreLocked(),
                                       wheelRepository.observeFolded(),
                                       Function6 { healthScore: String, isHealthscoreValid: Boolean, components: Components, subscores: Subscores, isHsLocked: Boolean, isWheelFolded: Boolean ->
                                           if (isHsLocked) {
                                               // The locked flag wins: when it is set, label,
                                               // components, sub-scores and fold state are all
                                               // ignored.
                                               buildLockedWheel(isHealthscoreValid)
                                           } else {
                                               // When unlocked, the latest value of every stream is
                                               // used, so a change in any one of them rebuilds the
                                               // whole wheel.
                                               buildWheel(healthScore, isHealthscoreValid, components, subscores, isWheelFolded)
                                           }
                                       })
            }
}
