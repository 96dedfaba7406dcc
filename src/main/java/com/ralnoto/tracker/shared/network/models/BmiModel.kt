/*
 * Holds one bmi value with its id, timestamps, validity flag and related links, sharing and
 * subject.
 */
package com.ralnoto.tracker.shared.network.models

import com.ralnoto.tracker.legacy.model.beans.Link
import com.ralnoto.tracker.legacy.model.beans.Sharing
import com.ralnoto.tracker.legacy.model.beans.Subject

/**
 * All properties are immutable and default to null. Links, sharing and subject use the legacy bean
 * types imported above rather than the network-model ones.
 */
data class BmiModel(
        val bmi: Double? = null,
        val expirationTime: String? = null,
        val id: String? = null,
        val kind: String? = null,
        val links: List<Link>? = null,
        val modificationTime: String? = null,
        val sharing: Sharing? = null,
        val subject: Subject? = null,
        val time: String? = null,
        val valid: Boolean? = null
)
