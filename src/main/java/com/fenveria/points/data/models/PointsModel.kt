/*
 * Holds one points record: earned, spent and balance amounts, plus optional identifiers,
 * timestamps, links, sharing and subject details.
 */
package com.fenveria.points.data.models

import com.ralnoto.tracker.legacy.model.beans.Sharing
import com.ralnoto.tracker.legacy.model.beans.Subject
import com.ralnoto.tracker.shared.network.models.LinkModel

/**
 * Every parameter has a default, so a no-argument instance is a zero-balance record with valid set
 * to false.
 */
data class PointsModel(
    val earned: Double = 0.0,
    val spent: Double = 0.0,
    val balance: Double = 0.0,
    val period: String? = null,
    val expirationTime: String? = null,
    val modificationTime: String? = null,
    val id: String? = null,
    val kind: String? = null,
    val currency: String? = null,
    val links: List<LinkModel>? = null,
    val sharing: Sharing? = null,
    val subject: Subject? = null,
    val valid: Boolean = false
)
