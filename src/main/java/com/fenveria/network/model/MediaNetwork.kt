/*
 * Holds one media record as Gson maps it from JSON, extending BaseNetwork with its id and links
 * and nesting EntityNetwork values for the object, creator, client and subject, plus sharing and
 * format details.
 */
package com.fenveria.network.model

import java.util.Date
import com.google.gson.annotations.SerializedName

/**
 * The JSON key object is a hard keyword in Kotlin, so the property is named object_ and
 * SerializedName keeps the key name; type, time and formats may be null, and no field has a
 * default value.
 */
data class MediaNetwork(
    @SerializedName("id") override val id: String,
    @SerializedName("expirationTime") val expirationTime: Date,
    @SerializedName("modificationTime") val modificationTime: Date,
    @SerializedName("object") val object_: EntityNetwork,
    @SerializedName("type") val type: String?,
    @SerializedName("time") val time: Date?,
    @SerializedName("creator") val creator: EntityNetwork,
    @SerializedName("links") override val links: List<LinkNetwork>,
    @SerializedName("valid") val valid: Boolean,
    @SerializedName("client") val client: EntityNetwork,
    @SerializedName("sharing") val sharing: SharingNetwork,
    @SerializedName("kind") val kind: String,
    @SerializedName("formats") val formats: List<FormatNetwork>?,
    @SerializedName("subject") val subject: EntityNetwork,
) : BaseNetwork()
