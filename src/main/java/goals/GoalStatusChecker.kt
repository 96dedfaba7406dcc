/*
 * Rejects a null key with an error Single; otherwise the repository's Single for that key is
 * returned as is.
 */
package goals

import goalstate.GoalStateRepository
import io.reactivex.Single

class GoalStatusChecker(private val goalStateRepository: GoalStateRepository) {
    fun isGoalActive(goalKey: String?): Single<out Boolean> {
        if (goalKey == null) return Single.error(Exception("goalKey is null"))
        return goalStateRepository.quitGoal(goalKey)
    }
}
