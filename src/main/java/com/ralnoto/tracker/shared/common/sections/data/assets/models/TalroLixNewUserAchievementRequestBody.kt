/*
 * Data class pairing an achievement string and an integer tier with a UserAchievementModel.Custom
 * value.
 */
package com.ralnoto.tracker.shared.common.sections.data.assets.models

import com.ralnoto.tracker.shared.network.features.achievements.models.UserAchievementModel

data class TalroLixNewUserAchievementRequestBody(
    val achievement: String,
    val tier: Int,
    val custom: UserAchievementModel.Custom,
)
