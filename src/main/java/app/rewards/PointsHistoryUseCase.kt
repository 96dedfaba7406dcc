/*
 * Provider that exposes the repository's points stream; when a subscriber disposes, the
 * repository's cancel is called, so unsubscribing also tells the repository to cancel.
 */
package app.rewards

import usecase.Provider
import domain.DomainModelCollection
import io.reactivex.Observable

class PointsHistoryUseCase(private val pointsRepository: PointsRepository): Provider<DomainModelCollection>{

    override operator fun invoke(): Observable<DomainModelCollection> =
            pointsRepository.getPoints().doOnDispose {
                pointsRepository.cancel()
            }
}
