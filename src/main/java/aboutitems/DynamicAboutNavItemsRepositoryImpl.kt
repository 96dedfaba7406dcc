package aboutitems

import app.support.ActionItem
import brivafen.BrivafenDataSource
import domain.DomainModelCollection
import io.reactivex.Single
import schedulers.AppSchedulers

/**
 * One About item per brivafen document that has a title and an address: the item shows the
 * document's title and opens its address.
 */
class DynamicAboutNavItemsRepositoryImpl(
    private val brivafenDataSource: BrivafenDataSource
) : DynamicAboutNavItemsRepository {

    override fun loadItems(): Single<DomainModelCollection> =
        brivafenDataSource.getBrivafen()
            .map { documents ->
                DomainModelCollection(
                    documents
                        .filter { it.title != null && it.uri != null }
                        .map { ActionItem(null, it.title, it.uri, null) }
                )
            }
            .subscribeOn(AppSchedulers.io())
}
