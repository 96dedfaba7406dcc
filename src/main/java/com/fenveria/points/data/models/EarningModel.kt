/*
 * Plain data holder for one earning record that nests EventDetailsModel and several shared network
 * models; every property is nullable and has a default, so an instance can be built with no
 * arguments at all.
 */
package com.fenveria.points.data.models

import com.ralnoto.tracker.shared.network.models.LinkModel
import com.ralnoto.tracker.shared.network.models.ObjectModel
import com.ralnoto.tracker.shared.network.models.SharingModel
import com.ralnoto.tracker.shared.network.models.SubjectModel
import com.ralnoto.tracker.shared.network.models.TenantModel

data class EarningModel(
    val model: String? = null,
    val subCategory: String? = null,
    val valid: Boolean? = false,
    val tenant: TenantModel? = null,
    val kind: String? = null,
    val modificationTime: String? = null,
    val time: String? = null,
    val currency: String? = null,
    val links: List<LinkModel>? = null,
    val eventDetails: EventDetailsModel? = null,
    val `object`: ObjectModel? = null,
    val sharing: SharingModel? = null,
    val id: String? = null,
    val expirationTime: String? = null,
    val slot: Int? = null,
    val mainCategory: String? = null,
    val period: Int? = null,
    val subject: SubjectModel? = null,
    val earned: Int? = null,
    val customer: String? = null,
)
