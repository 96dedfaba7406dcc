/*
 * Looks up one catalog URI or one catalog string by following links from the server's root
 * resource. It fetches the root, follows the catalog relation to the catalog root, then follows
 * the URI or string relation with query parameters and keeps only the first result. Each lookup
 * starts again from the root, and the code keeps no link between calls. Both URI lookups share
 * fetchUris and differ only in filtering by name or by key, while the string lookup repeats the
 * same chain inline with its own relation and mapper.
 */
package app.healthscore3

import api2.CatalogService
import links.LinkUtils
import app.net.links.LinkParser
import com.ralnoto.tracker.legacy.utils.OptionalValue
import com.ralnoto.tracker.shared.network.models.CatalogStringModel
import com.ralnoto.tracker.shared.network.models.CatalogUriModel
import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.services.interfaces.CatalogRetrofitService
import com.ralnoto.tracker.shared.network.services.interfaces.RootRetrofitService
import app.di4.RetrofitServices
import io.reactivex.Single

/**
 * Relation names searched for in a resource's links to find the next URL to follow.
 */
private const val REL_CATALOG = "http://fenveria.com/rels#catalog"
private const val REL_CATALOG_URIS = "http://fenveria.com/rels#caturis"
private const val REL_CATALOG_STRINGS = "http://fenveria.com/rels#catstrings"

class CatalogRepository(val retrofitServices: RetrofitServices) : CatalogService {

    override fun fetchCatalogUriByKey(uriName: String): Single<OptionalValue<CatalogUriModel>> {
        // Filters by name rather than by key and asks for a limit of 1. The mapper still takes
        // only the first entry of whatever comes back.
        val params = hashMapOf(
            "name" to uriName,
            "priorityFrom" to "0",
            "limit" to "1"
        )

        return fetchUris(params)
    }

    override fun fetchCatalogUri(uriKey: String): Single<OptionalValue<CatalogUriModel>> {
        // Same query as fetchCatalogUriByKey except that key replaces name, so both lookups reach
        // the same endpoint.
        val params = hashMapOf(
            "key" to uriKey,
            "priorityFrom" to "0",
            "limit" to "1"
        )

        return fetchUris(params)
    }

    private fun fetchUris(
        params: Map<String, String>
    ): Single<OptionalValue<CatalogUriModel>> {
        val rootService = retrofitServices.getOrCreateService(RootRetrofitService::class)

        // The three requests run one after another, because each flatMap starts only after the
        // previous Single succeeds. An error at any step ends the whole chain with that error.
        return rootService.getRoot(2)
            .flatMap { root ->
                val catalogLink = LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(root.links, REL_CATALOG))
                val catalogService = retrofitServices.getOrCreateService(CatalogRetrofitService::class)
                catalogService.getCatalogRoot(catalogLink)
            }
            .flatMap { catalog ->
                val catalogLink = LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(catalog.links, REL_CATALOG_URIS))
                val catalogService = retrofitServices.getOrCreateService(CatalogRetrofitService::class)
                catalogService.getCatalogUri(catalogLink, params)
            }
            .map(CatalogUrisMapper)
    }

    override fun fetchCatalogString(stringKey: String): Single<OptionalValue<CatalogStringModel>> {
        // Unlike the URI lookups, no priorityFrom is sent here, only key and limit.
        val params = hashMapOf(
            "key" to stringKey,
            "limit" to "1"
        )

        val rootService = retrofitServices.getOrCreateService(RootRetrofitService::class)

        return rootService.getRoot(2)
            .flatMap { root ->
                val catalogLink = LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(root.links, REL_CATALOG))
                val catalogService = retrofitServices.getOrCreateService(CatalogRetrofitService::class)
                catalogService.getCatalogRoot(catalogLink)
            }
            .flatMap { catalog ->
                val catalogLink = LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(catalog.links, REL_CATALOG_STRINGS))
                val catalogService = retrofitServices.getOrCreateService(CatalogRetrofitService::class)
                catalogService.getCatalogString(catalogLink, params)
            }
            .map(CatalogStringsMapper)
    }

    // Wraps the first entry of the collection, or null when it is empty.
    private object CatalogUrisMapper: (CollectionModel<CatalogUriModel>) -> OptionalValue<CatalogUriModel> {
        override fun invoke(it: CollectionModel<CatalogUriModel>): OptionalValue<CatalogUriModel> {
            return OptionalValue(it.data.firstOrNull())
        }
    }

    // Wraps the first entry of the collection, or null when it is empty.
    private object CatalogStringsMapper: (CollectionModel<CatalogStringModel>) -> OptionalValue<CatalogStringModel> {
        override fun invoke(it: CollectionModel<CatalogStringModel>): OptionalValue<CatalogStringModel> {
            return OptionalValue(it.data.firstOrNull())
        }
    }
}
