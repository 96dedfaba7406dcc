/*
 * Keeps only the movement subscore, rounded to the nearest Int (72.5 gives 73); null stays null.
 */
package app.healthscore5

import app.dashboard.activity.ActivityScoreDomainModel
import com.ralnoto.tracker.legacy.model.beans.Subscores
import kotlin.math.roundToInt

object SubscoresMapper {
    fun map(hsSubscores: Subscores): ActivityScoreDomainModel {
        return ActivityScoreDomainModel(hsSubscores.movement?.roundToInt())
    }
}
