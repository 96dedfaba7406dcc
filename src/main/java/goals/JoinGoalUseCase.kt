/*
 * Joins a catalog goal at a given level through the goal state repository and emits the joined
 * goal details it returns.
 */
package goals

import goals.domain.CatalogGoal
import goal.domain.JoinedGoalDetails
import goalstate.GoalStateRepository
import io.reactivex.Single

class JoinGoalUseCase(
        private val goalStateRepository: GoalStateRepository
) {
    data class JoinGoalParams(val goal: CatalogGoal?, val goalLevel: Int?)

    fun joinGoal(params: JoinGoalParams): Single<out JoinedGoalDetails> =
            if (params.goal != null && params.goalLevel != null) {
                goalStateRepository.joinGoal(params.goal, params.goalLevel)
                        .flatMap { joinedGoalDetailsDomainModel -> Single.just(joinedGoalDetailsDomainModel) }
            } else {
                Single.error(Exception("Goal params request has null fields"))
            }
}
