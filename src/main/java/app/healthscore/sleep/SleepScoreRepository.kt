/*
 * Provides sleep scores by fetching subscores from the score service on the IO scheduler. Each
 * result is mapped through `SleepScoreMapper` after the switch to the main thread, so the mapping
 * runs there.
 */
package app.healthscore.sleep

import api2.ScoreService
import app.domain.model.SleepScoreDomainModel
import io.reactivex.Observable
import schedulers.AppSchedulers

class SleepScoreRepository(
    private val healthScoreEmitterDataSource: ScoreService
) : app.sleep.SleepScoreRepository {

    override fun getSleepScores(): Observable<SleepScoreDomainModel> =
        healthScoreEmitterDataSource.getSubscores()
                .subscribeOn(AppSchedulers.io())
                .observeOn(AppSchedulers.mainThread())
                .map(SleepScoreMapper)
}
