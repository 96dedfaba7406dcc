/*
 * Supplies the mental wellbeing screen's section streams to its goals-section base class: a score
 * summary row, partner programs for the mental wellbeing area, and subcategory articles. init
 * injects the use cases first and only then calls refreshGoals. getDataSources reads those
 * injected fields. The score row is rebuilt whenever either the score or the message count emits,
 * and it is left out while the score has no value.
 */
package features.mentalwellbeing

import android.app.Application
import androidx.annotation.IntRange
import androidx.annotation.VisibleForTesting
import articles.ArticleCategory2 as ArticleSubcategory
import app.articles.sections.SubcategoryArticlesSectionUseCase
import assessment.category.CountResult
import app.programs9.ProgramArea
import app.subcategory.SubcategorySummaryUiModel
import app.category.CoachCategory
import com.ralnoto.tracker.legacy.model.beans.coach.Category
import domain.DomainModelCollection
import app.di2.InjectorProvider
import io.reactivex.Observable
import javax.inject.Inject
import calsania.CalsaNiaDomainModel
import calsania.CalsaNiaUseCase
import resources.R
import ui.row.UiModel
import app.score.ScoreTextMapper
import app.summary.ui.GoalsSectionViewModel

class MentalWellbeingViewModel(app: Application) : GoalsSectionViewModel(app) {

    @Inject
    lateinit var buildSubcategoryArticlesSectionUseCase: SubcategoryArticlesSectionUseCase

    @Inject
    lateinit var getCalsaNiaUseCase: CalsaNiaUseCase

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun formatScore(@IntRange(from = 0, to = 1000) score: Int?): String? {
        // The mapper's result is converted to an Int and resolved as a string resource id; a null
        // score tip yields null.
        return ScoreTextMapper.getScoreTip(score)?.toInt()?.let { getStringById(it) }
    }

    init {
        (app as InjectorProvider).injector.inject(this)
        refreshGoals()
    }

    override fun getDataSources(): List<Observable<List<UiModel>>> {

        // mental wellbeing score ======================================================================================

        val calsaNiaSectionUiObservable = Observable.combineLatest(
                getCalsaNiaUseCase.invoke(),
                subscoreMessageCounterUseCase.execute(CoachCategory.ASSESSMENT_MENTALWELLBEING)
        ) { calsaNiaResult, messageCounter -> buildCalsaNiaList(this, calsaNiaResult, messageCounter) }

        // subcategory articles ========================================================================================

        val articlesSectionUiObservable = buildSubcategoryArticlesSectionUseCase.invoke(ArticleSubcategory.MENTAL_WELLBEING).map { mapArticles(this, it) }

        return listOf(
            calsaNiaSectionUiObservable,
            getPartnerPrograms(ProgramArea.MENTAL_WELLBEING),
            articlesSectionUiObservable
        )
    }


    /**
     * These functions live in the companion, so they reach instance members through the view model
     * passed in.
     */
    private companion object {

        private fun buildCalsaNiaList(
            viewModel: MentalWellbeingViewModel,
            calsaNiaResult: CalsaNiaDomainModel,
            messageCounter: CountResult
        ): List<UiModel> =
                when {
                    // A null score value yields an empty section, so no summary row is shown.
                    calsaNiaResult.value == null -> emptyList()
                    else -> listOf(viewModel.buildCalsaNiaItem(calsaNiaResult, messageCounter))
                }



        private fun mapArticles(viewModel: MentalWellbeingViewModel, domainModelCollection: DomainModelCollection): List<UiModel> {
            return viewModel.mapSubcategoryDomainModels(domainModelCollection)
        }
    }

    /**
     * The value text and the score tip both come from the same score value, while the result
     * message comes from the message count.
     */
    private fun buildCalsaNiaItem(calsaNiaResult: CalsaNiaDomainModel, messageCounter: CountResult): UiModel =
        SubcategorySummaryUiModel(
            R.drawable.ic_mental_wellbeing,
            getStringById(R.string.mental_wellbeing_score_title),
            getStringForValue(calsaNiaResult.value),
            formatScore(calsaNiaResult.value),
            resultMessageFormatter.formatResultMessage(messageCounter, getApplication()),
            Category.ASSESSMENT_MENTALWELLBEING
        )
}
