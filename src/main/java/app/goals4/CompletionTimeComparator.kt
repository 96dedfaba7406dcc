package app.goals4

import com.norvolio.network.models.UserGoalModel

object CompletionTimeComparator {
    // Latest completion time first; a missing time counts as an empty string.
    operator fun invoke(first: UserGoalModel, second: UserGoalModel): Int {
        // Times are compared as strings, so ordering is chronological only for a fixed-width
        // sortable format.
        return (second.completionTime ?: "").compareTo(first.completionTime ?: "")
    }
}
