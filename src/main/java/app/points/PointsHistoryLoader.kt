/*
 * Exposes one month's points history as a use case and tells the repository to cancel its work
 * when the subscriber disposes.
 */
package app.points

import app.rewards.PointsRepository
import domain.DomainModelCollection
import io.reactivex.Observable
import usecase.ParamUseCase

class PointsHistoryLoader(private val pointsRepository: PointsRepository) : ParamUseCase<String, DomainModelCollection> {

    override fun execute(params: String): Observable<DomainModelCollection> {
        return pointsRepository.getHistoryForMonth(params).doOnDispose { pointsRepository.cancel() }
    }
}
