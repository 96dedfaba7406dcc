/*
 * Holds one achievement record of the user, the element type that getUserAchievements returns
 * inside a CollectionModel.
 */
package com.ralnoto.tracker.shared.network.features.achievements.models

import com.ralnoto.tracker.shared.network.models.LinkModel
import com.ralnoto.tracker.shared.network.models.SharingModel
import com.ralnoto.tracker.shared.network.models.SubjectModel

/**
 * Only earnedTime, sharing, subject and custom may be null; every other field must be present to
 * construct the model.
 */
data class UserAchievementModel(
    val achievement: String,
    val expirationTime: String,
    val id: String,
    val kind: String,
    val links: List<LinkModel>,
    val modificationTime: String,
    val earnedTime: String?,
    val sharing: SharingModel?,
    val subject: SubjectModel?,
    val tier: Int,
    val valid: Boolean,
    val value: Double,
    val custom: Custom?
) {
    /**
     * Groups the showTime string and the hideCount number, which travel together as the optional
     * custom value.
     */
    data class Custom(
        val showTime: String,
        val hideCount: Int
    )
}
