/*
 * One upcoming achievement's icon code and title, shown in one slot.
 */
package achievements2

data class UpcomingAchievementUiModel(
    val iconCode: String?,
    val title: String?
)
