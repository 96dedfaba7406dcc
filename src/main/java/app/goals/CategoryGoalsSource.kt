/*
 * Contract for one link of a goals lookup, keyed by category name.
 */
package app.goals

import domain.DomainModelCollection
import io.reactivex.Single

interface CategoryGoalsSource {
    fun getGoals(goalsCategory: String): Single<DomainModelCollection>

}
