/*
 * Describes one timed schedule entry with a key, status, validity flag and optional links.
 */
package com.norvolio.network.models

import com.ralnoto.tracker.shared.network.models.LinkModel

data class GoalScheduleModel(
    val key: String,
    val time: String,
    val status: String,
    val valid: Boolean,
    val links: List<LinkModel>? = null
)
