/*
 * Maps a score between 0 and 1000 to resource ids for the texts and color shown with it, and maps
 * a subscore category to its title id. Each score method tests the ScoreRange bands in the same
 * order, from LOW to EXCELLENT, and returns the id of the first band that holds the score, so all
 * methods agree on the band edges. A null or out-of-band score, or an unlisted category, is logged
 * and gives null instead of an id. Some bands pick their title or note at random, so repeated
 * calls can differ.
 */
package app.score

import androidx.annotation.IntRange
import androidx.annotation.StringRes
import app.ids.ColorIds
import app.ids.ScoreStringIds
import com.ralnoto.tracker.legacy.model.beans.coach.Category
import com.ralnoto.tracker.legacy.utils.AppLog

/**
 * Holds no state, so the methods can be called in any order, and each result depends only on its
 * argument, apart from the random picks.
 */
object ScoreTextMapper {

    /**
     * Returns the title string id for a given score.
     *
     * @return The title that represents the given score.
     */
    @StringRes
    fun getScoreTitle(@IntRange(from = 0, to = 1000) score: Int?): Int? =
        when {
            // Scores 0 to 479 pick one of two titles with random(), so two calls for the same
            // score may return different ids; a caller that needs a stable title should call once
            // and keep the result.
            score in ScoreRange.LOW.range -> listOf(ScoreStringIds.score_title_low_1, ScoreStringIds.score_title_low_2).random()
            // FAIR starts where LOW ends: until excludes its upper bound, so 479 falls in LOW and
            // 480 in FAIR.
            score in ScoreRange.FAIR.range -> ScoreStringIds.score_title_fair
            score in ScoreRange.GOOD.range -> ScoreStringIds.score_title_good
            score in ScoreRange.VERY_GOOD.range -> ScoreStringIds.score_title_very_good
            // EXCELLENT is closed at both ends, so 1000 still maps here while 1001 falls through
            // to the else branch.
            score in ScoreRange.EXCELLENT.range -> ScoreStringIds.score_title_excellent
            else -> run {
                // Reached for negative scores, scores above 1000 and null, since in is false for
                // null; the @IntRange annotation is only a lint hint and does not stop such values
                // at runtime.
                AppLog.logInfo("The score is invalid: $score")
                // Callers get null instead of an id and must handle it before resolving a
                // resource.
                null
            }
        }

    /**
     * Returns the color resource id depending on the given score.
     */
    fun getScoreIcon(@IntRange(from = 0, to = 1000) score: Int?): Int? =
        when {
            // Returns ids from ColorIds rather than ScoreStringIds and, unlike the other score
            // methods, carries no @StringRes.
            score in ScoreRange.LOW.range -> ColorIds.low
            score in ScoreRange.FAIR.range -> ColorIds.fair
            score in ScoreRange.GOOD.range -> ColorIds.good
            score in ScoreRange.VERY_GOOD.range -> ColorIds.very_good
            score in ScoreRange.EXCELLENT.range -> ColorIds.excellent
            else -> run {
                AppLog.logInfo("The score is invalid: $score")
                null
            }
        }

    /**
     * Returns the summary string id for a given score.
     *
     * @return The summary that represents the given score.
     */
    @StringRes
    fun getScoreSummary(@IntRange(from = 0, to = 1000) score: Int?): Int? =
        when {
            // Uses the same band order as getScoreTitle, so the summary and title always come from
            // the same band; for example, 600 gives GOOD for both.
            score in ScoreRange.LOW.range -> ScoreStringIds.score_summary_low
            score in ScoreRange.FAIR.range -> ScoreStringIds.score_summary_fair
            score in ScoreRange.GOOD.range -> ScoreStringIds.score_summary_good
            score in ScoreRange.VERY_GOOD.range -> ScoreStringIds.score_summary_very_good
            score in ScoreRange.EXCELLENT.range -> ScoreStringIds.score_summary_excellent
            else -> run {
                AppLog.logInfo("The score is invalid: $score")
                null
            }
        }

    /**
     * Returns the score color string ID for a given score.
     */
    @StringRes
    fun getScoreColor(@IntRange(from = 0, to = 1000) score: Int?): Int? =
        when {
            // Despite the color name, these ids come from ScoreStringIds, and the method is marked
            // @StringRes, so lint treats them as string ids, not color ids.
            score in ScoreRange.LOW.range -> ScoreStringIds.score_color_low
            score in ScoreRange.FAIR.range -> ScoreStringIds.score_color_fair
            score in ScoreRange.GOOD.range -> ScoreStringIds.score_color_good
            score in ScoreRange.VERY_GOOD.range -> ScoreStringIds.score_color_very_good
            score in ScoreRange.EXCELLENT.range -> ScoreStringIds.score_color_excellent
            else -> run {
                AppLog.logInfo("The score is invalid: $score")
                null
            }
        }

    /**
     * Returns the score description string id for a given score.
     */
    @StringRes
    fun getScoreDescription(@IntRange(from = 0, to = 1000) score: Int?): Int? =
        when {
            // For example, 650 lies in VERY_GOOD (610 to 679) and returns
            // score_description_very_good.
            score in ScoreRange.LOW.range -> ScoreStringIds.score_description_low
            score in ScoreRange.FAIR.range -> ScoreStringIds.score_description_fair
            score in ScoreRange.GOOD.range -> ScoreStringIds.score_description_good
            score in ScoreRange.VERY_GOOD.range -> ScoreStringIds.score_description_very_good
            score in ScoreRange.EXCELLENT.range -> ScoreStringIds.score_description_excellent
            else -> run {
                AppLog.logInfo("The score is invalid: $score")
                null
            }
        }

