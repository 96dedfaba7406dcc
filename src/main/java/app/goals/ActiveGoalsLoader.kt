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
    override fun execute(param: Category): Observable<DomainModelCollection> {
        // The loader is given no limit, so every goal of the category is asked for.
        return activeGoalsSectionRepository.getActiveGoalsSection(param, Int.MAX_VALUE).toObservable().doOnDispose { activeGoalsSectionRepository.cancel() }
    }

    companion object
}
