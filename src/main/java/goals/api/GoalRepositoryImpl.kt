/*
 * Wraps the goal-related network calls behind GoalsApi, using RxJava. Each call first resolves a
 * server link, either from the user model returned by fetchUser or from the root document. It
 * strips the base URL from that link and calls the matching Retrofit service. Reads go through the
 * QueryCache singleton, keyed by an ApiEndpoint and the query map. Writes invalidate the cached
 * endpoints whose lists they change. The catalog request is built once per instance and reused
 * across calls.
 */
package goals.api

import androidx.annotation.IntRange
import links.LinkUtils
import app.net.links.LinkParser
import app.cache.FetchRequest
import app.cache.QueryCache
import app.di4.RetrofitServices
import com.norvolio.network.GoalsRetrofitService
import com.norvolio.network.models.CatalogGoalModel
import com.norvolio.network.models.CheckInGoalRequestBody
import com.norvolio.network.models.GoalCalendarDateModel
import com.norvolio.network.models.GoalScheduleModel
import com.norvolio.network.models.GoalScheduleRequestBody
import com.norvolio.network.models.GoalStatus
import com.norvolio.network.models.JoinGoalRequestBody
import com.norvolio.network.models.QuitGoalRequestBody
import com.norvolio.network.models.UserGoalModel
import com.ralnoto.tracker.legacy.utils.DateUtils2
import com.ralnoto.tracker.legacy.utils.OptionalValue
import com.ralnoto.tracker.shared.network.models.CollectionModel
import com.ralnoto.tracker.shared.network.services.interfaces.CatalogRetrofitService
import com.ralnoto.tracker.shared.network.services.interfaces.GeneralRetrofitService
import com.ralnoto.tracker.shared.network.services.interfaces.RootRetrofitService
import api.ApiEndpoint
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import links.fetchAllPages
import network2.fetchUser
import schedulers.AppSchedulers
import java.util.Date

/**
 * All services come from retrofitServices.getOrCreateService, so this class holds no network state
 * of its own apart from the catalog observable.
 */
class GoalRepositoryImpl(private val retrofitServices: RetrofitServices) : GoalsApi {

    // Shared catalog request, built once and reused by later calls
    private var cachedCatalogGoals: Observable<CollectionModel<CatalogGoalModel>>? = null

    /**
     * Runs on every construction, so the refresh links are registered in the QueryCache singleton
     * before any load from this instance.
     */
    init {
        registerRefreshSources()
    }

    // Workout and summary changes also refresh the joined goals
    private fun registerRefreshSources() {
        val cache = QueryCache.instance

        // Makes the joined-goals endpoint a dependent of the workouts request in the shared cache,
        // and the next line does the same for summaries.
        cache.setDependents(FetchRequest.GET_WORKOUTS, listOf(ApiEndpoint.GET_JOINED_AND_COMPETED_GOALS))
        cache.setDependents(FetchRequest.GET_SUMMARIES, listOf(ApiEndpoint.GET_JOINED_AND_COMPETED_GOALS))
    }

