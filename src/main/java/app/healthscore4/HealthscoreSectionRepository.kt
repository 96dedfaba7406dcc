/*
 * Streams the health score section as a domain model collection.
 */
package app.healthscore4

import repository.Repository
import domain.DomainModelCollection
import io.reactivex.Observable

interface HealthscoreSectionRepository : Repository {
    fun observeSection(): Observable<DomainModelCollection>
}
