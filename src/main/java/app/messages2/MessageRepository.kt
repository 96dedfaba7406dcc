/*
 * Builds and runs message queries and message actions against the remote service using RxJava.
 * Each read first loads the user through fetchUser and uses the user's messages link as the page
 * URL. It then adds query filters, and three of the four reads drop entries whose expiration has
 * passed. Each action instead reads the messages link from the API root, appends the message id
 * and posts to that path. No state is kept between calls, and every call looks up its link again.
 */
package app.messages2

import app.category.CoachCategory
import app.category.InputSource
import app.di4.RetrofitServices
import app.messages.MessagesDataSource
import app.net.links.LinkParser
import app.resources.AppConfig
import com.ralnoto.tracker.legacy.utils.DateUtils
import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.models.MessageModel
import com.ralnoto.tracker.shared.network.services.interfaces.GeneralRetrofitService
import com.ralnoto.tracker.shared.network.services.interfaces.RootRetrofitService
import links.LinkUtils
import io.reactivex.Completable
import io.reactivex.Single
import schedulers.AppSchedulers
import network2.fetchUser
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Holds only the service provider, which each call asks for a GeneralRetrofitService or a
 * RootRetrofitService.
 */
class MessageRepository(
    val retrofitServices: RetrofitServices
) : MessagesDataSource {

    /**
     * This returns up to 250 not-completed TALROLIX items modified at any time.
     */
    override fun getMessages(): Single<CollectionModel<MessageModel>> {
        return fetchMessages(
            category = CoachCategory.TALROLIX,
            completed = false,
            limit = 250
        )
    }

    /**
     * Sets seen, completed and success all to true, and sets fromToday so the lower bound is the
     * start of the current UTC day; no limit parameter is sent.
     */
    override fun getUnreadMessages(): Single<CollectionModel<MessageModel>> {
        return fetchMessages(
            category = CoachCategory.TALROLIX,
            seen = true,
            completed = true,
            success = true,
            fromToday = true
        )
    }

    override fun getAllMessages(): Single<CollectionModel<MessageModel>> {
        // The epoch start as the lower bound means modification time does not narrow this query;
        // it is computed when the method is called, not when the Single is subscribed.
        val modifiedFrom = DateUtils.formatIsoUtc(Date(0))
        return fetchUser(retrofitServices)
            .flatMap { user ->
                val pageUrl = LinkParser.stripBaseUrlDecoded(
                    user.links?.let { LinkUtils.findHref(it, "http://fenveria.com/rels#messages") }
                )
                // Uses the TODAY category instead of TALROLIX, and getBeforeParam() contributes
                // its pair as one more map entry.
                val params = mapOf<String, String>(
                    "categories" to CoachCategory.TODAY.label,
                    "subcategories" to InputSource.MESSAGE.key,
                    "completed" to "false",
                    "deleted" to "false",
                    "limit" to "250",
                    "modifiedFrom" to modifiedFrom,
                    getBeforeParam()
                )
                retrofitServices.getOrCreateService(GeneralRetrofitService::class).getMessages(pageUrl, params)
            }
            .map { collection ->
                // Keeps messages without an expiration time or whose expiration lies in the future
                collection.copy(
                    data = collection.data.filter { message ->
                        val expiration = message?.expirationTime
                        // A null message gives a null expiration, so null entries are kept as
                        // well.
                        expiration == null || DateUtils.isFuture(DateUtils.parseDateOrNull(expiration))
                    }
                )
            }
    }

    /**
     * Unlike the other reads, this always sends seen=false, sends no deleted, modifiedFrom, before
     * or limit parameter, and returns the collection without the expiration filter.
     */
    override fun getMessagesByCategoryAndCauseIds(
        category: String,
        causeIds: List<String>?,
        completed: Boolean?
    ): Single<CollectionModel<MessageModel>> {
        return fetchUser(retrofitServices)
            .flatMap { user ->
                val params = hashMapOf(
                    "seen" to "false",
                    "categories" to category
                )
                // A null list leaves causeIds out, but an empty list joins to an empty string, so
                // causeIds is still sent with an empty value.
                causeIds?.joinToString(",")?.let { params["causeIds"] = it }
                completed?.let { params["completed"] = it.toString() }
                val pageUrl = LinkParser.stripBaseUrlDecoded(
                    user.links?.let { LinkUtils.findHref(it, "http://fenveria.com/rels#messages") }
                )
                retrofitServices.getOrCreateService(GeneralRetrofitService::class).getMessages(pageUrl, params)
            }
    }

    /**
     * Emits the message returned by postMessageSeen, or the error from resolveMessagesPath when
     * the root has no messages link.
     */
    override fun setMessageSeen(messageId: String): Single<MessageModel> {
        return resolveMessagesPath(messageId)
            .flatMap { path ->
                retrofitServices.getOrCreateService(GeneralRetrofitService::class).postMessageSeen(path)
            }
    }

    /**
     * Posts through postDismissMessageCompleted and discards the response, so callers see only
     * completion or an error.
     */
    override fun deleteMessage(messageId: String): Completable {
        return resolveMessagesPath(messageId)
            .flatMap { path ->
                retrofitServices.getOrCreateService(GeneralRetrofitService::class).postDismissMessageCompleted(path)
            }
            .ignoreElement()
    }

    override fun markRead(messageId: String): Completable {
        return resolveMessagesPath(messageId)
            .flatMap { path ->
                retrofitServices.getOrCreateService(GeneralRetrofitService::class).postMessageCompleted(path)
            }
            .ignoreElement()
    }

    /**
     * Reads the messages link from the root response of getRoot(2) on the io scheduler rather than
     * from the user, so actions do not go through fetchUser. It fails when the root has no links
     * or the stripped link is null or empty; otherwise it emits the path joined with the id.
     */
    private fun resolveMessagesPath(messageId: String): Single<String> {
        return retrofitServices.getOrCreateService(RootRetrofitService::class)
            .getRoot(2)
            .subscribeOn(AppSchedulers.io())
            .flatMap { root ->
                val messagesPath = root.links?.let { LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(it, "http://fenveria.com/rels#messages")) }
                if (messagesPath.isNullOrEmpty()) {
                    Single.error(Exception("No messages link available"))
                } else {
                    Single.just(LinkParser.join(messagesPath, messageId))
                }
            }
    }

    private fun fetchMessages(
        category: CoachCategory,
        seen: Boolean? = null,
        completed: Boolean? = null,
        success: Boolean? = null,
        fromToday: Boolean? = false,
        limit: Int? = null
    ): Single<CollectionModel<MessageModel>> {
        val modifiedFrom = if (fromToday == true) {
            // The calendar is fixed to UTC, so the day start used as modifiedFrom is UTC, not
            // device-local; like the epoch branch, it is fixed when fetchMessages is called.
            val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            DateUtils.formatIsoUtc(DateUtils.truncateToDay(cal))
        } else {
            DateUtils.formatIsoUtc(Date(0))
        }
        return fetchUser(retrofitServices)
            .flatMap { user ->
                val pageUrl = LinkParser.stripBaseUrlDecoded(
                    user.links?.let { LinkUtils.findHref(it, "http://fenveria.com/rels#messages") }
                )

                // These filters are always present, and the optional ones below are added only
                // when non-null. For example, getMessages yields categories, subcategories,
                // deleted=false, modifiedFrom at the epoch, the before pair, limit=250 and
                // completed=false, with no seen or success key.
                val params = mutableMapOf(
                    "categories" to category.label,
                    "subcategories" to InputSource.MESSAGE.key,
                    "deleted" to "false",
                    "modifiedFrom" to modifiedFrom,
                    getBeforeParam()
                )
                limit?.let { params["limit"] = it.toString() }
                seen?.let { params["seen"] = it.toString() }
                completed?.let { params["completed"] = it.toString() }
                success?.let { params["success"] = it.toString() }

                retrofitServices.getOrCreateService(GeneralRetrofitService::class).getMessages(pageUrl, params)
            }
            .map { collection ->
                // Keeps messages without an expiration time or whose expiration lies in the future
                collection.copy(
                    data = collection.data.filter { message ->
                        val expiration = message?.expirationTime
                        expiration == null || DateUtils.isFuture(DateUtils.parseDateOrNull(expiration))
                    }
                )
            }
    }

    /**
     * The AppConfig flag picks the upper-bound key: orderBefore with a fixed constant, or before
     * set to DateUtils.getTomorrowIso(). This is called inside flatMap, so it is evaluated once
     * per subscription.
     */
    private fun getBeforeParam(): Pair<String, String> {
        return if (AppConfig.isOrderBeforeEnabled()) {
            "orderBefore" to "9999999999999"
        } else {
            "before" to DateUtils.getTomorrowIso()
        }

    }
}
