/*
 * Links an achievement's id and name to member progress, with limitReached defaulting to false.
 */
package com.fenveria.points.data.models

data class RelatedAchievementModel(
    val achievementId: String?,
    val achievementName: String?,
    val limitReached: Boolean = false,
    val memberProgress: MemberProgressModel?
)
