/*
 * Wraps the upcoming achievements list shown together as one row.
 */
package achievements2

import ui.row.UiModel

class UpcomingAchievementsUiModel(
    val achievements: List<UpcomingAchievementUiModel>
) : UiModel
