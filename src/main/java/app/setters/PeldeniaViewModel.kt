/*
 * Assembles the sections of a self-control summary screen as a list of observable row streams: a
 * score card, goal categories, partner programs, editable smoking-habit rows and articles.
 * Dependencies are injected in the init block, and the stream-building code relies on them.
 * Tapping a smoking row opens a two-choice dialog. A choice that differs from the row's current
 * label is saved through the health-score update use case on a subscription held in the shared
 * disposables. The saved result then rewrites that row's LiveData label, and any failure is only
 * logged.
 */
package app.setters

import android.app.Application
import android.content.Context

import androidx.annotation.IntRange
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData

import app.ids.DrawableRes2
import app.ids.ResourceIdsTwo
import app.ids.Themes

import app.articles.sections.SubcategoryArticlesSectionUseCase
import app.category.CoachCategory
import app.di2.InjectorProvider
import app.goals.model2.GoalCategory
import app.summary.ui.GoalsSectionViewModel
import app.score.ScoreTextMapper

import articles.ArticleCategory2

import assessment.category.CountResult

import domain.DomainModelCollection

import features.editable.EditableItemUiModel

import peldenia.PeldeniaScoreDomainModel
import peldenia.PeldeniaScoreProvider

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction

import javax.inject.Inject

import app.programs9.ProgramArea

import app.subcategory.SubcategorySummaryUiModel

import garbevex.EmptySmokingModel
import garbevex.NoSmokingDataModel
import garbevex.GarbeVexHealthscoreUpdate
import garbevex.GarbeVexUseCase
import garbevex.SmokingNowDomainModel

import ui.row.TitleRow
import ui.row.UiModel

import com.ralnoto.tracker.legacy.model.beans.coach.Category
import com.ralnoto.tracker.legacy.utils.AppLog

class PeldeniaViewModel(app: Application) : GoalsSectionViewModel(app) {

    @Inject lateinit var getPeldeniaScoreUseCase: PeldeniaScoreProvider
    @Inject lateinit var buildGarbeVexSectionUseCase: GarbeVexUseCase
    @Inject lateinit var saveGarbeVexUseCase: GarbeVexHealthscoreUpdate

    @Inject
    lateinit var buildSubcategoryArticlesSectionUseCase: SubcategoryArticlesSectionUseCase

    /**
     * The order of the returned list is score, goals, programs, smoking, articles.
     */
    override fun getDataSources(): List<Observable<List<UiModel>>> {
        // combineLatest emits only after both the score and the message-count streams have
        // produced a value. It then re-emits whenever either one changes.
        val scoringSection = Observable.combineLatest(getPeldeniaScoreUseCase(),
                subscoreMessageCounterUseCase.execute(CoachCategory.ASSESSMENT_PELDENIA),
                BiFunction { score: PeldeniaScoreDomainModel, count: CountResult ->
                    if (score.value == null) {
                        // A score with no value produces an empty list, so the score card is
                        // hidden rather than shown blank.
                        emptyList()
                    } else {
                        listOf(buildScoreSection(score, count))
                    }
                })

        val garbeVex = buildGarbeVexSectionUseCase().map {
            buildSmokingItems(it)
        }

        val articles = buildSubcategoryArticlesSectionUseCase(ArticleCategory2.SELF_CONTROL).map {
            mapSubcategoryDomainModels(it)
        }

        return listOf(
                scoringSection,
                getGoalCategoryModels(GoalCategory.SELF_CONTROL),
                getPartnerPrograms(ProgramArea.SELF_CONTROL),
                garbeVex,
                articles
        )
    }

    /**
     * The cast throws ClassCastException if the Application does not implement InjectorProvider.
     * Injection must come first because the lateinit fields throw
     * UninitializedPropertyAccessException if they are read before they are assigned.
     */
    init {
        (app as InjectorProvider).injector.inject(this)
        refreshGoals()
    }

    /**
     * This is only reached through the combineLatest branch where score.value is non-null. The
     * action text comes from the unread-message count for the same category.
     */
    private fun buildScoreSection(score: PeldeniaScoreDomainModel, count: CountResult): UiModel {
        val icon = DrawableRes2.peldeniaIcon
        val title = getStringById(ResourceIdsTwo.peldeniaScoreTitle)
        val scoreText = getStringForValue(score.value)
        val color = formatScore(score.value)
        val actionText = resultMessageFormatter.formatResultMessage(count, getApplication())
        return SubcategorySummaryUiModel(icon, title, scoreText, color, actionText, Category.ASSESSMENT_PELDENIA)
    }

