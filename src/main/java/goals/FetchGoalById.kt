/*
 * Looks up a joined goal by id; a null id, or a null result from the repository, ends in an error
 * instead of a value.
 */
package goals

import goal.domain.JoinedGoalDetails
import goalstate.GoalStateRepository
import io.reactivex.Single

class FetchGoalById(
    private val goalStateRepository: GoalStateRepository
) {

    fun getGoalById(goalId: String?): Single<JoinedGoalDetails> {
        if (goalId == null) return Single.error(Exception("goalId is null"))
        return goalStateRepository.getJoinedGoal(goalId)
            .map { it ?: throw Exception("Joined goal not found by id") }
    }
}
