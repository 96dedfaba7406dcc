/*
 * Fetches health-score aggregates and user records by following links out of a root document
 * rather than using fixed paths. Each public method starts with a fresh root request through
 * RetrofitServices, finds a relation in the root's links, strips the base URL and calls
 * GeneralRetrofitService with what remains. The two score methods share one private property that
 * chains the root, data-links and aggregates requests. They then read different fields from the
 * first entry returned. The class stores no results, so every call builds a new Single chain.
 */
package app.healthscore3

import api2.UserService
import com.ralnoto.tracker.legacy.model.beans.coach.Category
import com.ralnoto.tracker.legacy.utils.DateUtils2
import com.ralnoto.tracker.shared.network.models.AggregateScoreModel
import com.ralnoto.tracker.shared.network.models.AggregatesDataModel
import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.models.RootModel
import com.ralnoto.tracker.shared.network.models.UserModel
import com.ralnoto.tracker.shared.network.services.interfaces.GeneralRetrofitService
import com.ralnoto.tracker.shared.network.services.interfaces.RootRetrofitService
import app.di4.RetrofitServices
import io.reactivex.Single
import io.reactivex.functions.Function
import links.LinkUtils
import network2.CollectionFetcher
import app.net.links.LinkParser

class HealthScoreRepository(val retrofitServices: RetrofitServices) : UserService {
    /**
     * This getter has no backing field, so every read builds a new three-step chain: the root,
     * then the data links found through it, then the aggregates collection found through those
     * links. A root without links fails the chain with a NullPointerException before the second
     * request is made.
     */
    private val healthscoreAggregates: Single<CollectionModel<AggregatesDataModel>>
        private get() {
            // The map is built when the property is read, so the date bound comes from the moment
            // of the read, not the moment of subscription. The limit of 1 asks for a single entry,
            // which both callers take with firstOrNull.
            val aggregatesParams = hashMapOf(
                "collections" to "healthscores",
                "selectors" to "none",
                "before" to DateUtils2.getTomorrowDate(),
                "limit" to "1"
            )
            return retrofitServices.getOrCreateService(RootRetrofitService::class).getRoot(2)
                .flatMap(Function { rootModel: RootModel ->
                    val linkUrl =
                        rootModel.links?.let { LinkUtils.findHref(it, "http://fenveria.com/rels#data") }
                            ?: throw NullPointerException("Data link is null")
                    retrofitServices.getOrCreateService(GeneralRetrofitService::class).getLinks(
                        LinkParser.stripBaseUrlDecoded(linkUrl)
                    )
                })
                .flatMap(io.reactivex.functions.Function { dataLinksModel: CollectionModel<Any> ->
                    val aggregatesUrl = LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(
                        dataLinksModel.links,
                        "http://fenveria.com/rels#aggregates"
                    ))
                    retrofitServices.getOrCreateService(GeneralRetrofitService::class).getAggregates(
                        aggregatesUrl, aggregatesParams
                    )
                })
        }

    /**
     * Emits the score of the first aggregate entry. A null data list, an empty list and an entry
     * whose score is null all end in the same "Aggregates data is null" error, so the message does
     * not tell these cases apart.
     */
    override fun getAggregateScore(): Single<AggregateScoreModel> {
        return healthscoreAggregates.map((Function { aggregates: CollectionModel<AggregatesDataModel> ->
            val data = aggregates.data ?: throw NullPointerException("Aggregates data is null")
            val first = data.firstOrNull()
            val score = first?.score
            score ?: throw NullPointerException("Aggregates data is null")
        }))
    }

    override fun getUser(skipCache: Boolean): Single<UserModel> {
        val rootServiceV2 =
            retrofitServices.getOrCreateService(RootRetrofitService::class)
                .getRoot(2)
        return rootServiceV2.flatMap { rootModel: RootModel ->
            val linkUrl = rootModel.links?.let { LinkUtils.findHref(it, "http://fenveria.com/rels#user") }
            val userUrl = LinkParser.stripBaseUrlDecoded(linkUrl)
            // skipCache only chooses which service method fetches the same user URL.
            if (skipCache) {
                retrofitServices.getOrCreateService(GeneralRetrofitService::class)
                    .getUserSkipCache(userUrl)
            } else {
                retrofitServices.getOrCreateService(GeneralRetrofitService::class)
                    .getUser(userUrl)
            }
        }
    }

    override fun getAggregateScoreForCategory(category: Category): Single<AggregateScoreModel> {
        return healthscoreAggregates.map((Function<CollectionModel<AggregatesDataModel>, AggregateScoreModel> { aggregates: CollectionModel<AggregatesDataModel> ->
            val data = aggregates.data
            // Subscores and components are both read from the entry picked by firstOrNull; either one
            // missing fails the Single, even when the requested category only needs the other.
            val subscores = data?.firstOrNull()
                ?.subscores ?: throw NullPointerException("Aggregate subscore data is null")
            val components =
                data?.firstOrNull()?.components
                    ?: throw NullPointerException("Aggregate components data is null")
            // Two categories read from components and five from subscores. For example,
            // ASSESSMENT_SLEEP yields subscores.sleep, while any category not listed fails the
            // Single with a plain Exception that names it.
            when (category) {
                Category.ASSESSMENT_PHYSICALHEALTH -> return@Function components.body
                Category.ASSESSMENT_MENTALWELLBEING -> return@Function components.feelings
                Category.ASSESSMENT_NUTRITION -> return@Function subscores.nutrition
                Category.ASSESSMENT_ACTIVITY -> return@Function subscores.movement
                Category.ASSESSMENT_MINDFULNESS -> return@Function subscores.mindfulness
                Category.ASSESSMENT_PELDENIA -> return@Function subscores.peldenia
                Category.ASSESSMENT_SLEEP -> return@Function subscores.sleep
                else -> throw Exception("Aggregate subscore data for $category not found")
            }
        }))
    }

    override fun getUsers(userIds: List<String>): Single<List<UserModel>> {
        val rootService =
            retrofitServices.getOrCreateService(RootRetrofitService::class).getRoot(2)
        return rootService.flatMap { rootModel: RootModel ->
            val usersUrl = LinkParser.stripBaseUrlDecoded(
                rootModel.links?.let {
                    LinkUtils.findHref(
                        it,
                        "http://fenveria.com/rels#users"
                    )
                }
            )
            // CollectionFetcher gets a request lambda, the id list and an empty base parameter
            // map. The lambda sends whatever params collectByIds passes it, together with the
            // users URL resolved from this root. The final map drops any null entries from the
            // collected list.
            CollectionFetcher.collectByIds(
                { params ->
                    retrofitServices.getOrCreateService(GeneralRetrofitService::class).getUsers(
                        usersUrl,
                        params
                    )
                },
                userIds,
                HashMap<String, String>()
            )
                .map(Function<List<UserModel>, List<UserModel>> { userList: List<UserModel> ->
                    (
                        userList
                    ).filterNotNull()
                })
        }
    }
}
