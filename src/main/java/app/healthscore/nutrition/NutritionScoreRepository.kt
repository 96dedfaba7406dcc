/*
 * Provides nutrition scores by fetching subscores from the score service on the IO scheduler. Each
 * result is mapped through `NutritionScoreMapper` after the switch to the main thread, so the
 * mapping runs there.
 */
package app.healthscore.nutrition

import api2.ScoreService
import app.nutrition.NutritionScoreDomainModel
import io.reactivex.Observable
import schedulers.AppSchedulers

class NutritionScoreRepository(private val healthScoreEmitterDataSource: ScoreService) : app.nutrition.NutritionScoreRepository {

    override fun getNutritionScores(): Observable<NutritionScoreDomainModel> =
        healthScoreEmitterDataSource.getSubscores()
                .subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.mainThread())
                .map(NutritionScoreMapper)
}
