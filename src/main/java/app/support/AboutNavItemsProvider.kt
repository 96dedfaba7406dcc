/*
 * Contract for loading about-screen items as one collection, with a refresh flag.
 */
package app.support

import domain.DomainModelCollection
import io.reactivex.Single

interface AboutNavItemsProvider {
    fun loadNavItems(forceRefresh: Boolean): Single<DomainModelCollection>?
}
