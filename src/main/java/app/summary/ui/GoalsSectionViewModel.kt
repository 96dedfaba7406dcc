/*
 * Builds the row list for a goals summary screen and exposes it through LiveData. Subclasses
 * supply the row streams through getDataSources, and protected helpers fetch partner programs,
 * category goals and subcategory rows. refreshGoals combines these streams and publishes each
 * result on the main thread. It also feeds failures into the error queue and starts one health
 * score update per refresh. Spacer placeholders stand in while loading or when nothing comes back,
 * and the lateinit dependencies must be assigned before refreshGoals or the helpers run.
 */
package app.summary.ui

import android.app.Application
import androidx.annotation.IntRange
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.R
import app.errors2.ErrorMapper
import app.errors2.ErrorQueueImpl
import app.goal.ui.GoalCategoryUiModel
import app.goal.ui.GoalGoodCategoryUiModel
import app.goal.ui.GoalMessageUiModel
import app.goals.CategoryGoalsSource
import app.goals.model.EmptyGoalsModel
import app.goals.model.GoalsCategoryModel
import app.goals.model.GoalsVisibilityModel
import goals.ui.card.GoalCategoryMapper
import goals.ui.card.GoalItemCardMapper
import goals.ui.card.GoalsCardMapper
import app.goals.model2.AvailableGoalsUiModel
import app.goals.model2.GoalCategory as GoalCategoryTypeUiModel
import app.home.model.SubtitleUiModel
import app.programs4.ProgramsSectionUseCase
import common.ObservableCombiner
import app.score.ScoreTextMapper
import app.ui.main.ResultMessageFormatter
import assessment.category.AssessmentCategoryRepository
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.shared.network.models.UserModel
import chart.mapping.DomainChartMapper
import domain.DomainModelCollection
import ui3.TemplateFormatter
import goals.category.GoalCategory
import goals.domain.AvailableGoals
import goals.domain.JoinedGoal
import goals.domain.GoalsCategoryHeader as NoGoalsDomainModel
import sections.HealthscoreUserProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.goals.ui.GoalsNavigator
import app.programs9.ProgramArea
import app.programs9.ProgramType
import separator.GoalsSeparatorModel
import ui.row.SpacerRow
import ui.row.TitleRow
import ui.row.ToggleRow
import ui.row.UiModel

