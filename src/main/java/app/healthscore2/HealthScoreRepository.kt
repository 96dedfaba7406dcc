/*
 * Fetches subscores on the io scheduler and delivers them on the main thread. Only the mindfulness
 * subscore is kept, rounded to the nearest Int (72.5 becomes 73), and a null subscore gives a null
 * value.
 */
package app.healthscore2

import api2.ScoreService
import io.reactivex.Observable
import kotlin.math.roundToInt
import mindfulness.score.MindfulnessScoreDomainModel
import mindfulness.score.MindfulnessScoreRepository
import schedulers.AppSchedulers

class HealthScoreRepository(
    private val healthScoreEmitterDataSource: ScoreService
) : MindfulnessScoreRepository {

    override fun fetchScore(): Observable<MindfulnessScoreDomainModel> {
        return healthScoreEmitterDataSource
            .getSubscores()
            .subscribeOn(AppSchedulers.io())
            .observeOn(AppSchedulers.mainThread())
            .map { hsSubscores ->
                MindfulnessScoreDomainModel(value = hsSubscores.mindfulness?.roundToInt())
            }
    }

}
