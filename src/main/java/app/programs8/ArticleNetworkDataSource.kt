/*
 * Loads article programs by following hypermedia links: the API root gives the catalog link, and
 * the catalog root gives the programs link that is then queried with filter parameters.
 * getCatalogRoot chains the first two requests, and both public methods add a programs request on
 * top of it. The category query also loads every further page, while the section query loads one
 * page and routes it through QueryCache. No request runs until the returned Single is subscribed.
 */
package app.programs8

import api.ApiEndpoint
import articles.ArticleCategory2
import app.cache.QueryCache
import com.ralnoto.tracker.legacy.utils.DateUtils2
import com.ralnoto.tracker.shared.network.features.programs.ProgramRetrofitService
import com.ralnoto.tracker.shared.network.features.programs.models.ProgramModel
import com.ralnoto.tracker.shared.network.models.CatalogRootModel
import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.services.interfaces.CatalogRetrofitService
import com.ralnoto.tracker.shared.network.services.interfaces.RootRetrofitService
import app.di4.RetrofitServices
import io.reactivex.Single
import links.LinkUtils
import links.fetchAllPages
import app.net.links.LinkParser
import app.programs9.ProgramType

class ArticleNetworkDataSource(val retrofitServices: RetrofitServices) {

    /**
     * The category key is added only when a category is given, so buildParams(10) yields just the
     * four base keys, with limit "10".
     */
    private fun buildParams(noOfArticlesAsRequest: Int, category: ArticleCategory2? = null): HashMap<String, String> {
        val params = hashMapOf(
                "limit" to noOfArticlesAsRequest.toString(),
                "showTimeBefore" to DateUtils2.getNowIsoString(),
                "types" to ProgramType.ARTICLE.value,
                "statuses" to "ready"
        )

        category?.let { validCategory ->
            params["categories"] = validCategory.value
        }

        return params
    }

    private fun getCatalogRoot(): Single<CatalogRootModel> {

        val rootService = retrofitServices.getOrCreateService(RootRetrofitService::class)
        // When the root model has no links, findHref is skipped and null is passed to
        // stripBaseUrlDecoded.
        return rootService.getRoot(2).flatMap { rootModel ->
            val catalogLink = LinkParser.stripBaseUrlDecoded(rootModel.links?.let { LinkUtils.findHref(it, "http://fenveria.com/rels#catalog") })
            val catalogService = retrofitServices.getOrCreateService(CatalogRetrofitService::class)
            catalogService.getCatalogRoot(catalogLink)
        }
    }

    /**
     * Makes at least three sequential requests (root, catalog, programs) before any page-following
     * starts.
     */
    fun getArticlesByCategory(noOfArticlesToBuffer: Int, categoryType: ArticleCategory2): Single<CollectionModel<ProgramModel>> {

        return getCatalogRoot().flatMap { catalogRootModel ->
            val articleLink = LinkParser.stripBaseUrlDecoded(catalogRootModel.links?.let { LinkUtils.findHref(it, "http://fenveria.com/rels#catprograms") })
            val params = buildParams(noOfArticlesToBuffer, categoryType)
            val service = retrofitServices.getOrCreateService(ProgramRetrofitService::class)
            // Follows the collection's next links to load the remaining pages
            fetchAllPages(service.getPrograms(articleLink, params)) { nextLink ->
                retrofitServices.getOrCreateService(ProgramRetrofitService::class).getPrograms(nextLink)
            }
        }
    }

    fun getArticlesSection(noOfArticlesToBuffer: Int): Single<CollectionModel<ProgramModel>> {
        val apiEndPoint = ApiEndpoint.GET_ARTICLES
        // Built once so the same map serves as both the request query and part of the cache key.
        val params = buildParams(noOfArticlesToBuffer)

        // singleOrError fails the Single if the cached Observable emits nothing or more than one
        // item.
        return QueryCache.instance.loadWithParams(getCatalogRoot().flatMap { catalogRootModel ->
            val articlesLink = LinkParser.stripBaseUrlDecoded(catalogRootModel.links?.let { LinkUtils.findHref(it, "http://fenveria.com/rels#catprograms") })
            retrofitServices.getOrCreateService(ProgramRetrofitService::class).getPrograms(articlesLink, params)

        }.toObservable(), apiEndPoint, params).singleOrError()
    }
}
