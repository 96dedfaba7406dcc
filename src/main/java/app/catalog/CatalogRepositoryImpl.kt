/*
 * Fetches catalog services and user connections by following hypermedia links from one response to
 * the next. Services take two hops: the API root yields the catalog link, the catalog root yields
 * the services link, and then the services are requested with fixed query parameters. Connections
 * start from the current user, whose links give the connections path; the first page is requested
 * with a limit, and fetchAllPages then pulls the later pages. Every href has its base URL stripped
 * before it is handed to a Retrofit service obtained from the shared RetrofitServices.
 */
package app.catalog

import app.di4.RetrofitServices
import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.models.ConnectionModel
import com.ralnoto.tracker.shared.network.models.ServiceModel
import com.ralnoto.tracker.shared.network.services.interfaces.CatalogRetrofitService
import com.ralnoto.tracker.shared.network.services.interfaces.GeneralRetrofitService
import com.ralnoto.tracker.shared.network.services.interfaces.RootRetrofitService
import io.reactivex.Single
import app.net.links.LinkParser
import links.LinkUtils
import links.fetchAllPages
import network2.fetchUser

class CatalogRepositoryImpl(private val retrofitServices: RetrofitServices) : CatalogRepository {

    override fun getServices(): Single<CollectionModel<ServiceModel>> {
        return retrofitServices
                .getOrCreateService(RootRetrofitService::class).getRoot(2)
                .flatMap { rootModel ->
                    LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(rootModel.links, "http://fenveria.com/rels#catalog"))
                            ?.let {
                                retrofitServices.getOrCreateService(CatalogRetrofitService::class).getCatalogRoot(it)
                            }
                }
                .flatMap { catalogRootModel ->
                    val map = HashMap<String, String>()
                    // These query values go with the services request: only the tracker category,
                    // with a limit of 250.
                    with(map) {
                        put("categories", "tracker")
                        put("limit", "250")
                    }
                    LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(catalogRootModel.links, "http://fenveria.com/rels#catservices"))
                            ?.let {
                                retrofitServices
                                        .getOrCreateService(CatalogRetrofitService::class)
                                        .getServices(it, map)
                            }
                }
    }

    override fun getConnections(): Single<CollectionModel<ConnectionModel>> {
        val payload = mapOf("limit" to "250")

        return fetchUser(retrofitServices).flatMap {
            LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(it.links, "http://fenveria.com/rels#connections"))?.let {
                retrofitServices
                        .getOrCreateService(GeneralRetrofitService::class).getUserConnections(it, payload)
            }
        }.let {
            // further pages are loaded from each next link
            fetchAllPages(it) {
                // Later pages are requested with only the link, without the limit map that the
                // first request sends.
                retrofitServices.getOrCreateService(GeneralRetrofitService::class).getUserConnections(it) }
        }
    }
}
