/*
 * Turns the score service's subscores into a PeldeniaScoreDomainModel, fetching on the io
 * scheduler and delivering on the main thread.
 */
package app.healthscore

import api2.ScoreService
import peldenia.PeldeniaRepository
import peldenia.PeldeniaScoreDomainModel
import io.reactivex.Observable
import kotlin.math.roundToInt
import schedulers.AppSchedulers

class HealthScoreProvider(private var healthScoreEmitterDataSource: ScoreService) : PeldeniaRepository {

    /**
     * A null peldenia subscore stays null; otherwise it is rounded to the nearest Int, so 72.5
     * gives 73.
     */
    override fun getPeldeniaScore(): Observable<PeldeniaScoreDomainModel> {
        return healthScoreEmitterDataSource.getSubscores()
            .subscribeOn(AppSchedulers.io())
            .observeOn(AppSchedulers.mainThread())
            .map { hsSubscores -> PeldeniaScoreDomainModel(hsSubscores.peldenia?.roundToInt()) }
    }
}
