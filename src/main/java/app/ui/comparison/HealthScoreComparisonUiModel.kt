/*
 * Row data comparing the user's current health score with the average, plus description and legend
 * entries.
 */
package app.ui.comparison

import app.comparison.ComparisonLegendUiModel
import ui.row.UiModel

/**
 * Equality covers all five fields.
 */
data class HealthScoreComparisonUiModel (
        val currentScore: Int,
        val averageScore: Int,
        val description: String,
        val legendUiModels: List<ComparisonLegendUiModel>,
        val learnMoreVisible: Boolean
) : UiModel
