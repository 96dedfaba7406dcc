package healthscore2

import ui.row.UiModel

/**
 * Domain model object for the health score
 */
class HealthScoreDomainModel(val healthscore: String,
                             val healthscoreLabel: String?,
                             val enabled: Boolean) : UiModel
