/*
 * Holds one weight record as an immutable data class. Every property defaults to null, so a record
 * can be built from any subset of fields, and its times stay unparsed strings.
 */
package com.ralnoto.tracker.shared.network.models

import com.ralnoto.tracker.legacy.model.beans.Sharing
import com.ralnoto.tracker.legacy.model.beans.custom.Client
import com.ralnoto.tracker.legacy.model.beans.custom.Creator

/**
 * The generated equals and copy cover all sixteen properties, and they compare the Sharing,
 * Creator and Client beans through those beans' own equals.
 */
data class WeightModel (
        val subject: SubjectModel? = null,
        val links: List<LinkModel>? = null,
        val time: String? = null,
        val modificationTime: String? = null,
        val expirationTime: String? = null,
        val kind: String? = null,
        val sharing: Sharing? = null,
        val id: String? = null,
        val mass: Double? = null,
        val fatMass: Double? = null,
        val valid: Boolean? = null,
        val originId: String? = null,
        val creator: Creator? = null,
        val client: Client? = null,
        val source: String? = null,
        val deletable: Boolean? = null
)
