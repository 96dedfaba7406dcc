/*
 * A parameterless provider returning the repository's observeHealthScore stream unchanged, with no
 * mapping or scheduler added here.
 */
package comparison

import usecase.Provider
import domain.DomainModel
import io.reactivex.Observable
import app.coach.score.HealthScoreRepository

class ComparisonSectionProvider(
    private var comparisonSectionRepository: HealthScoreRepository
) : Provider<DomainModel> {

    override fun invoke(): Observable<DomainModel> =
        comparisonSectionRepository.observeHealthScore()
}
