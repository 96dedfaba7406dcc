/*
 * Builds the mindfulness screen rows by combining five reactive sources, each emitting a list of
 * UI rows. The injected use cases feed them: the score plus a message counter become one summary
 * row, and available-program domain models become a title row and a numbered program carousel.
 * Goal categories, partner programs and articles come from inherited helpers. Injection happens in
 * init before goals are refreshed.
 */
package app.mindfulness

import android.app.Application
import android.net.Uri
import androidx.annotation.IntRange
import androidx.annotation.VisibleForTesting
import app.articles.sections.SubcategoryArticlesSectionUseCase
import app.subcategory.SubcategorySummaryUiModel
import app.category.CoachCategory
import app.di2.InjectorProvider
import app.sections2.Callback as AvailableProgramsSectionUseCase
import app.sections2.ProgramSection as ProgramsSection
import app.sections2.SectionMarker as TitleSection
import app.goals.model2.GoalCategory
import app.ids.R
import app.programs9.ProgramArea
import app.score.ScoreTextMapper
import app.summary.ui.GoalsSectionViewModel
import articles.ArticleCategory2
import assessment.category.CountResult
import com.ralnoto.tracker.legacy.model.beans.coach.Category
import com.ralnoto.tracker.legacy.utils.AppLog
import io.reactivex.Observable
import javax.inject.Inject
import mindfulness.score.MindfulnessScoreDomainModel
import mindfulness.score.MindfulnessScoreUseCase
import ui.row.TitleRow
import ui.row.UiModel
import ui3.TemplateFormatter
import garnoto.ui.VideoProgramUiModel
import garnoto.ui.GarnoToUiModel

class MindfulnessViewModel(app: Application) : GoalsSectionViewModel(app) {

    @Inject
    lateinit var buildSubcategoryArticlesSectionUseCase: SubcategoryArticlesSectionUseCase

    @Inject
    lateinit var getMindfulnessScoreUseCase: MindfulnessScoreUseCase

    @Inject
    lateinit var buildAvailableProgramsSectionUseCase: AvailableProgramsSectionUseCase

    /**
     * Injection must precede refreshGoals so any lateinit field it reaches is set; reading one
     * earlier throws UninitializedPropertyAccessException, and the cast throws if the application
     * is not an InjectorProvider.
     */
    init {
        (app as InjectorProvider).injector.inject(this)
        refreshGoals()
    }

    /**
     * Unknown section types map to null and are dropped by mapNotNull, so the result keeps only
     * title and program rows in input order.
     */
    private fun buildAvailableProgramsItems(domainModels:domain.DomainModelCollection):List<UiModel> {
        return domainModels.items.mapNotNull {
            when (it) {
                is TitleSection -> TitleRow(getStringById(R.string.available_programs_title))
                is ProgramsSection -> GarnoToUiModel(
                    it.programs
                        // highest priority first
                        .sortedWith { playlist1, playlist2 ->
                            compareValues(
                                playlist2.importance,
                                playlist1.importance
                            )
                        }
                        .mapIndexed { index, playlist ->
                            VideoProgramUiModel(
                                title = playlist.title,
                                body = playlist.body,
                                number = TemplateFormatter.format(
                                    getStringById(R.string.available_programs_step),
                                    "count" to "${index + 1}"
                                ),
                                image = playlist.imageUri?.let { Uri.parse(it) }
                            )
                        }
                )
                else -> {
                    // Logged rather than thrown so one unexpected section does not break the whole
                    // list.
                    AppLog.logInfo("Invalid available programs section domain model: $it")
                    null
                }
            }
        }
    }

    /**
     * Both the value text and the headline derive from the same score value, and the message line
     * comes from the counter result.
     */
    private fun buildMindfulnessScoreItem(
        domainModel: MindfulnessScoreDomainModel,
        counterModel: CountResult
    )
            : UiModel {
        return SubcategorySummaryUiModel(
            R.drawable.mindfulness_score_icon,
            getStringById(R.string.mindfulness_score_title),
            getStringForValue(domainModel.value),
            formatScore(domainModel.value),
            resultMessageFormatter.formatResultMessage(
                counterModel,
                getApplication()
            ),
            Category.ASSESSMENT_MINDFULNESS
        )
    }

    /**
     * Returns null when the mapper has no headline resource for the score, for example a null
     * score; otherwise resolves the resource id to text.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun formatScore(@IntRange(from = 0, to = 1000) score: Int?): String? {
        return ScoreTextMapper.getScoreHeadline(score)?.let { getStringById(it) }
    }

    /**
     * The score source emits only after both the score and the counter have emitted once, then
     * again whenever either one changes.
     */
    override fun getDataSources(): List<Observable<List<UiModel>>> {
        return listOf(
            Observable.combineLatest(
                getMindfulnessScoreUseCase(),
                subscoreMessageCounterUseCase.execute(CoachCategory.ASSESSMENT_MINDFULNESS),
                { mindfulnesScoreResult: MindfulnessScoreDomainModel, messageCounter: CountResult ->
                    if (mindfulnesScoreResult.value == null) {
                        // A null score yields no row, hiding the summary rather than showing an
                        // empty score.
                        emptyList()
                    } else {
                        listOf(buildMindfulnessScoreItem(mindfulnesScoreResult, messageCounter))
                    }
                }),
            getGoalCategoryModels(GoalCategory.MINDFULNESS),
            getPartnerPrograms(ProgramArea.MINDFULNESS),
            buildAvailableProgramsSectionUseCase
                .execute(CoachCategory.MINDFULNESS)
                .map {
                    // Example: programs with importance 2, 5, 3 are shown as 5, 3, 2 and numbered
                    // "1", "2", "3" through the count placeholder; equal importances keep their
                    // input order because the sort is stable.
                    buildAvailableProgramsItems(it)
                },
            buildSubcategoryArticlesSectionUseCase(ArticleCategory2.MINDFULNESS)
                .map { mapSubcategoryDomainModels(it) }
        )
    }
}
