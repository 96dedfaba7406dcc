/*
 * Builds the rows of a score summary screen and pages through its timeline. loadAllSections
 * combines five section streams (greeting, comparison, summary, timeline, intro) through
 * ObservableCombiner and publishes the result on uiModelsLiveData, falling back to spacer rows
 * when the result is empty or fails. Every other LiveData here is derived from that list: the
 * summary values read the first MineRixUiModel, and timelineLiveData reads the first
 * TimelineUiModel, which the weekly, monthly and yearly mappers cut into pages. loadWeek,
 * loadMonth and loadYear request more timeline values when a page is short, and
 * TimelineDayFilterAction merges each reply back into timelineLiveData. All subscriptions share
 * one CompositeDisposable, which loadAllSections and onCleared clear.
 */
package app.minerix

import android.app.Application
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.isSameDayOfYear
import com.ralnoto.tracker.legacy.utils.isSameMonth
import common.ObservableCombiner
import app.score.ScoreTextMapper
import comparison.ComparisonDomainModel
import comparison.ComparisonSectionProvider
import app.ui.comparison.ComparisonUiMapper
import app.di4.ComponentProvider
import app.errors2.ErrorMapper
import app.errors2.ErrorQueueImpl
import healthscore.greeting.GaldeVikGreetingDomainModel
import healthscore.greeting.GaldeVikGreetingProvider
import app.galdevik.GaldeVikGreetingUiModel
import app.timeline.HsTimelineSection
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import ui.row.SpacerRow
import ui.row.TitleRow
import ui.row.UiModel
import velbedex.PhysicalCalsaNiaModel
import shared.R
import scoredescription.PhysicalMentalScoreDescriptionBuilder
import deltas.MineRixDomainModel
import deltas.MineRixSectionProvider
import app.ui.summary.MineRixUiModel
import app.ui.summary.MineRixDeltaDetailsUiModel as SummaryDeltaDetails
import app.ui.summary.SummaryUiMapper
import ui3.TemplateFormatter
import app.newyears.HsTimelinePointUiModel as TimelinePointUiModel
import app.newyears.TimelineUiMapper
import app.newyears.TimelineUiModel
import java.util.Calendar

/**
 * The Application passed in must implement ComponentProvider, because init casts it. The four
 * lateinit use cases must be assigned before any section or timeline load runs.
 */
class MineRixViewModel(app: Application) : AndroidViewModel(app) {

    companion object

    /**
     * Placeholder models used when no section could be loaded.
     */
    private val emptyUiModels: List<UiModel>
        get() = monthSkeletons

    private fun findDaySection(sections: List<UiModel>): List<SummaryDeltaDetails>? {
        // Null while the list holds no MineRixUiModel (the placeholder rows).
        return (sections.firstOrNull { it is MineRixUiModel } as? MineRixUiModel)?.daySection
    }

    /**
     * Like findDaySection, this reads only the first MineRixUiModel in the list, so any later one
     * is ignored; it returns null for the spacer rows.
     */
    private fun findMonthSection(sections: List<UiModel>): SummaryDeltaDetails? {
        return (sections.firstOrNull { it is MineRixUiModel } as? MineRixUiModel)?.monthSection
    }

    private fun findWeekSection(sections: List<UiModel>): SummaryDeltaDetails? {
        return (sections.firstOrNull { it is MineRixUiModel } as? MineRixUiModel)?.weekSection
    }

    /**
     * Resolves strings through the Application held by AndroidViewModel, so no Activity is needed.
     */
    private fun getString(@StringRes id: Int): String {
        return getApplication<Application>().getString(id)
    }

    private fun findTimelineSection(sections: List<UiModel>): TimelineUiModel? {
        // Null while no TimelineUiModel is present (the placeholder rows).
        return sections.firstOrNull { it is TimelineUiModel } as? TimelineUiModel
    }

