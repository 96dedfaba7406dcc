/*
 * Supplies subscore counts for a coach category by delegating to SubscoreSource; sleep assessment
 * never reaches the source and instead emits a single CountResult(0, 0).
 */
package assessment.category

import app.category.CoachCategory
import app.subscore.SubscoreSource
import usecase.ParamUseCase
import io.reactivex.Observable

class AssessmentCategoryRepository(private val repository: SubscoreSource) : ParamUseCase<CoachCategory, CountResult> {
    override fun execute(category: CoachCategory): Observable<CountResult> {
        return if (category == CoachCategory.ASSESSMENT_SLEEP) {
            Observable.just(CountResult(0, 0))
        } else {
            repository.observeSubscores(category)
        }
    }
}
