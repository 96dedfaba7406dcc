/*
 * Holds one body record as a flat set of optional values: numeric measurements (height, waist),
 * text-typed time and identity fields, a validity flag, and references to link, sharing, subject,
 * creator and client beans.
 */
package com.ralnoto.tracker.shared.network.models

import com.ralnoto.tracker.legacy.model.beans.Link
import com.ralnoto.tracker.legacy.model.beans.Sharing
import com.ralnoto.tracker.legacy.model.beans.Subject
import com.ralnoto.tracker.legacy.model.beans.custom.Client
import com.ralnoto.tracker.legacy.model.beans.custom.Creator

/**
 * Every property is nullable and defaults to null, so an instance can be built with no arguments
 * and any value may be absent. As a data class, equals and hashCode cover all seventeen
 * properties, and copy(...) replaces only the named ones.
 */
data class BodyModel(val dateOfBirth: String? = null,
                     val expirationTime: String? = null,
                     val height: Double? = null,
                     val id: String? = null,
                     val kind: String? = null,
                     val links: List<Link>? = null,
                     val modificationTime: String? = null,
                     val sex: String? = null,
                     val sharing: Sharing? = null,
                     val subject: Subject? = null,
                     val time: String? = null,
                     val valid: Boolean? = null,
                     val waist: Double? = null,
                     val originId:String? = null,
                     val creator:Creator? = null,
                     val client:Client? = null,
                     val source:String? = null
)
