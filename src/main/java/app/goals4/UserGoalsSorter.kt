/*
 * Drops null entries and orders goals by completion time string, latest first, missing times last.
 */
package app.goals4

import com.norvolio.network.models.UserGoalModel
import com.ralnoto.tracker.shared.network.models.CollectionModel

object UserGoalsSorter {
    fun sort(goals: CollectionModel<UserGoalModel>): List<UserGoalModel> {
        return goals.data.filterNotNull().sortedWith(CompletionTimeComparator::invoke)
    }
}