abstract class GoalsSectionViewModel(
    app: Application
) : AndroidViewModel(app) {

    /**
     * Each lateinit dependency below must be set before refreshGoals or a helper reads it, because
     * reading an unset one throws UninitializedPropertyAccessException.
     */
    lateinit var updateHealthscoreUseCase: HealthscoreUserProvider
    lateinit var programsSectionUseCase: ProgramsSectionUseCase
    lateinit var buildCategoryGoalsSectionUseCase: CategoryGoalsSource
    lateinit var subcategoryArticleDomainUiModelsMapper: SectionMapper
    lateinit var subscoreMessageCounterUseCase: AssessmentCategoryRepository
    lateinit var resultMessageFormatter: ResultMessageFormatter

    @get:JvmName("application")
    private val application get() = getApplication<Application>()

    /**
     * Ten spacers with dividers are shown while loading, and refreshGoals compares the current
     * value to this list to tell whether real rows are on screen.
     */
    private val loadingItemsShownDuringRefresh =
        List(STUB_LOADING_COUNT) { SpacerRow() }
    /**
     * Ten spacers without dividers, published when the combined result is empty or the stream
     * fails.
     */
    private val emptyItemsShownDuringRefresh =
        List(STUB_LOADING_COUNT) { SpacerRow(showDivider = false) }
    /**
     * Starts out holding the loading placeholders, so observers see stub rows before the first
     * refresh delivers.
     */
    val uiModelsLiveData = MutableLiveData<List<UiModel>>(
        loadingItemsShownDuringRefresh
    )
    val errorTracker = ErrorQueueImpl()
    val disposables = CompositeDisposable()
    private val chartMapper = DomainChartMapper(application)
    /**
     * Each stream supplies one section of rows, and refreshGoals requests this list again on every
     * call and hands it to the combiner together with the error queue.
     */
    abstract fun getDataSources(): List<Observable<List<UiModel>>>

    /**
     * Copies the rows currently shown and calls onCheckedChanged(true) on every ToggleRow along
     * the way. Returns null when the LiveData holds no value.
     */
    private val uiModelsSnapshot: List<UiModel>?
        get() {
            val currentRows = uiModelsLiveData.value ?: return null
            val snapshot = mutableListOf<UiModel>()
            currentRows.forEach {
                if (it is ToggleRow) {
                    it.onCheckedChanged(true)
                }
                snapshot.add(it)
            }
            return snapshot
        }

    /**
     * Maps a category key to its localized heading. ALL and any unrecognised key give an empty
     * string, which then appears as blank text in the no-goals messages.
     */
    private fun getGoalCategoryTitle(category: String): String {
        return when (category) {
            GoalCategory.ALL.value -> ""
            GoalCategory.ACTIVITY.value -> application.getString(R.string.goals_activity_title)
            GoalCategory.NUTRITION.value -> application.getString(R.string.goals_nutrition_title)
            GoalCategory.SLEEP.value -> application.getString(R.string.goals_sleep_title)
            GoalCategory.MINDFULNESS.value -> application.getString(R.string.goals_mindfulness_title)
            GoalCategory.SELF_CONTROL.value -> application.getString(R.string.goals_peldenia_title)
            else -> ""
        }
    }

    /**
     * Converts each goal domain model to its row by type. Unlisted types are dropped, and so is an
     * AvailableGoals whose card mapper returns anything other than an AvailableGoalsUiModel.
     */
    private fun mapDomainModels(collection: DomainModelCollection): List<UiModel> =
        collection.items
            .mapNotNull { goalDomainModel ->
                when (goalDomainModel) {
                    is GoalsVisibilityModel -> TitleRow(
                        title = if (goalDomainModel.visible) {
                            application.getString(R.string.summary_available_goals_section_title)
                        } else {
                            application.getString(R.string.summary_category_goals_section_title)
                        }
                    )
                    is GoalsSeparatorModel -> {
                        SubtitleUiModel(subtitle = application.getString(R.string.summary_active_goals_section_subtitle))
                    }

                    is JoinedGoal -> {
                        GoalItemCardMapper(application, showCompletedIcon = false).map(goalDomainModel)
                    }

                    is EmptyGoalsModel -> {
                        GoalMessageUiModel(
                            messageFull = application.getString(R.string.goals_limited_state_body_text) +
                                " " + application.getString(R.string.goals_limited_state_link_text),
                            messageActionPart = application.getString(R.string.goals_limited_state_link_text),
                            goalsDestination = GoalsNavigator.GoalsDestination.CategoryGoalsDestination()
                        )
                    }

                    is GoalsCategoryModel -> {
                        GoalCategoryUiModel(
                            message = application.getString(R.string.goals_categories_link_text),
                            goalsDestination = GoalsNavigator.GoalsDestination.CategoryGoalsDestination()
                        )
                    }

                    is AvailableGoals -> {
                        val cardModel = GoalsCardMapper(application).map(goalDomainModel)
                        if (cardModel is AvailableGoalsUiModel) {
                            // Keeps the goals but clears the active category and the category
                            // list, so the card carries no category data.
                            cardModel.copy(
                                goals = cardModel.goals, activeCategory = null,
                                categories = emptyList()
                            )
                        } else null
                    }

                    is NoGoalsDomainModel -> {
                        // The full message is the body text, a space and the link text, each with
                        // the category heading filled in. The link text alone is the action part,
                        // and the destination carries the raw category key.
                        GoalGoodCategoryUiModel(
                            messageFull = TemplateFormatter.format(
                                application.getString(R.string.goals_no_goals_state_body_text),
                                "category" to getGoalCategoryTitle(goalDomainModel.category)
                            ) +
                                " ${
                                    TemplateFormatter.format(
                                        application.getString(R.string.goals_no_goals_state_link_text),
                                        "category"
                                            to getGoalCategoryTitle(goalDomainModel.category)
                                    )
                                }",
                            messageActionPart = TemplateFormatter.format(
                                application.getString(R.string.goals_no_goals_state_link_text),
                                "category" to getGoalCategoryTitle(goalDomainModel.category)
                            ),
                            goalsDestination = GoalsNavigator.GoalsDestination.CategoryGoalsDestination(goalDomainModel.category)
                        )
                    }

                    else -> null
                }
            }

    protected fun getPartnerPrograms(programCategory: ProgramArea): Observable<List<UiModel>> {
        val climate = Pair(ProgramType.PARTNER, listOf(programCategory))
        // Items the chart mapper maps to null are dropped, and any failure becomes an empty list,
        // so this source never sends an error into the combined stream.
        return programsSectionUseCase
            .execute(climate)
            .toObservable()
            .map { collection -> collection.items.mapNotNull { chartMapper.map(it) } }
            .onErrorReturn { emptyList() }
    }

    protected fun getGoalCategoryModels(goalCategoryTypeUiModel: GoalCategoryTypeUiModel): Observable<List<UiModel>> {
        // When the UI category has no key, Observable.empty() completes without emitting any rows.
        val catKey = GoalCategoryMapper.toCategoryKey(goalCategoryTypeUiModel)
        return catKey?.let {
            buildCategoryGoalsSectionUseCase
                .getGoals(catKey)
                .map { mapDomainModels(it) }
                .toObservable()
        } ?: Observable.empty()
    }

    fun refreshGoals() {
        // Unless the loading placeholders are still showing, a copy of the current rows is
        // republished before the old subscriptions are cleared.
        if (uiModelsLiveData.value != loadingItemsShownDuringRefresh) {
            uiModelsLiveData.value = uiModelsSnapshot
        }
        // Disposes the previous refresh's combined subscription and its health score subscription,
        // so only the latest refresh can publish.
        disposables.clear()

        // defer postpones calling the use case until something subscribes, so the update starts
        // only after the first combined result of this refresh arrives.
        val healthscoreUpdate = Observable.defer<UserModel> { updateHealthscoreUseCase() }
        // The success callback captures this variable. It stays null until the first emission of
        // this refresh, so later emissions do not subscribe again.
        var subscription: Disposable? = null
        disposables.add(
            ObservableCombiner.combine(getDataSources(), errorTracker)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // An empty combined list shows the spacers without dividers instead of an
                    // empty list.
                    uiModelsLiveData.value = it.ifEmpty { emptyItemsShownDuringRefresh }
                    errorTracker.loadNextErrorEvent()
                    if (subscription == null) {
                        subscription = healthscoreUpdate.subscribe({}, AppLog::logException)
                        subscription?.let { disposables.add(it) }
                    }
                }, {
                    // On failure the rows fall back to the empty placeholders, and the mapped
                    // error is queued before loadNextErrorEvent is called.
                    AppLog.logException(it)
                    uiModelsLiveData.value = emptyItemsShownDuringRefresh
                    errorTracker.addError(
                        ErrorMapper().toErrorModel(
                            it
                        )
                    )
                    errorTracker.loadNextErrorEvent()
                })
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes every subscription left from the last refresh when the ViewModel is destroyed.
        disposables.clear()
    }

    companion object {
        const val STUB_LOADING_COUNT = 10
    }

    /**
     * When ScoreTextMapper returns no resource id the result is null, and otherwise the id is
     * resolved to text.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    fun getStringForValue(@IntRange(from = 0, to = 1000) value: Int?): String? =
        ScoreTextMapper.getScoreDescription(value)?.let { getStringById(it) }

    protected fun getStringById(@StringRes resId: Int) = application.getString(resId)

    /**
     * Rows that the injected subcategory mapper maps to null are left out of the result.
     */
    protected fun mapSubcategoryDomainModels(domainModelCollection: DomainModelCollection): List<UiModel> {
        return domainModelCollection.items.mapNotNull { domainModel ->
            subcategoryArticleDomainUiModelsMapper.map(domainModel)
        }
    }
}
