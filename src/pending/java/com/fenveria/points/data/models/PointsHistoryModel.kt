package com.fenveria.points.data.models

import u7.c_2

/**
 * createdAt is the only non-null field; iconHref is var and may be reassigned after construction.
 */
data class PointsHistoryModel(
    val campaign: CampaignModel?,
    val value: Double?,
    val type: String?,
    val createdAt: String,
    @c_2("custom_event")
    val customEvent: CustomEvent?,
    val comment: String?,
    var iconHref: String?,
    val cancelled: Boolean?
)
