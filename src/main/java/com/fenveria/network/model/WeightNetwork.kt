/*
 * Holds a weight record read from network JSON, with each property bound to the key named in its
 * SerializedName annotation. It implements the time, id, originId, links and source members of
 * BaseSourceNetwork, and as a data class its equality and copy cover every constructor property.
 */
package com.fenveria.network.model

import java.util.Date
import com.google.gson.annotations.SerializedName

/**
 * Only fatMass is mutable, and it defaults to null, so it can be left out at construction and set
 * later.
 */
data class WeightNetwork(
    @SerializedName("time")
    override val time: Date,

    @SerializedName("modificationTime")
    val modificationTime: Date,

    @SerializedName("subject")
    val subject: EntityNetwork,

    @SerializedName("kind")
    val kind: String,

    @SerializedName("id")
    override val id: String,

    @SerializedName("originId")
    override val originId: String?,

    @SerializedName("creator")
    val creator: EntityNetwork,

    @SerializedName("mass")
    val mass: Float,

    @SerializedName("fatMass")
    var fatMass: Float? = null,

    @SerializedName("links")
    override val links: List<LinkNetwork>,

    @SerializedName("client")
    val client: EntityNetwork,

    @SerializedName("valid")
    val valid: Boolean,

    @SerializedName("expirationTime")
    val expirationTime: Date,

    @SerializedName("sharing")
    val sharing: SharingNetwork,

    @SerializedName("source")
    override val source: String?,
) : BaseSourceNetwork()