    /**
     * Cuts the timeline into 365-value pages from the end of values, then keeps only anchor points
     * in each page: a point stays if it is on the same day of year as todayCalendar, or on the
     * first of a month that isSameMonth does not match with today. The getter builds a new lambda
     * on each read, but all of them share itemCalendar. Example: 800 values gives numSections 2,
     * covering indices 435..799 and 70..434; the 70 values at the front become a third page only
     * when allValuesFetched is true.
     */
    private val yearlyMapper: (TimelineUiModel) -> List<TimelineUiModel>
        get() = { hsTimelineModel ->
            val sections = ArrayList<MutableList<TimelinePointUiModel>>()
            val numSections = hsTimelineModel.values.size / 365
            for (i in 0 until numSections) {
                val items = ArrayList<TimelinePointUiModel>()
                // reversed() makes each page run from the last index of its slice back to the
                // first.
                hsTimelineModel.values.subList(
                    hsTimelineModel.values.size - (i + 1) * 365,
                    hsTimelineModel.values.size - i * 365
                ).reversed().forEach {
                    // itemCalendar is overwritten for every point instead of a new Calendar being
                    // allocated. todayCalendar is fixed at construction, so comparisons keep using
                    // that day for the life of the view model.
                    itemCalendar.time = it.date
                    if (itemCalendar.isSameDayOfYear(todayCalendar)) {
                        items.add(it)
                    } else if (itemCalendar.get(Calendar.DAY_OF_MONTH) == 1 && !itemCalendar.isSameMonth(todayCalendar)) {
                        items.add(it)
                    }
                }
                sections.add(items)
            }
            if (hsTimelineModel.allValuesFetched && numSections * 365 < hsTimelineModel.values.size) {
                // Values that do not fill a whole 365-value page form a last, shorter page only
                // when allValuesFetched is true. Otherwise they are left out until more values
                // arrive.
                val items = ArrayList<TimelinePointUiModel>()
                hsTimelineModel.values.subList(0, hsTimelineModel.values.size - numSections * 365).reversed().forEach {
                    itemCalendar.time = it.date
                    if (itemCalendar.isSameDayOfYear(todayCalendar)) {
                        items.add(it)
                    } else if (itemCalendar.get(Calendar.DAY_OF_MONTH) == 1 && !itemCalendar.isSameMonth(todayCalendar)) {
                        items.add(it)
                    }
                }
                sections.add(items)
            }
            sections.map {
                TimelineUiModel(
                    it,
                    hsTimelineModel.allValuesFetched
                )
            }
        }

    /**
     * True when the timeline holds at least atLeast values, or holds fewer but allValuesFetched is
     * set so nothing more can come. False while timelineLiveData holds no value. Example: 20
     * values and atLeast 21 gives false unless all values are fetched.
     */
    private fun hasEnoughElements(atLeast: Int): Boolean {
        val hsTimelineModel = timelineLiveData.value ?: return false
        // Accept the current number of values if all available data has been fetched.
        return !(hsTimelineModel.values.size < atLeast && !hsTimelineModel.allValuesFetched)
    }

    /**
     * Cuts the timeline into 31-value pages from the end of values, as the yearly mapper does.
     * Each reversed page keeps positions 0, 5, …, 30, so a full page shows 7 points. Example: 70
     * values gives pages at indices 39..69 and 8..38; indices 0..7 become a third page only when
     * allValuesFetched is true.
     */
    private val monthlyMapper: (TimelineUiModel) -> List<TimelineUiModel>
        get() = { hsTimelineModel ->
            val sections = ArrayList<MutableList<TimelinePointUiModel>>()
            val numSections = hsTimelineModel.values.size / 31
            for (i in 0 until numSections) {
                val items = ArrayList<TimelinePointUiModel>()
                hsTimelineModel.values.subList(
                    hsTimelineModel.values.size - (i + 1) * 31,
                    hsTimelineModel.values.size - i * 31
                ).reversed().forEachIndexed { j, t ->
                    if (j % 5 == 0) {
                        items.add(t)
                    }
                }
                sections.add(items)
            }
            if (hsTimelineModel.allValuesFetched && numSections * 31 < hsTimelineModel.values.size) {
                val items = ArrayList<TimelinePointUiModel>()
                hsTimelineModel.values.subList(0, hsTimelineModel.values.size - numSections * 31).reversed().forEachIndexed { j, t ->
                    if (j % 5 == 0) {
                        items.add(t)
                    }
                }
                // Keep the oldest value when the sampling step skipped it.
                if (numSections == 0 && hsTimelineModel.values.lastIndex % 5 != 0) {
                    // With no full page, the remainder is the whole list, and index 0 is the last
                    // point of the reversed pass, at position lastIndex. That position was skipped
                    // exactly when lastIndex is not a multiple of 5. Example: with 12 values,
                    // positions 0, 5 and 10 keep indices 11, 6 and 1, so index 0 is appended here.
                    items.add(hsTimelineModel.values.first())
                }
                sections.add(items)
            }
            sections.map {
                TimelineUiModel(
                    it,
                    hsTimelineModel.allValuesFetched
                )
            }
        }