    /**
     * Used as the error handler for the save subscription, so a failed save is logged and leaves
     * the label unchanged.
     */
    private object ErrorReporter : (Throwable) -> Unit {
        override fun invoke(t: Throwable) {
            AppLog.logException(t)
        }
    }

    /**
     * Maps each domain item one-to-one to a row. The two editable kinds share the same picker, and
     * the LiveData created here is the one the picker later updates.
     */
    private fun buildSmokingItems(garbeVexInfoDomainModel: DomainModelCollection): List<UiModel> =
            garbeVexInfoDomainModel.items.map {
                when (it) {
                    is EmptySmokingModel -> TitleRow(getStringById(ResourceIdsTwo.garbeVexTitle))
                    is NoSmokingDataModel -> {
                        // When there is no data yet, the row starts with the "no value" text. Any
                        // choice made later will therefore differ from it and trigger a save.
                        val data = MutableLiveData<String>(getStringById(ResourceIdsTwo.noValue))
                        EditableItemUiModel(data) { context ->
                            showSmokingHabitPicker(
                                    data,
                                    context
                            )
                        }
                    }
                    is SmokingNowDomainModel -> {
                        val data = MutableLiveData<String>(getSmokingHabitLabel(it.isSmokingNow))
                        EditableItemUiModel(data) { context ->
                            showSmokingHabitPicker(
                                    data,
                                    context
                            )
                        }
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }

    private fun showSmokingHabitPicker(valueLiveData: MutableLiveData<String>, context: Context) {
        val smokingHabit = context.getString(ResourceIdsTwo.garbeVexSmoker)
        val nonSmokingHabit = context.getString(ResourceIdsTwo.garbeVexNonSmoker)

        // Index 0 is the smoker label and index 1 is the non-smoker label. onSmokingHabitSelected
        // relies on comparing labels, not indexes.
        val garbeVex = arrayOf(smokingHabit, nonSmokingHabit)

        AlertDialog.Builder(context, Themes.alertDialogTheme)
                .setTitle(ResourceIdsTwo.garbeVexTitle)
                .setItems(garbeVex
                ) { _, i -> onSmokingHabitSelected(garbeVex, valueLiveData, smokingHabit, i) }
                .show()
    }

    private fun onSmokingHabitSelected(
            garbeVex: Array<String>,
            valueLiveData: MutableLiveData<String>,
            smokerLabel: String,
            selectedHabit: Int
    ) {
        // If the user picks the label already shown, nothing is saved. For example, choosing the
        // non-smoker label on a row that already reads non-smoker is ignored.
        if (garbeVex[selectedHabit] != valueLiveData.value) {
            // Passes true only when the chosen text equals the smoker label. Picking index 0
            // therefore saves true, and picking index 1 saves false.
            val saveAndLoadHabit = saveGarbeVexUseCase.execute(
                    garbeVex[selectedHabit] == smokerLabel
            )
                    .observeOn(AndroidSchedulers.mainThread())

            // Adding the subscription to disposables ties it to the view model's lifetime.
            disposables.add(saveAndLoadHabit.subscribe(
                    GarbeVexUpdater(valueLiveData, this),
                    ErrorReporter)
            )
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun formatScore(@IntRange(from = 0, to = 1000) score: Int?): String? {
        val scoreColor = ScoreTextMapper.getScoreColor(score)
        return if (scoreColor != null) getStringById(scoreColor) else null
    }

    /**
     * A nested class can call the private getSmokingHabitLabel through the view model reference it
     * holds.
     */
    private class GarbeVexUpdater(
            private val valueLiveData: MutableLiveData<String>,
            private val viewModel: PeldeniaViewModel
    ) : (DomainModelCollection) -> Unit {

        /**
         * The label is updated only when the first returned item is a SmokingNowDomainModel. An
         * empty or differently typed result leaves the shown text as it was.
         */
        override fun invoke(it: DomainModelCollection) {
            (it.items.firstOrNull() as? SmokingNowDomainModel)?.let {
                valueLiveData.value = viewModel.getSmokingHabitLabel(it.isSmokingNow)
            }
        }
    }

    private fun getSmokingHabitLabel(isSmoking: Boolean) =
            getStringById(
                    if (isSmoking) {
                        ResourceIdsTwo.garbeVexSmoker
                    } else {
                        ResourceIdsTwo.garbeVexNonSmoker
                    }
            )
}
