/*
 * Maps subscores to a nutrition score model by rounding the nutrition value to the nearest
 * integer, so 72.5 becomes 73. A null value stays null.
 */
package app.healthscore.nutrition

import app.nutrition.NutritionScoreDomainModel
import com.ralnoto.tracker.legacy.model.beans.Subscores
import kotlin.math.roundToInt

object NutritionScoreMapper: (Subscores) -> NutritionScoreDomainModel {
    override fun invoke(hsSubscores: Subscores): NutritionScoreDomainModel {
        return NutritionScoreDomainModel(hsSubscores.nutrition?.roundToInt())
    }
}
