/*
 * Fetches the catalog messages for a coach category by following hypermedia links from the API
 * root. The root document from getRoot(2) gives the href of the catalog root, and the catalog root
 * gives the href of the messages. Each request needs an href from the previous response, so the
 * three requests must run in that order. The chained request goes to QueryCache.loadByFilter along
 * with the endpoint, the category label and the query parameters.
 */
package app.catalog2

import app.cache.QueryCache
import links.LinkUtils
import app.catalog3.CatalogDataSource
import app.category.CoachCategory
import app.category.InputSource
import app.di4.RetrofitServices
import com.ralnoto.tracker.shared.network.models.CatalogMessageModel
import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.services.interfaces.CatalogRetrofitService
import com.ralnoto.tracker.shared.network.services.interfaces.RootRetrofitService
import api.ApiEndpoint
import io.reactivex.Single
import app.net.links.LinkParser

class CatalogMessagesRepository(val retrofitServices: RetrofitServices) : CatalogDataSource {

    override fun fetchCatalog(category: CoachCategory): Single<CollectionModel<CatalogMessageModel>> {
        // The page size is fixed at 10. The same map is sent with the messages request and also
        // passed to QueryCache.
        val queryParams = hashMapOf(
            "limit" to "10",
            "categories" to category.label,
            "subcategories" to InputSource.PROGRAM.key)
        // singleOrError makes the result fail if the cache observable completes without an item or
        // emits more than one.
        return QueryCache.instance.loadByFilter(
            retrofitServices.getOrCreateService(RootRetrofitService::class)
                .getRoot(2)
                .flatMap { rootModel ->
                    val catalogLink = LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(rootModel.links, PROPERTY_CATALOG_ROOT))
                    retrofitServices.getOrCreateService(CatalogRetrofitService::class).getCatalogRoot(catalogLink)
                }
                .flatMap { catalogRootModel ->
                    val messagesLink = LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(catalogRootModel.links, PROPERTY_CATMESSAGES))
                    retrofitServices.getOrCreateService(CatalogRetrofitService::class).getCatalogMessages(messagesLink, queryParams)
                }
                .toObservable(),
            ApiEndpoint.GET_CATALOG_MESSAGE,
            category.label,
            queryParams
        ).singleOrError()
    }

    /**
     * Link relation names looked up in each response's links to find the next href.
     */
    companion object {
        private const val PROPERTY_CATALOG_ROOT = "http://fenveria.com/rels#catalog"
        private const val PROPERTY_CATMESSAGES = "http://fenveria.com/rels#catmessages"
    }
}
