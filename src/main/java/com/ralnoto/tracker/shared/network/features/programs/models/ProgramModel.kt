/*
 * Describes one program. Only id is required; every other field defaults to null, except
 * sessionCount, which defaults to 0.
 */
package com.ralnoto.tracker.shared.network.features.programs.models

import com.ralnoto.tracker.shared.network.models.LinkModel
import com.ralnoto.tracker.shared.network.models.MediumModel

/**
 * startTime, endTime and showTime are plain strings and are not parsed by this class.
 */
data class ProgramModel(
    val id: String,
    val key: String? = null,
    val externalId: String? = null,
    val name: String? = null,
    val description: String? = null,
    val type: String? = null,
    val status: String? = null,
    val lead: String? = null,
    val uri: String? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val showTime: String? = null,
    val sessionCount: Int = 0,
    val category: String? = null,
    val importance: Float? = null,
    val media: List<MediumModel>? = null,
    val links: List<LinkModel>? = null
)
