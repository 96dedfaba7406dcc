/*
 * Fetches the active joined goal for a key; a null key, or a null result from the repository,
 * becomes an error Single.
 */
package goals

import goal.domain.JoinedGoalDetails
import app.goals.repository.GoalRepository
import io.reactivex.Single

class GoalByKeyFetcher(
        private val goalStateRepository: GoalRepository
) {

    fun getGoalByKey(goalKey: String?): Single<JoinedGoalDetails> {
        if (goalKey == null) return Single.error(Exception("goalKey is null"))
        return goalStateRepository.getActiveJoinedGoal(goalKey)
                .map { it ?: throw Exception("Joined goal not found by key") }
    }
}