    /**
     * Looks up the user, resolves the goals link from the user's links and sends the goal key and
     * level in the join body.
     */
    override fun joinGoal(goalKey: String, level: Int): Single<UserGoalModel> =
        fetchUser(retrofitServices)
            .flatMap { userModel ->
                val goalsUrl = LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(userModel.links, "http://fenveria.com/rels#goals"))
                retrofitServices.getOrCreateService(GoalsRetrofitService::class).joinGoal(goalsUrl, JoinGoalRequestBody(goalKey, level))
            }.doOnEvent { _, _ ->
                QueryCache.instance.invalidate(ApiEndpoint.GET_CATALOG_GOALS, ApiEndpoint.GET_JOINED_AND_COMPETED_GOALS)
            }

    override fun getJoinedAndCompletedGoals(@IntRange(from = 0, to = 250) limit: Int): Single<CollectionModel<UserGoalModel>> {
        // This same map serves as the cache key and as the first page's query. "from" is Date(0),
        // the epoch, so there is no lower date bound. The statuses are comma-joined, giving four
        // names in one parameter.
        val map = hashMapOf(
                    Pair("from", DateUtils2.formatIsoUtc(Date(0))),
                    Pair("statuses", GoalStatus.ONGOING.statusName + "," +
                            GoalStatus.GRACE.statusName + "," +
                            GoalStatus.COMPLETED.statusName + "," +
                            GoalStatus.FAILED.statusName),
                    Pair("limit", limit.toString())
                )

        // fetchAllPages starts from the first page and requests later pages by their href alone,
        // without the map. singleOrError makes the result fail if the cache observable emits no
        // item or more than one.
        return QueryCache.instance.loadWithParams(
                fetchUser(retrofitServices)
                        .flatMap { userModel ->
                            val goalsUrl = LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(userModel.links, "http://fenveria.com/rels#goals"))
                            fetchAllPages(retrofitServices.getOrCreateService(GoalsRetrofitService::class)
                                    .getJoinedGoals(goalsUrl, map)) { href -> retrofitServices.getOrCreateService(GoalsRetrofitService::class).getJoinedGoals(href) }
                          }.toObservable(), ApiEndpoint.GET_JOINED_AND_COMPETED_GOALS, map)
                .subscribeOn(AppSchedulers.io())
                .singleOrError()
    }

    /**
     * Same flow as getJoinedAndCompletedGoals, but it filters to completed goals only and caches
     * under its own GET_COMPETED_GOALS key.
     */
    override fun getCompletedGoals(@IntRange(from = 0, to = 250) limit: Int): Single<CollectionModel<UserGoalModel>> {
        val map = hashMapOf(
                    Pair("from", DateUtils2.formatIsoUtc(Date(0))),
                    Pair("statuses", GoalStatus.COMPLETED.statusName),
                    Pair("limit", limit.toString())
                )

        return QueryCache.instance.loadWithParams(
                fetchUser(retrofitServices)
                        .flatMap { userModel ->
                            val goalsUrl = LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(userModel.links, "http://fenveria.com/rels#goals"))
                            fetchAllPages(retrofitServices.getOrCreateService(GoalsRetrofitService::class)
                                    .getCompletedGoals(goalsUrl, map)) { href -> retrofitServices.getOrCreateService(GoalsRetrofitService::class).getCompletedGoals(href) }
                        }.toObservable(), ApiEndpoint.GET_COMPETED_GOALS, map)
                .subscribeOn(AppSchedulers.io())
                .singleOrError()
    }

    /**
     * The map built here is used only as the cache key. The request below builds its own copy of
     * the same parameters.
     */
    override fun getCatalogGoals(): Single<CollectionModel<CatalogGoalModel>> {
        val map = hashMapOf(
                Pair("modifiedBefore", DateUtils2.getEndOfTodayIso()),
                Pair("limit", "250"))
        // The chain is created on the first call and then kept in the field. Later calls pass the
        // same observable to the cache again.
        if (cachedCatalogGoals == null) {
            // The catalog goals link is two hops away: root document, then the catalog root, then
            // the catalog goals relation on that catalog.
            cachedCatalogGoals = retrofitServices.getOrCreateService(RootRetrofitService::class).getRoot(2)
                    .flatMap { root ->
                        val catalogLink = LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(root.links, "http://fenveria.com/rels#catalog"))
                        retrofitServices.getOrCreateService(CatalogRetrofitService::class)
                                .getCatalogRoot(catalogLink)
                    }
                    .flatMap { catalog ->
                        val goalsUrl = LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(catalog.links, "http://fenveria.com/rels#catgoals"))
                        fetchAllPages(retrofitServices.getOrCreateService(GoalsRetrofitService::class)
                                .getCatalogGoals(goalsUrl, hashMapOf(
                                        Pair("modifiedBefore", DateUtils2.getEndOfTodayIso()),
                                        Pair("limit", "250")))) { href -> retrofitServices.getOrCreateService(GoalsRetrofitService::class).getCatalogGoals(href) }
                    }
                    .toObservable()
                    .share()
        }
        // The shared observable is kept for the life of this instance, so the modifiedBefore value
        // in map only affects the cache key; the request itself computes the end-of-today date on
        // each subscription.
        return QueryCache.instance.loadWithParams(cachedCatalogGoals!!, ApiEndpoint.GET_CATALOG_GOALS, map)
                .singleOrError()
    }

    /**
     * Unlike joinGoal, this resolves the goals link from the root document rather than from the
     * user model.
     */
    override fun quitGoal(goalId: String): Single<Boolean> =
            retrofitServices.getOrCreateService(RootRetrofitService::class).getRoot(2)
                    .flatMap { root ->
                        val goalsUrl = LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(root.links, "http://fenveria.com/rels#goals"))
                        retrofitServices.getOrCreateService(GoalsRetrofitService::class).quitGoal(goalsUrl, goalId, QuitGoalRequestBody())
                                .map { userGoalModel ->
                                    if (userGoalModel.status != GoalStatus.ABANDONED.statusName)
                                        throw Exception("Failed to quit the goal")
                                    else
                                        return@map true
                                }
                    }
                    .doOnSuccess {
                        QueryCache.instance.apply {
                            invalidate(ApiEndpoint.GET_CATALOG_GOALS)
                            containsMatch(ApiEndpoint.GET_JOINED_AND_COMPETED_GOALS) { model: UserGoalModel -> model.id == goalId }
                        }
                    }

    /**
     * The return type is inferred from checkInGoal. The calendar list is sent as the check-in body
     * for the given goal id.
     */
    override fun saveGoalDates(goalId: String, calendar: List<GoalCalendarDateModel>) =
            retrofitServices.getOrCreateService(RootRetrofitService::class).getRoot(2)
                    .flatMap { root ->
                        val goalsUrl = LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(root.links, "http://fenveria.com/rels#goals"))
                        retrofitServices.getOrCreateService(GoalsRetrofitService::class).checkInGoal(goalsUrl, goalId, CheckInGoalRequestBody(calendar))
                    }
                    .doOnSuccess { QueryCache.instance.invalidate(ApiEndpoint.GET_JOINED_AND_COMPETED_GOALS) }

    /**
     * Requests counts only, with "*", for goals that are ongoing or in grace.
     */
    override fun getActiveGoalCount(): Single<Int> =
        fetchUser(retrofitServices)
            .flatMap { userModel ->
                val goalsUrl = LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(userModel.links, "http://fenveria.com/rels#goals"))
                retrofitServices.getOrCreateService(GeneralRetrofitService::class)
                    .getCount(
                        goalsUrl, hashMapOf(
                            Pair("counts", "*"),
                            Pair(
                                "statuses",
                                GoalStatus.ONGOING.statusName + "," +
                                    GoalStatus.GRACE.statusName
                            )
                        )
                    )
            }
            .map { collectionModel ->
                collectionModel.data.firstOrNull()?.counts?.numberOfEntities ?: 0
            }

    /**
     * Filters schedules to open ones whose outputEvent equals scheduleKey, and passes "true" for
     * the deleted flag.
     */
    override fun getGoalScheduleResult(scheduleKey: String): Single<OptionalValue<GoalScheduleModel>> {
        val map = hashMapOf(
                Pair("status", "open"),
                Pair("outputEvent", scheduleKey),
                Pair("deleted", "true")
        )
        return fetchUser(retrofitServices)
                .flatMap { userModel ->
                    val schedulesUrl = LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(userModel.links, "http://fenveria.com/rels#schedules"))
                    retrofitServices.getOrCreateService(GoalsRetrofitService::class).getGoalSchedule(schedulesUrl, map)
                }
                .map { goalScheduleCollectionModel ->
                    OptionalValue(goalScheduleCollectionModel.data.firstOrNull())
                }
    }

    /**
     * Finds the schedule through getGoalScheduleResult, then posts the new UTC time to that
     * schedule's self link.
     */
    override fun updateGoalScheduleTime(scheduleKey: String, timeUtc: String): Single<GoalScheduleModel> =
        getGoalScheduleResult(scheduleKey)
            .flatMap { schedule ->
                val selfRelHref = LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(schedule.value.links, "self"))
                retrofitServices.getOrCreateService(GoalsRetrofitService::class).postGoalSchedule(selfRelHref, GoalScheduleRequestBody(timeUtc))
            }

    /**
     * A null key completes at once without any network call. Otherwise it deletes the matched
     * schedule through its self link.
     */
    override fun deleteGoalSchedule(scheduleKey: String?): Completable =
            scheduleKey?.let { key ->
                getGoalScheduleResult(key)
                        .flatMapCompletable { schedule ->
                            val selfRelHref = LinkParser.stripBaseUrlDecoded(LinkUtils.findHref(schedule.value.links, "self"))
                            retrofitServices.getOrCreateService(GoalsRetrofitService::class).deleteGoalSchedule(selfRelHref)
                        }
            } ?: Completable.complete()
}
