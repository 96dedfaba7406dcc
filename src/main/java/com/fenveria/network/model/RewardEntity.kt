/*
 * Gson model of a reward linking a subject to an object entity, with an earned amount, currency,
 * sharing settings and timestamps.
 */
package com.fenveria.network.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * The JSON key object maps to object_ because object is a reserved Kotlin keyword.
 */
data class RewardEntity(
    @SerializedName("id") val id: String,
    @SerializedName("kind") val kind: String,
    @SerializedName("subject") val subject: EntityNetwork,
    @SerializedName("valid") val valid: Boolean,
    @SerializedName("sharing") val sharing: SharingNetwork,
    @SerializedName("modificationTime") val modificationTime: Date,
    @SerializedName("time") val time: Date,
    @SerializedName("object") val object_: EntityNetwork,
    @SerializedName("currency") val currency: String,
    @SerializedName("earned") val earned: Double,
    @SerializedName("links") val links: List<LinkNetwork>
)