    /**
     * Cuts the timeline into 7-value pages without thinning, each reversed. Example: 17 values
     * gives subList(10, 17) and subList(3, 10); indices 0..2 become a third page only when
     * allValuesFetched is true. Fewer than 7 values that are not all fetched give an empty list.
     */
    private val weeklyMapper: (TimelineUiModel) -> List<TimelineUiModel>
        get() {
            return { hsTimelineModel ->
                val sections = ArrayList<List<TimelinePointUiModel>>()
                val numSections = hsTimelineModel.values.size / 7
                for (i in 0 until numSections) {
                    sections.add(
                        hsTimelineModel.values.subList(
                            hsTimelineModel.values.size - (i + 1) * 7,
                            hsTimelineModel.values.size - i * 7
                        ).reversed()
                    )
                }
                if (hsTimelineModel.allValuesFetched && numSections * 7 < hsTimelineModel.values.size) {
                    sections.add(hsTimelineModel.values.subList(0, hsTimelineModel.values.size - numSections * 7).reversed())
                }
                sections.map {
                    TimelineUiModel(
                        it,
                        hsTimelineModel.allValuesFetched
                    )
                }
            }
        }

    /**
     * These are lateinit, so reading one before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var getGaldeVikGreetingUseCase: GaldeVikGreetingProvider
    lateinit var getHsComparisonUseCase: ComparisonSectionProvider
    lateinit var getMineRixUseCase: MineRixSectionProvider
    lateinit var getHsTimeLineUseCase: HsTimelineSection

    /**
     * Each list holds ten spacer rows. The week set is the content shown before the first load.
     * The month set, which has no dividers, replaces the content when a full load yields nothing
     * or fails.
     */
    private val weekSkeletons: List<SpacerRow> = (1..10).map { SpacerRow() }
    private val monthSkeletons: List<SpacerRow> = (1..10).map { SpacerRow(showDivider = false) }
    private val todayCalendar: Calendar
    private val itemCalendar: Calendar
    /**
     * Source of every derived LiveData below; each new value recomputes all of them for their
     * observers.
     */
    val uiModelsLiveData: MutableLiveData<List<UiModel>> = MutableLiveData(weekSkeletons)
    val errorTracker = ErrorQueueImpl()
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * These recompute on every uiModelsLiveData change and hold null while only spacer rows are
     * present.
     */
    val daySectionsLiveData: LiveData<List<SummaryDeltaDetails>?> = uiModelsLiveData.map { findDaySection(it) }
    val weekSummaryLiveData: LiveData<SummaryDeltaDetails?> = uiModelsLiveData.map { findWeekSection(it) }
    val monthSummaryLiveData: LiveData<SummaryDeltaDetails?> = uiModelsLiveData.map { findMonthSection(it) }
    /**
     * The cast lets TimelineDayFilterAction write merged values straight into timelineLiveData. A
     * later uiModelsLiveData emission, such as one from loadAllSections, replaces them with a
     * freshly mapped timeline.
     */
    val timelineLiveData: MutableLiveData<TimelineUiModel> =
        uiModelsLiveData.map { findTimelineSection(it) } as MutableLiveData<TimelineUiModel>
    /**
     * Each page list is rebuilt whenever timelineLiveData changes, including after a merge; a null
     * timeline maps to null.
     */
    val weeklySectionsLiveData: MutableLiveData<List<TimelineUiModel>> =
        timelineLiveData.map { model: TimelineUiModel? -> model?.let(weeklyMapper) } as MutableLiveData<List<TimelineUiModel>>
    val monthlySectionsLiveData: MutableLiveData<List<TimelineUiModel>> =
        timelineLiveData.map { model: TimelineUiModel? -> model?.let(monthlyMapper) } as MutableLiveData<List<TimelineUiModel>>
    val yearlySectionsLiveData: MutableLiveData<List<TimelineUiModel>> =
        timelineLiveData.map { model: TimelineUiModel? -> model?.let(yearlyMapper) } as MutableLiveData<List<TimelineUiModel>>
    /**
     * Set to false after merged timeline values are published, and to true in the load-more error
     * path.
     */
    val loadingLiveData = MutableLiveData<Boolean>()

