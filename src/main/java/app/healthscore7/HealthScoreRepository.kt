/*
 * Fetches score components on the IO scheduler and delivers them on the main thread. The body is
 * rounded to the nearest Int, so 72.5 becomes 73, and a null body gives a null score.
 */
package app.healthscore7

import api2.ScoreService
import app.health2.PhysicalHealthRepository
import app.health2.PhysicalScoreDomainModel
import schedulers.AppSchedulers
import kotlin.math.roundToInt

class HealthScoreRepository(
    private var healthScoreEmitterDataSource: ScoreService
) : PhysicalHealthRepository {

    override fun getScores() = healthScoreEmitterDataSource
        .getComponents()
        .subscribeOn(AppSchedulers.io())
        .observeOn(AppSchedulers.mainThread())
        .map {
            PhysicalScoreDomainModel(
                it.body?.roundToInt()
            )
        }
}
