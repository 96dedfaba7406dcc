/*
 * Sleep screen view model that merges several reactive sources into lists of UI rows: the sleep
 * score card, sleep goals, partner programs, a sleep summary section and related articles. A
 * private helper maps each source from domain models into UiModel lists. Row click handlers post a
 * navigation Destination, wrapped in a SingleEvent, into uiStateLiveData. Dependencies come from
 * the application's injector during construction.
 */
package app.sleep.ui

import android.app.Application
import androidx.annotation.IntRange
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData
import app.articles.sections.SubcategoryArticlesSectionUseCase
import app.category.CoachCategory
import app.di2.InjectorProvider
import app.domain.model.LongValueDomainModel
import app.domain.model.NoValueDomainModelA
import app.domain.model.NoValueDomainModelB
import app.domain.model.SleepScoreDomainModel
import app.goals.ActiveGoalsLoader
import app.goals.model2.GoalCategory
import app.ids.DrawableRes2
import app.ids.ResourceIdsTwo
import app.score.ScoreTextMapper
import app.score.SingleEvent
import app.sleep.DashboardProvider
import app.sleep.SleepScoreProvider
import app.summary.ui.GoalsSectionViewModel
import app.uimodel.SleepSummaryUiModel
import app.uimodel.TitleWithButtonUiModel
import articles.ArticleCategory2
import assessment.category.CountResult
import com.ralnoto.tracker.legacy.model.beans.coach.Category
import com.ralnoto.tracker.legacy.utils.AppLog
import com.ralnoto.tracker.legacy.utils.DateUtils2
import domain.DomainModelCollection
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import javax.inject.Inject
import app.programs9.ProgramArea
import app.subcategory.SubcategorySummaryUiModel
import strings.TextFormat
import ui.row.ActionRow
import ui.row.UiModel

/**
 * View model for the sleep feature.
 *
 * Supports displaying:
 *   - A sleep score.
 *   - Articles related to sleep.
 *   - And several others.
 */
class SleepViewModel(app: Application) : GoalsSectionViewModel(app) {

    /**
     * The init block fills these four fields through inject. Reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var getSleepScoreUseCase: SleepScoreProvider
    @Inject lateinit var buildSubcategoryArticlesSectionUseCase: SubcategoryArticlesSectionUseCase
    @Inject lateinit var activeGoalsLoader: ActiveGoalsLoader
    @Inject lateinit var getSleepSummarySectionUseCase: DashboardProvider

    /**
     * Summary row click handlers write here. setValue must run on the main thread, which holds for
     * view click callbacks.
     */
    val uiStateLiveData = MutableLiveData<SingleEvent<SleepNavigator.Destination>>()

    /**
     * The Application must implement InjectorProvider, or the cast throws ClassCastException.
     * Injection runs before refreshGoals, so the lateinit fields are set by then.
     */
    init {
        (app as InjectorProvider).injector.inject(this)
        refreshGoals()
    }

    /**
     * Each source emits whole lists of rows. The five are returned in a fixed order: score, goals,
     * programs, summary, articles.
     */
    override fun getDataSources(): List<Observable<List<UiModel>>> {
        // combineLatest emits nothing until both the score and the message count have emitted
        // once. After that it rebuilds the score row whenever either one changes.
        val sleepScoreItemObservable =
                Observable.combineLatest(
                        getSleepScoreUseCase(),
                        subscoreMessageCounterUseCase.execute(CoachCategory.ASSESSMENT_SLEEP),
                        BiFunction<SleepScoreDomainModel, CountResult, List<UiModel>> { sleepResult, messageCounter ->
                            combineSleepScoreItems(this, sleepResult, messageCounter)
                        })

        val articlesSectionUiObservable =
            buildSubcategoryArticlesSectionUseCase(ArticleCategory2.SLEEP)
                        .map { toArticleItems(this, it) }

        val sleepSummarySectionUiObservable =
                getSleepSummarySectionUseCase()
                        .map { toSummaryItems(this, it) }

        return listOf(
                sleepScoreItemObservable,
                getGoalCategoryModels(GoalCategory.SLEEP),
                getPartnerPrograms(ProgramArea.SLEEP),
                sleepSummarySectionUiObservable,
                articlesSectionUiObservable

        )
    }

