/*
 * Maps subscores to a sleep score model by rounding the sleep value to the nearest integer, so
 * 64.4 becomes 64. A null value stays null.
 */
package app.healthscore.sleep

import app.domain.model.SleepScoreDomainModel
import com.ralnoto.tracker.legacy.model.beans.Subscores
import kotlin.math.roundToInt

object SleepScoreMapper: (Subscores) -> SleepScoreDomainModel {
    override fun invoke(hsSubscores: Subscores): SleepScoreDomainModel {
        return SleepScoreDomainModel(hsSubscores.sleep?.roundToInt())
    }
}