    /**
     * Returns the score tip string id for a given score.
     */
    @StringRes
    fun getScoreTip(@IntRange(from = 0, to = 1000) score: Int?): Int? {
        // Has a block body with return but takes the same branches as the expression-bodied
        // methods around it.
        return when {
            score in ScoreRange.LOW.range -> ScoreStringIds.score_tip_low
            score in ScoreRange.FAIR.range -> ScoreStringIds.score_tip_fair
            score in ScoreRange.GOOD.range -> ScoreStringIds.score_tip_good
            score in ScoreRange.VERY_GOOD.range -> ScoreStringIds.score_tip_very_good
            score in ScoreRange.EXCELLENT.range -> ScoreStringIds.score_tip_excellent
            else -> run {
                AppLog.logInfo("The score is invalid: $score")
                null
            }
        }
    }

    /**
     * Returns the score headline string id for a given score.
     */
    @StringRes
    fun getScoreHeadline(@IntRange(from = 0, to = 1000) score: Int?): Int? =
        when {
            score in ScoreRange.LOW.range -> ScoreStringIds.score_headline_low
            score in ScoreRange.FAIR.range -> ScoreStringIds.score_headline_fair
            score in ScoreRange.GOOD.range -> ScoreStringIds.score_headline_good
            score in ScoreRange.VERY_GOOD.range -> ScoreStringIds.score_headline_very_good
            score in ScoreRange.EXCELLENT.range -> ScoreStringIds.score_headline_excellent
            else -> run {
                AppLog.logInfo("The score is invalid: $score")
                null
            }
        }

    /**
     * Returns the score action string id for a given score.
     */
    @StringRes
    fun getScoreAction(@IntRange(from = 0, to = 1000) score: Int?): Int? =
        when {
            // Each band has one fixed action id, so the result is the same on every call for a
            // given score.
            score in ScoreRange.LOW.range -> ScoreStringIds.score_action_low
            score in ScoreRange.FAIR.range -> ScoreStringIds.score_action_fair
            score in ScoreRange.GOOD.range -> ScoreStringIds.score_action_good
            score in ScoreRange.VERY_GOOD.range -> ScoreStringIds.score_action_very_good
            score in ScoreRange.EXCELLENT.range -> ScoreStringIds.score_action_excellent
            else -> run {
                AppLog.logInfo("The score is invalid: $score")
                null
            }
        }

    /**
     * Returns the score footer string id for a given score.
     */
    @StringRes
    fun getScoreFooter(@IntRange(from = 0, to = 1000) score: Int?): Int? =
        when {
            score in ScoreRange.LOW.range -> ScoreStringIds.score_footer_low
            score in ScoreRange.FAIR.range -> ScoreStringIds.score_footer_fair
            score in ScoreRange.GOOD.range -> ScoreStringIds.score_footer_good
            score in ScoreRange.VERY_GOOD.range -> ScoreStringIds.score_footer_very_good
            score in ScoreRange.EXCELLENT.range -> ScoreStringIds.score_footer_excellent
            else -> run {
                AppLog.logInfo("The score is invalid: $score")
                null
            }
        }

    /**
     * Returns the score note string id for a given score.
     */
    @StringRes
    fun getScoreNote(@IntRange(from = 0, to = 1000) score: Int?): Int? =
        when {
            // LOW, FAIR and VERY_GOOD pick one of two notes at random, while GOOD and EXCELLENT
            // always return their single id.
            score in ScoreRange.LOW.range -> listOf(ScoreStringIds.score_note_low_1, ScoreStringIds.score_note_low_2).random()
            score in ScoreRange.FAIR.range -> listOf(ScoreStringIds.score_note_fair_1, ScoreStringIds.score_note_fair_2).random()
            score in ScoreRange.GOOD.range -> ScoreStringIds.score_note_good
            score in ScoreRange.VERY_GOOD.range -> listOf(ScoreStringIds.score_note_very_good_1, ScoreStringIds.score_note_very_good_2).random()
            score in ScoreRange.EXCELLENT.range -> ScoreStringIds.score_note_excellent
            else -> run {
                // An invalid score is logged at info level and yields null rather than an
                // exception.
                AppLog.logInfo("The score is invalid: $score")
                null
            }
        }

    /**
     * Returns the title string id for a given subscore category.
     */
    fun getSubscoreTitle(subscoreCategory: Category?): Int? {
        // Matches on the enum constant; null and any Category not listed below fall through to the
        // else branch.
        return when (subscoreCategory) {
            Category.ASSESSMENT_ACTIVITY -> ScoreStringIds.subscore_title_activity
            Category.ASSESSMENT_SLEEP -> ScoreStringIds.subscore_title_sleep
            Category.ASSESSMENT_NUTRITION -> ScoreStringIds.subscore_title_nutrition
            Category.ASSESSMENT_MINDFULNESS -> ScoreStringIds.subscore_title_mindfulness
            Category.ASSESSMENT_PHYSICALHEALTH -> ScoreStringIds.subscore_title_physical_health
            Category.ASSESSMENT_PELDENIA -> ScoreStringIds.subscore_title_peldenia
            Category.ASSESSMENT_MENTALWELLBEING -> ScoreStringIds.subscore_title_mental_wellbeing
            else -> {
                // Logs the unknown category and returns null, which leaves the caller to omit or
                // replace the subscore title.
                AppLog.logInfo("The subscoreCategory is invalid: $subscoreCategory")
                null
            }
        }
    }
}
