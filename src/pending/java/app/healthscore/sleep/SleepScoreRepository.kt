package app.healthscore.sleep

import api2.ScoreService
import app.domain.model.SleepScoreDomainModel
import app.sleep.SleepScoreProvider
import io.reactivex.Observable
import schedulers.AppSchedulers

class SleepScoreRepository(
    private val healthScoreEmitterDataSource: ScoreService
) : SleepScoreProvider {

    /**
     * Each read builds a new chain from subscores, doing upstream work on the subscribe scheduler
     * and mapping on the observe scheduler.
     */
    override val sleepScores: Observable<SleepScoreDomainModel>
        get() = healthScoreEmitterDataSource.subscores
                .subscribeOn(AppSchedulers.subscribeScheduler())
                .observeOn(AppSchedulers.observeScheduler())
                .map(SleepScoreMapper)
}
