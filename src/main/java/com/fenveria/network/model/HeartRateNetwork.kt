/*
 * Holds one heart-rate record that Gson maps from its annotated JSON keys, carrying resting and
 * maximum rates beside subject, sharing settings, validity and links.
 */
package com.fenveria.network.model

import java.util.Date
import com.google.gson.annotations.SerializedName

/**
 * Of the members overridden from BaseSourceNetwork, only source may be null.
 */
data class HeartRateNetwork(
    @SerializedName("id") override val id: String,
    @SerializedName("kind") val kind:String,
    @SerializedName("subject") val subject: EntityNetwork,
    @SerializedName("valid") val valid: Boolean,
    @SerializedName("sharing") val sharing: SharingNetwork,
    @SerializedName("modificationTime") val modificationTime: Date,
    @SerializedName("time") override val time: Date,
    @SerializedName("originId") override val originId: String,
    @SerializedName("resting") val resting: Int,
    @SerializedName("maximum") val maximum: Int,
    @SerializedName("links") override val links: List<LinkNetwork>,
    @SerializedName("source") override val source: String?
) : BaseSourceNetwork()
