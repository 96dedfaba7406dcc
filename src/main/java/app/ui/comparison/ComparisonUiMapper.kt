/*
 * Turns a nullable comparison domain model into UI models for a score-versus-average comparison
 * and for a per-category subscore comparison. Both public builders treat a missing model as scores
 * of 0. Both pick a status text by testing the score against a window of ten points either side of
 * the average, and both attach the same five-entry legend. The category builder also parses the
 * category string, which then selects the subscore title put into its status template and the
 * category drawable.
 */
package app.ui.comparison

import android.content.Context
import android.util.Range
import app.comparison.ComparisonLegendUiModel
import app.ids.ColorIds
import app.ids.DrawableIds
import app.ids.StringIds
import app.score.ScoreTextMapper
import com.ralnoto.tracker.legacy.model.beans.coach.Category
import com.ralnoto.tracker.legacy.utils.AppLog
import comparison.ComparisonDomainModel
import subscore.SubscoreComparisonUiModel
import ui3.TemplateFormatter

object ComparisonUiMapper {

    /**
     * The "same" test runs first, so lower and higher only apply outside the window. For example,
     * with average 50, scores 40 to 60 give the same text, 39 gives lower and 61 gives higher.
     */
    private fun describeComparison(context: Context, score: Int, averageScore: Int): String =
            when {
                score in rangeAround(averageScore) -> context.getString(StringIds.statusSame)
                score < averageScore -> context.getString(StringIds.statusLower)
                else -> context.getString(StringIds.statusHigher)
            }

    private fun buildScoreSummary(context: Context, score: Int, averageScore: Int, category: Category?): String {
        // When ScoreTextMapper gives no title resource for the category, an empty string is used
        // as the title.
        val subscoreTitle = ScoreTextMapper.getSubscoreTitle(category)?.let { context.getString(it) } ?: ""
        // This uses the same three-way test as describeComparison, but with the subscore variants
        // of the status strings.
        val description = when {
            score in rangeAround(averageScore) -> context.getString(StringIds.subscoreStatusSame)
            score < averageScore -> context.getString(StringIds.subscoreStatusLower)
            else -> context.getString(StringIds.subscoreStatusHigher)
        }

        // The chosen status string is a template, and the subscore title fills its "score"
        // placeholder.
        return TemplateFormatter.format(description, "score" to subscoreTitle)
    }

    /**
     * Builds five legend entries in order from low to excellent, each with a label, its
     * value-range text and a resolved color. A new list is built on every call.
     */
    private fun buildScoreLevels(context: Context): List<ComparisonLegendUiModel> =
            arrayOf(
                ComparisonLegendUiModel(context.getString(StringIds.scoreTextLow),
                        context.getString(StringIds.scoreValueRangeLow),
                        context.getColor(ColorIds.scoreLow)),
                ComparisonLegendUiModel(context.getString(StringIds.scoreTextFair),
                        context.getString(StringIds.scoreValueRangeFair),
                        context.getColor(ColorIds.scoreFair)),
                ComparisonLegendUiModel(context.getString(StringIds.scoreTextGood),
                        context.getString(StringIds.scoreValueRangeGood),
                        context.getColor(ColorIds.scoreGood)),
                ComparisonLegendUiModel(context.getString(StringIds.scoreTextVeryGood),
                        context.getString(StringIds.scoreValueRangeVeryGood),
                        context.getColor(ColorIds.scoreVeryGood)),
                ComparisonLegendUiModel(context.getString(StringIds.scoreTextExcellent),
                        context.getString(StringIds.scoreValueRangeExcellent),
                        context.getColor(ColorIds.scoreExcellent))
            ).toList()

    /**
     * Returns a range which should be considered as *similar* for the given score.
     */
    private fun rangeAround(score: Int) = Range(score - 10, score + 10)

    /**
     * With a null model both scores are 0, and 0 lies inside -10..10, so the status is the "same"
     * text. learnMoreAvailable is passed through unchanged.
     */
    fun buildComparison(context: Context, comparisonDomainModel: ComparisonDomainModel?, learnMoreAvailable: Boolean): HealthScoreComparisonUiModel {
        val healthScore = comparisonDomainModel?.healthScore ?: 0
        val averageHealthScore = comparisonDomainModel?.averageHealthScore ?: 0

        return HealthScoreComparisonUiModel(
                healthScore,
                averageHealthScore,
                describeComparison(context, healthScore, averageHealthScore),
                buildScoreLevels(context),
                learnMoreAvailable
        )
    }

    fun buildCategoryComparison(context: Context, comparisonDomainModel: ComparisonDomainModel?, category: String?): SubscoreComparisonUiModel {
        // This parsed value drives both the subscore title and the drawable chosen below, while
        // the log message uses the raw string.
        val parsedCategory = Category.getCategory(category)

        val healthScore = comparisonDomainModel?.healthScore ?: 0
        val averageHealthScore = comparisonDomainModel?.averageHealthScore ?: 0
        // Unlike buildComparison, this uses the subscore status template and always passes false
        // as the last argument.
        val comparison = HealthScoreComparisonUiModel(
                healthScore,
                averageHealthScore,
                buildScoreSummary(context, healthScore, averageHealthScore, parsedCategory),
                buildScoreLevels(context),
                false
        )

        // Only the seven assessment categories listed have icons. Any other result logs the raw
        // category string and gives a null drawable.
        val drawable = when (parsedCategory) {
            Category.ASSESSMENT_ACTIVITY -> DrawableIds.categoryActivity
            Category.ASSESSMENT_SLEEP -> DrawableIds.categorySleep
            Category.ASSESSMENT_PELDENIA -> DrawableIds.categoryPeldenia
            Category.ASSESSMENT_MENTALWELLBEING -> DrawableIds.categoryMentalWellbeing
            Category.ASSESSMENT_MINDFULNESS -> DrawableIds.categoryMindfulness
            Category.ASSESSMENT_NUTRITION -> DrawableIds.categoryNutrition
            Category.ASSESSMENT_PHYSICALHEALTH -> DrawableIds.categoryPhysicalHealth
            else -> {
                AppLog.logInfo("No drawable for category: $category")
                null
            }
        }

        // The summary text and icon are derived from the current score held in comparison, not
        // from the average.
        return SubscoreComparisonUiModel(
                comparison,
                ScoreTextMapper.getScoreSummary(comparison.currentScore),
                ScoreTextMapper.getScoreIcon(comparison.currentScore),
                drawable
        )
    }
}
