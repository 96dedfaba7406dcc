/*
 * Holds one points history entry; only createdAt is non-null, and Gson reads customEvent from
 * custom_event.
 */
package com.fenveria.points.data.models

import com.google.gson.annotations.SerializedName

data class PointsHistoryModel(
    val campaign: CampaignModel?,
    val value: Double?,
    val type: String?,
    val createdAt: String,
    @SerializedName("custom_event")
    val customEvent: CustomEvent?,
    val comment: String?,
    var iconHref: String?,
    val cancelled: Boolean?
)
