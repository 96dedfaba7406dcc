/*
 * Serves dashboard tiles as reactive streams. observePage reads the saved item ids from
 * Preferences and turns each id into a network Single through HealthSummaryService. It then pushes
 * the combined list into a BehaviorSubject. Successful loads also store the latest summary, weight
 * and BMI models in fields, so refresh and the order-editing methods can re-emit a snapshot
 * without a new request. The saved order in Preferences is the state every path reads, and
 * observePage must run first to set the page and the subject that later emissions go to.
 * observeDeltas is a separate one-shot path that zips only the sources the given ids need.
 */
package app.dashboard3

import api2.HealthSummaryService
import app.model.DashboardDomainModel
import app.model.DeltaModel
import app.model.MineRixService
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.Preferences
import com.ralnoto.tracker.shared.network.models.BmiModel
import com.ralnoto.tracker.shared.network.models.SummaryModel
import com.ralnoto.tracker.shared.network.models.WeightModel
import domain.DomainModelCollection
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.NoSuchElementException

class DashboardRepository(
        private var preferencesManager: Preferences,
        private val summariesDataSource: HealthSummaryService): MineRixService {
    /**
     * Page from the last observePage call; it is passed to loads and snapshots, though
     * getTodayItemIds returns the same ids for every page.
     */
    private var day = 0
    /**
     * Replaced on each observePage call; a BehaviorSubject hands its latest collection to each new
     * subscriber, and every emitting method writes to whichever instance the field holds at that
     * moment.
     */
    private var subject = BehaviorSubject.create<DomainModelCollection>()
    /**
     * The one running network load; a new load or cancel disposes it.
     */
    private var subscription: Disposable? = null
    /**
     * Last values from successful loads, read by snapshots; until a load succeeds they hold
     * whatever the default constructors give.
     */
    private var summaryModel = SummaryModel()
    private var weightModel = WeightModel()
    private var bmiModel = BmiModel()

    override fun observePage(page: Int): Observable<DomainModelCollection> {
        // Clear previous stream binding
        subject = BehaviorSubject.create()

        day = page

        // The subject is replaced before the load starts, so the load's result lands in the stream
        // returned below.
        subscribeDashboard(day)

        // Return new data stream
        return subject.toFlowable(BackpressureStrategy.LATEST).toObservable()
    }

    override fun observeSummary(): Observable<DomainModelCollection> {
        // Items that are not on the dashboard yet
        val all = setOf<DeltaModel>(
            DeltaModel.LongDeltaZero(),
            DeltaModel.DoubleDeltaOne(),
            DeltaModel.LongDeltaTwo(),
            DeltaModel.DoubleDeltaThree(),
            DeltaModel.LongDeltaFour(),
            DeltaModel.LongDeltaFive(),
            DeltaModel.DoubleDeltaSix(),
            DeltaModel.DoubleDeltaSeven(),
            DeltaModel.DoubleDeltaEight()
        )

        // Keeps each entry whose type is not in the saved order, so the list shrinks as tiles are
        // added.
        val emptyStateItems = all.filter { it.type !in preferencesManager.dashboardItemsOrder }

        return Observable.just(DomainModelCollection(emptyStateItems))
    }

    override fun refresh() {
        // Re-emit the last loaded values
        emitItems(day)
    }

    override fun selectPage(position: Int) {
        val currentOrder = preferencesManager.dashboardItemsOrder
        // Takes the given value out of the saved order; nothing is reloaded, and the snapshot
        // below is rebuilt from stored values.
        val newOrder = currentOrder - position
        preferencesManager.saveItemsOrder(newOrder)

        // Re-emit without reloading
        emitItems(day)
    }

    override fun setSelectedIndex(position: Int) {
        val currentList = preferencesManager.dashboardItemsOrder
        // Adding and then converting to a set keeps one copy of each id: order [0,2] plus 2 stays
        // [0,2], while plus 5 becomes [0,2,5].
        val updated = currentList + position
        // Persist the current items order
        preferencesManager.saveItemsOrder(updated.toSet())

        // The snapshot goes out first so the change shows at once. The reload then replaces it,
        // and with isEmpty true a failure re-sends the snapshot with the error rather than an
        // error with no items.
        emitItems(day) // Refresh dashboard
        subscribeDashboard(day, isEmpty = true)  // Reload live data
    }

    override fun setDeltaFilter(itemIds: List<Int>) {
        // Persist the current items order
        preferencesManager.saveItemsOrder(itemIds)

        // The given list becomes the order as passed, and only stored values are shown.
        emitItems(day) // Refresh dashboard
    }

    override fun cancel() {
        // Stops the running load only; the subject is not completed, so subscribers stay attached
        // and still receive later snapshots.
        subscription?.dispose()
    }

    /**
     * The Singles are merged and gathered by toList, so one failing source fails the whole load
     * and no partial list is emitted. The callbacks read the subject field when they fire.
     */
    private fun subscribeDashboard(day: Int, isEmpty: Boolean=false) {
        subscription?.dispose() // cancel previous subscription

        // Create a list of Singles
        val subscribeOn = Observable.fromCallable { buildDashboardItemsSingles(day) }
                .flatMapIterable { singlesList -> singlesList }
                .flatMapSingle { singleItem -> singleItem }
                .toList()
                .toObservable()
                .subscribeOn(Schedulers.io())

        // Subscription to loading items (launch the stream)
        subscription = subscribeOn.subscribe(
                { items ->
                    // onNext
                    subject.onNext(DomainModelCollection(DashboardDomainModel(items)))
                },
                { throwable ->
                    // onError
                    if (isEmpty) {
                        // Fall back to the last loaded values
                        subject.onNext(DomainModelCollection(DashboardDomainModel(buildSnapshotItems(day)), throwable = throwable))
                    } else {
                        // Outside the fallback case, an error collection carries no items.
                        subject.onNext(
                                DomainModelCollection(throwable = throwable)
                        )
                    }
                }
        )
    }

    /**
     * Creates a Single for each dashboard item id.
     */
    private fun buildDashboardItemsSingles(day: Int): List<Single<out DeltaModel>> {
        // Cache
        val summariesCachedSingle = summariesDataSource.getSummary()
                .doOnSuccess{ item ->
                    summaryModel = item!!
                }.cache()

        // Summary goes through the cached Single, so ids 0 to 6 share one call, while weight and
        // BMI subscribe to their source again for each use. A null item makes !! throw, which
        // turns into an error of that Single.
        val weightSingle = summariesDataSource.getWeight()
                .doOnSuccess{item ->
                    weightModel = item!!
                }
        val bmiSingle = summariesDataSource.getBmi()
                .doOnSuccess{item ->
                    bmiModel = item!!
                }

        val deltaModelSingles = mutableListOf<Single<out DeltaModel>>()

        // For saved order [0,2,7] this yields three Singles: two maps on the shared summary and
        // one on weight. An unknown id becomes an error Single, which fails the whole load.
        getTodayItemIds(day).forEach { position ->
            val item = when (position) {
                (0) -> summariesCachedSingle.map { DeltaModel.LongDeltaZero(it.asleep) }
                (1) -> summariesCachedSingle.map { DeltaModel.DoubleDeltaOne(it.energy) }
                (2) -> summariesCachedSingle.map { DeltaModel.LongDeltaTwo(it.steps) }
                (3) -> summariesCachedSingle.map { DeltaModel.DoubleDeltaThree(it.distance) }
                (4) -> summariesCachedSingle.map { DeltaModel.LongDeltaFour(it.duration) }
                (5) -> summariesCachedSingle.map { DeltaModel.LongDeltaFive(it.workouts) }
                (6) -> summariesCachedSingle.map { DeltaModel.DoubleDeltaSix(it.ascent) }
                (7) -> weightSingle.map { DeltaModel.DoubleDeltaSeven(it.mass) }
                (8) -> bmiSingle.map { DeltaModel.DoubleDeltaEight(it.bmi) }
                else -> Single.error(Exception("dashboardItemsSingles: unsupported dashboard item id $position"))
            }
            deltaModelSingles.add(item)
        }

        return deltaModelSingles
    }

    // Emits the last loaded values (Summary, Weight, BMI) without reloading
    private fun emitItems(day: Int) {
        val snapshotItems = buildSnapshotItems(day)
        subject.onNext(DomainModelCollection(DashboardDomainModel(snapshotItems)))
    }

    private fun getTodayItemIds(day: Int): List<Int> {
        var savedOrder = preferencesManager.dashboardItemsOrder

        // With no saved order the defaults are used, and getDefaultItemIds may save them as a side
        // effect.
        if (savedOrder.isEmpty()) {
            savedOrder = getDefaultItemIds()
        }

        // Every saved id is shown, whatever the page.
        return savedOrder
    }

    private fun getDefaultItemIds(): List<Int> {
        val isDashboardModified = preferencesManager.isDashboardModified

        // Only an unmodified dashboard gets the defaults; once the modified flag is set, an empty
        // order stays empty, loads zero items and emits an empty collection.
        if (!isDashboardModified) {
            // Store the default items order
            preferencesManager.saveItemsOrder(listOf(0, 2, 1, 3))
            // Returns the re-read value rather than the literal, so callers see the order as
            // Preferences stores it.
            return preferencesManager.dashboardItemsOrder
        }

        return listOf()
    }

    /**
     * Builds the items from the last loaded values.
     */
    private fun buildSnapshotItems(day: Int): List<DeltaModel> {
        val items = mutableListOf<DeltaModel>()

        // Same id mapping as the network path, but read from the stored fields; unknown ids are
        // logged and skipped here instead of failing.
        getTodayItemIds(day).forEach { position ->
            val item = when (position) {
                (0) -> DeltaModel.LongDeltaZero(summaryModel.asleep)
                (1) -> DeltaModel.DoubleDeltaOne(summaryModel.energy)
                (2) -> DeltaModel.LongDeltaTwo(summaryModel.steps)
                (3) -> DeltaModel.DoubleDeltaThree(summaryModel.distance)
                (4) -> DeltaModel.LongDeltaFour(summaryModel.duration)
                (5) -> DeltaModel.LongDeltaFive(summaryModel.workouts)
                (6) -> DeltaModel.DoubleDeltaSix(summaryModel.ascent)
                (7) -> DeltaModel.DoubleDeltaSeven(weightModel.mass)
                (8) -> DeltaModel.DoubleDeltaEight(bmiModel.bmi)
                else -> {
                    AppLog.logDebug("loadSnapshotItems: unsupported dashboard item id $position")
                    null
                }
            }

            if (item != null) {
                items.add(item)
            }
        }

        return items
    }

    /**
     * Returns the data sources needed for the given item ids.
     */
    private fun buildSourceSingles(dashboardItemIds: List<Int>): List<Single<*>> {
        val result = mutableListOf<Single<*>>()
        // Each source is requested at most once, however many ids need it: [1,3,8] gives a summary
        // Single and a BMI Single, in that order.
        val needsSummary = dashboardItemIds.any { it in 0..6 }
        val needsWeight = dashboardItemIds.any { it == 7 }
        val needsBmi = dashboardItemIds.any { it == 8 }

        if (needsSummary) result += summariesDataSource.getSummary()
        if (needsWeight) result += summariesDataSource.getWeight()
        if (needsBmi) result += summariesDataSource.getBmi()

        return result
    }

    private fun mapSummariesToItems(
            zipResult: List<Any?>,
            dashboardItemIds: List<Int>
    ): List<DeltaModel> {
        // Zip results are matched by type, not position, so the order of sources does not matter.
        // A missing source gives null, and its tiles carry null values.
        val summary = zipResult.filterIsInstance<SummaryModel>().firstOrNull()
        val weight = zipResult.filterIsInstance<WeightModel>().firstOrNull()
        val bmi = zipResult.filterIsInstance<BmiModel>().firstOrNull()

        // mapNotNull drops the null returned for unsupported ids, so they vanish from the result.
        return dashboardItemIds.mapNotNull { dashboardItemId ->
            when (dashboardItemId) {
                0 -> DeltaModel.LongDeltaZero(summary?.asleep)
                1 -> DeltaModel.DoubleDeltaOne(summary?.energy)
                2 -> DeltaModel.LongDeltaTwo(summary?.steps)
                3 -> DeltaModel.DoubleDeltaThree(summary?.distance)
                4 -> DeltaModel.LongDeltaFour(summary?.duration)
                5 -> DeltaModel.LongDeltaFive(summary?.workouts)
                6 -> DeltaModel.DoubleDeltaSix(summary?.ascent)
                7 -> DeltaModel.DoubleDeltaSeven(weight?.mass)
                8 -> DeltaModel.DoubleDeltaEight(bmi?.bmi)
                else -> {
                    AppLog.logDebug("mapSummariesToDashboardItems: unsupported dashboard item id $dashboardItemId")
                    null
                }
            }
        }
    }

    /**
     * Runs apart from the subject and never writes the stored fields, so these results do not
     * reach snapshots.
     */
    override fun observeDeltas(dashboardItemIds: List<Int>): Single<DashboardDomainModel> {
        val deltasSingle = buildSourceSingles(dashboardItemIds)

        return when {
            // Empty means the list is empty or holds only ids outside 0 to 8, such as [9]; a list
            // like [2,9] still loads, and the mapper drops 9.
            deltasSingle.isEmpty() -> Single.error(NoSuchElementException("List of dashboard ids is empty or ids are incorrect"))
            else -> Single.zip(deltasSingle) { mapSummariesToItems(it.toList(), dashboardItemIds) }
                    .map { DashboardDomainModel(it) }
                    .subscribeOn(Schedulers.io())
        }
    }

}
