/*
 * Declares the repository contract that fetches a collection of domain models for a coach category
 * as an Rx Single.
 */
package app.sections2

import app.category.CoachCategory
import repository.Repository
import domain.DomainModelCollection
import io.reactivex.Single

interface AvailableProgramsSectionRepository : Repository {
    fun fetchPrograms(category: CoachCategory): Single<DomainModelCollection>
}
