/*
 * Holds one catalog achievement's fields. Every field is nullable, and only id is a var, so it is
 * the one field that can be changed after construction.
 */
package com.ralnoto.tracker.shared.network.features.achievements.models

import com.ralnoto.tracker.legacy.model.beans.Sharing
import com.ralnoto.tracker.legacy.model.beans.Subject

class CatalogAchievementModel(
    var id: String?,
    val icon: String?,
    val key: String?,
    val kind: String?,
    val modificationTime: String?,
    val name: String?,
    val category: String?,
    val tier: Int?,
    val unit: String?,
    val targetValue: Int?,
    val description: String?,
    val sharing: Sharing?,
    val subject: Subject?,
    val valid: Boolean?,
    val action: String?
)
