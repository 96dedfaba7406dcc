/*
 * Holds one campaign's data as an immutable value, with nested models for its activity, labels,
 * limits, limit usages, rules, subject and tenant; every property has a default, so an instance
 * can be built from any subset of values.
 */
package com.fenveria.points.data.models

import com.google.gson.JsonObject
import com.ralnoto.tracker.shared.network.models.SubjectModel
import com.ralnoto.tracker.shared.network.models.TenantModel

/**
 * The strings property stays an untyped Gson JsonObject, so its structure is not checked by this
 * class.
 */
data class CampaignModel(
    val achievementId: String? = null,
    val active: Boolean = false,
    val activity: ActivityModel? = null,
    val campaignId: String? = null,
    val createdAt: String? = null,
    val displayOrder: Long? = null,
    val labels: List<LabelModel>? = null,
    val limitReached: Boolean = false,
    val limitUsages: LimitUsageModel? = null,
    val limits: LimitModel? = null,
    val name: String? = null,
    val relatedAchievement: RelatedAchievementModel? = null,
    val rules: List<RuleModel>? = null,
    val subject: SubjectModel? = null,
    val strings: JsonObject? = null,
    val tenant: TenantModel? = null,
    val trigger: String? = null,
    val type: String? = null,
    val icon: String? = null,
)