    /**
     * Fetch Greeting section.
     */
    private fun getGreetingSection(): Observable<List<UiModel>> {
        // The as? cast turns a response of any other type into null. That case, a missing name, or
        // a score with no description all yield an empty list, so the greeting row is left out
        // instead of the stream failing.
        return getGaldeVikGreetingUseCase.invoke().map { responseModel ->
            with(responseModel as? GaldeVikGreetingDomainModel) {
                val scoreRes = ScoreTextMapper.getScoreDescription(this?.hs)
                if (this?.name == null || scoreRes == null) return@map emptyList()
                return@map listOf<UiModel>(GaldeVikGreetingUiModel(
                    TemplateFormatter.format(
                        getString(R.string.hs_greeting_template),
                        "name" to this.name,
                        "hs_value" to getString(scoreRes)
                    )
                ))
            }
        }
    }

    /**
     * Fetch intro section.
     */
    private fun getIntroSection(): Observable<List<UiModel>> {
        return Observable.just(
            listOf<UiModel>(
                TitleRow(getString(R.string.hs_intro_title)),
                PhysicalCalsaNiaModel(
                    iconDrawable = ContextCompat.getDrawable(getApplication(), R.drawable.ic_score_logo),
                    wheelDescription = getString(R.string.hs_intro_score_title),
                    physicalDrawable = ContextCompat.getDrawable(getApplication(), R.drawable.ic_physical_tracker),
                    mentalDrawable = ContextCompat.getDrawable(getApplication(), R.drawable.ic_mental_tracker),
                    physicalCalsaNiaDescription = PhysicalMentalScoreDescriptionBuilder.build(getApplication())
                )
            )
        )
    }

    /**
     * Fetch comparison section.
     */
    private fun getComparisonSection(): Observable<List<UiModel>> {
        // The as? cast hands null to buildComparison when the response is of another type, instead
        // of raising an error.
        return getHsComparisonUseCase.invoke().map {
            listOf<UiModel>(
                ComparisonUiMapper.buildComparison(getApplication(), it as? ComparisonDomainModel, true)
            )
        }
    }

    /**
     * Fetch Hs Summary section.
     */
    private fun getMineRixSection(): Observable<List<UiModel>> {
        // This section uses a hard cast, so a response that is not a MineRixDomainModel throws
        // ClassCastException inside flatMap and reaches subscribers as a stream error.
        return getMineRixUseCase.invoke().flatMap {
            Observable.just(
                listOf<UiModel>(
                    TitleRow(getString(R.string.hs_summary_title)),
                    SummaryUiMapper(getApplication()).map(it as MineRixDomainModel)
            ))
        }
    }

    /**
     * Returns whether enough timeline values exist for the given week page; otherwise loads more and returns false.
     */
    fun loadWeek(page: Int): Boolean {
        // Each week page holds 7 values, so page 0 needs 7 and page 2 needs 21. When values are
        // short, more are requested 31 at a time, and false tells the caller to wait for the
        // merged timeline.
        val pageSize = 7 * (page + 1)
        if (!hasEnoughElements(pageSize)) {
            loadMoreTimeline(pageSize, 31)
            return false
        }
        return true
    }

    /**
     * Fetch Hs timeline section.
     */
    private fun getHsTimelineSection(): Observable<List<UiModel>> {
        // The first request passes 31 and 0, the same argument shape loadMoreTimeline uses with
        // the current size plus a step and the current size.
        return getHsTimeLineUseCase.fetchTimeline(31, 0).flatMapObservable {
            Observable.just(
                listOf<UiModel>(
                    TitleRow(getString(R.string.hs_timeline_title)),
                    TimelineUiMapper(getApplication()).toUiModel(it)
                )
            )
        }
    }

    fun loadMonth(page: Int): Boolean {
        // Page 1 needs 62 values; missing values are requested 31 at a time.
        val pageSize = 31 * (page + 1)
        if (!hasEnoughElements(pageSize)) {
            loadMoreTimeline(pageSize, 31)
            return false
        }
        return true
    }

    /**
     * Page 0 needs 365 values, and each request asks for one year page's worth of values.
     */
    fun loadYear(page: Int): Boolean {
        val pageSize = 365 * (page + 1)
        if (!hasEnoughElements(pageSize)) {
            loadMoreTimeline(pageSize, 365)
            return false
        }
        return true
    }

