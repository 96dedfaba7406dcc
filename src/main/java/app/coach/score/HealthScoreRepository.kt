/*
 * Declares reactive streams for the overall health score and for a single category's score, each
 * emitted as DomainModel.
 */
package app.coach.score

import repository.Repository
import com.ralnoto.tracker.legacy.model.beans.coach.Category
import domain.DomainModel
import io.reactivex.Observable

interface HealthScoreRepository : Repository {
    fun observeHealthScore(): Observable<DomainModel>
    fun observeCategoryScore(category: Category): Observable<DomainModel>
}
