/*
 * Keeps a live, filterable list of catalog goals the user can still join, and answers one-off
 * queries about how many goals are completed and what one goal's availability is. observeUpdates
 * starts a load and pushes its result into a BehaviorSubject, whose filter-and-goals pairs reach
 * subscribers as DomainModelCollection values. The load fetches the user's goals, then the
 * catalog, picks the top goals per category and resolves each goal's media format before mapping
 * it. The loaded list stays in goals, so clearCache can re-emit a category subset without a
 * reload.
 */
package goals2

import app.api.SportsDataSource
import app.goals.deeplink.GoalHelper
import app.goals.deeplink.GoalMapper
import app.healthscore3.MediaRepository
import com.norvolio.network.models.CatalogGoalModel
import com.norvolio.network.models.GoalAvailability
import com.norvolio.network.models.GoalStatus
import com.ralnoto.tracker.legacy.utils.AppLog.logException
import com.ralnoto.tracker.legacy.utils.AppLog.logInfo
import com.ralnoto.tracker.shared.network.models.CollectionModel
import domain.DomainModelCollection
import goal.domain.CalendarStatus
import goals.api.GoalsApi
import goals.category.GoalCategory
import goals.domain.AvailableGoals
import goals.domain.CatalogGoal
import goals.domain.CompletedGoalsCount
import goals.domain.GoalFilter
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class AvailableGoalsRepository(
    private val goalsDataSource: GoalsApi,
    private val mediumDataSource: MediaRepository,
) : SportsDataSource {

    /**
     * Holds the load in progress so that a new loadGoals can dispose it first; only the latest
     * load then reaches the subject.
     */
    private var subscription: Disposable? = null
    /**
     * Replaced whenever it has errored or completed, since a terminated BehaviorSubject can emit
     * nothing more.
     */
    private var subject: BehaviorSubject<Pair<GoalFilter, List<CatalogGoal>>> = BehaviorSubject.create()
    /**
     * Full, unfiltered result of the last successful load; clearCache filters from this list,
     * never from what was last emitted.
     */
    private var goals: List<CatalogGoal> = emptyList()

    override fun observeUpdates(): Observable<DomainModelCollection> {
        // After an error or after cancel, this fresh subject lets observing work again;
        // subscribers of the old instance receive nothing further.
        if (subject.hasThrowable() || subject.hasComplete()) {
            subject = BehaviorSubject.create()
        }

        // A load starts on every call, so each new observer triggers a refetch; a late subscriber
        // still gets the latest pair because the subject replays it.
        loadGoals()

        return subject
            .toFlowable(BackpressureStrategy.LATEST)
            .toObservable()
            .map { (filter, goals) ->
                if (goals.isEmpty()) {
                    // An empty load yields an empty collection rather than an AvailableGoals with
                    // no items.
                    DomainModelCollection()
                } else {
                    DomainModelCollection(AvailableGoals(goals, filter))
                }
            }
            .subscribeOn(Schedulers.io())
    }

    private fun loadGoals() {
        subscription?.dispose()

        // Assigned in doOnSuccess before the catalog list is flattened, so concatMapSingle below
        // reads the set already filled for this load.
        var importantGoals = emptySet<CatalogGoalModel>()
        val goalsObservable = goalsDataSource.getJoinedAndCompletedGoals()
            .flatMap { completedGoals ->
                val joined = GoalHelper
                    .filterActiveGoals(completedGoals.data)
                    .map { it.goal }
                    .toSet()

                // Only available catalog goals the user has not joined yet
                goalsDataSource
                    .getCatalogGoals()
                    .map { collection ->
                        CollectionModel(
                            collection.data.filter {
                                it?.availability == GoalAvailability.AVAILABLE.availabilityName
                                    && !joined.contains(it.key)
                            },
                            collection.links,
                        )
                    }
            }
            .doOnSuccess {
                // Computed on the catalog list after the availability and joined-key filter, so
                // only goals shown to the user can be marked.
                importantGoals = selectTopGoals(it)
            }
            .flattenAsFlowable { it.data }
            .concatMapSingle { catalogGoal ->
                GoalHelper.loadFormat(mediumDataSource, catalogGoal.assetHeader)
                    .flatMap { format ->
                        Single.just(
                            GoalMapper.toCatalogDomain(
                                catalogGoal,
                                format.href,
                                importantGoals.contains(catalogGoal),
                            )
                        )
                    }
            }
            .toList()
            .toObservable()
            .subscribeOn(Schedulers.io())

        // concatMapSingle resolves formats one goal at a time in catalog order; a single failed
        // format lookup fails the whole load and lands in the error branch.
        subscription = goalsObservable.subscribe(
            {
                goals = it
                // The first emission always uses the ALL category with the full list; the keys
                // name every category present plus ALL.
                subject.onNext(Pair(GoalFilter(GoalCategory.ALL.value, extractGoalKeys(goals)), goals))
            },
            {
                logException(it)
                // Terminates the subject, so clearCache refuses to filter until observeUpdates
                // replaces it.
                subject.onError(it)
            },
        )
    }

    override fun clearCache(category: String) {
        // Filtering needs a live subject and a loaded list; an empty load also counts as not
        // ready.
        if (subject.hasThrowable() || subject.hasComplete() || goals.isEmpty()) {
            logInfo("AvailableGoalsRepository: Cannot filter goals, subject not ready")
            return
        }

        // Emits the goals of the given category; an empty category keeps all goals
        val filteredGoals = goals.filter {
            if (category.isEmpty()) true else it.category == category
        }
        // The key list comes from all goals, not the filtered ones, so the other categories stay
        // selectable. Example: goals in run and sleep with category run gives keys run, sleep and
        // ALL, but only run goals.
        subject.onNext(Pair(GoalFilter(category, extractGoalKeys(goals)), filteredGoals))
    }

    override fun cancel() {
        super.cancel()
        // After completion, clearCache returns early until observeUpdates creates a new subject.
        subject.onComplete()
    }

    override fun getLeagueStandings(): Single<CompletedGoalsCount> {
        return goalsDataSource.getJoinedAndCompletedGoals()
            .map { collection ->
                CompletedGoalsCount(collection.data.count { it?.status == GoalStatus.COMPLETED.statusName })
            }
            .subscribeOn(Schedulers.io())
    }

    override fun getPlayerStats(goalKey: String): Single<CalendarStatus> {
        // firstOrError fails the Single when no catalog goal has this key.
        return goalsDataSource.getCatalogGoals()
            .map { collection -> CollectionModel(collection.data, collection.links) }
            .flattenAsFlowable { it.data }
            .filter { it.key == goalKey }
            .firstOrError()
            .map { model ->
                when (model.availability) {
                    // A null or unrecognised availability falls through to UNDEFINED instead of
                    // failing.
                    GoalAvailability.ACTIVE.availabilityName -> CalendarStatus.ACTIVE
                    GoalAvailability.INELIGIBLE.availabilityName -> CalendarStatus.INELIGIBLE
                    GoalAvailability.AVAILABLE.availabilityName -> CalendarStatus.AVAILABLE
                    else -> CalendarStatus.UNDEFINED
                }
            }
    }

    // Per category, up to four goals with an importance of at least 0.7;
    // only three of them are kept when their importances differ
    private fun selectTopGoals(collections: CollectionModel<CatalogGoalModel>): Set<CatalogGoalModel> {
        return collections.data
            .filterNotNull()
            .filter {
                // Goals without an importance are dropped here, so the fallback to 0.0 below only
                // satisfies the nullable type.
                it.importance != null
            }
            .groupBy {
                it.category
            }
            .flatMap { (_, goals) ->
                goals
                    .filter { (it.importance ?: 0.0) >= 0.7 }
                    .sortedByDescending { it.importance }
                    .take(4)
                    .let {
                        val distinctImportance = it.map { it.importance }.distinct()
                        // Example: importances 0.9, 0.8, 0.8, 0.75, 0.5 become 0.9, 0.8, 0.8, 0.75
                        // after the threshold and take, which are three distinct values, so 0.9,
                        // 0.8, 0.8 remain. Four goals all at 0.8 have one distinct value and all
                        // four stay.
                        return@let if (distinctImportance.size > 1) {
                            it.take(3)
                        } else {
                            it
                        }
                    }
            }
            .toSet()
    }

    private fun extractGoalKeys(goals: List<CatalogGoal>): List<String> {
        // Keeps the order in which categories first appear, with ALL last unless a goal already
        // has that category. Example: run, sleep, run gives run, sleep, ALL.
        return goals
            .map { it.category }
            .plus(GoalCategory.ALL.value)
            .distinct()
    }

    companion object
}