    /**
     * Does nothing while no timeline exists or once it already holds pageSize values. Otherwise it
     * requests from the current size up to the current size plus incrementBy; for example, 31
     * values with step 365 requests (396, 31). The snapshot items is passed on and used if
     * timelineLiveData holds no value when the reply arrives. Calls made before a reply each start
     * a request, and the merge drops duplicate dates.
     */
    private fun loadMoreTimeline(pageSize: Int, incrementBy: Int) {
        val items = timelineLiveData.value ?: return
        if (items.values.size < pageSize) {
            val subscription = getHsTimeLineUseCase.fetchTimeline(
                items.values.size + incrementBy,
                items.values.size
            ).map {
                TimelineUiMapper(getApplication<Application>())
                    .toUiModel(it)
            }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    TimelineDayFilterAction(items, this),
                    {
                        // On failure the error is logged, queued and its next event emitted, while
                        // the timeline keeps its current values.
                        AppLog.logException(it)
                        errorTracker.addError(ErrorMapper().toErrorModel(it))
                        errorTracker.loadNextErrorEvent()
                        loadingLiveData.value = true
                    }
                )

            // Kept in the shared container, so loadAllSections or onCleared cancels a pending
            // load.
            disposables.add(subscription)
        }
    }

    fun loadAllSections() {
        // Clearing first cancels any earlier full load and any pending timeline load, so an old
        // reply cannot overwrite the new list.
        disposables.clear()

        val subscription = ObservableCombiner.combine(
            listOf(
                getGreetingSection(),
                getComparisonSection(),
                getMineRixSection(),
                getHsTimelineSection(),
                getIntroSection()
            ),
            errorTracker
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // An empty combined list shows the month spacer rows. In both outcomes,
                    // loadNextErrorEvent runs after the list is set.
                    uiModelsLiveData.value = if (it.isEmpty()) emptyUiModels else it
                    errorTracker.loadNextErrorEvent()
                },
                {
                    // On failure the spacer rows replace any earlier content, and the error is
                    // queued before the next error event is emitted.
                    AppLog.logException(it)
                    uiModelsLiveData.value = emptyUiModels
                    errorTracker.addError(ErrorMapper().toErrorModel(it))
                    errorTracker.loadNextErrorEvent()
                }
            )
        disposables.add(subscription)
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels every pending section or timeline request once the view model is discarded.
        disposables.clear()
    }

    /**
     * Merges newly loaded timeline values into the current model, skipping dates already present.
     */
    private class TimelineDayFilterAction(private val currentModel: TimelineUiModel, private val viewModel: MineRixViewModel) : (TimelineUiModel) -> Unit {
        /**
         * Starts from the live timeline value, or from the snapshot taken when the request began,
         * and adds each loaded point whose date is not already present. allValuesFetched comes
         * from the loaded model. Example: current dates 5, 4, 3 and loaded dates 3, 2 merge to 5,
         * 4, 3, 2.
         */
        private fun appendUniqueItems(loadedModel: TimelineUiModel) {
            val mergedValues = (viewModel.timelineLiveData.value ?: currentModel).values.toMutableList()
            for (point in loadedModel.values) {
                // Each point is checked by a linear scan over the merged list, matching on date
                // equality only.
                if (!mergedValues.any { it.date == point.date }) {
                    mergedValues.add(point)
                }
            }
            // Sorting by date keeps the newest value first, as the first load has them, so the
            // mappers' chunks (cut from the end) run from the oldest page to the newest.
            viewModel.timelineLiveData.value = TimelineUiModel(mergedValues.sortedByDescending { it.date }, loadedModel.allValuesFetched)
            // The loading flag is cleared only after the merged value is published, on the main
            // thread chosen by observeOn.
            viewModel.loadingLiveData.value = false
        }

        override fun invoke(loadedModel: TimelineUiModel) {
            appendUniqueItems(loadedModel)
        }
    }

    /**
     * Throws ClassCastException if the Application does not implement ComponentProvider. This
     * block runs after every property initializer above, and only here are the two calendars
     * assigned.
     */
    init {
        (app as ComponentProvider).component.inject(this)
        todayCalendar = Calendar.getInstance()
        itemCalendar = Calendar.getInstance()
    }
}
