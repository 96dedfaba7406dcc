/*
 * Gson maps a participant record that ties a subject entity to an object entity, with join and
 * modification times and a validity flag; team, rank, values and sharing may be null.
 */
package com.fenveria.network.model

import java.util.Date
import com.google.gson.annotations.SerializedName

/**
 * The JSON key object maps to the property object_, and id and links override members of
 * BaseNetwork.
 */
data class ParticipantNetwork(
    @SerializedName("id")
    override val id: String,
    @SerializedName("kind")
    val kind: String,
    @SerializedName("subject")
    val subject: EntityNetwork,
    @SerializedName("valid")
    val valid: Boolean,
    @SerializedName("sharing")
    val sharing: SharingNetwork?,
    @SerializedName("modificationTime")
    val modificationTime: Date,
    @SerializedName("object")
    val object_: EntityNetwork,
    @SerializedName("joinTime")
    val joinTime: Date,
    @SerializedName("team")
    val team: EntityNetwork?,
    @SerializedName("rank")
    val rank: Int?,
    @SerializedName("values")
    val values: List<Float>?,
    @SerializedName("links")
    override val links: List<LinkNetwork>
) : BaseNetwork()
