package app.goals4

import com.norvolio.network.models.UserGoalModel

object CompletionTimeComparator {
    // Latest completion time first; a missing time counts as an empty string.
    operator fun invoke(it: UserGoalModel, it2: UserGoalModel): Int {
        // Times are compared as strings, so ordering is chronological only for a fixed-width
        // sortable format.
        return (it2.completionTime ?: "").compareTo(it.completionTime ?: "")
    }
}
