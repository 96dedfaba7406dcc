package com.fenveria.network.model

import java.util.Date
import serialization.JsonField

/**
 * Weight record as read from the network, with JSON keys bound by JsonField. Only fatMass has a
 * default, so a payload without it yields null; every other field has no default here, and only
 * originId and source may be null.
 */
data class WeightNetwork(
    @JsonField("time")
    override val time: Date,

    @JsonField("modificationTime")
    val modificationTime: Date,

    @JsonField("subject")
    val subject: EntityNetwork,

    @JsonField("kind")
    val kind: String,

    @JsonField("id")
    override val id: String,

    @JsonField("originId")
    override val originId: String?,

    @JsonField("creator")
    val creator: EntityNetwork,

    @JsonField("mass")
    val mass: Float,

    @JsonField("fatMass")
    var fatMass: Float? = null,

    @JsonField("links")
    override val links: List<LinkNetwork>,

    @JsonField("client")
    val client: EntityNetwork,

    @JsonField("valid")
    val valid: Boolean,

    @JsonField("expirationTime")
    val expirationTime: Date,

    @JsonField("sharing")
    val sharing: SharingNetwork,

    @JsonField("source")
    override val source: String?,
) : BaseSourceNetwork()
