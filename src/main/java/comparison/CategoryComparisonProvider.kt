/*
 * A use case that, given a Category, returns the repository's live score stream for it, adding no
 * mapping or scheduler of its own.
 */
package comparison

import usecase.ParamUseCase
import com.ralnoto.tracker.legacy.model.beans.coach.Category
import domain.DomainModel
import io.reactivex.Observable
import app.coach.score.HealthScoreRepository

class CategoryComparisonProvider(
    private var comparisonSectionRepository: HealthScoreRepository
) : ParamUseCase<Category, DomainModel> {

    override fun execute(params: Category): Observable<DomainModel> =
        comparisonSectionRepository.observeCategoryScore(params)
}
