/*
 * Contract emitting one DomainModelCollection via Single; category defaults to
 * ALL_GOALS_CATEGORIES, expandedView to false, count required.
 */
package app.goals.model

import repository.Repository
import com.ralnoto.tracker.legacy.model.beans.coach.Category
import domain.DomainModelCollection
import io.reactivex.Single

interface ActiveGoalsRepository : Repository
{
    fun getActiveGoalsSection(category: Category = Category.ALL_GOALS_CATEGORIES, count: Int, expandedView: Boolean = false): Single<DomainModelCollection>
}
