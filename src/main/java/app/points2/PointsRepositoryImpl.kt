/*
 * Implements PointsRepository in one repeated pattern: it subscribes to fetchUser, picks a link
 * relation href from the user's links, strips it with LinkParser.stripBaseUrlDecoded, and calls
 * the matching PointsRetrofitService endpoint with that path. For history, campaigns, status and
 * wallets, the first-page Single and a lambda that turns a next URL into another request are
 * handed to fetchAllPages. getLoyaltyCampaigns and getFirstEarning make a single data request
 * instead. The only state is RetrofitServices, which supplies the service instance at each call.
 * Every method therefore runs the fetchUser step before its data request, chained through flatMap.
 */
package app.points2

import com.fenveria.points.data.datasource.PointsRetrofitService
import com.fenveria.points.data.models.CampaignModel
import com.fenveria.points.data.models.PointsHistoryModel
import com.fenveria.points.data.models.PointsStatusModel
import com.fenveria.points.data.models.WalletModel
import com.ralnoto.tracker.legacy.utils.DateUtils
import com.ralnoto.tracker.legacy.utils.OptionalValue
import com.ralnoto.tracker.shared.network.models.CollectionModel
import io.reactivex.Single
import links.LinkUtils
import links.fetchAllPages
import app.net.links.LinkParser
import network2.fetchUser
import app.di4.RetrofitServices
import java.util.Date

/**
 * Data access layer to retrieve points related data.
 */
class PointsRepositoryImpl internal constructor(
    private val retrofitServices: RetrofitServices
) : PointsRepository {

    companion object {
        /**
         * Sent as the first-page limit for campaigns and status. History uses only the caller's
         * params, and wallets always send 50.
         */
        const val MAX_PAGE_SIZE = 250
    }

    /**
     * Retrieve all points earned by the user which fulfill certain conditions from the retriever.
     *
     * @param params the retrieve conditions as query params.
     */
    override fun getPointsHistory(
        params: Map<String, String>
    ): Single<CollectionModel<PointsHistoryModel>> {
        return fetchUser(retrofitServices)
            .flatMap {
                // If links is null, findHref is not called and null goes to stripBaseUrlDecoded.
                // The relation URI string only selects which link to follow.
                val link = LinkParser.stripBaseUrlDecoded(it.links?.let { l -> LinkUtils.findHref(l, "http://fenveria.com/rels#loyalty_history") })
                // Only this first request carries the caller's params. Follow-up requests pass
                // just the next URL, with no params map.
                val initialResult = retrofitServices.get(PointsRetrofitService::class).getPointsHistory(link, params)
                // fetchAllPages receives the first-page Single and a next-URL lambda. Whatever it
                // returns is what this method's Single emits.
                fetchAllPages(initialResult) { nextUrl ->
                    retrofitServices.get(PointsRetrofitService::class).getPointsHistory(nextUrl)
                }
            }
    }

    /**
     * Retrieve all loyalty campaigns available.
     *
     */
    override fun getAllLoyaltyCampaigns(): Single<CollectionModel<CampaignModel>> {
        val conditions = HashMap<String, String>()
        // The limit of 250 goes only on the first request. Later pages are requested by URL alone.
        conditions["limit"] = MAX_PAGE_SIZE.toString()
        return fetchUser(retrofitServices)
            .flatMap {
                // Uses the same relation as getLoyaltyCampaigns, but this method fixes the limit
                // and passes next URLs to fetchAllPages instead of returning one page.
                val link = LinkParser.stripBaseUrlDecoded(it.links?.let { l -> LinkUtils.findHref(l, "http://fenveria.com/rels#loyalty_campaigns") })
                val initialResult = retrofitServices.get(PointsRetrofitService::class).getLoyaltyCampaigns(link, conditions)
                fetchAllPages(initialResult) { nextUrl ->
                    retrofitServices.get(PointsRetrofitService::class).getLoyaltyCampaigns(nextUrl)
                }
            }
    }

    /**
     * Retrieves all points status entries of the user.
     */
    override fun getPointsStatus(): Single<CollectionModel<PointsStatusModel>> {
        // Unlike getPointsHistory, no caller filters are accepted here, so the first request sends
        // only the limit.
        val conditions = HashMap<String, String>()
        conditions["limit"] = MAX_PAGE_SIZE.toString()

        return fetchUser(retrofitServices)
            .flatMap {
                val link = LinkParser.stripBaseUrlDecoded(it.links?.let { l -> LinkUtils.findHref(l, "http://fenveria.com/rels#loyalty_status") })
                val initialResult = retrofitServices.get(PointsRetrofitService::class).getPointsStatus(link, conditions)
                fetchAllPages(initialResult) { nextUrl ->
                    retrofitServices.get(PointsRetrofitService::class).getPointsStatus(nextUrl)
                }
            }
    }

    /**
     * Retrieve the first points earned by the user.
     *
     */
    override fun getFirstEarning(): Single<OptionalValue<PointsHistoryModel>> {
        // Date(0) is the Unix epoch, so fromDate is formatted from 1970-01-01 UTC, and limit "1"
        // asks for a single entry.
        val conditions = hashMapOf(
            "fromDate" to DateUtils.formatIsoUtc(Date(0)),
            "limit" to "1"
        )

        return fetchUser(retrofitServices)
            .flatMap {
                val link = LinkParser.stripBaseUrlDecoded(it.links?.let { l -> LinkUtils.findHref(l, "http://fenveria.com/rels#loyalty_history") })
                // One request with no paging, calling getEarnings on the loyalty_history link.
                // firstOrNull then yields null for an empty page, and wrapping it in OptionalValue
                // lets the Single still emit instead of carrying null.
                retrofitServices.get(PointsRetrofitService::class).getEarnings(link, conditions)
            }
            .flatMap { Single.just(OptionalValue(it.data.firstOrNull())) }
    }

    /**
     * Retrieve all wallets of the user, paging through them 50 at a time.
     */
    override fun getWallets(params: Map<String, String>): Single<CollectionModel<WalletModel>> {
        return fetchUser(retrofitServices)
            .flatMap {
                val link = LinkParser.stripBaseUrlDecoded(it.links?.let { l -> LinkUtils.findHref(l, "http://fenveria.com/rels#loyalty_wallets") })

                // Copying into a new map leaves the caller's map unmodified. Any caller-supplied
                // limit is then replaced by 50, for example {"limit":"10"} becomes {"limit":"50"}.
                val queryParams: MutableMap<String, String> = mutableMapOf()
                queryParams.putAll(params)
                queryParams["limit"] = "50"

                val initialResult = retrofitServices.get(PointsRetrofitService::class).getWallets(link, queryParams)
                fetchAllPages(initialResult) { nextUrl ->
                    retrofitServices.get(PointsRetrofitService::class).getWallets(nextUrl)
                }
            }
    }

    /**
     * Retrieve a single page of loyalty campaigns matching the given query params.
     */
    override fun getLoyaltyCampaigns(params: MutableMap<String, String>): Single<CollectionModel<CampaignModel>> {
        return fetchUser(retrofitServices)
            .flatMap {
                val link = LinkParser.stripBaseUrlDecoded(it.links?.let { l -> LinkUtils.findHref(l, "http://fenveria.com/rels#loyalty_campaigns") })
                // Returns only the first page. The caller's map, including any limit it holds, is
                // passed as-is and no next links are followed.
                retrofitServices.get(PointsRetrofitService::class).getLoyaltyCampaigns(link, params)

            }
    }

}
