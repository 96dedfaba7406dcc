/*
 * Serves sleep scores as a Provider by returning the repository's observable stream unchanged on
 * each invocation.
 */
package app.sleep

import app.domain.model.SleepScoreDomainModel
import usecase.Provider
import io.reactivex.Observable

class SleepScoreProvider(private val sleepScoreRepository: SleepScoreRepository): Provider<SleepScoreDomainModel> {

    override fun invoke(): Observable<SleepScoreDomainModel> {
        return sleepScoreRepository.getSleepScores()
    }
}
