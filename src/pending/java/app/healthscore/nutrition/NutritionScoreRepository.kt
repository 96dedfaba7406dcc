package app.healthscore.nutrition

import api2.ScoreService
import app.nutrition.NutritionScoreDomainModel
import app.nutrition.NutritionScoreProvider
import io.reactivex.Observable
import schedulers.AppSchedulers

class NutritionScoreRepository(private val healthScoreEmitterDataSource: ScoreService) : NutritionScoreProvider {

    /**
     * Each read builds a new chain on the shared subscores source, subscribed on the subscribe
     * scheduler and delivered on the observe scheduler.
     */
    override val nutritionScores: Observable<NutritionScoreDomainModel>
        get() = healthScoreEmitterDataSource.subscores
                .subscribeOn(AppSchedulers.subscribeScheduler())
                .observeOn(AppSchedulers.observeScheduler())
                .map(NutritionScoreMapper)
}
