package app.goals

import app.goals.model.ActiveGoalsRepository
import com.ralnoto.tracker.legacy.model.beans.coach.Category
import domain.DomainModelCollection
import io.reactivex.Observable
import usecase.ParamUseCase

class ActiveGoalsLoader(private val activeGoalsSectionRepository: ActiveGoalsRepository) : ParamUseCase<Category, DomainModelCollection> {

    /**
     * Looks up goals by the category's params, and disposing the stream cancels the repository
     * request.
     */
    override fun loadHistory(params: Category): Observable<DomainModelCollection> {
        return activeGoalsSectionRepository.getGoals(params.params).doOnDispose { activeGoalsSectionRepository.cancel() }
    }

    companion object
}
