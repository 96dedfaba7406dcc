/*
 * Builds the about-screen list by zipping a dynamic source with a static source, then framing the
 * merged items with a title item and an empty trailing item. The dynamic source is made fail-soft,
 * so only the static source can fail the result, and forceRefresh reaches only the static source.
 */
package app.support

import aboutitems.DynamicAboutNavItemsRepository
import aboutitems.ObservableResult
import app.ids.StringIds
import domain.DomainModel
import domain.DomainModelCollection
import io.reactivex.Single

class AboutNavItemsRepository(
    private val staticAboutNavItemsRepository: ObservableResult,
    dynamicAboutNavItemsRepository: DynamicAboutNavItemsRepository
) : AboutNavItemsProvider {
    private val dynamicAboutNavItemsRepository = dynamicAboutNavItemsRepository

    override fun loadNavItems(forceRefresh: Boolean): Single<DomainModelCollection>? {
        // A dynamic failure becomes an empty collection, so the zip still emits with the static
        // items alone.
        val dynamic: Single<DomainModelCollection> = dynamicAboutNavItemsRepository.loadItems()
            .onErrorReturn { throwable: Throwable -> DomainModelCollection() }
        val statik: Single<DomainModelCollection> = staticAboutNavItemsRepository.navItems(forceRefresh)
        return dynamic.zipWith<DomainModelCollection, DomainModelCollection>(
            statik,
            NavItemsCombiner
        )
    }

    // Title item, static items, dynamic items, then an empty trailing item.
    private object NavItemsCombiner : (DomainModelCollection, DomainModelCollection) -> DomainModelCollection {
        override fun invoke(
            dynamicItems: DomainModelCollection,
            staticItems: DomainModelCollection
        ): DomainModelCollection {
            val aboutItems: MutableList<DomainModel> = ArrayList()
            aboutItems.add(StringResItem(StringIds.aboutTitle))
            // Example: 2 static and 3 dynamic items give 7 entries, with the title at index 0 and
            // the empty item at index 6.
            aboutItems.addAll(staticItems.items)
            aboutItems.addAll(dynamicItems.items)
            aboutItems.add(StringResItem())
            return DomainModelCollection(aboutItems)
        }
    }
}
