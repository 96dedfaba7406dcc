/*
 * Counts a user's message entries in one category: each method fetches the current user, resolves
 * the messages link from the user's links to a path, and asks the general service for a count.
 * Both methods share this path and differ only in their query filters. Every reply is reduced to
 * one integer by extractCount.
 */
package counts

import androidx.annotation.VisibleForTesting
import links.LinkUtils
import app.net.links.LinkParser
import api2.CountService
import app.category.CoachCategory
import app.di4.RetrofitServices
import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.models.CountsModel
import com.ralnoto.tracker.shared.network.services.interfaces.GeneralRetrofitService
import io.reactivex.Single
import network2.fetchUser

class CountRepository constructor(val services: RetrofitServices) : CountService {

    override fun countEntries(category: CoachCategory): Single<Int> =
            fetchUser(services).flatMap { user ->
                val path = LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(user.links, "http://fenveria.com/rels#messages"))
                // The counts=* and deleted=false filters are sent on every count, and the category
                // label narrows the result to one category.
                val parameters = mapOf("counts" to "*", "deleted" to "false", "categories" to category.label)
                services.getOrCreateService(GeneralRetrofitService::class)
                        .getCount(path, parameters)
            }.map { extractCount(it) }

    override fun countCompleted(category: CoachCategory): Single<Int> =
            fetchUser(services).flatMap { user ->
                val path = LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(user.links, "http://fenveria.com/rels#messages"))
                // Same filters as countEntries plus completed=true, so only entries already
                // completed are counted.
                val parameters = mapOf("counts" to "*", "categories" to category.label, "deleted" to "false", "completed" to "true")
                services.getOrCreateService(GeneralRetrofitService::class)
                        .getCount(path, parameters)
            }.map { extractCount(it) }

    /**
     * Only the first data item is read, and its entity count is returned. An empty data list or a
     * missing counts object yields 0, so a reply with no items counts as zero instead of failing.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun extractCount(it: CollectionModel<CountsModel>): Int =
            it.data.firstOrNull()?.counts?.numberOfEntities ?: 0
}
