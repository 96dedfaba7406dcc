/*
 * Holds a heart rate record with resting and maximum values, time strings, links, timeseries and
 * nested models. Every property defaults to null, so any subset may be passed; only endTime can be
 * reassigned later.
 */
package com.ralnoto.tracker.shared.network.models

import com.ralnoto.tracker.legacy.model.beans.Link

data class HeartRateModel (
        var endTime: String? = null,
        val expirationTime: String? = null,
        val id: String? = null,
        val kind: String? = null,
        val links: List<Link>? = null,
        val modificationTime: String? = null,
        val resting: Int? = null,
        val maximum: Int? = null,
        val sharing: SharingModel? = null,
        val subject: SubjectModel? = null,
        val time: String? = null,
        val timeseries: List<TimeseriesModel>? = null,
        val valid: Boolean? = null,
        val creator: CreatorModel? = null,
        val client: ClientModel? = null,
        val source: String? = null
)
