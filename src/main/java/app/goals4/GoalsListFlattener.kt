package app.goals4

import com.norvolio.network.models.UserGoalModel

object GoalsListFlattener {
    /**
     * Returns the same list unchanged, only typed as Iterable for flattenAsObservable.
     */
    fun flatten(it: List<UserGoalModel>): Iterable<UserGoalModel> {
        return it
    }
}
