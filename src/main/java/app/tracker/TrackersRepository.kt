/*
 * Single-shot source of tracker items that both tracker providers read and cancel.
 */
package app.tracker

import repository.Repository
import domain.DomainModelCollection
import io.reactivex.Single

interface TrackersRepository : Repository {
    fun trackers(): Single<DomainModelCollection>
}
