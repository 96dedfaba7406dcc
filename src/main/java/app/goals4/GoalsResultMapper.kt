/*
 * Wraps the matched completed goals, in their given order, into a DomainModelCollection.
 */
package app.goals4

import app.goals5.CompletedGoalDomainModel
import domain.DomainModelCollection

object GoalsResultMapper {
    fun map(completedGoals: MutableList<CompletedGoalDomainModel>): DomainModelCollection {
        return DomainModelCollection(completedGoals)
    }
}
