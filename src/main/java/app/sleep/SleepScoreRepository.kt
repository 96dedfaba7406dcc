/*
 * Declares the source that streams sleep score domain models to providers.
 */
package app.sleep

import app.domain.model.SleepScoreDomainModel
import io.reactivex.Observable

interface SleepScoreRepository {
    fun getSleepScores() : Observable<SleepScoreDomainModel>
}
