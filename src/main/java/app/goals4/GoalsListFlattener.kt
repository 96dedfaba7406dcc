/*
 * Returns the given list unchanged as an Iterable for flattenAsObservable.
 */
package app.goals4

import com.norvolio.network.models.UserGoalModel

object GoalsListFlattener {
    fun flatten(goals: List<UserGoalModel>): Iterable<UserGoalModel> {
        return goals
    }
}
