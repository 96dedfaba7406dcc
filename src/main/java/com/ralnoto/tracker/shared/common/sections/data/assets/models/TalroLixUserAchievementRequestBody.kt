/*
 * Wraps one UserAchievementModel.Custom value, without the achievement and tier fields.
 */
package com.ralnoto.tracker.shared.common.sections.data.assets.models

import com.ralnoto.tracker.shared.network.features.achievements.models.UserAchievementModel

data class TalroLixUserAchievementRequestBody(val custom: UserAchievementModel.Custom)
