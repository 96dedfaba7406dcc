package app.healthscore2

import ui.row.UiModel

/**
 * The health score's three component scores (feelings, lifestyle, body), each drawn against the
 * same maximum.
 */
class HealthscoreComponentsUiModel(feeling: Int, lifestyle: Int, body: Int, max: Int) : UiModel {
    val feelingsScore: Int = feeling
    val lifestyleScore: Int = lifestyle
    val bodyScore: Int = body
    val maxScore: Int = max
}
