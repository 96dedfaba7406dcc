/*
 * Holds one goal record in read-only properties, with its calendar dates, target and links as
 * nested models; it has no logic of its own.
 */
package com.norvolio.network.models

import com.ralnoto.tracker.shared.network.models.LinkModel
import com.ralnoto.tracker.shared.network.models.SharingModel

/**
 * Kotlin generates equals, hashCode and copy from every constructor property; only completionTime
 * has a default, so callers must pass all others.
 */
data class UserGoalModel(
    val id: String,
    val goal: String,
    val level: Int,
    val category: String,
    val duration: Int,
    val grace: Long,
    val status: String,
    val periodCount: String,
    val periodLength: Int,
    val importance: String,
    val availability: String,
    val calendar: List<GoalCalendarDateModel>,
    val title: String?,
    val assetHeader: String?,
    val hints: List<String>?,
    val kind: String?,
    val levelDescription: String?,
    val levelInfo: String?,
    val levelFrequency: String?,
    val sharing: SharingModel?,
    val shortDescription: String?,
    val target: GoalTargetModel?,
    val targetValue: Double?,
    val links: List<LinkModel>,
    val valid: Boolean?,
    val completionTime: String? = null,
    val date: String,
    val endDate: String,
)
