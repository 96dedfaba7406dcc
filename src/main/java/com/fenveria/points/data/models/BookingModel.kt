/*
 * Describes one points booking: earnings and spending, time fields as strings, links, sharing and
 * subject.
 */
package com.fenveria.points.data.models

import com.ralnoto.tracker.legacy.model.beans.Sharing
import com.ralnoto.tracker.legacy.model.beans.Subject
import com.ralnoto.tracker.shared.network.models.LinkModel

/**
 * Every parameter has a default, so an instance can be built with no arguments. earned, spent and
 * valid start non-null but are nullable, so callers can still pass null.
 */
data class BookingModel(
    val earned: Double? = 0.0,
    val spent: Double? = 0.0,
    val text: String = "",
    val time: String = "",
    val kind: String? = null,
    val expirationTime: String? = null,
    val modificationTime: String? = null,
    val id: String? = null,
    val currency: String? = null,
    val links: List<LinkModel>? = null,
    val sharing: Sharing? = null,
    val subject: Subject? = null,
    val valid: Boolean? = false,
)