    private fun toArticleItems(viewModel: SleepViewModel,
                                 domainModelCollection: DomainModelCollection): List<UiModel> {
        return viewModel.mapSubcategoryDomainModels(domainModelCollection)
    }

    private fun toSummaryItems(viewModel: SleepViewModel,
                                 domainModelCollection: DomainModelCollection): List<UiModel> {
        return viewModel.buildSleepSummaryItems(domainModelCollection)
    }

    private fun combineSleepScoreItems(
            viewModel: SleepViewModel,
            sleepResult: SleepScoreDomainModel,
            messageCounter: CountResult
    ): List<UiModel> {
        // A score with no value yields an empty list, so the score card is left out rather than
        // shown blank.
        return if (sleepResult.value == null) {
            listOf()
        } else {
            listOf(viewModel.createSleepScoreItem(sleepResult, messageCounter))
        }
    }

    /**
     * Maps each summary domain model by its type and keeps the input order. NoValueDomainModelB
     * becomes a manual entry row, LongValueDomainModel a duration card and NoValueDomainModelA a
     * connected devices row. A duration that is null or not above zero shows the no-duration text.
     * For example, 0 falls back to that text, while 27000 is passed unchanged to
     * formatDurationText.
     */
    private fun buildSleepSummaryItems(domainModelCollection: DomainModelCollection): List<UiModel> {
        return mutableListOf<UiModel>().apply {
            domainModelCollection.items.forEach { domainModel ->
                val uiModel = when (domainModel) {
                    is NoValueDomainModelB ->
                            TitleWithButtonUiModel(
                                getStringById(ResourceIdsTwo.manualEntryTitle),
                                getStringById(ResourceIdsTwo.manualEntryButtonText),
                                DrawableRes2.manualEntryButtonIcon) {
                                    uiStateLiveData.value = SingleEvent(SleepNavigator.Destination.ManualEntry)
                                }
                    is LongValueDomainModel ->
                        SleepSummaryUiModel(
                                value =
                                        domainModel.value?.takeIf { it > 0 }?.let { seconds ->
                                            DateUtils2.formatDurationText(getApplication<Application>(), seconds, true)
                                        } ?: getStringById(ResourceIdsTwo.noSleepDurationText)
                        ) { uiStateLiveData.value = SingleEvent(SleepNavigator.Destination.MeSleep) }
                    is NoValueDomainModelA ->
                            ActionRow(
                                TextFormat.capitalize(getStringById(ResourceIdsTwo.connectedDevicesText))
                            ) {
                                uiStateLiveData.value = SingleEvent(SleepNavigator.Destination.ConnectedDevices)
                            }
                    else -> {
                        // Unknown models are logged and mapped to null, which the add below skips,
                        // so the section omits them.
                        AppLog.logInfo("Invalid sleep summary section domain model: " + domainModel)
                        null
                    }
                }
                uiModel?.let { add(it) }
            }
        }
    }

    private fun createSleepScoreItem(
            sleepResult: SleepScoreDomainModel,
            messageCounter: CountResult
    ): UiModel {
        // The level label and the feedback note both come from the same nullable score value. The
        // link text comes from the message count.
        return SubcategorySummaryUiModel(
                iconResId = DrawableRes2.sleepScoreIcon,
                title = getStringById(ResourceIdsTwo.sleepScoreHeadline),
                scoreLevel = getStringForValue(sleepResult.value),
                feedback = scoreNoteText(sleepResult.value),
                linkText = resultMessageFormatter.formatResultMessage(
                        messageCounter,
                        getApplication<Application>()),
                category = Category.ASSESSMENT_SLEEP
        )
    }

    /**
     * Looks up the note resource for the score and resolves it to a string. When the mapper finds
     * no note, the result is null. The 0 to 1000 range is an annotation for lint checks and is not
     * enforced at runtime.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun scoreNoteText(@IntRange(from = 0, to = 1000) scoreValue: Int?): String? {
        return ScoreTextMapper.getScoreNote(scoreValue)?.let(this@SleepViewModel::getStringById)
    }

}
