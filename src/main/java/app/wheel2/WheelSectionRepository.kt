/*
 * Source of wheel data as a stream of domain-model collections.
 */
package app.wheel2

import repository.Repository
import domain.DomainModelCollection
import io.reactivex.Observable

interface WheelSectionRepository : Repository {
  fun observeWheel(): Observable<DomainModelCollection>
}
